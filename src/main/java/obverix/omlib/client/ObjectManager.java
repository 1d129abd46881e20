package obverix.omlib.client;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obverix.json.JsonCodec;
import obverix.longdan.LongdanObject;
import obverix.omlib.Logger;
import obverix.omlib.interfaces.SendCallback;

/**
 * Outgoing objects: the hash that tells one send of an object from another, and the monitor that
 * tells callers when an object is done.
 */
public class ObjectManager {
    public final SendMonitor sendMonitor = new SendMonitor();

    /**
     * The first 8 bytes of the SHA-256 of the object's JSON.
     */
    public long computeSendHash(LongdanObject send) {
        try {
            // Any change in the JSON, even field order, gives another hash. The long is read
            // big-endian from the first 8 digest bytes.
            return ByteBuffer.wrap(MessageDigest.getInstance("SHA-256").digest(JsonCodec.toJsonBytes(send))).getLong();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is required on every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Keeps, per outgoing object row, its callbacks and the number of its attachments still
     * uploading, until the object is sent; then the callbacks are told once.
     */
    public static class SendMonitor {
        private final Map<Long, List<SendCallback>> callbacks = new HashMap<Long, List<SendCallback>>();
        private final Map<Long, Integer> pendingAttachments = new HashMap<Long, Integer>();

        /**
         * Only the count is kept, not the ids. Calling this again for the same object replaces the
         * count.
         */
        public synchronized void expectAttachments(Long objectId, List<Long> attachmentIds) {
            pendingAttachments.put(objectId, attachmentIds.size());
        }

        public synchronized void setPendingAttachments(Long objectId, int count) {
            pendingAttachments.put(objectId, count);
        }

        /**
         * Several callbacks per object are kept in the order they were added.
         */
        public synchronized void addCallback(SendCallback callback, Long objectId) {
            List<SendCallback> list = callbacks.get(objectId);
            if (list == null) {
                list = new ArrayList<SendCallback>();
                callbacks.put(objectId, list);
            }
            list.add(callback);
        }

        /**
         * An id with no entries does nothing. Both maps are cleared together, so a later send of
         * the same id starts empty.
         */
        public void onObjectSent(Long objectId) {
            List<SendCallback> done;
            synchronized (this) {
                pendingAttachments.remove(objectId);
                done = callbacks.remove(objectId);
            }
            if (done != null) {
                for (SendCallback callback : done) {
                    try {
                        callback.onSendComplete(objectId);
                    } catch (RuntimeException e) {
                        Logger.error("Omlib-client", "Send callback failed", e);
                    }
                }
            }
        }
    }
}
