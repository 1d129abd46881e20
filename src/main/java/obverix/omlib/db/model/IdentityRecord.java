/*
 * Maps an identities row, keyed for the mapping by identityHash. accountId maps the lower-case
 * accountid column.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="identities")
public class IdentityRecord extends Entity {
    @Column(name="identityHash", primaryKey=true)
    public byte[] identityHash;

    @Column(name="type")
    public String type;

    @Column(name="value")
    public String value;

    @Column(name="accountid")
    public Long accountId;
}
