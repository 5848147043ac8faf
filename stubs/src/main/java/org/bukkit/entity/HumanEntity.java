// Stand-in of the server API for TrashChest (see the README): a player's body with its own
// inventory, the window it has open and the item on its cursor.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class HumanEntity extends Entity implements InventoryHolder {
    private final String name;
    private final PlayerInventory inventory;
    private volatile Inventory open;
    private ItemStack cursor;

    public HumanEntity(String name, UUID uniqueId, Location location) {
        super(uniqueId, location);
        this.name = name;
        this.inventory = new PlayerInventory(this);
    }

    public String getName() {
        return name;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    /** The window the player has open over its own inventory, or null. */
    public Inventory getTopInventory() {
        return open;
    }

    /** Opening a window over an open one closes that one first, with its close event. */
    public void openInventory(Inventory window) {
        closeInventory();
        open = window;
        window.addViewer(this);
    }

    public void closeInventory() {
        Inventory old = open;
        if (old == null) {
            return;
        }
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this, old));
        old.removeViewer(this);
        if (open == old) {
            open = null;
        }
    }

    public ItemStack getItemOnCursor() {
        return cursor == null ? new ItemStack(org.bukkit.Material.AIR) : cursor;
    }

    public void setItemOnCursor(ItemStack item) {
        cursor = item == null || item.getType() == org.bukkit.Material.AIR ? null : item;
    }
}
