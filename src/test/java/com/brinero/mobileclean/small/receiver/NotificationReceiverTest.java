/*
 * Sends each notification-click action explicitly to NotificationReceiver and checks which
 * activity it starts. It also checks that a boot-completed broadcast posts the resident
 * notification under id 0 again. The send helper clears earlier started activities first, so each
 * assertion sees only what its own broadcast started.
 */
package com.brinero.mobileclean.small.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.brinero.mobileclean.small.activity.SmallCleanerMainActivity;
import com.brinero.mobileclean.small.activity.TWebRedirectViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachActionOpensItsScreen() {
        assertEquals(SmallCleanerMainActivity.class.getName(),
                send(new Intent(NotificationReceiver.ONLINE_NOTICE_OPEN_APP_CLICK)).getComponent().getClassName());

        // The update action opens the store page for this app's own package name through a plain
        // ACTION_VIEW.
        Intent store = send(new Intent(NotificationReceiver.ONLINE_NOTICE_UPDATE_APP_CLICK));
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());

        // The URL goes in under the receiver's extra key and must come out under the web
        // activity's key.
        Intent web = send(new Intent(NotificationReceiver.ONLINE_NOTICE_OPEN_URL_CLICK)
                .putExtra(NotificationReceiver.webUriString, "https://example.org/news"));
        assertEquals(TWebRedirectViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/news", web.getStringExtra(TWebRedirectViewActivity.webUriString));

        // Without a URL extra, the open-URL action starts nothing.
        assertNull(send(new Intent(NotificationReceiver.ONLINE_NOTICE_OPEN_URL_CLICK)));
    }

    @Test
    public void bootCompletedShowsResidentNotificationAgain() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing all notifications first means anything found under id 0 afterwards was posted
        // in response to the boot broadcast.
        nm.cancelAll();
        // No target class is set, so the broadcast reaches whichever registered receiver handles
        // boot completed.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(nm).getNotification(0));
    }

    private Intent send(Intent intent) {
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(intent.setClass(app, NotificationReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }
}
