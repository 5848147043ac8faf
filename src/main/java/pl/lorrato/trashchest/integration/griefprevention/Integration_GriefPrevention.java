/*
 * Decides, for GriefPrevention claims, whether a location is excluded from destroyed-items
 * transfer. A config switch gates the check. It then looks up the claim at the location and defers
 * to the claim owner's stored player setting.
 */
package pl.lorrato.trashchest.integration.griefprevention;

import java.util.UUID;

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.Location;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;
import pl.lorrato.trashchest.integration.IProtectionProvider;

public class Integration_GriefPrevention implements IProtectionProvider {
    private TrashChest plugin;

    public Integration_GriefPrevention(TrashChest plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean isOnDestroyedItemsTransferExcludedRegion(Location location) {
        if (!plugin.getSettings().INTEGRATION_GRIEFPREVENTION_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER) {
            return false; // Not allowed to disable destroyed items transfer per player settings has been enabled
        }

        // A location outside every claim yields null and falls through to not excluded.
        Claim claim = GriefPrevention.instance.dataStore.getClaimAt(location, false, null);
        if (claim != null) {
            UUID ownerUUID = claim.getOwnerID();

            PlayerSettings playerSettings = plugin.getManagers().getPlayerSettingsManager().getPlayerSettings(ownerUUID);
            // Inverted: an owner who turned transfer off on their protections makes the location
            // excluded.
            return !playerSettings.isTransferDestroyedItemsOnOwnedProtectionsEnabled();
        }

        return false;
    }
}
