/*
 * Maps one row of the settings table alias: a unique row id, a string key as primary key, and a
 * nullable boolean value.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

/**
 * Internal settings.
 */
@Table(alias="settings")
public class Settings extends Entity {
    @Column(name="_id", unique=true)
    public Long rowId;

    @Column(name="key", primaryKey= true)
    public String key;
    @Column(name="booleanValue")
    public Boolean value;
}
