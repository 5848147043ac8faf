// Stand-in of the server API for TrashChest (see the README): an item lying on the ground, with
// the health a dropped item has.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack itemStack;
    private double health = 5;

    public Item(Location location, ItemStack itemStack) {
        super(UUID.randomUUID(), location);
        this.itemStack = itemStack;
    }

    public ItemStack getItemStack() {
        return itemStack.clone();
    }

    /** Takes damage the way a dropped item does: it is removed once its health is gone. */
    public void damage(double amount) {
        health -= amount;
        if (health <= 0) {
            remove();
        }
    }
}
