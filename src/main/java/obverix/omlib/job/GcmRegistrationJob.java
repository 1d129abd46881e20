/*
 * Obtains a GCM token through Google Play services' InstanceID and hands it to a
 * RegisterDeviceJob. That job is scheduled, and this one never contacts the server itself. fetch
 * returns null, so apply can only run the optional callback. The callback is transient and is
 * therefore absent on a job built by the no-argument constructor or restored through Gson.
 */
package obverix.omlib.job;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import obverix.longdan.PushPrincipal;
import obverix.longdan.RegisterPushRequest;
import obverix.longdan.exception.LongdanNetworkException;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;

public class GcmRegistrationJob implements DurableJob {
 	private transient Runnable callback;
 	
 	public GcmRegistrationJob() {
 	    callback = null;
 	}
 	
 	public GcmRegistrationJob(Runnable callback) {
 	    this.callback = callback;
 	}
 	
    @Override
    public long getId() {
        // Fixed id shared with the push-registration, feed-picture and profile-details jobs.
        return 314159265359L;
    }

    @Override
    public Object fetch(LongdanClient client) throws LongdanNetworkException {
        String instanceId = "";
        try {
            instanceId = InstanceID.getInstance(client.getApplicationContext()).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
        } catch (IOException e) {
            // IO failures from getToken are rethrown as LongdanNetworkException, the only checked
            // exception fetch declares.
            throw new LongdanNetworkException(e);
        }
        PushPrincipal principal = new PushPrincipal();
    	principal.type = "GCM";
    	principal.key = instanceId;
    	RegisterPushRequest regReq = new RegisterPushRequest();
    	regReq.principal = principal;
    	RegisterDeviceJob registration = new RegisterDeviceJob(regReq);
    	// Registration is done by a separate scheduled job, and fetch returns without waiting for
    	// it.
    	client.jobs().schedule(registration);
        return null;
    }

    @Override
    public void apply(LongdanClient client, Object result, OmlibDatabaseHelper tx, TaskRunner ctx) {
        if (callback == null || !(callback instanceof Runnable)) {
            return;
        }
        callback.run();
    }

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {
    }

	@Override
	public String getName() {
		return "gcm-registration";
	}

	@Override
	public boolean isRequired() {
		// Not required, unlike PushRegistrationJob.
		return false;
	}
}
