/*
 * Maps a feeds row for the ORM and adds a parsed Feed form of the identifier. The private
 * identifierValue has no @Column and only caches what getIdentifierValue returns.
 */
package obverix.omlib.db.model;

import obverix.json.JsonCodec;
import obverix.longdan.Feed;
import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

/**
 * Maps rows of feeds, keyed for the mapping by identifier. identifier holds the JSON form of a
 * Feed.
 */
@Table(name="feeds")
public class FeedRecord extends Entity {
    @Column(name="syncMask")
    public int syncMask;

    @Column(name="_id", unique=true)
    public long rowId;

    @Column(name="identifier", primaryKey=true)
    public String identifier;

    @Column(name="kind")
    public String kind;

    @Column(name="specifiedName")
    public String specifiedName;

    @Column(name="specifiedThumbnailHash")
    public byte[] specifiedThumbnailHash;

    @Column(name="expired")
    public boolean expired;

    @Column(name="lastReadTime")
    public long lastReadTime;

    @Column(name="name")
    public String name;

    @Column(name="thumbnailHash")
    public byte[] thumbnailHash;

    @Column(name="numUnread")
    public long numUnread;

    @Column(name="memberCount")
    public long memberCount;

    /**
     * A row with renderableTime 0, or with a renderableId that matches no object, is left out of
     * the chats view.
     */
    @Column(name="renderableTime")
    public long renderableTime;

    @Column(name="renderableId")
    public long renderableId;

    @Column(name="acceptance")
    public long acceptance;

    @Column(name="hasWriteAccess")
    public boolean hasWriteAccess;

    @Column(name="approximateDirtyTime")
    public long approximateDirtyTime;

    @Column(name="newestFromService")
    public long newestFromService;

    @Column(name="oldestFromService")
    public long oldestFromService;
    
    /*
     * Cached value of the parsed identifier
     */
    private Feed identifierValue;
    
    
    /**
     * Parses identifier with JsonCodec on the first call and returns the cached Feed after that.
     * Set identifier before the first call, because a later change to identifier does not refresh
     * the cache. While identifier is null, it returns null and parses again on the next call.
     */
    public Feed getIdentifierValue() {
        if(identifierValue == null && identifier != null) {
            identifierValue = JsonCodec.fromJson(identifier, Feed.class);
        }
        return identifierValue;
    }
}
