/*
 * Reacts to any broadcast delivered to it, whatever its action, by calling Utils.startAppService
 * with the receiving context.
 */
package com.gartavik.cloudwidget.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gartavik.cloudwidget.Utils;

public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.startAppService(context);
    }
}
