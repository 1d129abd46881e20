/*
 * Carries one object both as a row of objects for the ORM and as JSON through Gson, and the two
 * sets of fields differ. Fields with only @Column, such as rowId, messageId, feedId, senderId and
 * the like data, have no @SerializedName. profileVersion and referenceId have @SerializedName but
 * no @Column.
 */
package obverix.omlib.db.model;

import com.google.gson.annotations.SerializedName;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="objects")
public class ObjectRecord extends Entity {
    @SerializedName("webCallback")
    @Column(type="webCallback")
    public String webCallback;

    @SerializedName("latitude")
    @Column(type="latitude")
    public Double latitude;

    @SerializedName("longitude")
    @Column(type="longitude")
    public Double longitude;

    @SerializedName("filename")
    @Column(type="filename")
    public String filename;

    @SerializedName("text")
    @Column(type="text")
    public String text;

    @SerializedName("mimeType")
    @Column(type="mimeType")
    public String mimeType;

    @SerializedName("thumbnailHash")
    @Column(type="thumbnailHash")
    public byte[] thumbnailHash;

    @SerializedName("thumbnailWidth")
    @Column(type="thumbnailWidth")
    public Integer thumbnailWidth;

    @SerializedName("thumbnailHeight")
    @Column(type="thumbnailHeight")
    public Integer thumbnailHeight;

    /**
     * Column names such as fullsizeHash differ only in case from the table's FullSizeHash; SQLite
     * matches column names without regard to case.
     */
    @SerializedName("fullSizeHash")
    @Column(type="fullsizeHash")
    public byte[] fullSizeHash;

    @SerializedName("fullSizeWidth")
    @Column(type="fullsizeWidth")
    public Integer fullSizeWidth;

    @SerializedName("fullSizeHeight")
    @Column(type="fullsizeHeight")
    public Integer fullSizeHeight;

    @SerializedName("gifHash")
    @Column(type="gifHash")
    public byte[] gifHash;

    @SerializedName("fileHash")
    @Column(type="fileHash")
    public byte[] fileHash;

    @SerializedName("audioHash")
    @Column(type="audioHash")
    public byte[] audioHash;

    @SerializedName("noun")
    @Column(type="noun")
    public String noun;

    @SerializedName("displayTitle")
    @Column(type="displayTitle")
    public String displayTitle;

    @SerializedName("displayText")
    @Column(type="displayText")
    public String displayText;

    @SerializedName("displayCaption")
    @Column(type="displayCaption")
    public String displayCaption;

    @SerializedName("displayThumbnailHash")
    @Column(type="displayThumbnailHash")
    public byte[] displayThumbnailHash;
    
    @SerializedName("callback")
    @Column(type="callback")
    public String callback;

    @SerializedName("profileVersion")
    public Long profileVersion;


    @Column(name="_id", unique=true)
    public Long rowId;

    /**
     * messageId, not the autoincrement _id, is the mapping's primary key.
     */
    @Column(name="messageId", primaryKey=true)
    public Long messageId;

    @SerializedName("serverTimestamp")
    @Column(type = "serverTimestamp")
    public Long serverTimestamp;

    @Column(type = "deleted")
    public Boolean deleted;

    @Column(type = "feedId")
    public Long feedId;

    @SerializedName("referenceId")
    public byte[] referenceId;

    /**
     * Likes are kept as an encoded blob plus a separate count. The aggregate pair maps columns
     * that databases older than version 16 receive from onUpgrade.
     */
    @Column(type = "encodedLikes")
    public byte[] encodedLikes;
    @Column(type = "likeCount")
    public Long likeCount;
    @Column(type = "encodedAggregateLikes")
    public byte[] encodedAggregateLikes;
    @Column(type = "aggregateLikeCount")
    public Long aggregateLikeCount;

    @Column(type = "serverMetadata")
    public byte[] serverMetadata;
    @Column(type = "messageStatus")
    public Integer messageStatus;

    @Column(type = "outgoingId")
    public Long outgoingId;

    @SerializedName("type")
    @Column(type="type")
    public String type;

    /**
     * SenderId is matched against accounts._id in the objects_with_sender and chats views.
     */
    @Column(type = "SenderId")
    public Long senderId;
    /**
     * Not columns: the server's delivery id of a sent direct message, and the error of the last
     * send, kept on the record only.
     */
    public String deliveryId;
    public String sendError;
}
