/*
 * Builds an inventory titled with a MiniMessage component, turning legacy codes into tags before
 * parsing and handing the component to the reflective helper.
 */
package pl.lorrato.trashchest.menu;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import pl.lorrato.trashchest.staticutils.ChatCompatUtil;
import pl.lorrato.trashchest.staticutils.InvCompatUtil;

public class AdventureInventoryCreator implements InventoryCreator{

    private final MiniMessage miniMessage = MiniMessage.miniMessage();

    @Override
    public Inventory createInventory(InventoryHolder invHolder, int size, String title){
        // Legacy codes ('&' or section sign) become MiniMessage tags.
        title = ChatCompatUtil.legacyToMiniMessage(title);

        Component component = this.miniMessage.deserialize(title);

        // No legacy title is passed, so the helper returns null when the component path is
        // unavailable or fails.
        return InvCompatUtil.createInventory(invHolder, size, null, component);
    }
}
