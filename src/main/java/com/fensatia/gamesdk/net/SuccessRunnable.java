/*
 * When run, hands the BOM-stripped body of a 200 response to the owner PostCallback's callback
 * through onSuccess as an unparsed string.
 */
package com.fensatia.gamesdk.net;

public class SuccessRunnable implements Runnable {
    public final PostCallback owner;
    public final String responseData;

    public SuccessRunnable(final PostCallback owner, String responseData) {
        this.owner = owner;
        this.responseData = responseData;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(responseData);
    }

}
