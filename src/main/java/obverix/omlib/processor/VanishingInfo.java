/*
 * JSON payload of a realtime push, mapped from the short keys d and a.
 */
package obverix.omlib.processor;

import com.google.gson.annotations.SerializedName;

class VanishingInfo {
    @SerializedName("d")
    public Integer durationSeconds;

    @SerializedName("a")
    public String senderName;
}
