/*
 * Maps an open Bukkit inventory back to the Menu the player last opened, as stored in their temp
 * data. It returns null when no menu is stored or the stored menu rejects the inventory.
 */
package pl.lorrato.trashchest;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

import pl.lorrato.trashchest.data.PlayerTempData;
import pl.lorrato.trashchest.menu.Menu;

public class InventoryMatcher {
    private TrashChest plugin;

    public InventoryMatcher(TrashChest plugin) {
        this.plugin = plugin;
    }

    /**
     * Only the single last-opened menu is checked, so a menu replaced by a later open no longer
     * matches.
     */
    public Menu getMatchingMenu(Inventory inv, Player player) {
        if (player == null) throw new IllegalArgumentException("Player cannot be null.");
        if (inv == null) throw new IllegalArgumentException("Inventory cannot be null.");
        PlayerTempData playerTempData = plugin.getManagers().getPlayerTempDataManager().getData(player.getUniqueId());
        Menu menu = playerTempData.getLastOpenedMenu();
        if (menu != null && menu.isValidInventory(inv)) {
            return menu;
        }
        return null;
    }
}
