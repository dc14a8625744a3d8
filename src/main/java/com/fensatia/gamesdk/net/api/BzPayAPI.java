package com.fensatia.gamesdk.net.api;

import android.app.Activity;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.gamesdk.net.BaseHasMap;
import com.fensatia.gamesdk.net.BzHttpUtil;
import com.fensatia.gamesdk.net.bean.CheckBean;
import com.fensatia.gamesdk.net.bean.OrderBean;
import com.fensatia.gamesdk.net.bean.PayAuthBean;
import com.fensatia.gamesdk.net.callback.BzHttpCallback;
import com.fensatia.gamesdk.net.utils.JsonUtil;

import java.util.HashMap;

/**
 * Orders: the price check, the order itself and its status. Requests carry the logged-in
 * user's uid.
 */
public class BzPayAPI {

    /**
     * Asks the server to make an order for the game's pay params; the reply holds the order id,
     * the discount and the pay channels.
     */
    public static void getOrder(Activity activity, BzPayParams payParams, final BzHttpCallback callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("uid", BzSDK.getInstance().getUser() != null ? BzSDK.getInstance().getUser().getUid() + "" : "");
        params.put("cp_order_id", payParams.getOrderID());
        params.put("product_id", payParams.getProductId());
        params.put("product_name", payParams.getProductName());
        params.put("product_desc", payParams.getProductDesc());
        params.put("price", payParams.getPrice() + "");
        params.put("server_id", payParams.getServerId());
        params.put("server_name", payParams.getServerName());
        params.put("role_id", payParams.getRoleId());
        params.put("role_name", payParams.getRoleName());
        params.put("role_level", payParams.getRoleLevel() + "");
        params.put("vip", payParams.getVip());
        params.put("extension", payParams.getExtension());
        BzHttpUtil.getInstance().post("order/create", JsonUtil.mapToJson(params), new BzHttpCallback<OrderBean>() {
            @Override
            public void onSuccess(OrderBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * The status of an order: code 200 when it is paid (data.status 2 or 3), a refusal code when
     * it is not.
     */
    public static void checkOrder(String orderId, final BzHttpCallback callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(BzSDK.getInstance().getContext());
        params.put("order_id", orderId);
        BzHttpUtil.getInstance().post("order/check", JsonUtil.mapToJson(params), new BzHttpCallback<CheckBean>() {
            @Override
            public void onSuccess(CheckBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }

    /**
     * Asks whether the user may pay price (yuan) before an order is made.
     */
    public static void checkAuth(Activity activity, String price, final BzHttpCallback callback) {
        HashMap<String, String> params = BaseHasMap.getBaseParams(activity);
        params.put("uid", BzSDK.getInstance().getUser() != null ? BzSDK.getInstance().getUser().getUid() + "" : "");
        params.put("price", price);
        BzHttpUtil.getInstance().post("order/check_auth", JsonUtil.mapToJson(params), new BzHttpCallback<PayAuthBean>() {
            @Override
            public void onSuccess(PayAuthBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailed(String msg) {
                callback.onFailed(msg);
            }
        });
    }
}
