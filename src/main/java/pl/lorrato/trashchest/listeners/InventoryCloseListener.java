package pl.lorrato.trashchest.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerStates;
import pl.lorrato.trashchest.menu.Menu;

/**
 * Handles inventory close events for trash chest inventories and ensures they stay open
 * when the plugin is still storing or removing items in a menu-driven way.
 */
public class InventoryCloseListener implements Listener {

    private TrashChest plugin;

    // here we store players that have inventories opened by plugin
    // idea is that we check when the inventory is closed whether plugin has something opened!
    private List<Player> pluginInvokedInventoryOpenList = new ArrayList<>();

    public InventoryCloseListener(TrashChest plugin) {
        this.plugin = plugin;
    }

    // this listener should basically monitor whether inventory close event was unwanted and if its trash chest related then it should keep reopening trashchest inventory while the player is storing/removing items from trash chest
    @EventHandler
    public void onInventoryClose(InventoryCloseEvent e) {
        if (e.getPlayer() instanceof Player) {
            Player player = (Player) e.getPlayer();

            // Players here are closing because of the plugin's own reopen, which would otherwise
            // trigger another reopen in a loop.
            if (pluginInvokedInventoryOpenList.contains(player)) {
                return; // ignore plugin invoked inventory opens
            }

            PlayerStates.State state = plugin.getPlayerStates().getState(player);
            Inventory primaryInv = e.getInventory();

            Menu closedMenu = plugin.getInventoryMatcher().getMatchingMenu(e.getInventory(), player);
            // Closing anything that is not a menu resets the player to IDLE.
            if (closedMenu == null) {
                // this doesn't match any menu, so we set player state to IDLE
                plugin.getPlayerStates().setState(player, PlayerStates.State.IDLE);
                return;
            }

            // In these states the close is made by the plugin itself and handled there.
            if (state == PlayerStates.State.SWITCHING_INVENTORY
                || state == PlayerStates.State.CLOSING_GUI) {
                return;
            }

            // A normal close leaves the menu: the player is idle and no menu data is kept. Only a
            // close while taking or adding an item causes a forced reopen.
            if (state != PlayerStates.State.ADDING_ITEM
                && state != PlayerStates.State.TAKING_ITEM) {
                plugin.getPlayerStates().setState(player, PlayerStates.State.IDLE);
                plugin.getManagers().getPlayerTempDataManager().removeData(plugin.getManagers().getPlayerTempDataManager().getData(player.getUniqueId()));
                return;
            }

            // keep reopening trash chest inventory while plugin interacts with items
            pluginInvokedInventoryOpenList.add(player);
            // Reopening waits a tick, as opening an inventory inside its close event is not
            // allowed.
            Bukkit.getScheduler().runTask(plugin, () -> {
                player.openInventory(primaryInv); // reopen the exact inventory that was just closed
                // remove the player from the list in the following tick
                Bukkit.getScheduler().runTask(plugin, () -> pluginInvokedInventoryOpenList.remove(player));
            });
        }
    }
}
