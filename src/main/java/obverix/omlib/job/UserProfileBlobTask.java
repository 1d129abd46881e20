/*
 * Asks the server for the current profile version and, when it is newer than the one stored on the
 * AccountRecord for client.auth's account, schedules a UserProfileDetailsJob. fetch returns the
 * version as a Long, and apply compares it with the stored version. finish does its own lookup and
 * resets that account's thumbnail hash to ProfileBlobKeys.DEFAULT_HASH.
 */
package obverix.omlib.job;

import obverix.longdan.ProfileVersionRequest;
import obverix.longdan.ProfileVersionResponse;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;

public class UserProfileBlobTask extends ProfileJob {
    @Override
    public long getId() {
        // Built from the same string that getName returns. String.hashCode is an int widened to
        // long, so the id only covers the int range.
        return "USER_PROFILE_BLOB".hashCode();
    }

    @Override
    public Object fetch(LongdanClient client) {
        ProfileVersionRequest request = new ProfileVersionRequest();
        request.key = ProfileBlobKeys.VERSION_KEY;
        // The response value is cast to Double, so a value of another type throws
        // ClassCastException and a null one throws NullPointerException; longValue truncates, so
        // 7.9 gives 7.
        return ((Double) client.msgClient()
                .call(request, ProfileVersionResponse.class, true).value).longValue();
    }

    @Override
    public void apply(LongdanClient client, Object result, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner) {
        Long version = (Long)result;
        if (version != null) {
            AccountRecord account = dbHelper.queryBySecondaryKey(AccountRecord.class,
                    client.auth.getAccount());
            // Scheduling needs a strictly lower stored version: stored 3 with server 4 schedules
            // the details job, while 4 and 4 do nothing; a missing account row also does nothing.
            if (account != null && account.profileVersion < version) {
                client.jobs().schedule(new UserProfileDetailsJob(), false, dbHelper, taskRunner);
            }
        }
    }

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper dbHelper, TaskRunner taskRunner) {
        // If no account row exists yet, finish writes nothing.
        AccountRecord account = dbHelper.queryBySecondaryKey(AccountRecord.class,
                client.auth.getAccount());
        if (account != null) {
            account.thumbnailHash = ProfileBlobKeys.DEFAULT_HASH;
            dbHelper.update2(account);
        }
    }

    @Override
    public String getName() {
        return "USER_PROFILE_BLOB";
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}
