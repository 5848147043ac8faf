/*
 * Runs the same chunk-claim check for the second SimpleClaimSystem API, which exposes owner UUIDs
 * directly and so skips name resolution. The API handle is fetched once, in the constructor. If it
 * stays null, every check answers not excluded.
 */
package pl.lorrato.trashchest.integration.simpleclaimsystem_v2;

import fr.xyness.SimpleClaimSystem.API.SCS_API;
import fr.xyness.SimpleClaimSystem.API.SCS_API_Provider;
import fr.xyness.SimpleClaimSystem.Types.Claim;

import java.util.UUID;

import org.bukkit.Location;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;
import pl.lorrato.trashchest.integration.IProtectionProvider;

public class Integration_SimpleClaimSystemV2 implements IProtectionProvider {
    private TrashChest plugin;
    private SCS_API scs;

    public Integration_SimpleClaimSystemV2(TrashChest plugin) {
        this.plugin = plugin;

        // Registration is checked once, at construction; when it is missing, only a warning is
        // logged, construction still succeeds and no location is excluded.
        if (SCS_API_Provider.isRegistered()) {
            scs = SCS_API_Provider.get();
        } else {
            plugin.getLogger().warning("SimpleClaimSystem v2 API is not registered. Integration may not work properly.");
        }
    }

    @Override
    public boolean isOnDestroyedItemsTransferExcludedRegion(Location location) {
        // Either a disabled config switch or a missing API handle makes the check return not
        // excluded.
        if (!plugin.getSettings().INTEGRATION_SIMPLECLAIMSYSTEM_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER || scs == null) {
            return false;
        }

        // getClaim returns an Optional; unwrapping it to null lets one test cover unclaimed
        // chunks.
        Claim claim = scs.getClaim(location.getChunk()).orElse(null);
        if (claim == null) {
            return false;
        }

        UUID ownerUUID = claim.getOwnerUuid();
        // A claim without an owner UUID is treated as not excluded.
        if (ownerUUID == null) {
            return false;
        }

        PlayerSettings playerSettings = plugin.getManagers().getPlayerSettingsManager().getPlayerSettings(ownerUUID);
        return !playerSettings.isTransferDestroyedItemsOnOwnedProtectionsEnabled();
    }
}
