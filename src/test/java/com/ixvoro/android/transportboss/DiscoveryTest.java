/*
 * Checks the discovery module's menu cache. DiscoveryDatabase.getInstance must return the
 * Room-generated implementation. Its MenuDao must store menus, read them by app id and parent id,
 * update a row that is inserted again, and delete by app id. menu builds the entries, and names
 * flattens them to name/type/data strings for comparison.
 */
package com.ixvoro.android.transportboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixvoro.android.discovery.db.DiscoveryDatabase;
import com.ixvoro.android.discovery.db.DiscoveryDatabase_Impl;
import com.ixvoro.android.discovery.db.MenuDao;
import com.ixvoro.android.discovery.db.MenuModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The discovery module's menu cache (Room, through its given _Impl classes). */
public class DiscoveryTest extends AppTestCase {

    private static MenuModel menu(long cid, String appId, String parentId, String id, String name) {
        MenuModel m = new MenuModel();
        m.CID = cid;
        m.appId = appId;
        m.parentId = parentId;
        m.id = id;
        m.name = name;
        // type is the id's length, so each row carries a number that can be checked: "news" gives
        // 4 and "n1" gives 2.
        m.type = id.length();
        m.data = "{\"id\":\"" + id + "\"}";
        return m;
    }

    private static List<String> names(List<MenuModel> menus) {
        List<String> names = new ArrayList<>();
        for (MenuModel m : menus) {
            names.add(m.name + "/" + m.type + "/" + m.data);
        }
        return names;
    }

    @Test
    public void theMenuCacheStoresListsByAppAndParentAndDeletesByApp() {
        DiscoveryDatabase db = DiscoveryDatabase.getInstance();
        assertTrue(db instanceof DiscoveryDatabase_Impl);
        MenuDao dao = db.menuDao();
        dao.insertMenuModelList(Arrays.asList(menu(0, "boss", "0", "news", "资讯"),
                menu(0, "boss", "0", "help", "帮助"), menu(0, "boss", "news", "n1", "公告"),
                menu(0, "courier", "0", "news", "快讯")));

        List<MenuModel> top = dao.getMenuList("boss", "0");
        assertEquals(Arrays.asList("资讯/4/{\"id\":\"news\"}", "帮助/4/{\"id\":\"help\"}"), names(top));
        assertEquals(Arrays.asList("公告/2/{\"id\":\"n1\"}"), names(dao.getMenuList("boss", "news")));
        // A null parent finds no rows rather than every row of the app.
        assertEquals(0, dao.getMenuList("boss", null).size());

        MenuModel renamed = top.get(1);
        renamed.name = "使用帮助";
        // Inserting the read-back row again updates it in place instead of adding a third
        // top-level row.
        dao.insertMenuModelList(Arrays.asList(renamed));
        assertEquals(Arrays.asList("资讯/4/{\"id\":\"news\"}", "使用帮助/4/{\"id\":\"help\"}"),
                names(dao.getMenuList("boss", "0")));

        dao.deleteMenusByAppId("boss");
        assertEquals(0, dao.getMenuList("boss", "0").size());
        assertEquals(0, dao.getMenuList("boss", "news").size());
        // Deleting by app id leaves other apps' rows, even one with the same id and parent.
        assertEquals(Arrays.asList("快讯/4/{\"id\":\"news\"}"), names(dao.getMenuList("courier", "0")));
    }
}
