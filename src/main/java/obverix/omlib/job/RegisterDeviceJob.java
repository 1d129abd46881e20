/*
 * A durable job whose fetch sends the stored push-registration request through the client's
 * message client; apply and finish do nothing with the answer, and isRequired returns true.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import obverix.longdan.RegisterPushRequest;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;

/**
 * Registers this device's push principal with the server; stored until the server has it.
 */
public class RegisterDeviceJob implements DurableJob {
    @SerializedName("request")
    public RegisterPushRequest request;

    /**
     * Leaves request null; Gson can fill it later through its serialized name "request".
     */
    public RegisterDeviceJob() {}

    public RegisterDeviceJob(RegisterPushRequest request) {
        this.request = request;
    }

    @Override
    public long getId() {
        // A fixed id, the same for every instance of this job.
        return 314159265359L;
    }

    @Override
    public Object fetch(LongdanClient client) {
        return client.msgClient().call(request);
    }

    @Override
    public void apply(LongdanClient client, Object result, OmlibDatabaseHelper tx, TaskRunner ctx) {}

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {}

    @Override
    public String getName() {
        return "register-device";
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}
