/*
 * When run, reports a failed call to the owner PostCallback's callback through onFailed, using the
 * IOException's toString text.
 */
package com.fensatia.gamesdk.net;

import java.io.IOException;

public class ExceptionRunnable implements Runnable {
    public final PostCallback owner;
    public final IOException e;

    public ExceptionRunnable(PostCallback owner, IOException e) {
        this.owner = owner;
        this.e = e;
    }

    @Override
    public void run() {
        owner.callback.onFailed(e.toString());
    }

}
