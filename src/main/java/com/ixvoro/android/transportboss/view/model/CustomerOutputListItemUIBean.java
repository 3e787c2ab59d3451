package com.ixvoro.android.transportboss.view.model;

/**
 * One row of customer output, shared by two screens.
 */
public class CustomerOutputListItemUIBean {
    //使用在月发件界面展示
    public String dateTime;//日期 几月几日
    public Long curNum;//当日发件量
    public double percent;
    //使用在日发件界面展示
    public String customerId;
    public String customerName;
}
