/*
 * Posts only the session token to order/latest through CreateOrderLoader.post; the result is the
 * raw body, or null on failure, and each start posts again.
 */
package com.ixtatec.assistant;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Asks the order server for the latest order of the session.
 */
public class PayResultLoader extends AsyncTaskLoader<String> {

    public PayResultLoader(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public String loadInBackground() {
        return CreateOrderLoader.post(getContext(), "order/latest");
    }
}
