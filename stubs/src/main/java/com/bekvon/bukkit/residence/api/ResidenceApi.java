// Stand-in of Residence's API for TrashChest's tests and console runs (see the README): the static
// entry point.
package com.bekvon.bukkit.residence.api;

import com.bekvon.bukkit.residence.protection.ResidenceManager;

public class ResidenceApi {
    private static final ResidenceManager MANAGER = new ResidenceManager();

    public static ResidenceManager getResidenceManager() {
        return MANAGER;
    }
}
