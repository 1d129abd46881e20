/*
 * Gson-mapped body of a membership object naming the adding account.
 */
package obverix.omlib.processor;

import com.google.gson.annotations.SerializedName;

public class MemberAccount {
    @SerializedName("adderAccount")
    public String adderAccount;
}
