package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="stickers")
public class Sticker extends Entity {
    /**
     * Byte array primary key; Entity.hashValue hashes its contents, not the array's identity.
     */
    @Column(name="itemId", primaryKey=true)
    public byte[] itemId;

    @Column(name="placeable")
    public boolean placeable;

    @Column(name="chattable")
    public boolean chattable;

    @Column(name="thumbnailHash")
    public byte[] thumbnailHash;

    @Column(name="json")
    public String json;
}
