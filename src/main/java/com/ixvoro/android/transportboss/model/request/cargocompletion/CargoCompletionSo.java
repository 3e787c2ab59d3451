/*
 * Query parameters selecting one site's cargo completion data for a collection date.
 */
package com.ixvoro.android.transportboss.model.request.cargocompletion;

import org.joda.time.DateTime;

public class CargoCompletionSo {

    /**
     * 网点id
     */
    public Long siteId;

    /**
     * 揽收日期
     */
    public DateTime collectDate;

}
