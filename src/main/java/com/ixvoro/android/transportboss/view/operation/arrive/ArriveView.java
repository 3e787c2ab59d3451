package com.ixvoro.android.transportboss.view.operation.arrive;

import com.ixvoro.android.transportboss.model.response.ArrivalResModel;

/**
 * Each request ends in either showData or showError on this view.
 */
public interface ArriveView {

    /**
     * 显示到件量数据
     *
     * @param model 到件量数据
     */
    void showData(ArrivalResModel model);

    /**
     * 请求失败
     *
     * @param msg 错误信息
     */
    void showError(String msg);

}
