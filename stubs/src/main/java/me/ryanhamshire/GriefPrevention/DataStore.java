// Stand-in of GriefPrevention's API for TrashChest's tests and console runs (see the README): the
// claims, answered from the "GriefPrevention" areas of standin.Areas.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import standin.Areas;

public class DataStore {
    /**
     * The first claim covering the location's column; null outside them or while the plug-in is
     * absent. Areas cover every height, and the cached claim is not used.
     */
    public Claim getClaimAt(Location location, boolean ignoreHeight, Claim cachedClaim) {
        if (Bukkit.getPluginManager().getPlugin("GriefPrevention") == null) {
            return null;
        }
        return Areas.at("GriefPrevention", location.getWorld().getName(), location.getBlockX(), location.getBlockZ())
                .stream().findFirst().map(area -> new Claim(area.ownerId())).orElse(null);
    }
}
