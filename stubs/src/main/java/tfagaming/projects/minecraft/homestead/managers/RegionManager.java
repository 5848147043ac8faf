// Stand-in of Homestead's API for TrashChest's tests and console runs (see the README): the
// regions, answered from the "Homestead" areas of standin.Areas.
package tfagaming.projects.minecraft.homestead.managers;

import org.bukkit.Bukkit;
import org.bukkit.Location;

import standin.Areas;
import tfagaming.projects.minecraft.homestead.models.Region;

public class RegionManager {
    /** The first region covering the location's column; null outside them or while the plug-in is absent. */
    public static Region getRegionAtLocation(Location location) {
        if (Bukkit.getPluginManager().getPlugin("Homestead") == null) {
            return null;
        }
        return Areas.at("Homestead", location.getWorld().getName(), location.getBlockX(), location.getBlockZ())
                .stream().findFirst().map(area -> new Region(area.ownerId())).orElse(null);
    }
}
