/*
 * Shows the payment screen for the order and pay params held by BzControlCenter, which must be set
 * before this dialog is shown. The user picks a channel from a list. Pressing pay opens that
 * channel's payment page in FensatiaWebActivity; for Alipay the page address is first fetched from
 * the server. When that activity returns, the order status is checked and reported through
 * BzSDK.onResult, with code 10 for a 200 reply and 11 otherwise, and the dialog closes.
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

public class BzStartPayDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ImageView back;
    private ImageView service;
    private TextView role;
    private TextView money;
    private Button pay;
    private ListView mListView;
    private PayChannelAdapter mAdapter;
    private OrderData data;
    private BzPayParams params;
    private String name;
    private String url;

    @Override
    public void initView(View view) {

        // Both values are read once here and used for the whole dialog; the order id later goes
        // into the pay URL and the status check.
        data = BzControlCenter.getInstance().getOrder();
        params = BzControlCenter.getInstance().getPayParams();

        back    = (ImageView) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_pay_iv_back"));
        service = (ImageView) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_pay_iv_service"));
        role    = (TextView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_pay_role"));
        money   = (TextView) view.findViewById(BzUtils.addRInfo(mContext, "id", "fensatia_tv_pay_money"));
        pay     = (Button) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_btn_pay"));
        mListView = (ListView) view.findViewById(BzUtils.addRInfo(mContext,"id","fensatia_lv_pay"));

        role.setText(params.getRoleName());
        money.setText(params.getPrice() + "元");
        pay.setText("立即充值" + params.getPrice() + "元");

        // The first channel is preselected, so the channel list must hold at least one entry, and
        // pressing pay without choosing uses that channel.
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelectedItem(position);
        // Keeps name in step with the highlighted row; notifyDataSetChanged redraws the list so
        // the new selection shows.
        name = data.getPay_channel().get(position).getPaytype();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == pay) {
            intent(name);
            Log.d("fensatia", "name: "+name);
        }else if (v == back) {
            dismiss();
        }else if (v == service) {
            String QQ;
            // Uses the value from the init data when present, otherwise a fixed number;
            // BzBaseInfo.gData must already be set.
            if (!TextUtils.isEmpty(BzBaseInfo.gData.getPay_app_id())) {
                QQ = BzBaseInfo.gData.getPay_app_id();
            } else {
                QQ = "1000000001";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("客服界面");
            builder.setMessage("如遇到充值问题联系客服QQ：" + QQ);
            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                ToastUtil.showShort(mContext,"支付地址错误");
            }
        }
    };

    /**
     * Both branches build the same query from the channel type and order id: for example, name
     * alipay and order id A1 give paytype=alipay&order_id=A1&sdk_ver=3.3.0&isApp=1.
     */
    private void intent(final String name) {

        //获取订单支付地址
        String baseUrl = BzHttpUtil.getServerUrl("https://api.sdkvendor.example/") + "/" + "order/pay?paytype="+name+"&order_id="+data.getOrder_id()+"&sdk_ver=3.3.0&isApp=1";
        Log.i("baseUrl",baseUrl);
        Log.i("payname", name);

        // Alipay takes an extra step: the endpoint returns JSON, which Gson parses into
        // AlipayInfo, and its ali_url is the page opened in the web activity.
        if (name.equals("alipay")){
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(baseUrl).build();
            // The request is asynchronous, so the web activity opens only after the response
            // arrives, on the main thread and only while the dialog is still shown; on failure or
            // a reply without an address the user is told and nothing opens.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i("body", "失败");
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String body = response.body().string();
                    Log.i("body", body);
                    AlipayInfo alipayInfo;
                    try {
                        alipayInfo = new Gson().fromJson(body, AlipayInfo.class);
                    } catch (JsonSyntaxException e) {
                        alipayInfo = null;
                    }
                    if (alipayInfo == null || alipayInfo.getData() == null || TextUtils.isEmpty(alipayInfo.getData().getAli_url())) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    url = alipayInfo.getData().getAli_url();
                    Log.i("pay_url", url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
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
            // Other channels open the pay endpoint itself in the web activity, without a prior
            // request.
            url = BzHttpUtil.getServerUrl("https://api.sdkvendor.example/") + "/" + "order/pay?paytype="+name+"&order_id="+data.getOrder_id()+"&sdk_ver=3.3.0&isApp=1";
            Log.i("pay_url",url);
            Intent intent = new Intent(getActivity(), FensatiaWebActivity.class);
            intent.putExtra("pay_url",url);
            // Request code 123 brings control back to onActivityResult once the web activity
            // finishes.
            startActivityForResult(intent, 123);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any return from the web activity triggers the status check, whatever the request or
        // result code, and the dialog closes without waiting for the reply.
        checkOrder();
        dismiss();
    }

    private void checkOrder() {
        // The callback's parameter hides the data field, so the order id is read from the field
        // before the request starts.
        BzPayAPI.checkOrder(data.getOrder_id(), new BzHttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // Only code 200 counts as paid; other codes and network failures both report 11,
                // with the message or error text.
                if (data.getCode() == 200) {
                    BzSDK.getInstance().onResult(10,data.getMsg());
                } else {
                    BzSDK.getInstance().onResult(11,data.getMsg());
                }
            }

            @Override
            public void onFailed(String error) {
                BzSDK.getInstance().onResult(11,error);
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "fensatia_dialog_pay";
    }
}
