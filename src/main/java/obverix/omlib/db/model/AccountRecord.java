/*
 * Maps a row of the accounts table to public fields for the ORM. account is marked as the
 * mapping's primary key and _id as a unique column.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="accounts")
public class AccountRecord extends Entity {

    @Column(name="_id", unique=true)
    public Long rowId;

    /**
     * The Account text, not the autoincrement _id, is the key that the mapping uses.
     */
    @Column(name="account", primaryKey=true)
    public String account;

    @Column(type = "profileVersion")
    public long profileVersion;

    @Column(type = "thumbnailHash")
    public byte[] thumbnailHash;

    @Column(type = "name")
    public String name;

    @Column(type = "owned")
    public boolean owned;

    @Column(type = "hasAppDate")
    public Long hasAppDate;

    @Column(type = "Display")
    public Integer display;

    @Column(type = "messageCount")
    public Long messageCount;

    @Column(type = "upToDate")
    public boolean upToDate;
}
