/*
 * Requests the current user's profile details and passes them, with the transaction, to the
 * account manager. A response without details changes nothing. UserNameJob schedules this job when
 * the server reports a newer profile version.
 */
package obverix.omlib.job;

import obverix.longdan.GetProfileDetailsRequest;
import obverix.longdan.GetProfileDetailsResponse;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;

/**
 * Fetches the current user's profile details and stores them locally.
 */
public class UserProfileDetailsJob implements DurableJob {
    @Override
    public long getId() {
		// Fixed id shared with the registration and feed-picture jobs.
		return 314159265359L;
	}

	@Override
    public Object fetch(LongdanClient client) {
		GetProfileDetailsRequest request = new GetProfileDetailsRequest();
        return client.msgClient().call(request, GetProfileDetailsResponse.class);
    }

    @Override
    public void apply(LongdanClient client, Object result, OmlibDatabaseHelper tx, TaskRunner ctx) {
		GetProfileDetailsResponse response = (GetProfileDetailsResponse)result;
        if (response.details == null) {
        } else {
	    	// The account manager receives the open transaction and task runner, so its writes go
	    	// through the same ones.
	    	client.accountManager.applyOwnProfile(tx, ctx, response.details);
        }
    }

	@Override
	public void finish(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {
		
	}

	@Override
	public String getName() {
		return "USER_PROFILE_DETAILS";
	}

	@Override
	public boolean isRequired() {
		return false;
	}

}
