/*
 * Holds one page's position and background image id, both set only through the single constructor.
 */
package com.ixvoro.android.transportboss.model.annualbill;

public class PageItem {

    public int index;
    /**
     * Stored as a plain int; the constructor accepts any value, including zero, without checks.
     */
    public int bgImageResId;

    public PageItem(int index,int bgImageResId) {
        this.index = index;
        this.bgImageResId = bgImageResId;
    }
}
