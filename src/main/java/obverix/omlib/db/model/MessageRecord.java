/*
 * Maps a messages row keyed for the mapping by feedIdTypedId. feedId is the column that onUpgrade
 * backfills from that blob for databases older than version 15.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name = "messages")
public class MessageRecord extends Entity {
    @Column(name="_id", unique=true)
    public long rowId;

    @Column(name="feedIdTypedId", primaryKey=true)
    public byte[] feedIdTypedId;

    @Column(type = "feedId")
    public long feedId;

    @Column(type = "timestamp")
    public long timestamp;

    @Column(type = "lastHashForSend")
    public Long lastHashForSend;
}
