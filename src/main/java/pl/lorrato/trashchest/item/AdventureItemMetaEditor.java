package pl.lorrato.trashchest.item;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.inventory.meta.ItemMeta;

import pl.lorrato.trashchest.staticutils.ChatCompatUtil;
import pl.lorrato.trashchest.staticutils.ItemCompatUtil;

/**
 * Builds name and lore as Adventure components through MiniMessage. Legacy codes ('&' or section
 * sign) become MiniMessage tags first.
 */
public class AdventureItemMetaEditor implements ItemMetaEditor {
    /**
     * One MiniMessage instance per editor, reused for every name and lore line.
     */
    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    @Override
    public ItemMeta setDisplayName(ItemMeta meta, String displayName) {
        displayName = ChatCompatUtil.legacyToMiniMessage(displayName);
        Component component = miniMessage.deserialize(displayName);
        return ItemCompatUtil.setDisplayName(meta, null, component);
    }

    @Override
    public ItemMeta setLore(ItemMeta meta, List<String> lore) {
        List<Component> components = new ArrayList<>();
        for (String line : lore) {
            // create mini message component from each line in legacy color format
            line = ChatCompatUtil.legacyToMiniMessage(line);
            components.add(miniMessage.deserialize(line));
        }

        return ItemCompatUtil.setLore(meta, null, components);
    }
    
}
