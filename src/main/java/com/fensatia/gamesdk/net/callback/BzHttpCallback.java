package com.fensatia.gamesdk.net.callback;

/**
 * Result of one SDK request: onSuccess gets the reply parsed into T, onFailed the error text or
 * the body of a refused reply.
 */
public interface BzHttpCallback<T> {

    void onSuccess(T t);

    void onFailed(String msg);
}
