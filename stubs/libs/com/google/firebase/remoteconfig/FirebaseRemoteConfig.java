// Replacement for Firebase Remote Config (not served): defaults come from the res/xml defaults
// files the app gives, fetched values from a local properties file that a run names with the
// system property "nortanex.remoteconfig"; fetch fails when no file is named or it can't be read.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "nortanex.remoteconfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /**
     * Ignores the settings, which Firebase applies to later fetches.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    /** Adds the entries of a defaults XML resource (defaultsMap/entry/key,value). */
    public void setDefaults(int xmlResourceId) {
        XmlResourceParser parser = application().getResources().getXml(xmlResourceId);
        try {
            String tag = null;
            String key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("bad defaults resource " + xmlResourceId, e);
        } finally {
            parser.close();
        }
    }

    /** The running app, as the real library finds it without being handed a Context. */
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ignores cacheExpirationSeconds and reads the named file on every call, whereas Firebase
     * serves a cached result until it expires; the task is already complete when returned.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null) {
            return Tasks.forException(new IOException("no remote config file named"));
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            properties.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        fetched = new HashMap<>();
        for (String name : properties.stringPropertyNames()) {
            fetched.put(name, properties.getProperty(name));
        }
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; false when nothing new was fetched. */
    public synchronized boolean activateFetched() {
        if (fetched == null) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetched = null;
        return true;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        return defaults.containsKey(key) ? defaults.get(key) : "";
    }
}
