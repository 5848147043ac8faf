package pl.lorrato.trashchest.data;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;

/**
 * A location kept as world name and coordinates, so it can be held while its world is not loaded.
 * It is valid only when it has a world name and that world is loaded.
 */
public class OptionalLocation {
    private final String worldName;
    private final double x;
    private final double y;
    private final double z;

    public OptionalLocation(String worldName, double x, double y, double z) {
        this.worldName = worldName;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public OptionalLocation(Location location) {
        this(location.getWorld().getName(), location.getX(), location.getY(), location.getZ());
    }

    public String getWorldName() {
        return worldName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public boolean isValid() {
        return worldName != null && Bukkit.getWorld(worldName) != null;
    }

    /**
     * Only for a valid location; the world is looked up by name each time.
     */
    public Location toBukkitLocation() {
        World world = Bukkit.getWorld(worldName);
        return new Location(world, x, y, z);
    }
}
