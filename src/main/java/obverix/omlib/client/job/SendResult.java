package obverix.omlib.client.job;

import obverix.omlib.db.model.MessageRecord;

/**
 * What storing an outgoing object made: its messages row and, for a message, its objects row.
 */
public class SendResult {
    public Long hash;
    /**
     * Stays null when the object's type has a processor, since no objects row is made.
     */
    public Long objectId;
    public MessageRecord message;
}
