// Stand-in of SimpleClaimSystem v2's API for TrashChest's tests and console runs (see the README):
// the API is registered while the "SimpleClaimSystem" plug-in is present.
package fr.xyness.SimpleClaimSystem.API;

import org.bukkit.Bukkit;

public class SCS_API_Provider {
    private static final SCS_API API = new SCS_API();

    public static boolean isRegistered() {
        return Bukkit.getPluginManager().getPlugin("SimpleClaimSystem") != null;
    }

    /** Null while not registered. */
    public static SCS_API get() {
        return isRegistered() ? API : null;
    }
}
