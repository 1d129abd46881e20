/*
 * Maps a feedMembers row that ties a feed to an account and holds lastRead and lastAck.
 * accountFeedKey, not _id, is the mapping's primary key.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="feedMembers")
public class FeedMemberRecord extends Entity {
    @Column(name="_id", unique=true)
    public Long rowId;

    @Column(name="accountFeedKey", primaryKey=true)
    public byte[] accountFeedKey;

    @Column(type = "feedId")
    public Long feedId;

    @Column(type = "accountId")
    public Long accountId;

    @Column(type = "lastRead")
    public Long lastRead;

    @Column(type = "lastAck")
    public Long lastAck;
}
