package app.pay;

import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.plugin.FensatiaPay;

public class PayDataTask implements Runnable {
    public final BzPayParams payData;
    public PayDataTask(BzPayParams payData) {
        this.payData = payData;
    }
    @Override
    public void run() {
        // The params are read when the task runs, not when it is built.
        FensatiaPay.getInstance().pay(payData);
    }
}
