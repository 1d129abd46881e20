/*
 * Refreshes accounts whose upToDate flag is clear, at most twenty per job, most recently modified
 * first. start uses the class-level running flag and syncClient, guarded by the class lock, so
 * only one job is scheduled per live client. fetch asks the server for each profile, using the
 * own-profile request for owned accounts. apply stores the results, records new identities, marks
 * rows up to date and notifies feeds. It then schedules a fresh job if the batch was full or hit a
 * transient error, and otherwise clears the shared state.
 */
package obverix.omlib.job;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import obverix.longdan.Identity;
import obverix.longdan.OwnProfileRequest;
import obverix.longdan.OwnProfileResponse;
import obverix.longdan.ProfileRequest;
import obverix.longdan.ProfileResponse;
import obverix.longdan.UserProfile;
import obverix.longdan.exception.LongdanException;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.IdentityRecord;
import obverix.omlib.model.RawIdentity;

/**
 * Refreshes profiles of known contacts.
 */
public class ContactProfileSync implements DurableJob {
    /**
     * Shared by all instances under the class lock; true while a sync is scheduled or in progress
     * for syncClient.
     */
    private static boolean running = false;
    private static LongdanClient syncClient;
    /**
     * Set by fetch on a transient error; read by apply to decide on another batch.
     */
    private volatile boolean failed;

    public static void start(LongdanClient client) {
        boolean go = false;
        synchronized(ContactProfileSync.class) {
            // A flag left by a disposed or absent client is cleared, so the new client can start a
            // sync.
            if(syncClient == null || syncClient.isDisposed()) {
                running = false;
            }
            if(!running) {
                syncClient = client;
                running = true;
                go = true;
            }
        }
        // Only the caller that set running schedules, and it does so outside the class lock.
        if(go) {
            client.jobs().schedule(
                    new ContactProfileSync());
        }
    }

    @Override
    public long getId() {
        // Every instance has the same id, derived from its name.
        return "CONTACT_PROFILE".hashCode();
    }

    @Override
    public String getName() {
        return "CONTACT_PROFILE";
    }

    @Override
    public Object fetch(LongdanClient client) throws LongdanException {
        // The limit of 20 matches the full-batch test at the end of apply.
        List<AccountRecord> staleContacts = client.getDbHelper().queryWhere(
                AccountRecord.class, "upToDate=0 ORDER BY modifiedTimestamp DESC LIMIT 20");

        LongdanException firstException = null;
        List<ProfileEntry> entries = new ArrayList(staleContacts.size());
        for(AccountRecord a : staleContacts) {
            if(!a.owned) {
                ProfileRequest refreshRequest = new ProfileRequest();
                refreshRequest.account = a.account;
                try {
                    ProfileResponse profile = client.msgClient().call(refreshRequest, ProfileResponse.class);
                    entries.add(new ProfileEntry(a.rowId, profile));
                } catch(LongdanException e) {
                    // A permanent error still adds an entry with no profile, so apply marks that
                    // account up to date.
                    if(e.isPermanentError()) {
                        entries.add(new ProfileEntry(a.rowId));
                    } else {
                        // A transient error adds no entry, so the account stays stale; the
                        // variable keeps the latest such error.
                        firstException = e;
                        failed = true;
                    }
                }
            } else {
                OwnProfileRequest ownRequest = new OwnProfileRequest();
                try {
                    OwnProfileResponse extendedProfile = client.msgClient().call(ownRequest, OwnProfileResponse.class);
                    entries.add(new ProfileEntry(a.rowId, extendedProfile));
                } catch(LongdanException e) {
                    if(e.isPermanentError()) {
                        entries.add(new ProfileEntry(a.rowId));
                    } else {
                        firstException = e;
                        failed = true;
                    }
                }
            }
        }
        // Throws only when nothing was gathered; partial results are returned, and failed triggers
        // another batch.
        if(firstException != null && entries.isEmpty()) {
            throw firstException;
        }
        return entries;
    }

    @Override
    public void apply(LongdanClient client, Object extra, OmlibDatabaseHelper helper, TaskRunner runner) {
        if(extra == null) {
            return;
        }

        List<ProfileEntry> entries = (List<ProfileEntry>)extra;
        Set<Long> updatedAccounts = new HashSet<Long>();
        for(ProfileEntry e : entries) {
            AccountRecord a = helper.getById(AccountRecord.class, e.contactId);

            // The owner's extended profile goes to the account manager and this row is not
            // updated; an owned row whose fetch failed permanently takes the else branch.
            if(a.owned && e.extendedProfile != null) {
                client.accountManager.applyOwnProfile(helper, runner, e.extendedProfile.profile);
                continue;
            } else {
                if(e.profile != null && e.profile.profile != null) {
                    if(e.profile.profile.identities != null) {
                        for(Object id : e.profile.profile.identities) {
                            RawIdentity ident = RawIdentity.fromIdentity((Identity)id);
                            byte[] hash = ident.hash();
                            // Identities already stored under the same hash are skipped.
                            if(helper.queryBySecondaryKey(IdentityRecord.class, hash) == null) {
                                IdentityRecord save = new IdentityRecord();
                                save.identityHash = hash;
                                save.type = ident.type.toString();
                                save.value = ident.value;
                                helper.insert2(save);
                            }
                        }
                    }
                }

                updatedAccounts.add(a.rowId);
            }

            a.upToDate = true;
            if(e.profile != null && e.profile.profile != null) {
                UserProfile userProfile = e.profile.profile;
                a.name = userProfile.name;
                a.thumbnailHash = client.blobs.hashFromLink(userProfile.thumbnailLink);
                a.profileVersion = userProfile.version;
                a.hasAppDate = userProfile.hasAppData;

                // The thumbnail blob is registered and requested only when a hash could be derived
                // from the link.
                if(a.thumbnailHash != null) {
                    client.blobs.addBlobSource(helper, runner, userProfile.thumbnailLink, userProfile.thumbnailKey, "image/jpeg", null);
                    client.blobs.ensureBlob(a.thumbnailHash, false, null, null);
                }
            }
            helper.update2(a);
        }
        if(!updatedAccounts.isEmpty()) {
            client.feeds.onAccountsUpdated(helper, runner, updatedAccounts);
        }
        // Example: 20 entries with no transient error schedules another job to look for more; 7
        // entries and no error ends the sync and frees the class state for the next start.
        if(entries.size() != 20 && !failed) {
            synchronized(ContactProfileSync.class) {
                running = false;
                syncClient = null;
            }
        } else {
            client.jobs().schedule(
                    new ContactProfileSync(), false, helper, runner);
        }
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {}
}
