/*
 * For every broadcast it receives, without checking the action, this receiver passes the
 * CleanerApplication instance to LocalPushReceiverTool's initReceiver.
 */
package com.brinero.mobileclean.small.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinero.mobileclean.small.CleanerApplication;
import com.brinero.mobileclean.small.service.LocalPushReceiverTool;

public class BootCompleted extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //手机启动监听广播
        LocalPushReceiverTool.getInstance().initReceiver(CleanerApplication.getInstance());

    }
}
