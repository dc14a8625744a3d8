package com.obmebex.sdkall.entity;

/**
 * Stand-in for the aggregator SDK's request arguments (sign-in service): the JSON text a channel
 * adapter sends to the aggregator's server for its token check.
 */
public class Args {
    public String args;
}
