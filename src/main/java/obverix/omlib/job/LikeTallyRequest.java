package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

/**
 * JSON message format for likes.
 */
class LikeTallyRequest {
	@SerializedName("Tally")
	public Long tally;
	@SerializedName("Aggregate")
	public Long aggregate;
	/**
	 * The job that built the request; kept out of the JSON.
	 */
	final transient LikeJob owner;

	
	LikeTallyRequest(LikeJob owner) {
		this.owner = owner;
	}
}
