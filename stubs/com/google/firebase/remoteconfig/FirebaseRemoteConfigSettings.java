/*
 * Stand-in for FirebaseRemoteConfigSettings of the Firebase Remote Config SDK (not available
 * here). The stand-in reads a local file, which costs nothing to read again, so the minimum fetch
 * interval is taken and not applied.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
