/*
 * Starts a background download of a message's thumbnail blob when the message is recent. It
 * overrides accepts from MessageProcessor to request the blob as a side effect. The callback only
 * logs success or failure.
 */
package obverix.omlib.processor;

import android.util.Log;

import java.io.File;

import obverix.longdan.LongdanObject;
import obverix.longdan.exception.LongdanException;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.client.MessageEntry;
import obverix.omlib.client.listener.BlobCallback;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.model.AccountRecord;
import obverix.omlib.db.model.FeedRecord;
import obverix.omlib.Logger;

public class ThumbnailProcessor extends MessageProcessor {
	/**
	 * 3 × 86,400 × 1000 = 259,200,000 ms, or three days.
	 */
	final long thumbnailMaxAge = 3 * 86400 * 1000l;
	final BlobCallback downloadListener = new BlobCallback() {
		@Override
		public void onBlobFile(byte[] hash, File file) {
			Logger.verbose("Omlib-processor", "Downloaded thumbnail to " + file);
		}
		@Override
		public void onBlobError(byte[] hash, LongdanException e) {
			if (Logger.level <= Log.DEBUG) Logger.debug("Omlib-processor", "Blob download failed: " + hash);
		}		
	};

    @Override
    protected boolean accepts(LongdanClient client, OmlibDatabaseHelper helper,
            MessageEntry or, FeedRecord feed, AccountRecord from, LongdanObject obj) {
        // The message's server timestamp is compared directly with the current time in
        // milliseconds, so older messages get no download.
        if (System.currentTimeMillis() - or.serverTimestamp < thumbnailMaxAge) {
            Logger.verbose("Omlib-processor", "Downloading thumbnail...");
            client.blobs.ensureBlob(or.thumbnailHash, false, downloadListener, null);
        }
        // Returns true whether or not a download was requested, so the age check never causes a
        // message to be rejected.
        return true;
    }
}
