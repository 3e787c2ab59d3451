package com.ixvoro.android.transportboss.view.model;

import com.github.mikephil.charting.data.BarEntry;

import java.util.LinkedList;
import java.util.List;

/**
 * Data for the first page. It holds a site name, balance, percent, recharge and open flags that
 * start false, and bar chart data: string x values beside MPAndroidChart BarEntry y values.
 */
public class FirstFragmentUIBean {
    public boolean canRecharge = false;
    public boolean isOpen = false;

    public String siteName;
    public double balance;
    public int percent;

    public List<String> xValue;
    public List<BarEntry> yValue;
    public long sendNum;
    public long problemNum;
    public long signNum;

    /**
     * Both chart lists start empty rather than null.
     */
    public FirstFragmentUIBean() {
        xValue = new LinkedList<>();
        yValue = new LinkedList<>();
    }
}
