/*
 * Location checks for opening a trash chest as a given player, and for whether destroyed-items
 * transfer is allowed there.
 */
package pl.lorrato.trashchest.integration;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface IProtectionExtraFlagsProvider {
    boolean isTrashChestOpenAllowedForGivenPlayerLocation(Player player, Location location);
    boolean isDestroyedItemsTransferAllowed(Location location);
}
