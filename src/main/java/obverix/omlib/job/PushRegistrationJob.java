/*
 * Registers a push key of a caller-given type by scheduling a RegisterDeviceJob built from a
 * RegisterPushRequest; this job does not contact the server itself. pushType and pushKey are
 * serialized, while the callback is transient. A restored job therefore runs no callback. fetch
 * returns null, and apply only runs the callback when one is set.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import obverix.longdan.PushPrincipal;
import obverix.longdan.RegisterPushRequest;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;

public class PushRegistrationJob implements DurableJob {
	@SerializedName("pushType")
	public String pushType;

	@SerializedName("pushKey")
	public String pushKey;

 	private transient Runnable callback;
 	
 	public PushRegistrationJob() {
 	    callback = null;
 	}
 	
 	public PushRegistrationJob(Runnable callback) {
 	    this.callback = callback;
 	}
 	
    @Override
    public long getId() {
        // Fixed id shared with the GCM, feed-picture and profile-details jobs.
        return 314159265359L;
    }

    @Override
    public Object fetch(LongdanClient client) {
		PushPrincipal principal = new PushPrincipal();
    	principal.type = pushType;
    	principal.key = pushKey;
    	RegisterPushRequest regReq = new RegisterPushRequest();
    	regReq.principal = principal;
    	RegisterDeviceJob registration = new RegisterDeviceJob(regReq);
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
		return "push-registration";
	}

	@Override
	public boolean isRequired() {
		// Required, unlike GcmRegistrationJob.
		return true;
	}
}
