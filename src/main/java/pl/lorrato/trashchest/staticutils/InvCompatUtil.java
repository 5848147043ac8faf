/*
 * Creates inventories with a component title when the Bukkit createInventory overload taking one
 * exists, found once by reflection at class load, and otherwise with a legacy title whose '&'
 * codes are translated.
 */
package pl.lorrato.trashchest.staticutils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class InvCompatUtil {
    private static final boolean ADVENTURE_AVAILABLE;
    private static final Method CREATE_INVENTORY_METHOD;

    static {
        boolean found = false;
        Method method = null;
        try {
            Class<?> componentClass = Class.forName("net.kyori.adventure.text.Component");
            method = Bukkit.class.getMethod("createInventory", InventoryHolder.class, int.class, componentClass);
            found = true;
        } catch (ClassNotFoundException | NoSuchMethodException e) { }
        ADVENTURE_AVAILABLE = found;
        CREATE_INVENTORY_METHOD = method;
    }

    public static Inventory createInventory(InventoryHolder invHolder, int size, String legacyTitle, Object adventureComponent){
        // A null component or missing overload skips to the legacy path; a reflection failure is
        // printed and also falls through.
        if(ADVENTURE_AVAILABLE && adventureComponent != null){
            try {
                return (Inventory) CREATE_INVENTORY_METHOD.invoke(null, invHolder, size, adventureComponent);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                // ignore reflection fail
            }
        }

        if(legacyTitle != null){
            return Bukkit.createInventory(invHolder, size, ChatColor.translateAlternateColorCodes('&', legacyTitle));
        }
        // Reached when neither path applies, for example a null legacy title after a failed
        // component call.
        return null;
    }
}
