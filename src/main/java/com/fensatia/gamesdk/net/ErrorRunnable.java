/*
 * When run, passes res to the owner PostCallback's callback.onFailed; it is posted after response
 * handling throws.
 */
package com.fensatia.gamesdk.net;

public class ErrorRunnable implements Runnable {
    public final PostCallback owner;
    public final String res;

    public ErrorRunnable(PostCallback owner, String res) {
        this.owner = owner;
        this.res = res;
    }

    @Override
    public void run() {
        owner.callback.onFailed(res);
    }

}
