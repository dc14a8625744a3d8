/*
 * Drives the in-game purchase flow end to end under Robolectric, from BzAPI.pay through the order,
 * the pay dialogs, the web pay page and the final callback to the game. It checks each step
 * against the requests the test game server records. setUp starts that server, and initAndLogin
 * puts the SDK into a logged-in state before pay() sends a fixed 6-unit order. The helpers dialog
 * and nextWebPage poll the main looper until a fragment is resumed or an activity-for-result is
 * started, then return it for assertions. Tests change server fields such as bindIdcard,
 * payDiscount, refused and failing before paying to choose which dialog or error path runs.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import app.dialog.DiscountPayDialog;
import app.dialog.PayDialog;
import app.sdk.core.SdkUtils;
import app.util.ImageLoader;
import app.webview.PayWebViewClient;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.api.BzInitListener;
import com.fensatia.game.sdk.api.BzPayParams;
import com.fensatia.game.sdk.verify.BzRealNameInfo;
import com.fensatia.game.sdk.verify.BzToken;
import com.fensatia.gamesdk.BzAPI;
import com.fensatia.gamesdk.activity.FensatiaWebActivity;
import com.fensatia.gamesdk.dialog.BzStartPayDialog;
import com.fensatia.gamesdk.dialog.BzStartPayDiscountDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.GameServer;
import testsupport.ServerSupport;

/**
 * Pay on the SDK's own channel (10001): BzAPI.pay -> order -> pay dialog -> web page -> order
 * check -> the game's pay result, against the game-server stand-in (orders stay unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * Replaced in each setUp, so no server state carries over between tests.
     */
    private GameServer server;
    private Activity activity;
    /**
     * Both codes start at 0 and are set only by the listener below, so the tests poll for a
     * non-zero value to know a callback has arrived.
     */
    private int initResult;
    private int payResult;

    /**
     * Records only the init and pay codes; the other callbacks are ignored by these tests.
     */
    private final BzInitListener game = new BzInitListener() {
        public void onInitResult(int code) { initResult = code; }
        public void onLoginResult(int code, BzToken token) { }
        public void onLogoutResult(int code) { }
        public void onRegister(int code) { }
        public void onBind(int code, String msg) { }
        public void onPayResult(int code) { payResult = code; }
        public void onExitSDK(int code) { }
        public void onRealNameResult(BzRealNameInfo info) { }
    };

    @Before
    public void setUp() {
        server = ServerSupport.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // BzSDK is reached through a shared instance, so its login flag is cleared before each
        // test; the no-login case depends on this.
        BzSDK.getInstance().setLogin(false);
    }

    private void initAndLogin() {
        BzAPI.getInstance().initSDK(activity, null, game);
        // Init runs asynchronously, so the main looper is idled until onInitResult has stored a
        // code.
        ServerSupport.idleUntil(() -> initResult != 0);
        GameServer.Account account = server.addAccount("payer1", "secret1");
        // Feeds the SDK a login result carrying the uid and token of an account the server knows,
        // so later order requests are made for that account.
        BzSDK.getInstance().onLoginResult("{\"uid\":\"" + account.uid + "\",\"token\":\"" + account.token + "\"}");
        ServerSupport.idleUntil(() -> BzSDK.getInstance().hadLogin());
    }

    private void pay() {
        BzPayParams params = new BzPayParams();
        params.setOrderID("cp-1");
        params.setProductId("gold60");
        params.setProductName("60元宝");
        params.setRoleName("剑客");
        params.setPrice(6);
        BzAPI.getInstance().pay(activity, params);
    }

    /**
     * Waits until the fragment is both added and resumed, so its views exist and its order request
     * has completed before the caller reads them.
     */
    private Fragment dialog(String tag) {
        ServerSupport.idleUntil(() -> activity.getFragmentManager().findFragmentByTag(tag) != null
                && activity.getFragmentManager().findFragmentByTag(tag).isResumed());
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Peeks first so the wait has no side effect, then takes the intent, which removes it from the
     * started-activities queue; later calls see only newer starts.
     */
    private Intent nextWebPage() {
        ServerSupport.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(FensatiaWebActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void payOpensOrderPageAndGameGetsUnpaidResultOnReturn() {
        initAndLogin();
        pay();

        // Price 6 is set as an int but shows as "6.0" in the button text, which is why that exact
        // label is asserted.
        PayDialog dialog = (PayDialog) dialog("payDialog");
        assertEquals("剑客", dialog.tvRole.getText().toString());
        assertEquals("立即充值6.0元", dialog.btnPay.getText().toString());
        String orderId = dialog.order.getOrder_id();
        // The order stored on the server belongs to the uid of the logged-in account.
        assertEquals(server.accounts.get("payer1").uid, server.orders.get(orderId).uid);

        // the first channel (alipay) is preselected: its page address is fetched first
        dialog.btnPay.performClick();
        Intent web = nextWebPage();
        // For the preselected channel the page address comes from an order/pay request that
        // carries the same order id.
        assertEquals(orderId, server.last("order/pay").get("order_id"));
        String page = server.url + "order/page?paytype=alipay&order_id=" + orderId;
        assertEquals(page, web.getStringExtra("pay_url"));
        // Starts the pay page from the captured intent to check that its WebView loads the pay_url
        // extra unchanged.
        FensatiaWebActivity webActivity = Robolectric.buildActivity(FensatiaWebActivity.class, web).setup().get();
        WebView webView = webActivity.findViewById(SdkUtils.getResourceId(webActivity, "id", "fensatia_wb_pay"));
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());

        webActivity.finish();
        // Returning with RESULT_CANCELED makes the SDK check the order with order/check before it
        // reports to the game.
        shadowOf(activity).receiveResult(web, Activity.RESULT_CANCELED, null);
        ServerSupport.idleUntil(() -> payResult != 0);
        assertEquals(orderId, server.last("order/check").get("order_id"));
        // The game receives code 11 here, and the pay dialog has been removed by the time it does.
        assertEquals(11, payResult);
        assertNull(activity.getFragmentManager().findFragmentByTag("payDialog"));
    }

    @Test
    public void discountBelowOneOpensDiscountDialogAfterPriceCheck() {
        server.bindIdcard = 2;
        // With discount 0.8 on price 6 the dialog shows 8.00 as the discount and 6 × 0.8 = 4.80 as
        // the amount to pay.
        server.payDiscount = 0.8f;
        initAndLogin();
        pay();

        DiscountPayDialog dialog = (DiscountPayDialog) dialog("payDialogDiscount");
        assertEquals("8.00折", dialog.tvDiscount.getText().toString());
        assertEquals("4.80元", dialog.tvActualAmount.getText().toString());
        assertEquals("立即充值4.80元", dialog.btnPay.getText().toString());
        // the auth switch (init's bind_idcard 2) sends the price check before the order
        assertEquals("6.0", server.last("order/check_auth").get("price"));
        // Only the discount dialog is shown; the plain pay dialog is never added.
        assertNull(activity.getFragmentManager().findFragmentByTag("payDialog"));
    }

    @Test
    public void choosingChannelHighlightsItsRowAndPaysWithIt() {
        initAndLogin();
        pay();
        PayDialog dialog = (PayDialog) dialog("payDialog");
        ListView list = dialog.lvPayChannel;
        // Expected icon width is 83 dp converted to pixels for the test screen density.
        int iconSize = ImageLoader.dip2px(activity, 83);
        // iconWidth stays -1 until the icon holds a loaded bitmap, so this waits for both rows and
        // for the second row's image to finish loading.
        ServerSupport.idleUntil(() -> list.getChildCount() == 2 && iconWidth(list.getChildAt(1)) == iconSize);
        assertEquals(iconSize, iconWidth(list.getChildAt(0)));
        assertEquals(iconSize, iconWidth(list.getChildAt(1)));

        // Selects row 1 (position 1, id 1), the second channel.
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Rows start with a white background; the wait ends when the clicked row is recoloured.
        ServerSupport.idleUntil(() -> rowColour(list.getChildAt(1)) != 0xFFFFFFFF);
        int saved = activity.getResources().getColor(SdkUtils.getResourceId(activity, "color", "fensatia_save"));
        assertEquals(saved, rowColour(list.getChildAt(1)));
        // Only the selected row changes colour; row 0 stays white.
        assertEquals(0xFFFFFFFF, rowColour(list.getChildAt(0)));

        dialog.btnPay.performClick();
        Intent web = nextWebPage();
        // For this channel the page address is built in the SDK from the server url, channel and
        // order id, so no order/pay request is sent.
        assertEquals(server.url + "/order/pay?paytype=wxpay&order_id=" + dialog.order.getOrder_id() + "&sdk_ver=3.3.0&isApp=1",
                web.getStringExtra("pay_url"));
        assertEquals(0, server.count("order/pay"));
    }

    @Test
    public void payWithoutLoginOrWithRefusedOrderShowsToastAndNoDialog() {
        BzAPI.getInstance().initSDK(activity, null, game);
        ServerSupport.idleUntil(() -> initResult != 0);
        // Paying before login only shows a toast; no order is created.
        pay();
        ServerSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.count("order/create"));

        // With order/create refused, the refusal message is shown as a toast and the game gets
        // code 11 with no dialog.
        server.refused.add("order/create");
        initAndLogin();
        pay();
        ServerSupport.idleUntil(() -> payResult != 0);
        assertEquals(11, payResult);
        assertEquals("refused", ShadowToast.getTextOfLatestToast());
        assertNull(activity.getFragmentManager().findFragmentByTag("payDialog"));
    }

    @Test
    public void alipayAddressErrorOrFailureShowsToastAndOpensNoPage() {
        initAndLogin();
        pay();
        PayDialog dialog = (PayDialog) dialog("payDialog");
        // A refused order/pay and a failing one must both end in the same address-error toast.
        server.refused.add("order/pay");
        assertPayUrlError(dialog.btnPay);
        server.failing.add("order/pay");
        assertPayUrlError(dialog.btnPay);
        // Dismissed so the start-pay screens below can each be shown alone under one tag.
        dialog.dismiss();

        // the SDK's start-pay screens, on the same order
        for (DialogFragment start : new DialogFragment[]{new BzStartPayDialog(), new BzStartPayDiscountDialog()}) {
            start.show(activity.getFragmentManager(), "startPay");
            // dialog waits until the start-pay fragment is resumed before its pay button is found
            // by resource id and clicked.
            assertPayUrlError(dialog("startPay").getView().findViewById(SdkUtils.getResourceId(activity, "id", "fensatia_btn_pay")));
            start.dismiss();
        }

        // A second pay with a discount below 1 opens the discount dialog; its button is checked
        // with the server refusing, then stopped.
        server.payDiscount = 0.8f;
        pay();
        DiscountPayDialog discount = (DiscountPayDialog) dialog("payDialogDiscount");
        assertPayUrlError(discount.btnPay);
        server.stop();
        assertPayUrlError(discount.btnPay);
    }

    /**
     * Clears earlier toasts first, so the wait matches only the toast this click produces.
     */
    private void assertPayUrlError(View btnPay) {
        ShadowToast.reset();
        btnPay.performClick();
        ServerSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付地址错误", ShadowToast.getTextOfLatestToast());
        // No pay page may have been started for result after the error.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void payPageOpensWalletAppsOrTellsOfFailure() {
        // Runs the same checks twice: first with the client the pay page installs on its WebView,
        // then with a PayWebViewClient built for the same activity.
        Intent page = new Intent(activity, FensatiaWebActivity.class).putExtra("pay_url", server.url + "order/page?paytype=wxpay");
        for (int i = 0; i < 2; i++) {
            FensatiaWebActivity web = Robolectric.buildActivity(FensatiaWebActivity.class, page).setup().get();
            WebView webView = web.findViewById(SdkUtils.getResourceId(web, "id", "fensatia_wb_pay"));
            // the pay page's own client, then the SDK's other pay page client
            WebViewClient client = i == 0 ? shadowOf(webView).getWebViewClient() : new PayWebViewClient(web);
            // With activity checking off, Robolectric accepts any started intent, so the wallet
            // url is recorded as a started activity.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
            // the page redirects to the wallet while loading
            client.onPageStarted(webView, "alipays://platformapi/startapp?appId=1", null);
            assertEquals("alipays://platformapi/startapp?appId=1", shadowOf(web).getNextStartedActivity().getDataString());
            // isWinxin is set before the weixin url is offered to shouldOverrideUrlLoading.
            web.isWinxin = true;
            assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1"));
            assertEquals("weixin://wap/pay?prepayid=1", shadowOf(web).getNextStartedActivity().getDataString());

            // no app handles the wallet url
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            ShadowToast.reset();
            client.onPageStarted(webView, "alipays://platformapi/startapp?appId=1", null);
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
            // The url is still reported as handled (true) even when no app can open it.
            assertTrue(client.shouldOverrideUrlLoading(webView, "upwrp://pay?tn=1"));
            assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Returns -1 when the icon has no BitmapDrawable yet, which lets callers poll until the image
     * has loaded.
     */
    private static int iconWidth(View row) {
        ImageView icon = row.findViewById(SdkUtils.getResourceId(row.getContext(), "id", "fensatia_iv_pay"));
        return icon.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() : -1;
    }

    /**
     * Assumes the row background is a ColorDrawable; any other background type makes the cast
     * fail.
     */
    private static int rowColour(View row) {
        return ((ColorDrawable) row.getBackground()).getColor();
    }
}
