/*
 * Maps a blobSource row, with source as the mapping's primary key. There is no _id field, and the
 * skHash, failures, firstFail and lastFail columns have no field here.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="blobSource")
public class BlobSourceRecord extends Entity {
    @Column(name="blobId")
    public Long blobId;

    @Column(name="source", primaryKey=true)
    public String source;

    @Column(name="timestamp")
    public Long timestamp;

    @Column(name="category")
    public String category;

    @Column(name="mimeType")
    public String mimeType;

    @Column(name="encrypted")
    public Boolean encrypted;

    @Column(name="feedId")
    public Long feedId;
}
