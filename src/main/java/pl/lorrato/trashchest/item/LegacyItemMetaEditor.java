/*
 * Writes name and lore as legacy strings, turning each '&' color code into the section-sign form,
 * and returns the same meta object it was given.
 */
package pl.lorrato.trashchest.item;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.meta.ItemMeta;

public class LegacyItemMetaEditor implements ItemMetaEditor {

    @Override
    public ItemMeta setDisplayName(ItemMeta meta, String displayName) {
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayName));
        return meta;
    }

    @Override
    public ItemMeta setLore(ItemMeta meta, List<String> lore) {
        List<String> formatted_lore = new ArrayList<>();

        // Lines are translated one by one in order, so the lore keeps its line count and order.
        for (String line : lore) {
            String formatted_line = ChatColor.translateAlternateColorCodes('&', line);
            formatted_lore.add(formatted_line);
        }

        meta.setLore(formatted_lore);
        return meta;
    }
}
