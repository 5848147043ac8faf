/*
 * Contract for building a sized inventory for a holder with a text title.
 */
package pl.lorrato.trashchest.menu;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public interface InventoryCreator{
    Inventory createInventory(InventoryHolder invHolder, int size, String title);
}
