package com.obmebex.sdkall.entity;

/**
 * Stand-in for the aggregator SDK's charge order (billing service): the order id the channel bills
 * and the address the channel notifies when it is paid.
 */
public class ChargeResult {
    public String orderId;
    public String notifyUrl;
}
