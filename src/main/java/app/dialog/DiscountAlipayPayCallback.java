package app.dialog;

import android.content.Intent;
import android.util.Log;

import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.entity.AlipayInfo;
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
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {

        String body = response.body().string();
        Log.i("body", body);

        Gson gson = new Gson();
        AlipayInfo alipayInfo = gson.fromJson(body, AlipayInfo.class);
        dialog.payUrl = alipayInfo.getData().getAli_url();

        Log.i("pay_url", dialog.payUrl);
        Intent webIntent = new Intent(dialog.getActivity(), FensatiaWebActivity.class);
        webIntent.putExtra("pay_url",  dialog.payUrl);
        dialog.startActivityForResult(webIntent, 123);
    }

    public DiscountAlipayPayCallback(DiscountPayDialog discountPayDialog) {
        this.dialog = discountPayDialog;
    }
}
