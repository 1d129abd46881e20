/*
 * Keeps per-account like tallies on stored messages up to date from incoming like updates. Each
 * update's body is read as a LikeUpdate, and its object id is decoded to find the target message's
 * id. That id becomes a secondary key: first for the MessageRecord, then, through the message's
 * row id, for the ObjectRecord that holds the like maps. Updates that arrive before their target
 * message are queued as pending, so they can be processed again later.
 */
package obverix.omlib.processor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import obverix.json.JsonCodec;
import obverix.longdan.LikeUpdate;
import obverix.longdan.LongdanObject;
import obverix.longdan.TypedId;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.db.model.MessageRecord;
import obverix.omlib.db.model.ObjectRecord;
import obverix.omlib.util.LongMapCodec;

public class FeedCountProcessor implements FeedProcessor {
	List results;
	
	public FeedCountProcessor() {

	}

	@Override
	public void begin(LongdanClient client, OmlibDatabaseHelper helper) {
		results = new ArrayList();
	}

	@Override
	public void handleObject(LongdanClient client, OmlibDatabaseHelper helper,
			TaskRunner taskRunner, FeedRecord feed, LongdanObject obj, ProcessState state) {
	}

	
	@Override
	public void handleFeedObject(LongdanClient client, OmlibDatabaseHelper helper,
			TaskRunner taskRunner, FeedRecord feed, AccountRecord account, LongdanObject obj, ProcessState state) {
		// The body gives this sender's new totals, and the object id bytes hold a serialized
		// object whose id names the message being liked.
		LikeUpdate likeMsg = JsonCodec.fromJsonBytes(obj.body, LikeUpdate.class);
		TypedId originalId = (JsonCodec.fromJsonBytes(obj.id.data, LongdanObject.class)).id;
		
		// The lookup key combines the feed identifier with the target id, so the same id in
		// another feed maps to a different message.
		byte[] encodedId = client.feeds.getObjectKey(feed.getIdentifierValue(), originalId);
		MessageRecord message = helper.queryBySecondaryKey(MessageRecord.class, encodedId);
		if (message == null) {
			//The object hasn't been received yet. Process it again later.
			client.getPendingObjects().enqueue(obj, encodedId);
			return;
		}
		// Message seen but with no object row: the update is dropped, not queued.
		ObjectRecord objectRecord = helper.queryBySecondaryKey(ObjectRecord.class, message.rowId);
		if (objectRecord == null) {
			return;
		}
		// Both maps are keyed by the liking account's row id, so each account holds one entry that
		// later updates replace rather than add to.
		Map<Long, Long> likes = LongMapCodec.decode(objectRecord.encodedLikes);
		Map<Long, Long> aggregateLikes = LongMapCodec.decode(objectRecord.encodedAggregateLikes);
		
		// A null or zero count removes the account's entry. For example, with likes {5:2, 9:3}, an
		// update of 0 from account 5 leaves {9:3} and a count of 3.
		Long totalLikes = new Long(likeMsg.likes == null ? 0 : likeMsg.likes);
		if (totalLikes > 0) {
			likes.put(account.rowId, totalLikes);
		} else {
			likes.remove(account.rowId);
		}
		
		// The stored count is always re-summed over the whole map, so it stays equal to the sum of
		// the encoded entries.
		long count = 0;
		for (Long like : likes.values()) {
			count += like;
		}
		
		// Aggregate likes follow the same replace-or-remove rule in their own map.
		Long totalAggregateLikes = new Long(likeMsg.aggregateLikes == null ? 0 : likeMsg.aggregateLikes);
		if (totalAggregateLikes > 0) {
			aggregateLikes.put(account.rowId, totalAggregateLikes);
		} else {
			aggregateLikes.remove(account.rowId);
		}
		
		long aggregateCount = 0;
		for (Long like : aggregateLikes.values()) {
			aggregateCount += like;
		}
		
		objectRecord.likeCount = count;
		objectRecord.encodedLikes = LongMapCodec.encode(likes);
		objectRecord.aggregateLikeCount = aggregateCount;
		objectRecord.encodedAggregateLikes = LongMapCodec.encode(aggregateLikes);
		// Counts and encoded maps are written together in one update, so they are saved as a
		// matching pair.
		helper.update2(objectRecord);
	}

	@Override
	public void end(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {

	}
}
