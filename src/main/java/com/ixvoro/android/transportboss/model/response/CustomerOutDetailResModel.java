/*
 * Customer shipment detail page: a udf1 value plus TransOrder waybills, each with code, sending
 * site, receiver, courier, address and creation time.
 */
package com.ixvoro.android.transportboss.model.response;

import java.util.List;

import org.joda.time.DateTime;

public class CustomerOutDetailResModel {
    public Long udf1;
    public List<TransOrder> transOrderList;

    public static class TransOrder {
        public String code;
        public String sendSiteName;
        public String acceptPerson;
        public String courierName;
        public String acceptAddress;
        public DateTime createdTime;
    }
}
