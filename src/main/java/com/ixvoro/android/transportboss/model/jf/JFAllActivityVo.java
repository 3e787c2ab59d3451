/*
 * Pairs a page type code with the list of JFPolicy entries shown on that page.
 */
package com.ixvoro.android.transportboss.model.jf;

import java.util.List;

public class JFAllActivityVo {
    /**
     * 页面类型：1 首页赛马图页面，2 活动页面
     */
    public int pageType;
    public List<JFPolicy> voList;

}
