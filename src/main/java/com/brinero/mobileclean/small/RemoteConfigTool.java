/*
 * Keeps one process-wide FirebaseRemoteConfig handle behind a lazily created singleton, with a
 * minimum fetch interval of twelve hours. fetchAndActivate has to run before the getters can see
 * fetched values; until then they return the library's defaults.
 */
package com.brinero.mobileclean.small;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.brinero.mobileclean.small.utils.LogUtils;

public class RemoteConfigTool {

    /**
     * volatile lets the unlocked first check in getInstance see a fully built object.
     */
    private static volatile RemoteConfigTool instance;

    private FirebaseRemoteConfig firebaseRemoteConfig;

    public static RemoteConfigTool getInstance(){
        if(null == instance){
            synchronized (RemoteConfigTool.class) {
                // Checked again under the lock, so two threads that both passed the first check
                // create only one instance.
                if (null == instance) {
                    instance = new RemoteConfigTool();
                }
            }
        }
        return instance;
    }

    private RemoteConfigTool(){

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // 60 * 60 * 12 = 43200 seconds; a fetch within that window after a successful one is
        // served from cached values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60 * 60 * 12)
                .build();
        // The settings are applied asynchronously and the call is not awaited.
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings);

    }

    void fetchAndActivate() {
        firebaseRemoteConfig
                .fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // Only logs the outcome; the Boolean result of the task is never read.
                        if (task.isSuccessful()) {
                            LogUtils.d("RemoteConfig", "Config params fetch success");
                        } else {
                            LogUtils.d("RemoteConfig", "Config fetch failed");
                        }
                    }
                });
    }
    FirebaseRemoteConfig getConfig(){
        return firebaseRemoteConfig;
    }
    public String getKey(String key){
        return firebaseRemoteConfig.getString(key);
    }

    public long getLong(String key){
        return firebaseRemoteConfig.getLong(key);
    }
}
