/*
 * Posts one order's fields and the session token as a URL-encoded form to the order server, and
 * yields the raw response body as the loader's result. Each start forces a new load, so every
 * start posts again. loadInBackground runs off the main thread and goes through the static post,
 * which PayResultLoader also uses for its own path. Any I/O failure yields null instead of a body.
 */
package com.ixtatec.assistant;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.melvabex.sdk.business.iab.domestic.bean.OrderInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Creates the order on the order server; the answer is its JSON, where rc 0 means created.
 */
public class CreateOrderLoader extends AsyncTaskLoader<String> {
    private final OrderInfo orderInfo;

    public CreateOrderLoader(Context context, OrderInfo orderInfo) {
        super(context);
        this.orderInfo = orderInfo;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public String loadInBackground() {
        // The amount is sent as Java's double text, so 6 goes out as 6.0; a null value, such as a
        // platform never set, goes out empty.
        return post(getContext(), "order/create", "amount", String.valueOf(orderInfo.getAmount()),
                "productName", orderInfo.getProductName(), "productId", orderInfo.getProductId(),
                "productDesc", orderInfo.getProductDesc(), "extra", orderInfo.getExtra(),
                "platform", orderInfo.getPlatform());
    }

    /**
     * Posts the session token and the given names and values to the order server at the setting
     * order_server_url; null when the server can't be reached.
     */
    static String post(Context context, String path, String... fields) {
        try {
            String form = "token=" + encode(SessionHelper.sessionCache);
            // Fields pair up as name, value; names are sent unencoded, and an odd last name is
            // dropped, so (a, 1, b) sends only a=1.
            for (int i = 0; i + 1 < fields.length; i += 2) {
                form += "&" + fields[i] + "=" + encode(fields[i + 1]);
            }
            URL url = new URL(context.getString(R.string.order_server_url) + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // The \A delimiter makes next() return the whole body as one token; an empty body
            // gives an empty string.
            Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            String answer = in.hasNext() ? in.next() : "";
            in.close();
            return answer;
        } catch (IOException e) {
            // An error status of 400 or more also lands here, because getInputStream throws for
            // it.
            e.printStackTrace();
            return null;
        }
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }
}
