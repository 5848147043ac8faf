/*
 * Creates an inventory through the plain Bukkit call, turning '&' colour codes in the title into
 * legacy colour characters first, with no component handling.
 */
package pl.lorrato.trashchest.menu;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class LegacyInventoryCreator implements InventoryCreator{
    @Override
    public Inventory createInventory(InventoryHolder invHolder, int size, String title){
        return Bukkit.createInventory(invHolder, size, ChatColor.translateAlternateColorCodes('&', title));
    }
}
