/*
 * Drives the pay screen end to end under Robolectric against a local order server, and checks how
 * WeChat's login and share answers are handled. setUp starts one HttpServer on the port of the
 * order_server_url setting, records each request as path?form, passes it on to OrderServer, and
 * sets the session token and callbacks that note what the host is told. Each pay test clicks a
 * channel button, builds the callback screen when the channel starts one, waits for the pay screen
 * to finish, then checks the order request, the broadcast answer and the host callback.
 * WXAPIFactory, OpenApiFactory and PayTask answer unpaid unless answerPaid is set, and tearDown
 * clears those flags.
 */
package com.melvabex.sdk.business.iab.domestic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.ixtatec.assistant.PayChannelConfig;
import com.ixtatec.assistant.ProcessPayCallback;
import com.ixtatec.assistant.R;
import com.ixtatec.assistant.SessionHelper;
import com.ixtatec.assistant.ShareManager;
import com.melvabex.sdk.business.account.domestic.bean.WechatSendAuthRespBean;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import orderserver.OrderServer;

@RunWith(RobolectricTestRunner.class)
public class PayFlowTest {
    /**
     * Static, so the server outlives each test object; it is only created while still null.
     */
    private static HttpServer server;
    /**
     * Static and thread-safe, because the server's handler threads add to it while the test thread
     * reads it.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * One string per callback call; each test gets a new list, since JUnit makes a new test object
     * per test.
     */
    private final List<String> told = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // The port stays bound across tests, so the server is made only in the first setUp.
        if (server == null) {
            // The order server at the setting's port; each request is noted as path?form.
            OrderServer orders = new OrderServer();
            // The port comes from the app's own setting, so CreateOrderLoader.post reaches this
            // server.
            int port = Uri.parse(app.getString(R.string.order_server_url)).getPort();
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> {
                byte[] form = exchange.getRequestBody().readAllBytes();
                requests.add(exchange.getRequestURI().getPath() + "?" + new String(form, StandardCharsets.UTF_8));
                // Reading the body used it up, so it is put back as a new stream before
                // OrderServer reads it; the null output leaves the response stream unchanged.
                exchange.setStreams(new ByteArrayInputStream(form), null);
                orders.handle(exchange);
            });
            server.start();
        }
        // Cleared before each test, so index 0 is that test's first request.
        requests.clear();
        SessionHelper.setToken("t9");
        ProcessPayCallback.payCallback = new ProcessPayCallback.PayCallback() {
            @Override
            public void onPayResult(int code, boolean restored, String orderId, int amount, int coins) {
                told.add(Arrays.asList(code, restored, orderId, amount, coins).toString());
            }

            @Override
            public void onPayFailed(int code, String msg) {
                told.add(code + " " + msg);
            }
        };
        ShareManager.shareCallback = (type, code) -> told.add(type + " " + code);
    }

    @After
    public void tearDown() {
        // These flags are static and would otherwise carry over into the next test.
        WXAPIFactory.answerPaid = OpenApiFactory.answerPaid = PayTask.answerPaid = false;
        PayChannelConfig.qqEnabled = true;
    }

    /**
     * Idles the main looper until the condition holds: the loaders and Alipay answer on other threads.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of about 10 ms each, so roughly ten seconds before the test fails.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            // Runs work posted to the main thread, such as loader results delivered to the screen.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private ActivityController<PayActivity> open(String amounts) {
        Intent intent = new Intent(app, PayActivity.class).putExtra("PRODUCT_ID", "gold6")
                .putExtra("PRODUCT_NAME", "金块").putExtra("AMOUNTS", amounts);
        // setup takes the screen through create, start and resume, so it is showing when returned.
        return Robolectric.buildActivity(PayActivity.class, intent).setup();
    }

    /**
     * Starts the screen that the manifest gives the intent, as Android does.
     */
    private Activity launch(Intent intent) throws ClassNotFoundException {
        ActivityInfo info = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        // An activity-alias names its target in targetActivity; the class to build is that target,
        // not the alias.
        String name = info.targetActivity != null ? info.targetActivity : info.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
    }

    private Intent fromWechat(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // Addresses the WeChat entry screen by class name, carrying the answer in the same extra
        // that handleIntent reads.
        return new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity").putExtras(extras);
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Throws IndexOutOfBoundsException if nothing was broadcast.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void opensWithTheEnabledChannelsAndClosesWithoutAmount() {
        // Switched off only here; tearDown turns it back on.
        PayChannelConfig.qqEnabled = false;
        PayActivity activity = open("6").get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_wechat).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_alipay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_qq).getVisibility());
        // A missing or non-numeric AMOUNTS closes the screen at once.
        assertTrue(open(null).get().isFinishing());
        assertTrue(open("six").get().isFinishing());
    }

    /**
     * Pays through the channel twice, answered unpaid and then paid, with the channel's codes.
     */
    private void pay(int button, String platform, boolean throughCallbackScreen, int unpaidCode, int paidCode) throws Exception {
        // Unpaid first, then paid, so one test covers both answers of the channel.
        for (boolean paid : new boolean[]{false, true}) {
            WXAPIFactory.answerPaid = OpenApiFactory.answerPaid = PayTask.answerPaid = paid;
            told.clear();
            ActivityController<PayActivity> controller = open("6");
            controller.get().findViewById(button).performClick();
            if (throughCallbackScreen) {
                Intent[] started = new Intent[1];
                // The channel starts its callback screen with the answer; building it by hand
                // delivers that answer, and the screen must close itself.
                await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
                assertTrue(launch(started[0]).isFinishing());
            }
            await(controller.get()::isFinishing);
            // The amount 6 is sent as 6.0, and platform comes last, in the order CreateOrderLoader
            // adds the fields.
            assertTrue(requests.get(0).matches("/order/create\\?token=t9&amount=6.0&.*&platform=" + platform));

            Intent answer = lastBroadcast();
            assertEquals(paid ? "action_yyhudong_iplayalipay_success" : "action_yyhudong_iplayalipay_fail", answer.getAction());
            assertEquals(platform, answer.getStringExtra("PAYTYPE"));
            assertEquals(platform, answer.getStringExtra("payType"));
            assertEquals(paid ? 0 : -1, answer.getIntExtra("resultCode", 1));
            assertEquals(paid ? paidCode : unpaidCode, answer.getIntExtra("payCode", 1));
            // Paid calls onPayResult with exactly these values; unpaid calls onPayFailed with -1
            // and the failure text.
            assertEquals(paid ? "[0, false, , 0, 0]" : "-1 支付失败", told.get(0));
            if (paid) {
                // After a paid answer, the screen asks order/latest with only the token.
                await(() -> requests.contains("/order/latest?token=t9"));
            } else {
                // cancelled is the errStr or memo that the channels give for an unpaid answer.
                assertEquals("cancelled", answer.getStringExtra("errorMsg"));
            }
            // Destroyed so that the next round starts with a fresh screen.
            controller.destroy();
        }
    }

    @Test
    public void paysThroughWechat() throws Exception {
        // WeChat answers through its pay entry screen, with -2 when unpaid and 0 when paid.
        pay(R.id.pay_wechat, "wechat", true, -2, 0);
    }

    @Test
    public void paysThroughAlipay() throws Exception {
        // Alipay has no callback screen; its thread broadcasts 6001 or 9000.
        pay(R.id.pay_alipay, "alipay", false, 6001, 9000);
    }

    @Test
    public void paysThroughQqWallet() throws Exception {
        // QQ wallet answers through its callback screen, with -1 when unpaid and 0 when paid.
        pay(R.id.pay_qq, "qq", true, -1, 0);
    }

    @Test
    public void refusedOrderClosesWithoutPayRequest() throws Exception {
        // The server's answer to an amount of 0 must close the screen without sending any pay
        // request.
        PayActivity activity = open("0").get();
        activity.findViewById(R.id.pay_wechat).performClick();
        await(activity::isFinishing);
        // The first line under the tag assistant is the screen's order-failure message from
        // LogUtil.
        assertEquals("创建订单失败--------", ShadowLog.getLogsForTag("assistant").get(0).msg);
        // No callback screen was started, so no channel received a pay request.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(told.isEmpty());
    }

    @Test
    public void backCloses() {
        PayActivity activity = open("6").get();
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wechatLoginAnswerIsBroadcast() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c1";
        resp.state = "s1";
        resp.lang = "zh_CN";
        resp.country = "CN";
        assertTrue(launch(fromWechat(resp)).isFinishing());
        Intent login = lastBroadcast();
        assertEquals("com.melvabex.sdk.business.account.domestic.loginaction", login.getAction());
        // The login broadcast is addressed to the app's own package only.
        assertEquals(app.getPackageName(), login.getPackage());
        assertEquals(0, login.getIntExtra("PARAMS_RESULT_CODE_KEY", 1));
        WechatSendAuthRespBean bean = (WechatSendAuthRespBean) login.getSerializableExtra("SendAuth_params_key");
        assertEquals(Arrays.asList(0, "c1", "s1", "zh_CN", "CN"), Arrays.asList(bean.errCode, bean.code, bean.state, bean.lang, bean.country));

        // errCode -4 must become result code -2, with no bean attached.
        resp.errCode = -4;
        launch(fromWechat(resp));
        assertEquals(-2, lastBroadcast().getIntExtra("PARAMS_RESULT_CODE_KEY", 1));
        assertNull(lastBroadcast().getSerializableExtra("SendAuth_params_key"));
    }

    @Test
    public void wechatShareAnswerIsToldAndReported() throws Exception {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // The transaction decides the share type: wechat1 gives share_type_wechat and wxcircle2
        // gives share_type_wechat_moment.
        resp.transaction = "wechat1";
        assertTrue(launch(fromWechat(resp)).isFinishing());
        resp.transaction = "wxcircle2";
        resp.errCode = -2;
        launch(fromWechat(resp));
        assertEquals(Arrays.asList("share_type_wechat 0", "share_type_wechat_moment -2"), told);
        // Index 1 is the second report, the failed moments share, with its code and type in the
        // map.
        assertEquals("share_type_wechat_moment {code=-2, shareType=share_type_wechat_moment}",
                ShadowLog.getLogsForTag("EventReporter").get(1).msg);
    }
}
