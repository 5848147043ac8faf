// Stand-in of the server API for TrashChest (see the README): an item's name and lore, kept as
// Adventure components (Paper's customName/displayName/lore overloads); the legacy String
// setters keep their section-sign codes inside plain text components.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class ItemMeta implements Cloneable {
    private Component name;
    private List<Component> lore;

    private static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    public boolean isEmpty() {
        return name == null && lore == null;
    }

    public boolean hasDisplayName() {
        return name != null;
    }

    public String getDisplayName() {
        return name == null ? null : plain(name);
    }

    public void setDisplayName(String displayName) {
        name = displayName == null ? null : Component.text(displayName);
    }

    public Component customName() {
        return name;
    }

    public void customName(Component customName) {
        name = customName;
    }

    public void displayName(Component displayName) {
        name = displayName;
    }

    public boolean hasLore() {
        return lore != null;
    }

    public List<String> getLore() {
        return lore == null ? null : new ArrayList<>(lore.stream().map(ItemMeta::plain).toList());
    }

    public void setLore(List<String> lines) {
        lore = lines == null ? null : lines.stream().map(line -> (Component) Component.text(line)).toList();
    }

    public List<Component> lore() {
        return lore;
    }

    public void lore(List<? extends Component> lines) {
        lore = lines == null ? null : List.copyOf(lines);
    }

    @Override
    public ItemMeta clone() {
        ItemMeta copy = new ItemMeta();
        copy.name = name;
        copy.lore = lore;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemMeta m && Objects.equals(m.name, name) && Objects.equals(m.lore, lore);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, lore);
    }
}
