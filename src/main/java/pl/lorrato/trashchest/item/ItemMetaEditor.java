/*
 * Contract for writing a colored display name and lore into item meta and returning the meta.
 */
package pl.lorrato.trashchest.item;

import java.util.List;

import org.bukkit.inventory.meta.ItemMeta;

public interface ItemMetaEditor {
    public ItemMeta setDisplayName(ItemMeta meta, String displayName);
    public ItemMeta setLore(ItemMeta meta, List<String> lore);
}
