// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): the
// regions of one world, answered from the "WorldGuard" areas of standin.Areas.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;

import org.bukkit.Bukkit;

import standin.Areas;

public class RegionManager {
    private final String world;

    public RegionManager(String world) {
        this.world = world;
    }

    /** The regions covering the block's column; none while the WorldGuard plug-in is absent. */
    public ApplicableRegionSet getApplicableRegions(BlockVector3 block) {
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) {
            return new ApplicableRegionSet(List.of());
        }
        return new ApplicableRegionSet(Areas.at("WorldGuard", world, block.getX(), block.getZ()).stream()
                .map(ProtectedRegion::new).toList());
    }
}
