// Stand-in of the server API for TrashChest (see the README).
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
