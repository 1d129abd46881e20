/*
 * Sets the current user's display name. finish writes the name into the local AccountRecord. fetch
 * sends it to the server and returns the server's value as a profile version. apply schedules a
 * UserProfileDetailsJob when the local profileVersion is older than that version.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import obverix.longdan.SetNameRequest;
import obverix.longdan.SimpleResponse;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;

public class UserNameJob implements DurableJob {
	@SerializedName("name")
	public String userName;
	
	public UserNameJob() {}

	public UserNameJob(String userName) {
		this.userName = userName;
	}

	@Override
	public long getId() {
		// Every name change shares this one id.
		return "USER_PROFILE_NAME".hashCode();
	}

	@Override
	public Object fetch(LongdanClient client) {
		SetNameRequest request = new SetNameRequest();
		request.name = userName;
		SimpleResponse result = client.msgClient().call(request, SimpleResponse.class, true);
		// The value arrives as a Double and is converted to long; for example, 7.0 becomes 7.
		return (long)(double)(Double)result.value;
	}

	@Override
	public void apply(LongdanClient client, Object result, OmlibDatabaseHelper tx, TaskRunner ctx) {
		Long version = (Long)result;
		if (version == null) {
			return;
		}

		AccountRecord profile = tx.queryBySecondaryKey(AccountRecord.class, client.auth.getAccount());
		// A refresh is scheduled only for a strictly newer server version; an equal or older one
		// skips it.
		if (null != profile && profile.profileVersion < version) {
			client.jobs().schedule(new UserProfileDetailsJob(), false, tx, ctx);	
		}
	}

	@Override
	public void finish(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {
		AccountRecord profile = tx.queryBySecondaryKey(AccountRecord.class, client.auth.getAccount());
		// Without a local profile for the current account, the name is only sent to the server.
		if (null != profile) {
			profile.name = userName;
			tx.update2(profile);
		}
	}

	@Override
	public String getName() {
		return "USER_PROFILE_NAME";
	}

	@Override
	public boolean isRequired() {
		return false;
	}

}
