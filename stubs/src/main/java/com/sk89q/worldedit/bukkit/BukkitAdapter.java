// Stand-in of WorldEdit's API for TrashChest's tests and console runs (see the README): turns
// server worlds and locations into WorldEdit's.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;

import org.bukkit.Location;

public class BukkitAdapter {
    public static World adapt(org.bukkit.World world) {
        return new World(world.getName());
    }

    /** The block the location is in. */
    public static BlockVector3 asBlockVector(Location location) {
        return BlockVector3.at(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }
}
