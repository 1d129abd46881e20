package obverix.omlib.client;

import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obverix.longdan.Attachment;
import obverix.longdan.Feed;
import obverix.longdan.Identity;
import obverix.longdan.exception.LongdanNetworkException;
import obverix.omlib.Logger;
import obverix.omlib.client.listener.BlobCallback;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;
import obverix.omlib.db.model.BlobRecord;
import obverix.omlib.db.model.BlobSourceRecord;
import obverix.omlib.job.DirectUploadJob;
import obverix.omlib.job.UploadJob;
import obverix.omlib.model.HexUtils;
import obverix.omlib.util.SafeRunnable;

/**
 * The blob cache: which sources each blob hash can be fetched from, and the fetched files.
 */
public class BlobManager {
    final LongdanClient client;
    /**
     * Two threads, so at most two blobs download at once.
     */
    final ExecutorService downloads = Executors.newFixedThreadPool(2, LongdanClient.named("omlib-blobs"));

    BlobManager(LongdanClient client) {
        this.client = client;
    }

    /**
     * Records the blob and one source of it; a blob or source already known is kept as it is.
     * label is stored as the source's category, extra as its encrypted flag.
     */
    public void registerBlob(OmlibDatabaseHelper helper, TaskRunner runner, byte[] hash, String source,
            long timestamp, String mimeType, Long size, String label, Boolean extra, Long feedId) {
        // An existing blob row keeps its size; a later size is not written.
        BlobRecord blob = helper.queryBySecondaryKey(BlobRecord.class, hash);
        if (blob == null) {
            blob = new BlobRecord();
            blob.blobHash = hash;
            blob.size = size;
            helper.insert2(blob);
        }
        // Sources are unique by link. A link already known keeps its first blob, type and flags.
        if (helper.queryBySecondaryKey(BlobSourceRecord.class, source) == null) {
            BlobSourceRecord record = new BlobSourceRecord();
            // Links the source to the blob row found or just inserted above.
            record.blobId = blob.rowId;
            record.source = source;
            record.timestamp = timestamp;
            record.mimeType = mimeType;
            record.category = label;
            record.encrypted = extra;
            record.feedId = feedId;
            helper.insert2(record);
        }
    }

    /**
     * Registers the source when one is given, starts fetching the blob and returns its hash.
     */
    public byte[] ensureBlob(OmlibDatabaseHelper helper, TaskRunner runner, byte[] hash, String source,
            String mimeType, Long feedId) {
        // Without a source, only the sources already recorded for the hash can be fetched.
        if (source != null) {
            // Registered with the current time and no size, label or encrypted flag.
            registerBlob(helper, runner, hash, source, System.currentTimeMillis(), mimeType, null, null, null, feedId);
        }
        ensureBlob(hash, false, null, null);
        return hash;
    }

    /**
     * Records a source for the blob its link names (see hashFromLink); a key means the blob there
     * is encrypted. A link naming no blob is ignored.
     */
    public void addBlobSource(OmlibDatabaseHelper helper, TaskRunner runner, String link, byte[] key,
            String mimeType, Long feedId) {
        byte[] hash = hashFromLink(link);
        if (hash != null) {
            // Only whether a key was given is stored, not the key itself.
            registerBlob(helper, runner, hash, link, System.currentTimeMillis(), mimeType, null, null, key != null, feedId);
        }
    }

    /**
     * Uploads a cached blob sent with an object and posts its ref to the feed.
     */
    public void uploadAttachment(Attachment attachment, Feed feed, Long objectId) {
        UploadJob job = new UploadJob();
        job.request = attachmentRequest(attachment);
        job.request.feed = feed;
        // Inline is decided from the mime type attachmentRequest took from the blob's first
        // source.
        job.inline = ClientConstants.INLINE_TYPE.equals(job.request.mimeType);
        job.objId = objectId;
        client.jobs().schedule(job);
    }

    /**
     * Uploads a cached blob sent with a direct message and sends its ref the same way.
     */
    public void uploadAttachment(Attachment attachment, Identity identity, List<String> accounts, String module) {
        BlobUploadRequest request = attachmentRequest(attachment);
        request.identity = identity;
        request.accounts = accounts;
        request.module = module;
        client.jobs().schedule(new DirectUploadJob(client, request));
    }

    /**
     * An upload of the blob whose row id the attachment holds, with the mime type of its first
     * source.
     */
    BlobUploadRequest attachmentRequest(Attachment attachment) {
        OmlibDatabaseHelper helper = client.getDbHelper();
        // Reads on the caller's thread. A missing row throws IllegalArgumentException instead of
        // scheduling an upload.
        BlobRecord blob = helper.getById(BlobRecord.class, attachment.id);
        if (blob == null) {
            throw new IllegalArgumentException("No blob " + attachment.id + " to attach");
        }
        BlobUploadRequest request = new BlobUploadRequest();
        request.hash = blob.blobHash;
        List sources = helper.query2(BlobSourceRecord.class, "blobId=?", new String[] { Long.toString(blob.rowId) });
        // The first source in query order; with no source, mimeType is null.
        request.mimeType = sources.isEmpty() ? null : ((BlobSourceRecord) sources.get(0)).mimeType;
        return request;
    }

    /**
     * The hash a link names: the Base64 after '#' of a hosted link, else that of the blob
     * registered under the link; null if neither.
     */
    public byte[] hashFromLink(String link) {
        if (link == null) {
            return null;
        }
        int mark = link.indexOf('#');
        if (link.startsWith("hosted://") && mark >= 0) {
            return Base64.decode(link.substring(mark + 1), Base64.URL_SAFE | Base64.NO_WRAP);
        }
        // Any other link, or a hosted one without '#', is looked up as a registered source.
        OmlibDatabaseHelper helper = client.getDbHelper();
        BlobSourceRecord source = helper.queryBySecondaryKey(BlobSourceRecord.class, link);
        BlobRecord blob = source == null ? null : helper.getById(BlobRecord.class, source.blobId);
        return blob == null ? null : blob.blobHash;
    }

    /**
     * One file per hash, named by its hex form, in the blobs folder of the cache dir.
     */
    public File fileForHash(byte[] hash) {
        return new File(new File(client.getApplicationContext().getCacheDir(), "blobs"), HexUtils.toHex(hash));
    }

    public void prefetch(List<byte[]> hashes) {
        // ensureBlob skips null entries; each fetch runs in the background.
        for (byte[] hash : hashes) {
            ensureBlob(hash, false, null, null);
        }
    }

    /**
     * Makes sure the blob is in the cache, fetching it from its http(s) sources in the background
     * unless it is there already (or refetch is set); the callback, if any, gets the file or the
     * error. A null hash names no blob and is ignored.
     */
    public void ensureBlob(final byte[] hash, boolean refetch, final BlobCallback callback, Object tag) {
        if (hash == null) {
            return;
        }
        final File file = fileForHash(hash);
        // A cached file calls back on the caller's thread; a fetch calls back on a download
        // thread.
        if (file.isFile() && !refetch) {
            if (callback != null) {
                callback.onBlobFile(hash, file);
            }
            return;
        }
        downloads.execute(new SafeRunnable(new Runnable() {
            @Override
            public void run() {
                // Preset so that a blob with no http(s) source still reports an error.
                IOException failure = new IOException("No source to fetch the blob from");
                BlobRecord blob = client.getDbHelper().queryBySecondaryKey(BlobRecord.class, hash);
                // An unknown hash has no sources, so it fails with the preset error.
                List sources = blob == null ? Collections.emptyList() : client.getDbHelper().query2(
                        BlobSourceRecord.class, "blobId=?", new String[] { Long.toString(blob.rowId) });
                for (Object o : sources) {
                    String link = ((BlobSourceRecord) o).source;
                    if (!link.startsWith("http://") && !link.startsWith("https://")) {
                        continue;
                    }
                    try {
                        download(link, file);
                        if (callback != null) {
                            callback.onBlobFile(hash, file);
                        }
                        // The first source that downloads wins; later sources are not tried.
                        return;
                    } catch (IOException e) {
                        // Only the last failure is kept and reported.
                        failure = e;
                    }
                }
                Logger.warn("Omlib-blobs", "Could not fetch blob " + HexUtils.toHex(hash), failure);
                if (callback != null) {
                    // Wrapped as a network error, which is never permanent.
                    callback.onBlobError(hash, new LongdanNetworkException(failure));
                }
            }
        }));
    }

    static void download(String link, File file) throws IOException {
        // The blobs folder may not exist yet on the first fetch.
        file.getParentFile().mkdirs();
        // The download is written to a .part file and then renamed, so isFile never takes a
        // half-written file as cached.
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            // Any final status other than 200 fails this source.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + link);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closed in finally so that a failed read still closes both streams.
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        // A failed rename leaves the .part file behind and fails this source.
        if (!part.renameTo(file)) {
            throw new IOException("Could not store " + file);
        }
    }
}
