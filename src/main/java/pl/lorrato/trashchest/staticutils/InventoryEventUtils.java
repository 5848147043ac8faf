package pl.lorrato.trashchest.staticutils;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * Resolves which inventory a click hit.
 */
public class InventoryEventUtils {
    public static Inventory getClickedInventory(InventoryClickEvent e){
        if(e.getSlot() == -999){
            return null;
        }
        // Raw slots number the top inventory first, so with a 27-slot top, raw slot 30 goes to the
        // clicker's inventory.
        if(e.getRawSlot() < e.getInventory().getSize()){
            return e.getInventory();
        }
        HumanEntity clicker = e.getWhoClicked();
        return clicker.getInventory();
    }
}
