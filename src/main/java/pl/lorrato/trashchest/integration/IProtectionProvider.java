/*
 * One check, implemented per protection plugin: whether a location is excluded from
 * destroyed-items transfer.
 */
package pl.lorrato.trashchest.integration;

import org.bukkit.Location;

public interface IProtectionProvider {
    boolean isOnDestroyedItemsTransferExcludedRegion(Location location);
}
