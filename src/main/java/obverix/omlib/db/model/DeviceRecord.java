/*
 * Maps the device row: the device key, app id, account, cluster, scopes, install time and the
 * three feed sync times. closestCluster and ModifiedTimestamp have no field.
 */
package obverix.omlib.db.model;

import obverix.omlib.orm.Column;
import obverix.omlib.orm.Entity;
import obverix.omlib.orm.Table;

@Table(name="device")
public class DeviceRecord extends Entity  {
    @Column(name="_id", unique=true)
    public Long rowId;

    @Column(type = "appId")
    public byte[] appId;

    @Column(type = "account")
    public String account;

    @Column(type = "feedSyncStart")
    public long feedSyncStart;

    @Column(type = "feedSyncSplit")
    public long feedSyncSplit;

    @Column(type = "feedSyncEnd")
    public long feedSyncEnd;

    @Column(type = "deviceKey")
    public byte[] deviceKey;

    @Column(type = "initialInstallTime")
    public long initialInstallTime;

    @Column(type = "cluster")
    public String cluster;

    @Column(type = "scopes")
    public String scopes;
}
