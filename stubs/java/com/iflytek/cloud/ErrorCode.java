/*
 * Stand-in for the speech service SDK's error codes (com.iflytek.cloud.ErrorCode).
 */
package com.iflytek.cloud;

public class ErrorCode {
    public static final int SUCCESS = 0;
}
