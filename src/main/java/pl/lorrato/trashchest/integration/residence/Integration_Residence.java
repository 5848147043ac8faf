/*
 * Checks whether a location inside a Residence claim is excluded from destroyed-items transfer.
 * The Residence config switch gates the check, and the residence owner's player setting decides
 * it.
 */
package pl.lorrato.trashchest.integration.residence;

import com.bekvon.bukkit.residence.api.ResidenceApi;
import com.bekvon.bukkit.residence.protection.ClaimedResidence;

import java.util.UUID;

import org.bukkit.Location;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;
import pl.lorrato.trashchest.integration.IProtectionProvider;

public class Integration_Residence implements IProtectionProvider {
    private TrashChest plugin;

    public Integration_Residence(TrashChest plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean isOnDestroyedItemsTransferExcludedRegion(Location location) {
        if (!plugin.getSettings().INTEGRATION_RESIDENCE_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER) {
            return false; // Not allowed to disable destroyed items transfer per player settings has been enabled
        }

        // getByLoc gives null outside every residence; such locations are never excluded.
        ClaimedResidence residence = ResidenceApi.getResidenceManager().getByLoc(location);
        if (residence != null) {
            UUID ownerUUID = residence.getOwnerUUID();
            PlayerSettings playerSettings = plugin.getManagers().getPlayerSettingsManager().getPlayerSettings(ownerUUID);

            // Negation: transfer enabled by the owner means not excluded, and disabled means
            // excluded.
            return !playerSettings.isTransferDestroyedItemsOnOwnedProtectionsEnabled();
        }

        return false;
    }
}
