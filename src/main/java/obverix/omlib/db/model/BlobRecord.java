/*
 * Maps a blobs row: its _id, its size and blobHash, which is the field marked as the mapping's
 * primary key.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="blobs")
public class BlobRecord extends Entity {
    @Column(name="_id", unique=true)
    public Long rowId;

    @Column(name="blobHash", primaryKey=true)
    public byte[] blobHash;

    @Column(type = "size")
    public Long size;
}
