/*
 * Same exclusion check as for the other protection plugins, using the Homestead region at the
 * location. With the config switch on, the region owner's player setting decides; otherwise
 * nothing is excluded.
 */
package pl.lorrato.trashchest.integration.homestead;

import java.util.UUID;

import org.bukkit.Location;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;
import pl.lorrato.trashchest.integration.IProtectionProvider;

import tfagaming.projects.minecraft.homestead.managers.RegionManager;
import tfagaming.projects.minecraft.homestead.models.Region;

public class Integration_Homestead implements IProtectionProvider {
    private TrashChest plugin;

    public Integration_Homestead(TrashChest plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean isOnDestroyedItemsTransferExcludedRegion(Location location) {
        if (!plugin.getSettings().INTEGRATION_HOMESTEAD_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER) {
            return false; // Not allowed to disable destroyed items transfer per player settings has been enabled
        }

        // Static lookup; null when no region covers the location, which leaves it not excluded.
        Region region = RegionManager.getRegionAtLocation(location);
        if (region != null) {
            UUID ownerUUID = region.getOwnerId();
            PlayerSettings playerSettings = plugin.getManagers().getPlayerSettingsManager().getPlayerSettings(ownerUUID);

            // An enabled owner setting means transfer happens here, so the result is false; a
            // disabled one gives true.
            return !playerSettings.isTransferDestroyedItemsOnOwnedProtectionsEnabled();
        }

        return false;
    }
}
