// Stand-in of the server API for TrashChest (see the README).
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, PLAYER
}
