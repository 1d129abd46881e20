/*
 * Maps a durableJob row: its _id plus a type and a request string.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="durableJob")
public class DurableJobRecord extends Entity {
    @Column(name="_id", unique=true)
    public Long rowId;

    @Column(type = "type")
    public String type;

    @Column(type = "request")
    public String request;
}
