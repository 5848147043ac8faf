/*
 * Targets the first SimpleClaimSystem API, whose claims are chunk-based and store their owner as a
 * name string. The constructor binds the API to the running plugin instance. Each check then tests
 * the chunk, fetches its claim, resolves the owner's name to a UUID and reads that owner's player
 * setting.
 */
package pl.lorrato.trashchest.integration.simpleclaimsystem_v1;

import fr.xyness.SCS.API.SimpleClaimSystemAPI;
import fr.xyness.SCS.API.SimpleClaimSystemAPI_Provider;
import fr.xyness.SCS.SimpleClaimSystem;
import fr.xyness.SCS.Types.Claim;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;
import pl.lorrato.trashchest.integration.IProtectionProvider;

public class Integration_SimpleClaimSystemV1 implements IProtectionProvider {
    private TrashChest plugin;
    private SimpleClaimSystemAPI scs;

    public Integration_SimpleClaimSystemV1(TrashChest plugin) {
        this.plugin = plugin;

        // The provider is initialised with the plugin instance found by name before the API object
        // can be fetched from it.
        SimpleClaimSystemAPI_Provider.initialize((SimpleClaimSystem) Bukkit.getPluginManager().getPlugin("SimpleClaimSystem"));
        scs = SimpleClaimSystemAPI_Provider.getAPI();
    }

    @Override
    public boolean isOnDestroyedItemsTransferExcludedRegion(Location location) {
        if (!plugin.getSettings().INTEGRATION_SIMPLECLAIMSYSTEM_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER) {
            return false;
        }

        Chunk chunk = location.getChunk();
        // Unclaimed chunks return early, before any claim lookup.
        if (!scs.isClaimed(chunk)) {
            return false;
        }

        Claim claim = scs.getClaimAtChunk(chunk);
        if (claim == null) {
            return false;
        }

        // Claims store the owner by name, so the UUID has to be resolved
        String ownerName = claim.getOwner();
        UUID ownerUUID = plugin.getUtils().getMainUtils().getPlayerUUIDFromPlayerName(ownerName);
        // An unresolvable owner name counts as not excluded; the warning is logged only in debug
        // mode.
        if (ownerUUID == null) {
            if (plugin.isDebug()) {
                plugin.getLogger().warning("Could not find UUID of player: " + ownerName
                        + " who is owner of SCS claim at location: " + location.toString());
            }

            return false;
        }

        PlayerSettings playerSettings = plugin.getManagers().getPlayerSettingsManager().getPlayerSettings(ownerUUID);
        return !playerSettings.isTransferDestroyedItemsOnOwnedProtectionsEnabled();
    }
}
