/*
 * Maps one row of the stickers table, keyed by the item id bytes, with two boolean flags, a
 * thumbnail hash and the item's JSON text.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="stickers")
public class StoreItemRecord extends Entity {
    @Column(name="_id", unique=true)
    public Long rowId;

    @Column(name="itemId", primaryKey=true)
    public byte[] key;

    @Column(name="placeable")
    public boolean placeable;

    @Column(name="chattable")
    public boolean chattable;

    @Column(name="thumbnailHash")
    public byte[] thumbnailHash;

    @Column(name="json")
    public String itemJson;
}
