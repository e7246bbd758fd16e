/*
 * Schedules and delivers a reminder three minutes before a task. setAlarmTime parses the task time
 * and sets a wake-up alarm that broadcasts the BOOK_TASK_ALARM action, and onReceive turns that
 * broadcast into a notification.
 */
package com.priverix.lovelearn.tea.receiver;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.priverix.lovelearn.tea.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TaskAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action sent by setAlarmTime is handled; the fixed id 1001 means a newer
        // reminder replaces one still showing.
        if (TextUtils.equals(intent.getAction(), "android.intent.action.BOOK_TASK_ALARM")) {
            // 在Android进行通知处理，首先需要重系统哪里获得通知管理器NotificationManager，它是一个系统Service。
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setContentTitle(context.getString(R.string.app_name)).setContentText("你有个任务将在3分钟后开始").setTicker("你有个任务将在3分钟后开始")
                    .setWhen(System.currentTimeMillis()).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_launcher);
            Notification notification = mBuilder.build();
            mNotificationManager.notify(1001, notification);
        }
    }

    /**
     * 必须传入3分钟后的时间,传入任务时间,自动计算时差
     *
     * @param time :yyyy-MM-dd HH:mm
     */
    public static void setAlarmTime(Activity mActivity, String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar c = Calendar.getInstance();
        // If parsing fails the calendar keeps the current time, so trigger lands three minutes in
        // the past and no alarm is set.
        try {
            c.setTime(df.parse(time));
        } catch (ParseException e) {

        }
        // Three minutes before the task: a task at 10:30 triggers at 10:27, and a task less than
        // three minutes away is skipped by the check below.
        long trigger = c.getTimeInMillis() - 3 * 60 * 1000;
        if (System.currentTimeMillis() < trigger) {
            AlarmManager am = (AlarmManager) mActivity.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent("android.intent.action.BOOK_TASK_ALARM");
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
            // action, so only the latest scheduled reminder stays pending.
            PendingIntent sender = PendingIntent.getBroadcast(mActivity, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            am.set(AlarmManager.RTC_WAKEUP, trigger, sender);
        }
    }

}
