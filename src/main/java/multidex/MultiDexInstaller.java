/*
 * Decides once, from the running VM's version, whether the VM loads multiple dex files itself; the
 * installation entry point has an empty body.
 */
package multidex;

import android.content.Context;

import java.io.File;

/**
 * The multidex check: a VM of version 2.1 or later (ART) loads every dex file of the APK itself.
 */
public final class MultiDexInstaller {
    /**
     * Computed once, when the class loads, from the java.vm.version system property.
     */
    public static final boolean vmSupportsMultidex = supportsMultidex(System.getProperty("java.vm.version"));

    public static boolean supportsMultidex(String version) {
        try {
            String[] parts = version.split("\\.");
            int major = Integer.parseInt(parts[0]);
            // "2.1.0" gives true and "1.6.0" false. "2" has no minor part, so parts[1] throws and
            // the catch returns false, and a null version throws there too.
            return major > 2 || major == 2 && Integer.parseInt(parts[1]) >= 1;
        } catch (RuntimeException e) {
            // No version, or none of the form major.minor.
            return false;
        }
    }

    /**
     * Only reached on a VM older than 2.1, which the app does not run on: nothing to patch.
     */
    public static void doInstallation(Context context, File sourceApk, File dataDir) {
    }
}
