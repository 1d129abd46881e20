/*
 * Gson-mapped body of an SMS feed object carrying the opt-out flag.
 */
package obverix.omlib.processor;

import com.google.gson.annotations.SerializedName;

class OptOutInfo {
    @SerializedName("optOut")
    public boolean optOut;
}
