package com.ixvoro.android.discovery.db;

import java.util.List;

/**
 * Access to the menumodel table. No Room annotations: MenuDao_Impl is written out by hand, and
 * Room's processor must not generate a second one.
 */
public interface MenuDao {

    /**
     * Inserts the menus, replacing rows with the same CID, in one transaction.
     */
    void insertMenuModelList(List<MenuModel> mlist);

    /**
     * The menus of appId under mparentId.
     */
    List<MenuModel> getMenuList(String appId, String mparentId);

    void deleteMenusByAppId(String appId);
}
