package com.obmebex.sdkall.entity;

/**
 * Stand-in for the aggregator SDK's login callback data (sign-in service): the channel user the
 * aggregator's server verified, the aggregator's platform id, and the time and signature it adds.
 */
public class CallbackInfo {
    public String userId;
    public String platformId;
    public String platformUserId;
    public String timestamp;
    public String sign;
}
