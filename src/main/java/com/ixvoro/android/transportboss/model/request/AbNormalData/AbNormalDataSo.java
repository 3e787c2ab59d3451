package com.ixvoro.android.transportboss.model.request.AbNormalData;

import org.joda.time.DateTime;

/**
 * Description：查询异常数据
 * <p>
 */
public class AbNormalDataSo {

    /**
     * 日期
     */
    public DateTime naturalDate;

}
