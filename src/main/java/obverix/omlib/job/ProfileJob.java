/*
 * Required durable job base carrying a blob reference; UploadJob sets it through setBlobRef on its
 * continuation after a successful upload.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import obverix.longdan.BlobReference;
import obverix.omlib.client.job.DurableJob;

public abstract class ProfileJob implements DurableJob {
    @SerializedName("blobRefObj")
    public BlobReference blobRef;

    public final void setBlobRef(BlobReference ref) {
        blobRef = ref;
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}
