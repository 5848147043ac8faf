// Stand-in of the server API for TrashChest (see the README): a player's own 36 slots.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    public PlayerInventory(HumanEntity owner) {
        super(owner, 36, owner.getName());
    }

    @Override
    public InventoryType getType() {
        return InventoryType.PLAYER;
    }
}
