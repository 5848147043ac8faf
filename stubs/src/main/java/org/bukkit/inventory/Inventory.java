// Stand-in of the server API for TrashChest (see the README): a fixed number of item slots with a
// title (a String, or an Adventure Component as Paper allows) and the players viewing it.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] contents;
    private final Object title;
    private final List<HumanEntity> viewers = new CopyOnWriteArrayList<>();

    public Inventory(InventoryHolder holder, int size, Object title) {
        this.holder = holder;
        this.contents = new ItemStack[size];
        this.title = title;
    }

    /** The title as given: a String or a Component. */
    public Object title() {
        return title;
    }

    public InventoryType getType() {
        return InventoryType.CHEST;
    }

    public int getSize() {
        return contents.length;
    }

    public synchronized ItemStack getItem(int index) {
        return contents[index];
    }

    public synchronized void setItem(int index, ItemStack item) {
        contents[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    public synchronized ItemStack[] getContents() {
        return contents.clone();
    }

    public synchronized int firstEmpty() {
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] == null) {
                return i;
            }
        }
        return -1;
    }

    /** Fills stacks of the same kind first, then empty slots; returns what did not fit. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i].clone();
            for (int slot = 0; slot < contents.length && item.getAmount() > 0; slot++) {
                ItemStack here = contents[slot];
                if (here == null) {
                    int moved = Math.min(item.getAmount(), item.getMaxStackSize());
                    contents[slot] = item.clone();
                    contents[slot].setAmount(moved);
                    item.setAmount(item.getAmount() - moved);
                } else if (here.isSimilar(item) && here.getAmount() < here.getMaxStackSize()) {
                    int moved = Math.min(item.getAmount(), here.getMaxStackSize() - here.getAmount());
                    here.setAmount(here.getAmount() + moved);
                    item.setAmount(item.getAmount() - moved);
                }
            }
            if (item.getAmount() > 0) {
                left.put(i, item);
            }
        }
        return left;
    }

    public List<HumanEntity> getViewers() {
        return new ArrayList<>(viewers);
    }

    public void addViewer(HumanEntity viewer) {
        viewers.add(viewer);
    }

    public void removeViewer(HumanEntity viewer) {
        viewers.remove(viewer);
    }
}
