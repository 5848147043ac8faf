package pl.lorrato.trashchest.managers;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.integration.IProtectionExtraFlagsProvider;
import pl.lorrato.trashchest.integration.IProtectionProvider;
import pl.lorrato.trashchest.integration.griefprevention.Integration_GriefPrevention;
import pl.lorrato.trashchest.integration.homestead.Integration_Homestead;
import pl.lorrato.trashchest.integration.plotsquared.Integration_PlotSquared;
import pl.lorrato.trashchest.integration.residence.Integration_Residence;
import pl.lorrato.trashchest.integration.simpleclaimsystem_v1.Integration_SimpleClaimSystemV1;
import pl.lorrato.trashchest.integration.simpleclaimsystem_v2.Integration_SimpleClaimSystemV2;
import pl.lorrato.trashchest.integration.worldguard.Integration_WorldGuard;

/**
 * Integrations manager.
 * Handles hooking into region protection plugins.
 */
public class IntegrationsManager {

    /**
     * Rebuilt on every load(). The order of entries follows the order in which
     * setupProtectionProviders tries the hooks.
     */
    private List<IProtectionProvider> availableProtectionProviders = new ArrayList<>();

    private TrashChest plugin = null;

    private static final String WORLDGUARD_PLUGIN = "WorldGuard";
    private static final String PLOTSQUARED_PLUGIN = "PlotSquared";
    private static final String RESIDENCE_PLUGIN = "Residence";
    private static final String GRIEFPREVENTION_PLUGIN = "GriefPrevention";
    private static final String SIMPLECLAIMSYSTEM_PLUGIN = "SimpleClaimSystem";
    private static final String HOMESTEAD_PLUGIN = "Homestead";

    public IntegrationsManager(TrashChest plugin) {
        this.plugin = plugin;
    }

    /**
     * Main load method. Sets up protection provider hooks.
     */
    public void load() {
        setupProtectionProviders();
    }

    /**
     * Checks if there is any protection plugin active.
     * @return true if any, else false.
     */
    public boolean isAnyProtectionPluginPresent() {
        // Stays false until load() has run, because the list starts empty.
        return  this.availableProtectionProviders != null && !this.availableProtectionProviders.isEmpty();
    }

    /**
     * Gets all available protection providers.
     * @return list of {@link IProtectionProvider} implementations.
     */
    public List<IProtectionProvider> getAvailableProtectionProviders() {
        // This is the live list, not a copy. Changes made by callers affect every later region
        // check.
        return availableProtectionProviders;
    }

    /**
     * Checks if given location is on some region marked as "Excluded" meaning that items cannot be sent to Trash Chest while destroyed in this region.
     * @param location - location to check.
     * @return true if is, else false.
     */
    public boolean isLocationOnDestroyedItemsTransferExcludedRegion(Location location) {
        // One provider reporting an excluded region is enough, and the loop stops at the first
        // one. With no providers this is false.
        for(IProtectionProvider provider : getAvailableProtectionProviders()) {
            if(provider.isOnDestroyedItemsTransferExcludedRegion(location)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if given player is in some location that has region with Trash Chest access disabled flag or handler condition is set up to prevent access.
     * @param player - player to check.
     * @param location - location to check.
     * @return true if is, else false.
     */
    public boolean isPlayerInRegionWithTrashChestAccessDisabled(Player player, Location location) {
        for(IProtectionProvider provider : getAvailableProtectionProviders()) {

            // Only providers that also implement IProtectionExtraFlagsProvider can deny access,
            // and the rest are skipped. If there are none, access is never reported as disabled.
            if(provider instanceof IProtectionExtraFlagsProvider extraFlagsProvider) {
                if(!extraFlagsProvider.isTrashChestOpenAllowedForGivenPlayerLocation(player, location)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets up protection providers hooks.
     */
    private void setupProtectionProviders() {
        // A fresh list stops a repeated load from adding every provider a second time.
        this.availableProtectionProviders = new ArrayList<>();
        // getPlugin only finds the plugin by name. Whether its classes link properly is only known
        // when the integration is built.
        if (plugin.getServer().getPluginManager().getPlugin(WORLDGUARD_PLUGIN) != null) {
            // NoClassDefFoundError is an Error, not an Exception. A failed link must be caught
            // explicitly so that the remaining hooks are still attempted.
            try {
                this.availableProtectionProviders.add(new Integration_WorldGuard(plugin));
            } catch (NoClassDefFoundError ex) {
                sendProtectionPluginHookErrorMessages(WORLDGUARD_PLUGIN);
            }
        }
        if (plugin.getServer().getPluginManager().getPlugin(PLOTSQUARED_PLUGIN) != null) {
            try {
                this.availableProtectionProviders.add(new Integration_PlotSquared(plugin));
            } catch (NoClassDefFoundError ex) {
                sendProtectionPluginHookErrorMessages(PLOTSQUARED_PLUGIN);
            }
        }
        if (plugin.getServer().getPluginManager().getPlugin(RESIDENCE_PLUGIN) != null) {
            try {
                this.availableProtectionProviders.add(new Integration_Residence(plugin));
            } catch (NoClassDefFoundError ex) {
                sendProtectionPluginHookErrorMessages(RESIDENCE_PLUGIN);
            }
        }
        if (plugin.getServer().getPluginManager().getPlugin(GRIEFPREVENTION_PLUGIN) != null) {
            try {
                this.availableProtectionProviders.add(new Integration_GriefPrevention(plugin));
            } catch (NoClassDefFoundError ex) {
                sendProtectionPluginHookErrorMessages(GRIEFPREVENTION_PLUGIN);
            }
        }
        if (plugin.getServer().getPluginManager().getPlugin(SIMPLECLAIMSYSTEM_PLUGIN) != null) {
            try {
                // V1 is tried first and V2 only if V1's classes fail to link, so at most one of
                // them is added. The warning appears only when both fail.
                this.availableProtectionProviders.add(new Integration_SimpleClaimSystemV1(plugin));
            } catch (NoClassDefFoundError ex) {
                try {
                    this.availableProtectionProviders.add(new Integration_SimpleClaimSystemV2(plugin));
                } catch (NoClassDefFoundError ex2) {
                    sendProtectionPluginHookErrorMessages(SIMPLECLAIMSYSTEM_PLUGIN);
                }
            }
        }
        if (plugin.getServer().getPluginManager().getPlugin(HOMESTEAD_PLUGIN) != null) {
            try {
                this.availableProtectionProviders.add(new Integration_Homestead(plugin));
            } catch (NoClassDefFoundError ex) {
                sendProtectionPluginHookErrorMessages(HOMESTEAD_PLUGIN);
            }
        }
        // Logged once, after every hook attempt, so the list shows the final result.
        sendAvailableProtectionProvidersList();
    }

    /**
     * Sends available protection providers list to server console.
     */
    private void sendAvailableProtectionProvidersList() {
        if(availableProtectionProviders != null && !availableProtectionProviders.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Available protection providers: ");
            for(int i = 0 ; i < availableProtectionProviders.size() ; i++) {
                IProtectionProvider provider = availableProtectionProviders.get(i);
                // Each integration class needs a branch below. Any other type leaves this null,
                // and the literal "null" is appended.
                String pluginName = null;
                if(provider instanceof Integration_WorldGuard) {
                    pluginName = WORLDGUARD_PLUGIN;
                }
                else if(provider instanceof Integration_PlotSquared) {
                    pluginName = PLOTSQUARED_PLUGIN;
                }
                else if(provider instanceof Integration_Residence) {
                    pluginName = RESIDENCE_PLUGIN;
                }
                else if(provider instanceof Integration_GriefPrevention) {
                    pluginName = GRIEFPREVENTION_PLUGIN;
                }
                else if(provider instanceof  Integration_SimpleClaimSystemV1 || provider instanceof Integration_SimpleClaimSystemV2) {
                    pluginName = SIMPLECLAIMSYSTEM_PLUGIN;
                }
                else if(provider instanceof Integration_Homestead) {
                    pluginName = HOMESTEAD_PLUGIN;
                }
                sb.append(pluginName);
                // Don't add comma for last instance
                if(i < availableProtectionProviders.size()-1) {
                    sb.append(", ");
                }
            }
            plugin.getLogger().info(sb.toString());
        }
        else {
            plugin.getLogger().info("No protection plugins detected.");
        }
    }

    /**
     * Sends warning messages to server console when hooking into given plugin has failed.
     * @param pluginName - plugin's name which hooking has failed.
     */
    private void sendProtectionPluginHookErrorMessages(String pluginName) {
        // Three warnings per failed hook. Loading still continues.
        plugin.getLogger().warning(plugin.getDescription().getName() + " tried to hook into " + pluginName + " plugin but it looks like it hasn't loaded properly.");
        plugin.getLogger().warning("Check for error messages related to " + pluginName + " plugin and fix all found issues.");
        plugin.getLogger().warning(plugin.getDescription().getName() + " will continue working and will try to hook into other present protection plugins.");
    }
}
