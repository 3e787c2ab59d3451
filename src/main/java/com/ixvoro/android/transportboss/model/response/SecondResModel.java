/*
 * A total num plus a SonSiteWeiModel entry per sub-site.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

public class SecondResModel {

    public Double num;

    public List<SonSiteWeiModel> dataList;

}
