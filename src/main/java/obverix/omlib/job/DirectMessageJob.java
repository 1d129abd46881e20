/*
 * Sends a direct message to a set of accounts and reconciles the server's reply with the local
 * records. The constructor resolves the target feed from the request's identity, accounts and
 * module, and the feed's hash becomes the job id. finish stores the outgoing object through
 * pendingMessages, registers expected attachments and the callback with the send monitor, starts
 * the attachment uploads and keeps the local row ids and the send hash. fetch sends the request.
 * apply uses those saved ids to stamp the message and object with the server's timestamp, delivery
 * id and feed, then reports completion.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obverix.omlib.Logger;
import obverix.longdan.Attachment;
import obverix.longdan.DirectMessageRequest;
import obverix.longdan.DirectMessageResponse;
import obverix.longdan.LongdanObject;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.client.job.SendResult;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.MessageRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.interfaces.SendCallback;

public class DirectMessageJob implements DurableJob {
    /**
     * Row id of the local MessageRecord, set by finish. While it is null, finish has not yet
     * created the local record, and finish tests exactly that.
     */
    @SerializedName("localId")
    public Long localId;

    @SerializedName("objId")
    public Long objId;

    /**
     * Hash of the outgoing object, computed in finish. apply changes records only when it equals
     * the message's lastHashForSend, so a reply that does not match the current send leaves them
     * alone.
     */
    @SerializedName("hashForSend")
    public Long hashForSend;

    /**
     * Source for object creation.
     */
    @SerializedName("request")
    public DirectMessageRequest request;

    /**
     * Hash code of the resolved feed, returned as the job id.
     */
    @SerializedName("slice")
    public Long slice;

    @SerializedName("attachments")
    public List<Attachment> attachments;

    /**
     * Gson does not serialize transient fields, so a job rebuilt from storage has no callback. The
     * callback is registered with the send monitor only when finish creates the object.
     */
    public transient volatile SendCallback callback;

    public DirectMessageJob() {}

    public DirectMessageJob(LongdanClient client, DirectMessageRequest request) {
        this.request = request;
        // Overwrites the request's feed with the one the client resolves, so both the hash in
        // finish and the sent request use the resolved feed.
        this.request.feed = client.feeds.resolveFeed(request.identity, request.accounts, request.module);
        slice = new Long(this.request.feed.hashCode());
    }

    @Override
    public long getId() {
        return slice;
    }

    @Override
    public Object fetch(LongdanClient client) {
        return client.msgClient().call(request, DirectMessageResponse.class);
    }

    @Override
    public void apply(LongdanClient client, Object result, OmlibDatabaseHelper tx, TaskRunner ctx) {
        MessageRecord msg = tx.getById(MessageRecord.class, localId);
        if (msg == null) {
            Logger.debug("Omlib-job", "Completed message but no record found");
        } else {
            // Updates happen only when both hashes are present and equal. A missing or different
            // hash skips every record update, but completion below is still reported.
            if (msg.lastHashForSend == null || hashForSend == null || msg.lastHashForSend.longValue() != hashForSend.longValue()) {
            } else {
                DirectMessageResponse response = (DirectMessageResponse) result;
                long sent = response.timestamp;

                // The server names the feed in its reply. That feed is looked up by secondary key
                // and created if absent, and the message and object are moved to it when their
                // feed id differs.
                FeedRecord fFeed = tx.queryBySecondaryKey(FeedRecord.class, response.feed);
                if (fFeed == null) {
                    fFeed = client.feeds.createFeed(tx, ctx, response.feed);
                }
                // Replace local feed
                if (fFeed.rowId != msg.feedId) {
                    Logger.warn("Omlib-job", String.format("msg feed id mismatch, %d -> %d", msg.feedId, fFeed.rowId));
                    msg.feedId = fFeed.rowId;
                }
                msg.timestamp = sent;

                tx.update2(msg);

                if (objId != null) {
                    ObjectRecord obj = tx.getById(ObjectRecord.class, objId);
                    if (obj == null) {
                    } else {
                        if (fFeed.rowId != obj.feedId) {
                            Logger.warn("Omlib-job", String.format("obj feed id mismatch, %d -> %d", obj.feedId, fFeed.rowId));
                            obj.feedId = fFeed.rowId;
                        }
                        obj.deliveryId = response.deliveryId;
                        // The object keeps the response time divided by 1000, while the message
                        // keeps it whole. For example, a timestamp of 1500000 gives a
                        // serverTimestamp of 1500.
                        obj.serverTimestamp = sent / 1000;
                        obj.sendError = null;
                        // 2 marks the object as sent
                        obj.messageStatus = 2;

                        tx.update2(obj);

                        // The feed's renderable item moves to this object only if its server time
                        // is strictly newer. An equal time keeps the existing item.
                        FeedRecord fm = tx.getById(FeedRecord.class, obj.feedId);
                        if (null != fm) {
                            if (obj.serverTimestamp > fm.renderableTime) {
                                fm.renderableId = obj.rowId;
                                fm.renderableTime = obj.serverTimestamp;
                                tx.update2(fm);
                            }
                        }
                    }
                }
            }
            // Reached for any found message, whether or not the hashes matched. This lets
            // pendingMessages drop the tracked pair.
            client.pendingMessages().complete(localId.longValue(), hashForSend.longValue());
        }
    }

    @Override
    public String getName() {
        return "msg-direct-overwrite";
    }

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {
        // Only the first finish builds and stores the object. When localId is already set, only
        // the tracking call at the end runs.
        if (localId == null) {
            LongdanObject send = new LongdanObject();
            send.feed = request.feed;
            send.body = request.body;
            send.deleted = false;
            send.id = request.type;
            send.owner = client.auth.getAccount();
            // A request version of 0 is treated as unset.
            send.version = request.version == 0 ? null : request.version;
            hashForSend = new Long(client.objects.computeSendHash(send));
            SendResult result = new SendResult();
            result.hash = hashForSend;
            // add fills result with the stored message and, when an object is created, its
            // objectId. Both are read below.
            client.pendingMessages().add(send, result, tx, ctx);
            // Attachment ids are expected only when an object exists to attach them to. Otherwise
            // the send monitor is not told about any.
            List<Long> expectedAttachments = Collections.emptyList();
            if (attachments != null && result.objectId != null) {
                expectedAttachments = new ArrayList<Long>(attachments.size());
                for (Attachment media : attachments) {
                    expectedAttachments.add(media.id);
                }
            }
            if (result.objectId != null) {
                client.objects.sendMonitor.expectAttachments(result.objectId, expectedAttachments);
                if (callback != null) {
                    client.objects.sendMonitor.addCallback(callback, result.objectId);
                }
            }
            if (attachments != null) {
                for (Attachment media : attachments) {
                    // Uploads use the request's identity, accounts and module rather than a feed
                    // and object id, unlike MessageJob.
                    client.blobs.uploadAttachment(media, request.identity, request.accounts, request.module);
                }
            }
            localId = result.message.rowId;
            objId = result.objectId;
            if (objId != null) {
                // Pending count for the send monitor. For example, three attachments give 3, and a
                // null list gives 0.
                int size = attachments == null ? 0 : attachments.size();
                client.objects.sendMonitor.setPendingAttachments(objId, size);
            }
        }
        // Runs on every finish, whether or not the object was created just now, so the
        // message-and-hash pair is tracked again.
        client.pendingMessages().track(localId.longValue(), hashForSend.longValue());
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}
