/*
 * Reports a blob, keyed by its hash, as either a local file or an error.
 */
package obverix.omlib.client.listener;

import java.io.File;

import obverix.longdan.exception.LongdanException;

public interface BlobCallback {
    void onBlobFile(byte[] hash, File file);
    void onBlobError(byte[] hash, LongdanException error);
}
