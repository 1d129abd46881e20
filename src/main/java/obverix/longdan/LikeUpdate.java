package obverix.longdan;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a like object: the sender's like tally on the liked object.
 */
public class LikeUpdate {
    /**
     * The JSON keys are capitalized, so renaming these fields keeps the wire names.
     */
    @SerializedName("Tally")
    public Long likes;

    @SerializedName("Aggregate")
    public Long aggregateLikes;
}
