/*
 * Displays the current order's role, price, discount factor and discounted total, plus a
 * single-choice list of pay channels with the first one preselected. initView reads the order and
 * pay parameters once from BzControlCenter, and the fields data, name and url then carry state
 * between the callbacks. Pay opens FensatiaWebActivity on the selected channel's URL, which is
 * fetched first for Alipay. Any returning activity result starts a server order check, reported to
 * BzSDK as 10 or 11, and dismisses the dialog.
 */
package com.fensatia.gamesdk.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.adapter.PayChannelAdapter;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.connect.BzControlCenter;
import com.fensatia.gamesdk.entity.AlipayInfo;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.BzUtils;
import com.fensatia.gamesdk.utils.ToastUtil;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.text.DecimalFormat;

/**
 * Payment dialog that shows the discounted price of the current order and opens the chosen pay
 * channel in FensatiaWebActivity.
 */
public class BzStartPayDiscountDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView mListView;
    private TextView role, money, discount,actualAmount;
    private ImageView back, service;
    private PayChannelAdapter mAdapter;
    /**
     * Order read once in initView. Its id feeds the pay URL and checkOrder, its channel list feeds
     * the adapter, and its discount scales the price.
     */
    private OrderData data;
    private BzPayParams params;
    /**
     * Paytype of the highlighted channel. It starts as channel 0 and is replaced on each list
     * click, and it picks the branch in intent.
     */
    private String name;
    private Button pay;

    @Override
    public void initView(View view) {
        // Both values must already be stored in BzControlCenter before this dialog is shown,
        // because the lines below use them without a null check.
        data = BzControlCenter.getInstance().getOrder();
        params = BzControlCenter.getInstance().getPayParams();
        back = (ImageView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_pay_iv_back"));
        service = (ImageView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_pay_iv_service"));
        role = (TextView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_pay_role"));
        money = (TextView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_pay_money"));
        discount = (TextView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_discount"));
        actualAmount=(TextView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_pay_actual_amount"));
        pay = (Button) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_btn_pay"));
        mListView = (ListView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_lv_pay"));

        role.setText(params.getRoleName());
        money.setText(params.getPrice() + "元");
        // The stored discount is a factor: for 0.8 this shows 8.00 followed by the 折 unit, and
        // DecimalFormat always prints two decimals.
        String pay_discount = new DecimalFormat("0.00").format(data.getPay_discount() * 10.0F);
        discount.setText(pay_discount + "折");
        Log.e("discount","d ："+pay_discount);
        // Display total, used for both the amount label and the pay button: a price of 100 with a
        // factor of 0.8 gives 80.00.
        String showmoney = new DecimalFormat("0.00").format(params.getPrice() * data.getPay_discount());
        actualAmount.setText(showmoney + "元");
        pay.setText("立即充值" + (showmoney) + "元");
        Log.e("discount","m ："+showmoney);
        // Channel 0 is highlighted and its paytype stored, so pressing pay without a click uses
        // it; an empty channel list makes get(0) throw.
        mAdapter = new PayChannelAdapter(getActivity(), data.getPay_channel());
        mAdapter.setSelectedItem(0);
        name = data.getPay_channel().get(0).getPaytype();
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        back.setOnClickListener(this);
        service.setOnClickListener(this);
        pay.setOnClickListener(this);
    }

    /**
     * Created with no Looper argument, so it is bound to the thread that builds the dialog.
     * Message 1 is the only code acted on, and it is sent for every Alipay failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.showShort(mContext, "支付地址错误");
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The highlight and the stored paytype move together, and notifyDataSetChanged makes the
        // list redraw the new selection.
        mAdapter.setSelectedItem(position);
        name = data.getPay_channel().get(position).getPaytype();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_discount_pay";
    }

    @Override
    public void onClick(View v) {
        if (v == pay) {
            intent(name);
            Log.d("gamesdk", "name: "+name);
        } else if (v == back) {
            dismiss();
        } else if (v == service) {
            //客服QQ
            String PayAppId = TextUtils.isEmpty(BzBaseInfo.gData.getPay_app_id()) ? "123456789" : BzBaseInfo.gData.getPay_app_id();
            AlertDialog.Builder dialog = new AlertDialog.Builder(mContext); //创建对象
            dialog.setTitle("客服界面");  //设置对话框标题
            dialog.setMessage("如遇到充值问题联系客服QQ：" + PayAppId);  //设置内容
            dialog.setPositiveButton("关闭", new DialogInterface.OnClickListener() {      //确认按钮
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();  //关闭对话框
                }
            });
            dialog.show();
        }
    }
    //充值跳转
    String url;
    /**
     * Alipay needs an extra request whose JSON holds the real ali_url, while other channels load
     * the order URL directly. Both open FensatiaWebActivity with request code 123.
     */
    private void intent(String name) {
        // For non-Alipay channels this exact URL is what the web activity loads; for Alipay it is
        // only fetched to learn the real address.
        String baseUrl = BzHttpUtil.getServerUrl() + "/order/pay?paytype=" + name + "&order_id=" + data.getOrder_id() + "&sdk_ver=3.3.0&isApp=1";
        Log.i("baseUrl", baseUrl);
        Log.i("payname",name);
        if (name.equals("alipay")) {
            // A new client is built here rather than the shared BzHttpUtil one, so that class's
            // timeouts and socket factory do not apply to this GET.
            OkHttpClient okHttpClient = new OkHttpClient();
            final Request request = new Request.Builder()
                    .url(baseUrl)
                    .build();
            Call call = okHttpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("body", "失败");
                    // A network failure gives the same toast as a bad reply, and it goes through
                    // the handler because this runs on a worker thread.
                    handler.sendEmptyMessage(1);
                }
                @Override
               public void onResponse(Call call, final Response response) throws IOException {
                    // This runs on an OkHttp worker thread, and the response body can be read only
                    // once; the web activity is started on the main thread, while the dialog is
                    // still shown.
                    String json = response.body().string();
                    Log.i("body", json);
                    Gson gson = new Gson();
                    AlipayInfo bean;
                    try {
                        // Malformed JSON is turned into null, so it joins the missing-data case
                        // below instead of escaping the callback.
                        bean = gson.fromJson(json, AlipayInfo.class);
                    } catch (JsonSyntaxException e) {
                        bean = null;
                    }
                    // A null bean, a null data object or an empty ali_url each stop here with the
                    // error toast, and no activity is started.
                    if (bean == null || bean.getData() == null || TextUtils.isEmpty(bean.getData().getAli_url())) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    url = bean.getData().getAli_url();
                    Log.i("pay_url", url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog may be dismissed or detached while the request runs;
                            // without this check getActivity could be null.
                            if (!isAdded()) {
                                return;
                            }
                            Intent intent = new Intent(getActivity(), FensatiaWebActivity.class);
                            intent.putExtra("pay_url", url);
                            startActivityForResult(intent, 123);
                        }
                    });
                }
            });
        } else {
            url = baseUrl;
            Log.i("pay_url", url);
            Intent intent = new Intent(getActivity(), FensatiaWebActivity.class);
            intent.putExtra("pay_url", url);
            startActivityForResult(intent, 123);
        }
    }

    /**
     * Runs for any returning activity whatever the request or result code, so a cancelled payment
     * is still checked with the server.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The check starts before the dismiss. Its callback touches only BzSDK and no views of
        // this dialog, so the result is still reported after the dialog is gone.
        checkOrder();
        dismiss();
    }

    private void checkOrder() {
        BzPayAPI.checkOrder(this.data.getOrder_id(), new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only a body code of 200 reports 10. Any other code reports 11 with the server's
                // message, and a failed request reports 11 with the error text.
                if (response.getCode() == 200) {
                    BzSDK.getInstance().onResult(10, response.getMsg());
                } else {
                    BzSDK.getInstance().onResult(11, response.getMsg());
                }
            }

            @Override
            public void onFailed(String error) {
                BzSDK.getInstance().onResult(11, error);
            }
        });
    }
}
