// Stand-in of the server API for TrashChest (see the README): a block holding an inventory.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Container extends BlockState implements InventoryHolder {
    public Container(Block block) {
        super(block);
    }

    @Override
    public Inventory getInventory() {
        return getBlock().getWorld().getContainerInventory(getBlock());
    }
}
