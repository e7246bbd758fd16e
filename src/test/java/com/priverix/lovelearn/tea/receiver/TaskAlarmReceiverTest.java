/*
 * Sends the BOOK_TASK_ALARM broadcast through the application and runs the main looper so the
 * receiver handles it. It then reads notification id 1001 from the shadow NotificationManager and
 * checks its title, text, ticker and auto-cancel flag.
 */
package com.priverix.lovelearn.tea.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The task alarm, delivered as the host delivers the broadcast the alarm was set with. */
@RunWith(RobolectricTestRunner.class)
public class TaskAlarmReceiverTest {

    @Test
    public void alarmPostsTheTaskNotice() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("android.intent.action.BOOK_TASK_ALARM"));
        // Broadcasts are delivered on the main looper; without idling it, no notification would
        // have been posted yet.
        shadowOf(Looper.getMainLooper()).idle();
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1001);
        assertEquals("乐学教师", notice.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你有个任务将在3分钟后开始", notice.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("你有个任务将在3分钟后开始", notice.tickerText);
        // Masking with FLAG_AUTO_CANCEL checks only that bit, so any other flags on the notice do
        // not affect the result.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notice.flags & Notification.FLAG_AUTO_CANCEL);
    }
}
