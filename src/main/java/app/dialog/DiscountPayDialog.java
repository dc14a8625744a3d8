/*
 * Shows a discounted recharge: it reads the pending order and pay parameters from PayManager,
 * displays the role, the list price, the discount and the discounted amount, and lets the user
 * pick a pay channel. Pressing pay builds the server's order/pay address from the chosen paytype
 * and the order id. For "alipay" a real address is fetched asynchronously through
 * DiscountAlipayPayCallback, and every other channel opens that address directly in the web
 * activity. Whenever the web activity returns, onActivityResult asks the server for the order
 * state and closes the dialog, and DiscountPayOrderCallback reports the outcome to the SDK.
 */
package app.dialog;

import android.annotation.SuppressLint;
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

import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.base.BzBaseInfo;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.utils.ToastUtil;

import java.text.DecimalFormat;

import app.paylist.PayChannelListAdapter;
import app.pay.PayManager;
import app.sdk.core.SdkUtils;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DiscountPayDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public ImageView ivBack, ivService;
    public TextView tvRole, tvMoney, tvDiscount, tvActualAmount;
    public Button btnPay;
    public ListView lvPayChannel;
    public PayChannelListAdapter channelAdapter;
    public BzPayParams payParams;//支付的参数
    public OrderData order;

    public String payUrl;
    /**
     * Paytype of the highlighted channel. initView sets it to the first channel, onItemClick
     * changes it, and onClick reads it to choose the path.
     */
    public String payType;


    public DiscountPayDialog() {
        new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                if (msg.what == 1) {
                    ToastUtil.showShort(activity, "支付地址错误");

                }
            }
        };
    }


    @Override
    public String getLayoutName() {
        return "fensatia_dialog_discount_pay";
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initView(View view) {
        //获取需要的数据
        order = PayManager.getInstance().orderData;
        payParams = PayManager.getInstance().mPayParams;
        ivBack = (ImageView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_pay_iv_back"));
        ivService = (ImageView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_pay_iv_service"));
        tvRole = (TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_pay_role"));
        tvMoney = (TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_pay_money"));

        tvDiscount = (TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_discount"));
        tvActualAmount = (TextView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_tv_pay_actual_amount"));

        btnPay = (Button) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_pay"));
        lvPayChannel = (ListView) view.findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_lv_pay"));

        tvRole.setText(payParams.getRoleName());
        tvMoney.setText(payParams.getPrice() + "元");


        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // pay_discount is used as a fraction of the price and shown in tenths: 0.8 becomes 8.00 on
        // screen, followed by 折.
        String discountText = decimalFormat.format(order.getPay_discount() * 10);
        tvDiscount.setText(discountText + "折");
        Log.e("discount", "d ："+discountText );

        // The amount is the fraction times the list price, rounded only for display: with 0.8 and
        // a price of 100, the label and the button show 80.00元. The pay request itself carries
        // only the paytype and the order id, not this amount.
        double actualPrice = order.getPay_discount() * payParams.getPrice();
        DecimalFormat amountFormat = new DecimalFormat("0.00");
        String amountText = amountFormat.format(actualPrice);

        tvActualAmount.setText(amountText + "元");
        btnPay.setText("立即充值" + amountText + "元");
        Log.e("discount", "m ："+amountText );

        channelAdapter = new PayChannelListAdapter(getActivity(), order.getPay_channel());
        // Starting with the first channel selected keeps the highlight and payType in agreement.
        // The channel list must not be empty, or get(0) throws.
        channelAdapter.selectedPosition = 0;
        payType = order.getPay_channel().get(0).getPaytype();
        lvPayChannel.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lvPayChannel.setAdapter(channelAdapter);
        lvPayChannel.setOnItemClickListener(this);
        ivBack.setOnClickListener(this);
        ivService.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs for every return from the web activity, whatever the request or result code, so the
        // server's order check alone decides success. The dialog is dismissed right after the
        // check is queued.
        BzPayAPI.checkOrder(order.getOrder_id(), new DiscountPayOrderCallback(this));
        this.dismiss();
    }

    @Override
    public void onClick(View view) {
        if (view == btnPay) {
            // The same address serves both paths: for "alipay" it is requested to obtain the real
            // pay address, and for other channels it is loaded as the page itself.
            String baseUrl = BzHttpUtil.getServerUrl("https://api.sdkserver.example/") + "/order/pay?paytype=" + payType + "&order_id=" + order.getOrder_id() + "&sdk_ver=3.3.0" + "&isApp=1";
            Log.i("baseUrl", baseUrl);
            Log.i("payname", payType);
            if (payType.equals("alipay")) {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(baseUrl)
                        .build();
                Call call = client.newCall(request);
                // enqueue returns at once. Nothing changes on screen until the callback posts
                // either the error toast or the web activity start.
                call.enqueue(new DiscountAlipayPayCallback(this));

            } else {
                //跳转h5
                payUrl = baseUrl;
                Log.i("pay_url",  payUrl );
                Intent webIntent = new Intent(getActivity(), FensatiaWebActivity.class);
                webIntent.putExtra("pay_url", payUrl);

                startActivityForResult(webIntent, 123);
            }
            Log.d("paysdk", "name: " + payType);
        } else if (view == ivBack) {
            dismiss();
        } else if (view == ivService) {
            String appId = "YOUR_SERVICE_QQ";
            // The default literal is replaced by the pay app id from the global base info whenever
            // that id is non-empty.
            if (!TextUtils.isEmpty(BzBaseInfo.gData.getPay_app_id())) {
                appId = BzBaseInfo.gData.getPay_app_id();
            }
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setTitle("客服界面");
            alertDialog.setMessage("如遇到充值问题联系客服QQ：" + appId);
            alertDialog.setPositiveButton("关闭",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            alertDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //支付列表点击事件
        channelAdapter.selectedPosition = position;
        // selectedPosition and payType change together, so the next pay press uses the highlighted
        // channel; notifyDataSetChanged redraws the highlight.
        payType = order.getPay_channel().get(position).getPaytype();
        channelAdapter.notifyDataSetChanged();
    }
}
