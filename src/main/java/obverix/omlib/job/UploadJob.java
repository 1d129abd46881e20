/*
 * Uploads a locally stored blob and, when the request names a feed, posts a reference to it there
 * through a MessageJob. fetch returns a missing file or an upload error as its result, rethrowing
 * only transient errors on public feeds. apply logs failures and, for inline public uploads with
 * an object id, marks that object failed. On success it registers the blob with the feed's row id
 * as source, passes the blob reference to any continuation job and schedules it, then wakes
 * waiters.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileNotFoundException;

import obverix.json.JsonCodec;
import obverix.omlib.Logger;
import obverix.longdan.BlobReference;
import obverix.longdan.Feed;
import obverix.longdan.TypedId;
import obverix.longdan.exception.LongdanException;
import obverix.omlib.api.OmletFeedApi;
import obverix.omlib.client.BlobUploadRequest;
import obverix.omlib.client.ClientFeedUtils;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.interfaces.RemoteResult;

/**
 * Uploads a file and then delivers the ref to a feed.
 */
public class UploadJob extends AwaitableJob {
    @SerializedName("request")
    public BlobUploadRequest request;
    /** Notification is sent inline instead of over side channel. **/
    @SerializedName("inline")
    public boolean inline;
    /** Context that gets applied after upload. **/
    @SerializedName("continueWithJob")
    public transient ProfileJob continuationJob;
    @SerializedName("objId")
    public Long objId;
    transient long fileLength;

    @Override
    public long getId() {
        // Example: no feed gives the shared fixed id; inline uploads to feed F use F.hashCode(),
        // side-channel uploads hash F-sidechannel, so each feed has one id per channel.
        if(request.feed == null) {
            return 314159265359L;
        } else if(inline) {
            return request.feed.hashCode();
        } else {
            return String.format("%s-sidechannel", request.feed.toString()).hashCode();
        }
    }

    @Override
    public String getName() {
        return "upload";
    }

    @Override
    public Object fetch(LongdanClient client) throws LongdanException {
        File attachedFile = client.blobs.fileForHash(request.hash);
        if(!attachedFile.isFile()) {
            return new FileNotFoundException("Local file not found.");
        }
        fileLength = attachedFile.length();

        Object result = null;
        try {
            return client.blobUploader().upload(request);
        } catch(LongdanException e) {
            // Transient errors on non-public feeds are returned, not thrown, so apply treats them
            // as failures like permanent ones.
            if(isPublicRequest(request.feed) && !e.isPermanentError()) {
                throw e;
            }
            result = e;
        }
        return result;
    }

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {}

    private boolean isPublicRequest(Feed feedName) {
        // True when request.feed is non-null and its kind matches the Public feed kind.
        return feedName != null && OmletFeedApi.FeedKind.Public.matches(request.feed.kind);
    }

    @Override
    public void apply(LongdanClient client, Object fetched, OmlibDatabaseHelper helper, TaskRunner runner) {
        if(fetched instanceof Exception) {
            Logger.error("Omlib-job", "Blob upload failed", (Exception)fetched);

            // Only inline public uploads carrying an object id mark it failed; other failures are
            // just logged.
            if(isPublicRequest(request.feed) && objId != null && inline) {
                client.jobs().markObjectFailed(helper, runner, objId);
            }
        } else {
            long uploadTime = System.currentTimeMillis();
            RemoteResult ur = (RemoteResult)fetched;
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

            Long sourceObj = null;
            // Without a feed no message is sent and the blob is registered with a null source.
            if(request.feed != null) {
                String type = externalKey ? "eref" : "ref";
                TypedId refId = ClientFeedUtils.typeFor(type);
                byte[] content = JsonCodec.toJsonBytes(blobRef);
                final MessageJob messageJob = MessageJob.create(request.feed, refId, content);
                client.jobs().schedule(messageJob);
                // The feed's local row id, if the feed is stored, becomes the blob's source.
                FeedRecord feed = helper.queryBySecondaryKey(FeedRecord.class, request.feed);
                if(feed != null) {
                    sourceObj = feed.rowId;
                }
            }

            client.blobs.registerBlob(helper, runner, request.hash, ur.link,
                    uploadTime, request.mimeType, fileLength, request.label, externalKey,
                    sourceObj);
            // The continuation receives the new blob reference before being scheduled.
            if(continuationJob != null) {
                continuationJob.setBlobRef(blobRef);
                client.jobs().schedule(continuationJob);
            }

            // Waiters are woken only on success, after the follow-up jobs are scheduled.
            super.apply(client, fetched, helper, runner);
        }
    }
}
