/*
 * Stand-in for FirebaseRemoteConfig of the Firebase Remote Config SDK (not available here). Values
 * come from a local key=value file (java.util.Properties format, UTF-8): the file named by the
 * system property "remoteconfig.file" if that is set, else "remote_config.properties" in the
 * working directory if it exists. The file is read when the instance is made and again by each
 * fetchAndActivate(), whose completed Task holds true when the file was read and false otherwise.
 * A key the file does not set (or any key, with no file) reads as unset: getString gives "" and
 * getLong 0, as does a value that is not a whole number.
 */
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FirebaseRemoteConfig {

    /** System property naming the values file. */
    public static final String FILE_PROPERTY = "remoteconfig.file";
    /** Values file used when the property is not set, relative to the working directory. */
    public static final String DEFAULT_FILE = "remote_config.properties";

    private static final String TAG = "FirebaseRemoteConfig";
    private static FirebaseRemoteConfig instance;

    private volatile Properties values = new Properties();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
            instance.readFile();
        }
        return instance;
    }

    private FirebaseRemoteConfig() {
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(readFile());
    }

    public String getString(String key) {
        return values.getProperty(key, "");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(values.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Replaces the values with the file's; with no readable file every key is unset. */
    private boolean readFile() {
        File file = new File(System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
        Properties read = new Properties();
        boolean ok = false;
        if (file.isFile()) {
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                read.load(in);
                ok = true;
            } catch (IOException e) {
                Log.w(TAG, "Cannot read " + file, e);
                read.clear();
            }
        }
        values = read;
        return ok;
    }
}
