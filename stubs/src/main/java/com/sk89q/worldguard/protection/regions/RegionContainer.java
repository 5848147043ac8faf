// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): the region
// managers, one for each world.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
    public RegionManager get(World world) {
        return new RegionManager(world.getName());
    }
}
