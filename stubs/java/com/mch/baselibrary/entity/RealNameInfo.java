package com.mch.baselibrary.entity;

/**
 * Stand-in for the channel SDK's real-name query answer (sign-in service): the user's real-name
 * state.
 */
public class RealNameInfo {
    public int stauts;
}
