/*
 * Bridges WorldGuard regions to trash chest rules through two custom state flags: one for opening
 * a chest and one for destroyed-items transfer. The static registration method creates both flags.
 * The instance methods later look them up by name in WorldGuard's flag registry and treat an
 * unregistered flag as unset. The exclusion check combines the transfer flag with region owners'
 * player settings, while the extra-flags transfer check reads only the flag.
 */
package pl.lorrato.trashchest.integration.worldguard;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;
import pl.lorrato.trashchest.integration.IProtectionExtraFlagsProvider;
import pl.lorrato.trashchest.integration.IProtectionProvider;

public class Integration_WorldGuard implements IProtectionProvider, IProtectionExtraFlagsProvider {
    /**
     * Captured at construction and reused for the region container and flag registry in every
     * query.
     */
    private WorldGuard worldGuard;
    private TrashChest plugin;

    public Integration_WorldGuard(TrashChest plugin) {
        this.plugin = plugin;
        this.worldGuard = WorldGuard.getInstance();
    }

    /**
     * Converts the Bukkit world to WorldEdit's world type, which WorldGuard's region container is
     * keyed by.
     */
    private World getWEWorld(Location location) {
        return BukkitAdapter.adapt(location.getWorld());
    }

    @Override
    public boolean isOnDestroyedItemsTransferExcludedRegion(Location location) {
        RegionContainer regionContainer = worldGuard.getPlatform().getRegionContainer();
        RegionManager regionManager = regionContainer.get(getWEWorld(location));
        // The lookup by name returns null when the flag was never registered, and the flag test
        // below is then skipped.
        StateFlag destroyedItemsTransferFlag = (StateFlag) worldGuard.getFlagRegistry().get("tchest-items-transfer");
        boolean isAllowedDisablingTransferByOwners = plugin.getSettings().INTEGRATION_WORLDGUARD_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER;

        // Walks every region covering the block. The first region that sets the flag to a
        // non-ALLOW value, or has an owner with transfer turned off, makes the location excluded.
        for (ProtectedRegion region : regionManager.getApplicableRegions(BukkitAdapter.asBlockVector(location))) {
            if (destroyedItemsTransferFlag != null) {
                StateFlag.State flagValue = region.getFlag(destroyedItemsTransferFlag);
                // A StateFlag value is ALLOW, DENY or unset (null), so this matches only an
                // explicit DENY.
                if (flagValue != null && !flagValue.equals(StateFlag.State.ALLOW)) {
                    return true;
                }
            }

            // Owner settings are consulted only when the config switch permits it; otherwise only
            // the flag decides.
            if (isAllowedDisablingTransferByOwners) {
                for (UUID ownerUUID : region.getOwners().getUniqueIds()) {
                    PlayerSettings ownerSettings = plugin.getManagers().getPlayerSettingsManager().getPlayerSettings(ownerUUID);
                    // Owners without stored settings are skipped instead of excluding the
                    // location.
                    if (ownerSettings != null && !ownerSettings.isTransferDestroyedItemsOnOwnedProtectionsEnabled()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Each flag is registered in its own try block, so a failure with one still lets the other
     * register. Both flags default to true, which is ALLOW wherever no region sets them.
     */
    public static void registerExtraFlags(TrashChest plugin) {
        try {
            WorldGuard wg = WorldGuard.getInstance();
            // A null instance is worth a warning only when the WorldGuard plugin is actually
            // installed; otherwise registration is skipped silently.
            if (wg == null) {
                Plugin wgPlugin = Bukkit.getPluginManager().getPlugin("WorldGuard");
                if (wgPlugin == null) {
                    return;
                }

                plugin.getLogger().warning("WorldGuard plugin found but WorldGuard.getInstance() returned null \u2014 skipping extra flags registration.");
                return;
            }

            try {
                StateFlag openFlag = new StateFlag("tchest-open", true);
                wg.getFlagRegistry().register(openFlag);
            } catch (Exception ex) {
                plugin.getLogger().warning("Could not register WorldGuard flag 'tchest-open': " + ex.getMessage());
            }

            try {
                StateFlag destroyedItemsTransferFlag = new StateFlag("tchest-items-transfer", true);
                wg.getFlagRegistry().register(destroyedItemsTransferFlag);
            } catch (Exception ex) {
                plugin.getLogger().warning("Could not register WorldGuard flag 'tchest-items-transfer': " + ex.getMessage());
            }

        } catch (Throwable t) {
            // Catching Throwable rather than Exception also covers linkage errors, so a failure
            // here is logged instead of reaching the caller.
            plugin.getLogger().warning("Unexpected error while registering WorldGuard flags: " + t.getMessage());
        }
    }

    @Override
    public boolean isTrashChestOpenAllowedForGivenPlayerLocation(Player player, Location location) {
        RegionContainer regionContainer = worldGuard.getPlatform().getRegionContainer();
        RegionManager regionManager = regionContainer.get(getWEWorld(location));
        LocalPlayer localPlayer = WorldGuardPlugin.inst().wrapPlayer(player);
        StateFlag openFlag = (StateFlag) worldGuard.getFlagRegistry().get("tchest-open");
        // Unregistered, the flag is set in no region, so its default ALLOW stands.
        if (openFlag == null) {
            return true;
        }
        // queryValue resolves the flag across all overlapping regions for this player, using
        // region priority and the flag's default.
        StateFlag.State state = regionManager.getApplicableRegions(BukkitAdapter.asBlockVector(location)).queryValue(localPlayer, openFlag);

        // Only an explicit ALLOW lets the chest open; DENY or a null result refuses.
        return (state == StateFlag.State.ALLOW);
    }

    /**
     * Unlike the exclusion check, this ignores owner settings and answers the opposite question:
     * true means transfer is allowed.
     */
    @Override
    public boolean isDestroyedItemsTransferAllowed(Location location) {
        RegionContainer regionContainer = worldGuard.getPlatform().getRegionContainer();
        RegionManager regionManager = regionContainer.get(getWEWorld(location));

        // With no applicable regions the loop is empty and transfer is allowed; any region with a
        // non-ALLOW flag value denies it.
        for (ProtectedRegion region : regionManager.getApplicableRegions(BukkitAdapter.asBlockVector(location))) {
            StateFlag destroyedItemsTransferFlag = (StateFlag) worldGuard.getFlagRegistry().get("tchest-items-transfer");

            if (destroyedItemsTransferFlag != null) {
                StateFlag.State flagValue = region.getFlag(destroyedItemsTransferFlag);
                if (flagValue != null && !flagValue.equals(StateFlag.State.ALLOW)) {
                    return false;
                }
            }
        }

        return true;
    }
}
