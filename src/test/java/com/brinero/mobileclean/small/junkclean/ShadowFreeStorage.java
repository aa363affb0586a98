package com.brinero.mobileclean.small.junkclean;

import android.Manifest;
import android.app.ApplicationPackageManager;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * Robolectric's freeStorageAndNotify never answers, so CacheCleanUtils.cleanCache would wait for
 * good. This one does what the platform does: a caller without CLEAR_APP_CACHE gets a
 * SecurityException, any other caller's observer is told the storage was freed.
 */
@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ShadowFreeStorage extends ShadowApplicationPackageManager {

    /** PackageManager's form, which the platform hands to the one below with no volume. */
    @Implementation
    @Override
    protected void freeStorageAndNotify(long freeStorageSize, IPackageDataObserver observer) {
        freeStorageAndNotify(null, freeStorageSize, observer);
    }

    @Implementation
    @Override
    protected void freeStorageAndNotify(String volumeUuid, long freeStorageSize, IPackageDataObserver observer) {
        if (RuntimeEnvironment.getApplication().checkCallingOrSelfPermission(Manifest.permission.CLEAR_APP_CACHE)
                != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Neither user nor current process has android.permission.CLEAR_APP_CACHE.");
        }
        if (observer != null) {
            try {
                observer.onRemoveCompleted(null, true);
            } catch (RemoteException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
