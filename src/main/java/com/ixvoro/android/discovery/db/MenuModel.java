package com.ixvoro.android.discovery.db;

/**
 * One row of the menumodel table (see DiscoveryDatabase_Impl for the schema). CID is the row key:
 * 0 lets SQLite assign a new one on insert. No Room annotations: MenuDao_Impl and
 * DiscoveryDatabase_Impl are written out by hand.
 */
public class MenuModel {
    public long CID;
    public String parentId;
    public String appId;
    public String id;
    public String name;
    public int type;
    public String data;
}
