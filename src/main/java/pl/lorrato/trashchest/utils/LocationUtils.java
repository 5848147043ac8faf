package pl.lorrato.trashchest.utils;

import org.bukkit.Location;

import pl.lorrato.trashchest.data.OptionalLocation;

/**
 * Converts locations to and from the world:x:y:z form used by CONTAINER_LOCATIONS, for example
 * "world:10:64:-3".
 */
public class LocationUtils {

    /**
     * Parses world:x:y:z. Anything else gives a location without a world, which is never valid.
     */
    public static OptionalLocation getOptionalLocationFromString(String loc_str) {
        String[] parts = loc_str == null ? new String[0] : loc_str.split(":");
        if (parts.length != 4) {
            return new OptionalLocation(null, 0, 0, 0);
        }
        try {
            return new OptionalLocation(parts[0], Double.parseDouble(parts[1]), Double.parseDouble(parts[2]), Double.parseDouble(parts[3]));
        } catch (NumberFormatException e) {
            return new OptionalLocation(null, 0, 0, 0);
        }
    }

    /**
     * With withWorld the world name leads; with blockCoordinates the coordinates are whole block
     * numbers, as AddContainerSubCommand writes them.
     */
    public static String getStringFromOptionalLocation(OptionalLocation loc, boolean withWorld, boolean blockCoordinates) {
        String coordinates = blockCoordinates
                ? (int) Math.floor(loc.getX()) + ":" + (int) Math.floor(loc.getY()) + ":" + (int) Math.floor(loc.getZ())
                : loc.getX() + ":" + loc.getY() + ":" + loc.getZ();
        return withWorld ? loc.getWorldName() + ":" + coordinates : coordinates;
    }

    /**
     * The centre of the block the location is in.
     */
    public static Location toCenterLocation(Location location) {
        return new Location(location.getWorld(), location.getBlockX() + 0.5, location.getBlockY() + 0.5, location.getBlockZ() + 0.5);
    }
}
