/*
 * Passes every broadcast it receives to UpdateManager.installApk with only the context; the
 * intent's action and extras are never read.
 */
package net.ixvetor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.ixvetor.app.common.UpdateManager;

public class ApkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UpdateManager.installApk(context);
    }
}
