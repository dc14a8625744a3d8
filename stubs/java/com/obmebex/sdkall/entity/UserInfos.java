package com.obmebex.sdkall.entity;

/**
 * Stand-in for the aggregator SDK's verified user (sign-in service): the user id its server's token
 * check answers for.
 */
public class UserInfos {
    private String userId;

    public UserInfos(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public String toString() {
        return "UserInfos{userId=" + userId + "}";
    }
}
