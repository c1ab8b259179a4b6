/*
 * Shows a payment-channel picker for one product and builds an OrderInfo from the launching
 * intent's extras. A tap on a channel stores the platform on that OrderInfo and restarts a loader
 * that creates the order, then passes the JSON reply to PayLauncher. The QQ and WeChat callback
 * activities broadcast a success or fail action, and the receiver registered here tells
 * ProcessPayCallback.payCallback and closes the page. onCreate must build orderInfo before any
 * startPay call, because startPay writes to it and the order loader reads it. progressDialog is
 * shown in startPay and dismissed when the order loader finishes or the activity is destroyed.
 */
package com.melvabex.sdk.business.iab.domestic.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.ixtatec.assistant.CreateOrderLoader;
import com.ixtatec.assistant.LogUtil;
import com.ixtatec.assistant.PageTracker;
import com.ixtatec.assistant.PayChannelConfig;
import com.ixtatec.assistant.PayLauncher;
import com.ixtatec.assistant.PayResultLoader;
import com.ixtatec.assistant.ProcessPayCallback;
import com.ixtatec.assistant.R;
import com.melvabex.sdk.business.iab.domestic.bean.OrderInfo;

import org.json.JSONObject;

/**
 * 支付选择页面
 */
public class PayActivity extends FragmentActivity {
    private ProgressDialog progressDialog;
    private View wechatOption;
    private View alipayOption;
    private View qqOption;
    private OrderInfo orderInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, or the window throws, so
        // this comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_activity);
        // Keeps a touch outside the window from closing the page, so that while an order is
        // pending it closes through title_back, an order failure or a payment result.
        setFinishOnTouchOutside(false);

        Intent paramsIntent = this.getIntent();

        if (paramsIntent != null) {
            try {
                paramsIntent.getStringExtra("PRICE");
                String productId = paramsIntent.getStringExtra("PRODUCT_ID");
                String productName = paramsIntent.getStringExtra("PRODUCT_NAME");
                String amounts = paramsIntent.getStringExtra("AMOUNTS");
                // AMOUNTS is parsed as a double, so "6.00" gives 6.0. A missing or non-numeric
                // value throws, is caught here and leaves orderInfo null, which ends the page
                // below. The product id fills the last three constructor arguments.
                orderInfo = new OrderInfo(Double.valueOf(amounts), productName, productId, productId, productId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(this.getString(R.string.pay_loading));
        wechatOption = findViewById(R.id.pay_wechat);
        alipayOption = findViewById(R.id.pay_alipay);
        qqOption = findViewById(R.id.pay_qq);
        // Each channel row is visible only when its PayChannelConfig flag is set. GONE rather than
        // INVISIBLE means a hidden row takes no space in the layout.
        alipayOption.setVisibility(PayChannelConfig.alipayEnabled ? View.VISIBLE : View.GONE);
        qqOption.setVisibility(PayChannelConfig.qqEnabled ? View.VISIBLE : View.GONE);
        wechatOption.setVisibility(PayChannelConfig.wechatEnabled ? View.VISIBLE : View.GONE);
        // finish() does not return from onCreate, so the receiver below is still registered in
        // this case and is unregistered again in onDestroy.
        if (orderInfo == null) {
            finish();
        }
        IntentFilter filter = new IntentFilter("action_yyhudong_iplayalipay_success");
        filter.addAction("action_yyhudong_iplayalipay_fail");
        // QQPayCallbackActivity and WechatCallbackActivity both broadcast these two actions, so
        // one receiver serves every channel.
        registerReceiver(paymentResultReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (paymentResultReceiver != null) {
            try {
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered. That and any other failure is swallowed so that super.onDestroy
                // still runs.
                unregisterReceiver(paymentResultReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume("PayActivity");
    }

    /**
     * Public with a single View parameter, the signature that an XML onClick handler needs; the
     * same holds for title_back, wechat and alipay.
     */
    public void qq(View view) {
        startPay("qq");
    }

    public void title_back(View view) {
        this.finish();
    }

    public void wechat(View view) {
        startPay("wechat");
    }

    public void alipay(View view) {
        startPay("alipay");
    }

    private void startPay(String payType) {
        progressDialog.show();
        // The platform is written before the loader restarts, because onCreateLoader hands this
        // same orderInfo to CreateOrderLoader.
        orderInfo.setPlatform(payType);
        // restartLoader, unlike initLoader, drops any earlier loader under the same id. A second
        // tap therefore builds a new order for the newly chosen platform instead of getting the
        // old result again.
        this.getSupportLoaderManager().restartLoader(orderLoaderCallbacks.hashCode(), null, orderLoaderCallbacks);
    }

    private BroadcastReceiver paymentResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            // On the success action it restarts the result loader and reports status 0 to
            // payCallback; on the fail action it reports -1. Any non-null intent closes the page,
            // while a null intent leaves it open.
            if (data != null) {
                if (TextUtils.equals(data.getAction(), "action_yyhudong_iplayalipay_success")) {
                    PayActivity.this.getSupportLoaderManager().restartLoader(resultLoaderCallbacks.hashCode(), null, resultLoaderCallbacks);
                    // 如果已设置支付回调 即刻通知支付成功
                    if (ProcessPayCallback.payCallback != null) {
                        String orderId = "";
                        ProcessPayCallback.payCallback.onPayResult(0, false, orderId, 0, 0);
                        PayActivity.this.getSupportLoaderManager().restartLoader(resultLoaderCallbacks.hashCode(), null, resultLoaderCallbacks);
                    }
                } else if (TextUtils.equals(data.getAction(), "action_yyhudong_iplayalipay_fail")) {
                    if (ProcessPayCallback.payCallback != null) {
                        ProcessPayCallback.payCallback.onPayFailed(-1, "支付失败");
                    }
                }
                PayActivity.this.finish();
            }

        }
    };

    // 创建订单
    private final LoaderManager.LoaderCallbacks<String> orderLoaderCallbacks = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // orderInfo is read when the loader is created, so it carries whatever platform
            // startPay set last.
            return new CreateOrderLoader(PayActivity.this, orderInfo);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            onOrderCreated(loader, data);
        }

        public void onOrderCreated(Loader<String> loader, String result) {
            try {
                // A null or malformed result throws here, falls into the catch and closes the
                // page.
                JSONObject jsonObject = new JSONObject(result);
                // optInt returns 0 for a missing key, so a reply without "rc" also takes this
                // branch.
                if (jsonObject.optInt("rc") == 0) {
                    String payType = orderInfo.getPlatform();
                    // The full JSON reply is passed to PayLauncher together with the platform that
                    // was chosen, so the launcher can read the order details from it.
                    PayLauncher.launch(PayActivity.this, payType, result, null);
                } else {
                    // 下单失败
                    LogUtil.e("创建订单失败--------");
                    PayActivity.this.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                PayActivity.this.finish();
            }
            // Runs after both the launch path and the failure path, so the spinner never outlives
            // a finished order request.
            progressDialog.dismiss();
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };

    // 支付成功后重新加载的支付结果
    private final LoaderManager.LoaderCallbacks<String> resultLoaderCallbacks = new LoaderManager.LoaderCallbacks<String>() {
        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            // PayResultLoader gets only the activity and no order data.
            return new PayResultLoader(PayActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
            onResultLoaded(loader, data);
        }

        public void onResultLoaded(Loader<String> loader, String result) {

        }

        @Override
        public void onLoaderReset(Loader<String> loader) {

        }
    };


}
