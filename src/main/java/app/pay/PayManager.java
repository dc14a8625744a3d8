/*
 * Runs the payment flow after login. startPay checks the login, keeps the parameters and requests
 * an order. From the reply it opens the discount or normal pay dialog, or hands off to PayDataTask
 * on the UI thread. The parameters and the latest order data stay in the shared instance, where
 * getPayParams and getOrder return them.
 */
package app.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import app.dialog.BindCardDialog;
import app.dialog.DiscountPayDialog;
import app.dialog.PayDialog;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.api.BzUserExtraData;
import com.fensatia.gamesdk.connect.BzConnectSDK;
import com.fensatia.gamesdk.net.api.BzLoginAPI;
import com.fensatia.gamesdk.net.api.BzPayAPI;
import com.fensatia.gamesdk.net.bean.BaseResponse;
import com.fensatia.gamesdk.net.bean.OrderBean;
import com.fensatia.gamesdk.net.bean.OrderData;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.utils.ToastUtil;

public class PayManager {
    public static PayManager instance = null;
    public BzPayParams mPayParams;
    /**
     * Holds the data of the most recent order reply. It is assigned before the reply's code is
     * checked, so even a refused order replaces it.
     */
    public OrderData orderData;

    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public OrderData getOrder() {
        return orderData;
    }

    public BzPayParams getPayParams() {
        return mPayParams;
    }

    /**
     * 读取保存的 md5 值
     */
    public final String getMd5Value(Context context) {
        // Returns an empty string when no value has been saved.
        return context.getSharedPreferences("zongsisdk.xml", Context.MODE_PRIVATE).getString("fensatia_md5_value", "");
    }

    /**
     * 获取支付订单，获取到支付订单后，启动支付
     */
    public void startPay(Activity mActivity, BzPayParams bzPayParams) {
        // Without a login nothing is stored or requested and no result code is sent; the user only
        // sees a toast.
        if (!BzSDK.getInstance().hadLogin()) {
            ToastUtil.showShort(mActivity, "请先登录");
            Log.e("fensatia", "请先登录");
            return ;
        }

        mPayParams = bzPayParams;

        // 获取订单
        BzPayAPI.getOrder(mActivity, bzPayParams, new BzHttpCallback() {

            @Override
            public void onSuccess(Object object) {
                OrderBean orderBean = (OrderBean) object;
                orderData = orderBean.getData();
                // Result 42 is reported for every order reply before the code check, so it also
                // appears for refused orders.
                BzSDK.getInstance().onResult(42, "sdk get order");
                if (orderBean.getCode() == 200) {

                    // bzPayParams is the same object kept in mPayParams, so the order id and
                    // discount set here are visible through getPayParams.
                    bzPayParams.setOrderID(orderBean.getData().getOrder_id());
                    bzPayParams.setPay_discount(orderBean.getData().getPay_discount());

                    if (BzConnectSDK.getInstance().isFensatia()) {
                        // A discount below 1, such as 0.8, selects the discount dialog; a discount
                        // of exactly 1 or more gives the normal pay dialog.
                        if (orderBean.getData().getPay_discount() < 1) {
                            // 打开支付对话框
                            DiscountPayDialog discountPayDialog = new DiscountPayDialog();
                            discountPayDialog.show(mActivity.getFragmentManager(), "payDialogDiscount");
                        } else {
                            // 打开支付对话框
                            PayDialog payDialog = new PayDialog();
                            payDialog.show(mActivity.getFragmentManager(), "payDialog");
                        }
                    } else {
                        // When isFensatia is false, the payment data goes instead to a PayDataTask
                        // posted to the UI thread.
                        mActivity.runOnUiThread(new PayDataTask(bzPayParams));
                    }
                } else {
                    ToastUtil.showShort(mActivity, orderBean.getMsg());
                    BzSDK.getInstance().onResult(11, orderBean.getMsg());
                }
            }

            @Override
            public void onFailed(String s) {
                Log.e("fensatia", "下单失败：" + s);
                // Both a refused order and a request failure report result 11 with the message.
                BzSDK.getInstance().onResult(11, s);
            }
        });
    }

    /**
     * 上报角色接口
     */
    public void reportRoleData(BzUserExtraData data) {
        BzLoginAPI.submitExtraData(data, new BzHttpCallback() {

            @Override
            public void onSuccess(Object object) {
                BaseResponse response = (BaseResponse) object;
                Log.d("fensatia", "上报角色成功" + data.toString());
            }

            @Override
            public void onFailed(String s) {
                Log.d("fensatia", "上报角色失败" + data.toString());
            }
        });
    }

    /**
     * 显示绑定身份证对话框
     */
    public void showBindCardDialog(Activity activity) {
        // A new dialog is created on each call rather than reusing a stored one.
        BindCardDialog bindCardDialog = new BindCardDialog();
        bindCardDialog.show(activity.getFragmentManager(), "bindCardDialog");
    }

}
