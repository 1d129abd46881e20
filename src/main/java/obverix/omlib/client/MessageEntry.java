package obverix.omlib.client;

import java.util.List;

import obverix.omlib.db.model.ObjectRecord;

/**
 * A chat message as its body carries it, stored as an objects row. The fields declared here are
 * not columns: they only steer how the message is applied.
 */
public class MessageEntry extends ObjectRecord {
    /**
     * The boxed fields stay null when the body leaves them out; linkState is then 0.
     */
    public Long senderProfileVersion;
    public byte[] objectId;
    public int linkState;
    public Long linkedRefId;
    public Boolean markedRead;
    public List<String> recipients;
}
