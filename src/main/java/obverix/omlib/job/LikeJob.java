/*
 * Turns a like on an existing object into an ordinary message send. applyLike reads the referenced
 * record, adds this job's tally to the current user's previous count, and fills the inherited
 * feed, body and messageId. MessageJob.finish then stores and tracks the message, and
 * MessageJob.fetch sends it. When total is set, previous counts are ignored and the tally is sent
 * as it is.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Map;

import obverix.longdan.LongdanObject;
import obverix.longdan.TypedId;
import obverix.omlib.client.ClientFeedUtils;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.MessageKey;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.MessageRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.util.LongMapCodec;
import obverix.json.JsonCodec;

/**
 * Sends a like for a referenced object by posting an updated tally.
 */
public class LikeJob extends MessageJob {
	/**
	 * When true, the stored likes are not consulted, so tally becomes the new value instead of an
	 * increment.
	 */
	@SerializedName("total")
	public boolean total;

	@SerializedName("tally")
	public int tally;
	
	@SerializedName("refId")
	public long refId;

	/**
	 * The liked object's typed id and the liker's account are serialized as a LongdanObject. The
	 * resulting JSON becomes the data of the message's typed id.
	 */
	private TypedId buildLikeMessage(TypedId likedId, String renderAccount) {
		LongdanObject like = new LongdanObject();
		like.owner = renderAccount;
		like.id = likedId;
		byte[] json = JsonCodec.toJsonBytes(like);
		
		TypedId type = new TypedId();
		type.data = json;
		type.type = "like";
		return type;		
	}

	
	/**
	 * applyLike always passes 0 for the aggregate.
	 */
	private byte[] buildTallyRequest(long tally, long aggregate) {
		LikeTallyRequest result = new LikeTallyRequest(this);
		result.tally = tally;
		result.aggregate = aggregate;
		return JsonCodec.toJsonBytes(result);
	}

	/**
	 * The like is applied first because it sets feed, body and messageId, which super.finish
	 * reads.
	 */
	@Override
	public void finish(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {
		applyLike(client, tx, ctx);
		super.finish(client, tx, ctx);
	}

	@Override
	public String getName() {
		return "like-overwrite";
	}

	void applyLike(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {
		ObjectRecord referencedRecord = tx.getById(ObjectRecord.class, refId);
		if (referencedRecord == null || referencedRecord.messageId == null) {
			// Thrown before any field is set, so finish stops before super.finish stores anything.
			throw new IllegalArgumentException("Referenced object does not exist");
		}

		// Maps user row ids to counts. For example, a stored 4 for this user plus a tally of 1
		// sends 5. When total is set or no likes are stored, the count starts from 0.
		Map likes = !total && referencedRecord.encodedLikes != null ? LongMapCodec.decode(referencedRecord.encodedLikes) : Collections.EMPTY_MAP;
		AccountRecord userProfile = tx.queryBySecondaryKey(AccountRecord.class, client.auth.getAccount());
		Long previousValue = (Long)likes.get(userProfile.rowId);
		if (previousValue == null) {
			previousValue = new Long(0);
		}
		MessageRecord storedObject =
			tx.getById(MessageRecord.class, referencedRecord.messageId);
		// The message's combined feed-and-id key yields the feed to send into and the typed id of
		// the liked object.
		MessageKey key = ClientFeedUtils.parseFeedIdTypedId(storedObject.feedIdTypedId);

		TypedId likedId = key.typedId;
		feed = key.feedId;
		long newValue = previousValue + this.tally;
		body = buildTallyRequest(newValue, 0);
		messageId = buildLikeMessage(likedId, client.auth.getAccount());
	}
	
	@Override
	public boolean isRequired() {
		return true;
	}
}
