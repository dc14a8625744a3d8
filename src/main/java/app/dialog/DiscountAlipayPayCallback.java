/*
 * Receives the asynchronous reply to the payment-address request that DiscountPayDialog sends for
 * the "alipay" channel, with the same steps as the callback used by PayDialog. A failed call, an
 * error status, or a body without data or address shows an error toast. Otherwise the address goes
 * into the dialog's payUrl and the web activity is started through the dialog, which checks the
 * order when it returns. OkHttp calls these methods off the main thread, hence runOnUiThread.
 */
package app.dialog;

import android.content.Intent;
import android.util.Log;

import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.entity.AlipayInfo;
import com.fensatia.gamesdk.utils.ToastUtil;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class DiscountAlipayPayCallback implements Callback {
    public final DiscountPayDialog dialog;

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("body", "失败");
        showPayUrlError();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        String body = response.body().string();
        Log.i("body", body);

        Gson gson = new Gson();
        AlipayInfo alipayInfo = response.isSuccessful() ? gson.fromJson(body, AlipayInfo.class) : null;
        if (alipayInfo == null || alipayInfo.getData() == null || alipayInfo.getData().getAli_url() == null) {
            showPayUrlError();
            return;
        }
        dialog.payUrl = alipayInfo.getData().getAli_url();

        Log.i("pay_url", dialog.payUrl);
        // started on the main thread, and only while the dialog is still shown
        dialog.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fragment that is no longer attached cannot start an activity for a result, so
                // a reply that arrives after the dialog closed is dropped.
                if (!dialog.isAdded()) {
                    return;
                }
                Intent webIntent = new Intent(dialog.getActivity(), FensatiaWebActivity.class);
                webIntent.putExtra("pay_url",  dialog.payUrl);
                dialog.startActivityForResult(webIntent, 123);
            }
        });
    }

    private void showPayUrlError() {
        dialog.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(dialog.activity, "支付地址错误");
            }
        });
    }

    public DiscountAlipayPayCallback(DiscountPayDialog discountPayDialog) {
        this.dialog = discountPayDialog;
    }
}
