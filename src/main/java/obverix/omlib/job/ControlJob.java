/*
 * Sends one request through the message client and stores nothing locally. The request field is
 * transient; finish saves its class name and JSON, and isRequired rebuilds it from them, returning
 * false if the class is not found.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import obverix.json.JsonCodec;
import obverix.omlib.Logger;
import obverix.longdan.BaseRequest;
import obverix.longdan.Feed;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.orm.Entity;

/**
 * Job that sends an arbitrary control request.
 */
public class ControlJob implements DurableJob {
    public transient BaseRequest request;
    @SerializedName("requestJson")
    public String requestJson;
    @SerializedName("requestClassName")
    public String requestClassName;
    @SerializedName("slice")
    public Long slice;

    public ControlJob() {
        this(null);
    }

    public ControlJob(BaseRequest request) {
        this(request, null);
    }

    public ControlJob(BaseRequest request, Feed slice) {
        this.request = request;
        // The id is the feed's hash from Entity.hashValue, or the hash of CONTROL with no feed, so
        // all feedless control jobs share one id.
        this.slice = slice != null ? Entity.hashValue(slice) :
                "CONTROL".hashCode();
    }

    @Override
    public long getId() {
        return slice;
    }

    @Override
    public String getName() {
        return "CONTROL";
    }

    @Override
    public Object fetch(LongdanClient client) {
        // Returns null, so apply has nothing to store.
        client.msgClient().send(request, true);
        return null;
    }

    @Override
    public void apply(LongdanClient client, Object fetched, OmlibDatabaseHelper db, TaskRunner run) {}

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {
        // These two fields carry the request, since the request field itself is transient.
        requestClassName = request.getClass().getName();
        requestJson = JsonCodec.toJson(request);
    }

    @Override
    public boolean isRequired() {
        try {
            Class requestClass = Class.forName(requestClassName);
            request = (BaseRequest)JsonCodec.fromJson(requestJson, requestClass);
            return true;
        } catch(ClassNotFoundException e) {
            Logger.error("Omlib-job", "Failed to reconstitute request of type " +
                    requestClassName, e);
            return false;
        }
    }
}
