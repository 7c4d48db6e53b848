// Stand-in for Play in-app update's AppUpdateType values.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int FLEXIBLE = 0, IMMEDIATE = 1;
}
