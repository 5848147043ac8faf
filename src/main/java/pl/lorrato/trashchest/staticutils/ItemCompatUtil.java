/*
 * Sets item display names and lore either as Adventure components, through ItemMeta methods
 * located by reflection once at class load, or as legacy strings with '&' codes translated. The
 * component path is used only when both a name setter and a lore setter were found and the caller
 * passed components. Otherwise, or when a reflective call fails, the legacy value is applied if
 * given. Both setters change and return the same meta.
 */
package pl.lorrato.trashchest.staticutils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemCompatUtil {
    private static final boolean ADVENTURE_AVAILABLE;
    private static final Method ITEMMETA_SET_DISPLAYNAME_METHOD;
    private static final Method ITEMMETA_SET_LORE_METHOD;

    static {
        Method meta_displayname_method = null;
        Method meta_lore_method = null;
        Class<?> componentClass = null;

        // CHECK PAPER'S METHOD 1: customName
        try {
            componentClass = Class.forName("net.kyori.adventure.text.Component");
            meta_displayname_method = ItemMeta.class.getMethod("customName", componentClass);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // Used paper method "customName" is unavailable
        }

        // CHECK PAPER'S METHOD 2: displayName
        if(meta_displayname_method == null){
            try {
                componentClass = Class.forName("net.kyori.adventure.text.Component");
                // Looked up only when customName was not found, so customName wins when both
                // exist.
                meta_displayname_method = ItemMeta.class.getMethod("displayName", componentClass);
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                // Used paper method "displayName" is unavailable
            }
        }

        // CHECK FOR PAPER'S METHOD LORE
        try {
            // Loading the Component class here only confirms Adventure is present; the lore setter
            // itself is looked up by its List parameter.
            componentClass = Class.forName("net.kyori.adventure.text.Component");
            meta_lore_method = ItemMeta.class.getMethod("lore", List.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            // Used paper method "lore" is unavailable
        }

        // Both setters must exist; a name setter alone still leaves every call on the legacy path.
        ADVENTURE_AVAILABLE = meta_displayname_method != null && meta_lore_method != null;
        ITEMMETA_SET_DISPLAYNAME_METHOD = meta_displayname_method;
        ITEMMETA_SET_LORE_METHOD = meta_lore_method;
    }

    public static ItemMeta setDisplayName(ItemMeta meta, String legacyDisplayName, Object adventureComponent){
        if(ADVENTURE_AVAILABLE && adventureComponent != null){
            try {
                ITEMMETA_SET_DISPLAYNAME_METHOD.invoke(meta, adventureComponent);
                return meta; // SUCCESS
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                // ignore reflection fail
            }
        }

        if(legacyDisplayName != null){
            // The name stays unchanged when the component path is skipped or fails and no legacy
            // name is given.
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', legacyDisplayName));
        }
        return meta;
    }

    public static ItemMeta setLore(ItemMeta meta, List<String> legacyLore, List<?> adventureComponents){
        if(ADVENTURE_AVAILABLE && adventureComponents != null) {
            try {
                ITEMMETA_SET_LORE_METHOD.invoke(meta, adventureComponents);
                return meta; // SUCCESS
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                // ignore reflection fail
            }
        }

        if(legacyLore != null){
            // Each lore line is translated separately into a new list, leaving the caller's list
            // untouched.
            List<String> formatted_lore = new ArrayList<>();
            for(String line : legacyLore){
                String formatted_line = ChatColor.translateAlternateColorCodes('&', line);
                formatted_lore.add(formatted_line);
            }
            meta.setLore(formatted_lore);
        }
        return meta;
    }
}
