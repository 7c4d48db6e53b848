/*
 * Static list of app entries, plus a shared random source.
 */
package helpers;

import java.security.SecureRandom;

/**
 * The developer's apps offered on exit, and the random source that picks whether they show.
 */
public final class SupportApps {
    public static final AppEntry[] apps = {
            new AppEntry("Console Notes", "com.example.consolenotes"),
            new AppEntry("Map Markers", "com.example.mapmarkers"),
            new AppEntry("Alchemy Lab", "com.example.alchemylab")
    };
    /**
     * Has no initializer, so it stays null until assigned.
     */
    public static SecureRandom random;
}
