/*
 * Sets a feed's picture on the server from an uploaded blob, using blobRef inherited from
 * ProfileJob. fetch sends the request with the same link for both the picture and the thumbnail.
 * apply and finish do nothing, so no local record changes.
 */
package obverix.omlib.job;

import com.google.gson.annotations.SerializedName;

import obverix.longdan.Feed;
import obverix.longdan.SetFeedPictureRequest;
import obverix.omlib.client.LongdanClient;
import obverix.omlib.db.OmlibDatabaseHelper;
import obverix.omlib.db.TaskRunner;

public class FeedProfilePicJob extends ProfileJob {
    @SerializedName("feed")
    public Feed feed;
    
    @Override
    public long getId() {
        // Fixed id, the same value returned by the GCM, push-registration and profile-details
        // jobs.
        return 314159265359L;
    }

    @Override
    public Object fetch(LongdanClient client) {
        return sendProfilePic(client);
    }

    @Override
    public void apply(LongdanClient client, Object result, OmlibDatabaseHelper tx, TaskRunner ctx) {
        
    }

    @Override
    public void finish(LongdanClient client, OmlibDatabaseHelper tx, TaskRunner ctx) {
        
    }

    public Boolean sendProfilePic(LongdanClient client) {
        SetFeedPictureRequest request = new SetFeedPictureRequest();
        request.thumbnailLink = blobRef.link;
        request.pictureLink = blobRef.link;
        request.feed = feed;
        client.msgClient().call(request);
   		// Returns true once call returns; the server's response is not read.
   		return true;
    }

    @Override
    public String getName() {
        return "FEED_PROFILE_PIC";
    }

    @Override
    public boolean isRequired() {
        return true;
    }
}
