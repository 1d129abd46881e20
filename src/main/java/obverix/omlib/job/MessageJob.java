/*
 * Sends a message into a feed and reconciles the result with the local records. create builds a
 * job either from raw parts or from a Message with its attachments and callback. finish stores the
 * outgoing object through pendingMessages, sets up attachment tracking and uploads, and saves
 * localId, objId and hashForSend. fetch posts to a public or regular feed. apply uses the saved
 * ids and hash to mark the message and object as sent or failed, move the feed's latest renderable
 * item and report completion.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obverix.omlib.Logger;
import obverix.longdan.Attachment;
import obverix.longdan.Feed;
import obverix.longdan.LongdanObject;
import obverix.longdan.SendMessageRequest;
import obverix.longdan.SendPublicMessageRequest;
import obverix.longdan.SimpleResponse;
import obverix.longdan.TypedId;
import obverix.longdan.exception.LongdanException;
import obverix.omlib.api.OmletFeedApi;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.job.DurableJob;
import obverix.omlib.client.job.SendResult;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.MessageRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.interfaces.SendCallback;
import obverix.omlib.interfaces.Message;

public class MessageJob implements DurableJob {
	@SerializedName("localId")
	public Long localId;
	
	@SerializedName("objId")
	public Long objId;

	/**
	 * Compared in apply against the message's lastHashForSend; records change only when the two
	 * match.
	 */
	@SerializedName("hashForSend")
	public Long hashForSend;
	
	@SerializedName("feed")
	public Feed feed;
	
	@SerializedName("messageId")
	public TypedId messageId;

	@SerializedName("body")
	public byte[] body;

	@SerializedName("attachments")
	public List<Attachment> attachments;

	/**
	 * Transient, so it exists only on the instance built by create and is not restored with the
	 * job. It is added to the send monitor once the object exists.
	 */
	public transient volatile SendCallback callback;
    
    public static MessageJob create(Feed feed,
            TypedId messageId, byte[] body) {
        MessageJob msgJob = new MessageJob();
        msgJob.feed = feed;
        msgJob.body = body;
        msgJob.messageId = messageId;
        return msgJob;
    }
    
	public static MessageJob create(Feed feed,
	        Message obj, SendCallback callback) {
	    MessageJob msgJob = new MessageJob();
	    msgJob.feed = feed;
	    msgJob.body = obj.getBody();
	    msgJob.messageId = new TypedId();
	    msgJob.messageId.type = obj.getType();
	    msgJob.messageId.data = obj.getPayload();
        msgJob.attachments = obj.getItems();
	    msgJob.callback = callback;
	    return msgJob;
	}
	
	@Override
	public long getId() {
		// Jobs whose feeds print the same string share an id.
		return feed.toString().hashCode();
	}

	@Override
	public Object fetch(LongdanClient client) {
		Object response;
		// Only public-feed sends catch LongdanException and return it as the result, which lets
		// apply mark the object failed. An exception from a regular send propagates out of fetch.
		if (OmletFeedApi.FeedKind.Public.matches(feed.kind)) {
			try {
				SendPublicMessageRequest request = new SendPublicMessageRequest();
				request.feed = feed;
				request.body = body;
				request.typedId = messageId;
				response = client.msgClient().call(request, SimpleResponse.class);
			} catch (LongdanException e) {
				response = e;
			}
		} else {
			SendMessageRequest request = new SendMessageRequest();
			request.feed = feed;
			request.body = body;
			request.typedId = messageId;
			response = client.msgClient().call(request, SimpleResponse.class);
		}
		return response;
	}

	@Override
	public void apply(LongdanClient client, Object result, OmlibDatabaseHelper tx, TaskRunner ctx) {
		boolean didfail;
		long completionTimestamp;
		MessageRecord msg = tx.getById(MessageRecord.class, localId);
		if (msg == null) {
			Logger.debug("Omlib-job", "Completed message but no record found");
		} else {
	        didfail = (result instanceof LongdanException);
	        if (msg.lastHashForSend == null || hashForSend == null || msg.lastHashForSend.longValue() != hashForSend.longValue()) {
	        } else {
    			if (didfail) {
    				// On failure the message timestamp is left untouched and the object's server
    				// time becomes 0.
    				completionTimestamp = 0l;
    			} else {
    				SimpleResponse response = (SimpleResponse)result;
    				// The response value is a Double holding the send time and is truncated to
    				// long. For example, 1234.9 gives 1234.
    				double sent = (Double) response.value;
    				completionTimestamp = (long)sent;
    				msg.timestamp = completionTimestamp;
        			tx.update2(msg);
    			}
    
    			if (objId != null) {
    				ObjectRecord obj = tx.getById(ObjectRecord.class, objId);
    				if (obj == null) {
    				} else {
    					// Divided by 1000, so 1500000 becomes 1500. A failed send gives 0 here.
    					obj.serverTimestamp = completionTimestamp / 1000;
    					obj.sendError = null;
    					// -1 marks a failed send, 2 a successful one
    					obj.messageStatus = didfail ? -1 : 2;
    		    	
    					tx.update2(obj);

    					FeedRecord fm = tx.getById(FeedRecord.class, obj.feedId);
    					if (null != fm) {
    					    // Only a strictly newer time replaces the feed's renderable item; an
    					    // equal time keeps the current one.
    					    if (obj.serverTimestamp > fm.renderableTime) {
    					        fm.renderableId = obj.rowId;
    					        fm.renderableTime = obj.serverTimestamp;
    					        tx.update2(fm);
    					    }
                        }
    				}
    			}
	        }
			// Completion and the monitor's sent notice both run whether or not the hash matched.
			client.pendingMessages().complete(localId.longValue(), hashForSend.longValue());
			if (objId != null) {
			    client.objects.sendMonitor.onObjectSent(objId);
			}
		}
	}

	@Override
	public String getName() {
		return "msg-overwrite";
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	@Override
	public void finish(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {
		// Only the first finish creates the object. Later calls reuse the saved ids and only renew
		// tracking.
		if (localId == null) {
			LongdanObject send = new LongdanObject();
			send.feed = feed;
			send.body = body;
			send.deleted = false;
			send.id = messageId;
			send.owner = client.auth.getAccount();
			send.version = null;
			hashForSend = new Long(client.objects.computeSendHash(send));
			SendResult result = new SendResult();
	        result.hash = hashForSend;
			// Fills result.message and, when an object is created, result.objectId.
			client.pendingMessages().add(send, result, tx, ctx);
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
    				// Each upload carries the feed and the object id, which is null when no object
    				// was created.
    				client.blobs.uploadAttachment(media, feed, result.objectId);
			    }
			}
			localId = result.message.rowId;
			objId = result.objectId;
			if (objId != null) {
				// For example, two attachments give 2, and a null list gives 0.
				int size = attachments == null ? 0 : attachments.size();
				client.objects.sendMonitor.setPendingAttachments(objId, size);
			}
		}
		client.pendingMessages().track(localId.longValue(), hashForSend.longValue());
	}
}
