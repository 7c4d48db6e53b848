// Stand-in for Firebase Crashlytics: records nothing.
package com.google.firebase.crashlytics;

public final class FirebaseCrashlytics {
    public static FirebaseCrashlytics getInstance() {
        return new FirebaseCrashlytics();
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }

    /**
     * Drops the error; Crashlytics would record it as a non-fatal report.
     */
    public void recordException(Throwable error) {
    }
}
