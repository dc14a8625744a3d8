package com.obmebex.sdkall.response;

/**
 * Stand-in for the aggregator SDK's server response (sign-in service): a result code and message.
 */
public class Response {
    private int code;
    private String message;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
