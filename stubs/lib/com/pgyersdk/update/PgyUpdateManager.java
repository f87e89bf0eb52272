/*
 * Plain stand-in for the Pgyer update-distribution SDK (not served here): the app only unregisters
 * an update check it never registers, so there is nothing to release.
 */
package com.pgyersdk.update;

public final class PgyUpdateManager {

    private PgyUpdateManager() {
    }

    public static void unregister() {
    }
}
