package com.brinero.mobileclean.small;

import com.brinero.mobileclean.small.service.LocalPushReceiverTool;

import java.lang.reflect.Field;

/**
 * The application of every test (robolectric.properties): CleanerApplication as it is, started as in a fresh
 * process. Robolectric makes a new Application for each test but keeps static fields, so the receiver singleton
 * would otherwise unregister receivers of an earlier test's Application.
 */
public class TestCleanerApplication extends CleanerApplication {

    @Override
    public void onCreate() {
        try {
            Field instance = LocalPushReceiverTool.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
