/*
 * Uploads a locally stored blob, then announces it with a direct message and registers it locally.
 * The constructor fixes the job id from the target feed and channel. fetch returns a missing file
 * or a permanent upload error as its result and rethrows transient errors. On success apply builds
 * a blob reference, schedules a DirectMessageJob carrying it, registers the blob, and only then
 * wakes waiters through the base class.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import obverix.json.JsonCodec;
import obverix.omlib.Logger;
import obverix.longdan.BlobReference;
import obverix.longdan.DirectMessageRequest;
import obverix.longdan.Feed;
import obverix.longdan.Identity;
import obverix.longdan.exception.LongdanException;
import obverix.omlib.client.BlobUploadRequest;
import obverix.omlib.client.ClientFeedUtils;
import obverix.omlib.client.ClientConstants;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.interfaces.RemoteResult;

public class DirectUploadJob extends AwaitableJob {
    @SerializedName("request")
    public BlobUploadRequest request;
    /** Notification is sent inline instead of over side channel. **/
    @SerializedName("inline")
    public boolean inline;
    @SerializedName("slice")
    public long slice;
    long fileLength;

    public DirectUploadJob() {}

    public DirectUploadJob(LongdanClient client, BlobUploadRequest request) {
        this.request = request;
        // Inline only when the request's mime type equals the inline constant.
        this.inline = ClientConstants.INLINE_TYPE.equals(
                request.mimeType);
        slice = computeSliceHash(client, request.identity, request.accounts, request.module, inline);
    }

    static long computeSliceHash(LongdanClient client, Identity identity, List accounts, String module, boolean inline) {
        Feed slice = client.feeds.findFeed(identity, accounts, module);
        // With no matching feed, each channel uses one fixed id shared by all such jobs.
        if(slice == null) {
            return inline ? 314159265359L : 314159265360L;
        }
        String sliceId = slice.toString();
        // Example: a feed whose string form is S gets S.hashCode() inline and the hash of
        // S-sidechannel otherwise, the int widened to long.
        return inline ? sliceId.hashCode() :
                String.format("%s-sidechannel", sliceId.toString()).hashCode();
    }

    @Override
    public long getId() {
        return slice;
    }

    @Override
    public String getName() {
        return "direct-upload";
    }

    @Override
    public Object fetch(LongdanClient client) throws LongdanException {
        File attachedFile = client.blobs.fileForHash(request.hash);
        if(!attachedFile.isFile()) {
            // Returned, not thrown, so it reaches apply as a failed result.
            return new FileNotFoundException("Local file not found.");
        }
        fileLength = attachedFile.length();

        Object result = null;
        try {
            return client.blobUploader().upload(request);
        } catch(LongdanException e) {
            // Only transient errors leave fetch; a permanent one becomes the result.
            if(!e.isPermanentError()) {
                throw e;
            }
            result = e;
        }
        return result;
    }

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {}

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public void apply(LongdanClient client, Object fetched, OmlibDatabaseHelper helper, TaskRunner runner) {
        // On failure nothing is sent or registered and super.apply is not called.
        if(fetched instanceof Exception) {
            Logger.error("Omlib-job", "Blob upload failed", (Exception)fetched);
        } else {
            long uploadTime = System.currentTimeMillis();
            RemoteResult ur = (RemoteResult)fetched;
            // A key in the upload result selects the eref message type.
            boolean externalKey = ur.key != null;

            BlobReference blobRef = new BlobReference();
            blobRef.hash = request.hash;
            blobRef.link = ur.link;
            blobRef.mimeType = request.mimeType;
            blobRef.label = request.label;
            blobRef.options = request.options;
            blobRef.category = request.category;
            blobRef.timestamp = uploadTime;
            blobRef.length = fileLength;
            blobRef.externalKey = externalKey;


            String type = externalKey ? "eref" : "ref";
            DirectMessageRequest ctl = new DirectMessageRequest();
            ctl.identity = request.identity;
            ctl.accounts = request.accounts;
            ctl.module = request.module;
            ctl.type = ClientFeedUtils.typeFor(type);
            ctl.body = JsonCodec.toJsonBytes(blobRef);

            // The reference goes out as a separate DirectMessageJob to the same identity, accounts
            // and module.
            DirectMessageJob messageJob = new DirectMessageJob(client, ctl);
            client.jobs().schedule(messageJob);
            client.blobs.registerBlob(helper, runner, request.hash, ur.link,
                    uploadTime, request.mimeType, fileLength, request.label, externalKey,
                    null);

            super.apply(client, fetched, helper, runner);
        }
    }
}
