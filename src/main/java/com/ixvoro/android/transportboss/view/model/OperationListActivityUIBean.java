package com.ixvoro.android.transportboss.view.model;

/**
 * Daily operation counts as primitive longs, zero by default, plus two growth rates.
 */
public class OperationListActivityUIBean {
    public long signAmount;
    public long sendAmount;
    public long dispatchAmount;
    public long problemAmount;
    public long illegalAmount;
    public long leaveAmount;
    public long arriveAmount;
    /**
     * The two rates are doubles, kept apart from the long counts.
     */
    public double dispatchIncreaseRate;
    public double sendIncreaseRate;
}
