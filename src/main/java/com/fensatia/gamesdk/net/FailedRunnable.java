/*
 * When run, passes the BOM-stripped body of a non-200 response to the owner PostCallback's
 * callback through onFailed.
 */
package com.fensatia.gamesdk.net;

public class FailedRunnable implements Runnable {
    public final PostCallback owner;
    public final String responseData;

    public FailedRunnable(PostCallback owner, String responseData) {
        this.owner = owner;
        this.responseData = responseData;
    }

    @Override
    public void run() {
        owner.callback.onFailed(responseData);
    }

}
