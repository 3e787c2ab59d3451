/*
 * Answers whether the current menu list grants a given privilege. One shared instance holds the
 * list, and setMenus replaces it. hasPrivilege maps a MenuPrivilege to a fixed menu code and scans
 * the list for a UserMenu with that code. setMenus must run first, because the list starts empty
 * and every check returns false until then.
 */
package com.ixvoro.android.transportboss.model.common;

import com.ixvoro.android.transportboss.model.user.UserMenu;

import java.util.ArrayList;
import java.util.List;

public class UserPrivilage {

    /**
     * Starts empty, so hasPrivilege denies every privilege until setMenus is called.
     */
    private List<UserMenu> userMenus = new ArrayList<>();

    public enum MenuPrivilege{
        customerPriceOffer("客户报价"),
        ;

        private String name;

        MenuPrivilege(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private static UserPrivilage _instance;

    /**
     * Created lazily on the first call, and later calls return the same object, so menus set
     * through one caller are seen by all.
     */
    public static UserPrivilage getInstance(){
        if(_instance ==  null){
            _instance = new UserPrivilage();
        }

        return _instance;
    }

    /**
     * Returns null for any privilege without a branch here; only customerPriceOffer is mapped, so
     * a new constant needs its own branch or it is always denied.
     */
    private String getMenuCodeForPrivilege(MenuPrivilege privilege){
        String code = null;
        if(privilege == MenuPrivilege.customerPriceOffer){
            code = "0402KHBJ01";
        }

        return code;
    }

    public boolean hasPrivilege(MenuPrivilege privilege){

        String menuCode  = getMenuCodeForPrivilege(privilege);
        // An unmapped privilege is denied without scanning the list.
        if(menuCode  == null)
            return false;


        // A linear scan where the first matching code grants the privilege, so duplicate menus
        // change nothing.
        for(UserMenu userMenu : userMenus){
            if(userMenu.code.equals(menuCode)){
                return true;
            }
        }
        
        return false;
    };

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list change later
     * results.
     */
    public void setMenus(List<UserMenu> menus){
        userMenus = menus;
    }
}
