package com.brinero.mobileclean.small;

import com.brinero.mobileclean.small.service.LocalPushReceiverTool;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

/**
 * Robolectric builds a new CleanerApplication for every test in one JVM, where a device starts a new process. Before
 * each one this drops the receiver singleton of the previous test, whose receivers belong to the previous
 * application (CleanerApplication.onCreate would fail to unregister them from the new one).
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = LocalPushReceiverTool.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
