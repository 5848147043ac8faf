// Stand-in of SimpleClaimSystem v1's API for TrashChest's tests and console runs (see the README):
// hands out the API once initialized.
package fr.xyness.SCS.API;

import fr.xyness.SCS.SimpleClaimSystem;

public class SimpleClaimSystemAPI_Provider {
    private static SimpleClaimSystemAPI api;

    /** The stand-in API does not need the plug-in object. */
    public static void initialize(SimpleClaimSystem plugin) {
        api = new SimpleClaimSystemAPI();
    }

    /** Null before initialize. */
    public static SimpleClaimSystemAPI getAPI() {
        return api;
    }
}
