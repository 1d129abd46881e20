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
	 * Not annotated, yet still holds the job that built the request.
	 */
	final LikeJob owner;

	
	LikeTallyRequest(LikeJob owner) {
		this.owner = owner;
	}
}
