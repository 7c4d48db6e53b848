// Stand-in for Firebase's FirebaseApp: there is no project to connect to.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    /**
     * Never null here; Firebase's method returns null when default options cannot be loaded.
     */
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
