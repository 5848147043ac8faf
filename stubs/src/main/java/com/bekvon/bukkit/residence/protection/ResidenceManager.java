// Stand-in of Residence's API for TrashChest's tests and console runs (see the README): the
// residences, answered from the "Residence" areas of standin.Areas.
package com.bekvon.bukkit.residence.protection;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import standin.Areas;

public class ResidenceManager {
    /** The first residence covering the location's column; null outside them or while the plug-in is absent. */
    public ClaimedResidence getByLoc(Location location) {
        if (Bukkit.getPluginManager().getPlugin("Residence") == null) {
            return null;
        }
        return Areas.at("Residence", location.getWorld().getName(), location.getBlockX(), location.getBlockZ())
                .stream().findFirst().map(area -> new ClaimedResidence(area.ownerId())).orElse(null);
    }
}
