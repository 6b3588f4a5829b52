// Stand-in for the Qualtrics Digital SDK (not served by Maven Central): only the members the app calls. There is no
// survey server here, so a project evaluates to no intercepts and nothing is displayed.
package com.qualtrics.digital;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Qualtrics {
    private static final Qualtrics INSTANCE = new Qualtrics();

    public final Properties properties = new Properties();
    private QualtricsTheme creativeTheme;
    private boolean initialized;

    public static Qualtrics instance() {
        return INSTANCE;
    }

    public void initializeProject(String brandId, String zoneId, String interceptId, Context context) {
        initialized = true;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setCreativeTheme(QualtricsTheme theme) {
        creativeTheme = theme;
    }

    public void evaluateProject(IQualtricsProjectEvaluationCallback callback) {
        Map<String, TargetingResult> none = Collections.emptyMap();
        callback.run(none);
    }

    public boolean displayIntercept(Context context, String interceptId) {
        return false;
    }

    public interface IQualtricsProjectEvaluationCallback {
        void run(Map<String, TargetingResult> targetingResults);
    }

    public static final class Properties {
        private final Map<String, String> strings = new HashMap<>();

        public void setString(String key, String value) {
            strings.put(key, value);
        }

        public String getString(String key) {
            return strings.get(key);
        }

        @Override
        public String toString() {
            return strings.toString();
        }
    }
}
