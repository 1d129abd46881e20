package obverix.omlib.client;

import obverix.longdan.Identity;
import obverix.longdan.UserProfile;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.IdentityRecord;
import obverix.omlib.model.RawIdentity;

/**
 * Local logic of accounts and their identities. Runs on the writer thread.
 */
public class AccountManager {
    final LongdanClient client;

    AccountManager(LongdanClient client) {
        this.client = client;
    }

    /**
     * The account's row, added if it is new; the signed-in account is marked owned. A contact is
     * marked for display in the contact list.
     */
    public AccountRecord ensureAccount(String account, OmlibDatabaseHelper helper, TaskRunner runner, boolean contact) {
        // The account name is the secondary key, so there is one row per account.
        AccountRecord record = helper.queryBySecondaryKey(AccountRecord.class, account);
        if (record == null) {
            record = new AccountRecord();
            record.account = account;
            // owned is set only when the row is inserted. Before sign-in getAccount is null, so
            // the row is not owned.
            record.owned = account.equals(client.auth.getAccount());
            record.display = contact ? 1 : null;
            helper.insert2(record);
        } else if (contact && (record.display == null || record.display == 0)) {
            record.display = 1;
            helper.update2(record);
        }
        return record;
    }

    /**
     * Applies the signed-in account's profile from the server: name, picture (its source is
     * recorded and the blob fetched), version, app data flag and identities.
     */
    public void applyOwnProfile(OmlibDatabaseHelper helper, TaskRunner runner, UserProfile profile) {
        AccountRecord me = ensureAccount(client.auth.getAccount(), helper, runner, false);
        me.name = profile.name;
        // A link that is neither hosted nor registered gives null: the picture is cleared and
        // nothing is fetched.
        me.thumbnailHash = client.blobs.hashFromLink(profile.thumbnailLink);
        if (me.thumbnailHash != null) {
            // The source is recorded before the fetch starts, because the fetch looks sources up.
            client.blobs.addBlobSource(helper, runner, profile.thumbnailLink, profile.thumbnailKey, "image/jpeg", null);
            client.blobs.ensureBlob(me.thumbnailHash, false, null, null);
        }
        me.profileVersion = profile.version;
        me.hasAppDate = profile.hasAppData;
        me.upToDate = true;
        helper.update2(me);
        // Identities are only ever added; ones missing from this profile stay stored.
        if (profile.identities != null) {
            for (Identity identity : profile.identities) {
                updateIdentity(helper, runner, identity);
            }
        }
    }

    /**
     * Stores the identity once under its hash.
     */
    public void updateIdentity(OmlibDatabaseHelper helper, TaskRunner runner, Identity identity) {
        RawIdentity raw = RawIdentity.fromIdentity(identity);
        byte[] hash = raw.hash();
        // Keyed by hash, so repeating an identity adds nothing and never rewrites the row.
        if (helper.queryBySecondaryKey(IdentityRecord.class, hash) == null) {
            IdentityRecord record = new IdentityRecord();
            record.identityHash = hash;
            record.type = raw.type;
            record.value = raw.value;
            helper.insert2(record);
        }
    }
}
