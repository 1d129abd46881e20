/*
 * Schedules a sticker pack job for store item messages whose id decodes to a StoreItemId of type
 * "StickerPack". Messages whose id does not parse, or whose owner is not "system", are logged and
 * dropped. Only handleFeedObject does work.
 */
package obverix.omlib.processor;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.longdan.StoreItemId;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.listener.FeedProcessor;
import obverix.omlib.client.listener.ProcessState;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.job.StickerPackJob;
import obverix.omlib.Logger;

public class StickerPackProcessor implements FeedProcessor {

	@Override
	public void begin(LongdanClient client, OmlibDatabaseHelper helper) { }

	@Override
	public void handleObject(LongdanClient client, OmlibDatabaseHelper helper,
			TaskRunner taskRunner, FeedRecord feed, LongdanObject obj, ProcessState state) {
	}

	@Override
	public void handleFeedObject(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner,
			FeedRecord feed, AccountRecord account, LongdanObject obj, ProcessState state) {
		byte[] msgId = obj.id.data;
		// The store item description is carried in the object id bytes, not in the body.
		StoreItemId store = JsonCodec.fromJsonBytes(obj.id.data, StoreItemId.class);
		//Do not process without valid id.
		if (store == null) {
			Logger.warn("Omlib-processor", "Received StoreItem message with invalid id: " + obj.toString());
			return;
		}
		
		//Do not accept updates from people.
		if (!obj.owner.equals("system")) {
			// Only objects owned by the "system" account may trigger store jobs.
			Logger.warn("Omlib-processor", "Not processing StoreItem Message because owner is not system: " + obj.toString());
			return;
		}
		
		// Other store item types pass both checks but are ignored without a log line.
		if ("StickerPack".equals(store.type)) {
			StickerPackJob job = new StickerPackJob(store);
			client.jobs().schedule(job, false, helper, taskRunner);
		}
	}

	@Override
	public void end(LongdanClient client, OmlibDatabaseHelper helper, TaskRunner taskRunner) {
	}
}
