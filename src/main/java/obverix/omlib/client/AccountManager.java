package obverix.omlib.client;

import obverix.longdan.Identity;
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
        AccountRecord record = helper.queryBySecondaryKey(AccountRecord.class, account);
        if (record == null) {
            record = new AccountRecord();
            record.account = account;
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
     * Stores the identity once under its hash.
     */
    public void updateIdentity(OmlibDatabaseHelper helper, TaskRunner runner, Identity identity) {
        RawIdentity raw = RawIdentity.fromIdentity(identity);
        byte[] hash = raw.hash();
        if (helper.queryBySecondaryKey(IdentityRecord.class, hash) == null) {
            IdentityRecord record = new IdentityRecord();
            record.identityHash = hash;
            record.type = raw.type;
            record.value = raw.value;
            helper.insert2(record);
        }
    }
}
