/*
 * Checks the resident notification's shortcuts. The notification under id 0 is read without being
 * posted here, so the test relies on application start-up having posted it. Its RemoteViews are
 * inflated into real views, and each of five shortcut views is clicked in turn. Each click must
 * start SmallCleanerMainActivity with the matching function extra. Cancelling through
 * NotificationTool must then remove the notification.
 */
package com.brinero.mobileclean.small.residentnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.brinero.mobileclean.small.activity.SmallCleanerMainActivity;
import com.xmapps.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationToolTest {

    @Test
    public void shortcutsOpenMainScreenWithTheirFunctionAndCancelRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(0);
        assertEquals(R.layout.notification_item, notification.contentView.getLayoutId());
        // Applying the RemoteViews builds real views whose click intents fire on performClick.
        View view = notification.contentView.apply(app, new FrameLayout(app));
        // The two arrays are parallel: the view at index i must start the screen with the function
        // at index i, for example notification_clean with Function_JunkClean.
        int[] ids = {R.id.notification_home, R.id.notification_search, R.id.notification_clean,
                R.id.notification_cooling, R.id.notification_savepower};
        String[] functions = {SmallCleanerMainActivity.Function_Boost, SmallCleanerMainActivity.Function_ShowMenu,
                SmallCleanerMainActivity.Function_JunkClean, SmallCleanerMainActivity.Function_CPUCooling,
                SmallCleanerMainActivity.Function_Battery};
        for (int i = 0; i < ids.length; i++) {
            view.findViewById(ids[i]).performClick();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(SmallCleanerMainActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(functions[i], started.getStringExtra(SmallCleanerMainActivity.Extra_Function));
        }
        // Cancelling goes through the tool's singleton, not the notification manager directly.
        NotificationTool.getInstance().cancelNotification();
        assertNull(shadowOf(nm).getNotification(0));
    }
}
