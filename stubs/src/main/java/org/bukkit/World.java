// Stand-in of the server API for TrashChest (see the README): a world of the stand-in server,
// made on demand, keeping its placed blocks and their container inventories.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Item;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import standin.StandInServer;

public class World {
    private final String name;
    private final Map<String, Material> blocks = new ConcurrentHashMap<>();
    private final Map<String, Inventory> containers = new ConcurrentHashMap<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Chunk getChunkAt(int x, int z) {
        return new Chunk(this, x, z);
    }

    public Material getTypeAt(int x, int y, int z) {
        return blocks.getOrDefault(x + ":" + y + ":" + z, Material.AIR);
    }

    public void setTypeAt(int x, int y, int z, Material type) {
        blocks.put(x + ":" + y + ":" + z, type);
        containers.remove(x + ":" + y + ":" + z);
    }

    /** The inventory a container block keeps while it stands. */
    public Inventory getContainerInventory(Block block) {
        return containers.computeIfAbsent(block.getX() + ":" + block.getY() + ":" + block.getZ(),
                k -> new Inventory(new Container(block), 27, block.getType().name()));
    }

    /**
     * Bukkit spawns the dropped item into the world, but here the Item is only built and the world
     * does not track it.
     */
    public Item dropItem(Location location, ItemStack item) {
        return new Item(location.clone(), item.clone());
    }

    /**
     * Particles and sounds are only printed, with offsets, volume, pitch and category ignored.
     */
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        StandInServer.print(name, "particle " + particle + " x" + count + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        StandInServer.print(name, "sound " + sound + " at " + location.getX() + " " + location.getY() + " " + location.getZ());
    }
}
