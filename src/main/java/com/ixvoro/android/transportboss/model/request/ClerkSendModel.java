/*
 * Request pairing a dispatcher id with a collect date as a Joda DateTime.
 */
package com.ixvoro.android.transportboss.model.request;

import org.joda.time.DateTime;

public class ClerkSendModel {
    public Long dispatcherId;
    public DateTime collectDate;
}
