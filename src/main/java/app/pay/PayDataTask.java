package app.pay;

import com.fensatia.game.sdk.plugin.FensatiaPay;

public class PayDataTask implements Runnable {
    public final PayDataHolder payData;
    public PayDataTask(PayDataHolder payData) {
        this.payData = payData;
    }
    @Override
    public void run() {
        // The holder's data is read when the task runs, not when it is built.
        FensatiaPay.getInstance().pay(payData.data);
    }
}
