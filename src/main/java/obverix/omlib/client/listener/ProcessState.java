/*
 * Mutable per-object state passed to feed processors; MessageProcessor reads ref and linkId and
 * writes messageId.
 */
package obverix.omlib.client.listener;

import obverix.omlib.db.model.MessageRecord;

public class ProcessState {
    public boolean processed;
    public Long messageId;
    public Long linkId;
    public MessageRecord ref;
}
