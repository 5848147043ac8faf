/*
 * Finds the PlotSquared plot under a Bukkit location and reports it excluded from destroyed-items
 * transfer when its owner has turned that transfer off. The config switch short-circuits
 * everything. Otherwise the location is converted to PlotSquared's own type, then narrowed to a
 * plot area and then a plot.
 */
package pl.lorrato.trashchest.integration.plotsquared;

import com.plotsquared.core.PlotAPI;
import com.plotsquared.core.plot.Plot;
import com.plotsquared.core.plot.PlotArea;

import java.util.UUID;

import org.bukkit.Location;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;
import pl.lorrato.trashchest.integration.IProtectionProvider;

public class Integration_PlotSquared implements IProtectionProvider {
    private TrashChest plugin;

    public Integration_PlotSquared(TrashChest plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean isOnDestroyedItemsTransferExcludedRegion(Location location) {
        if (!plugin.getSettings().INTEGRATION_PLOTSQUARED_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER) {
            return false;
        }

        // A fresh API handle is created on every call rather than held in a field.
        PlotAPI plotAPI = new PlotAPI();
        com.plotsquared.core.location.Location plotSquaredLocation = toPlotSquaredLocation(location);
        PlotArea plotArea = plotAPI.getPlotSquared().getPlotAreaManager().getPlotArea(plotSquaredLocation);

        // Locations outside any plot area, or on plots without an owner, are not excluded.
        if (plotArea != null) {
            Plot plot = plotArea.getPlot(plotSquaredLocation);
            if (plot != null && plot.hasOwner()) {
                // Only the first owner is checked
                for (UUID ownerUUID : plot.getOwners()) {
                    PlayerSettings playerSettings = plugin.getManagers().getPlayerSettingsManager().getPlayerSettings(ownerUUID);
                    return !playerSettings.isTransferDestroyedItemsOnOwnedProtectionsEnabled();
                }
            }
        }

        return false;
    }

    private com.plotsquared.core.location.Location toPlotSquaredLocation(Location location) {
        // Keeps only the world name and block coordinates; the fractional position, yaw and pitch
        // are dropped.
        return com.plotsquared.core.location.Location.at(
                location.getWorld().getName(),
                location.getBlockX(),
                location.getBlockY(),
                location.getBlockZ()
        );
    }
}
