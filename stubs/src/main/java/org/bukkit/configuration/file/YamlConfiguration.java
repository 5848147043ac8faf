// Stand-in of the server API for TrashChest (see the README): a YAML document through snakeyaml,
// read and written by dotted paths. An ItemStack is written as a map of "==", type, amount and
// meta (name and lore) and read back from it.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration {
    private static final String ITEM_TYPE = "org.bukkit.inventory.ItemStack";
    private Map<String, Object> root = new LinkedHashMap<>();
    private final Map<String, Object> defaults = new LinkedHashMap<>();
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try {
            if (file.exists()) {
                config.loadFromString(Files.readString(file.toPath(), StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            org.bukkit.Bukkit.getLogger().warning("Cannot load " + file + ": " + e.getMessage());
        }
        return config;
    }

    public YamlConfigurationOptions options() {
        return options;
    }

    public void addDefault(String path, Object value) {
        defaults.put(path, value);
    }

    public boolean isSet(String path) {
        return get(path, root) != null;
    }

    public Object get(String path) {
        Object value = get(path, root);
        return value != null ? value : defaults.get(path);
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : String.valueOf(value);
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean b ? b : def;
    }

    public ItemStack getItemStack(String path, ItemStack def) {
        return get(path) instanceof ItemStack item ? item : def;
    }

    /**
     * Setting null stores a null entry, whereas Bukkit removes the key, and a path through a
     * non-map value throws ClassCastException here instead of being replaced.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = root;
        String[] keys = path.split("\\.");
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<String, Object>());
        }
        section.put(keys[keys.length - 1], value);
    }

    public String saveToString() {
        if (options.copyDefaults()) {
            defaults.forEach((path, value) -> {
                if (!isSet(path)) {
                    set(path, value);
                }
            });
        }
        DumperOptions dumper = new DumperOptions();
        dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        String header = options.header() == null ? "" : "# " + options.header().replace("\n", "\n# ") + "\n";
        return header + new Yaml(dumper).dump(toYaml(root));
    }

    /**
     * A top level that is not a map silently gives an empty document here, where Bukkit throws
     * InvalidConfigurationException.
     */
    @SuppressWarnings("unchecked")
    public void loadFromString(String contents) {
        Object loaded = new Yaml().load(contents);
        root = loaded instanceof Map ? (Map<String, Object>) fromYaml(loaded) : new LinkedHashMap<>();
    }

    public void save(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.writeString(file.toPath(), saveToString(), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static Object get(String path, Map<String, Object> section) {
        Object value = section;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(key);
        }
        return value;
    }

    private static Object toYaml(Object value) {
        if (value instanceof ItemStack item) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("==", ITEM_TYPE);
            map.put("type", item.getType().name());
            map.put("amount", item.getAmount());
            // Only the name and lore are written, so any other meta is lost, whereas Bukkit
            // serializes the full meta.
            if (item.hasItemMeta()) {
                Map<String, Object> meta = new LinkedHashMap<>();
                ItemMeta itemMeta = item.getItemMeta();
                if (itemMeta.hasDisplayName()) {
                    meta.put("name", itemMeta.getDisplayName());
                }
                if (itemMeta.hasLore()) {
                    meta.put("lore", itemMeta.getLore());
                }
                map.put("meta", meta);
            }
            return map;
        }
        if (value instanceof Map<?, ?> map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put(String.valueOf(k), toYaml(v)));
            return copy;
        }
        return value instanceof List<?> list ? list.stream().map(YamlConfiguration::toYaml).toList() : value;
    }

    @SuppressWarnings("unchecked")
    private static Object fromYaml(Object value) {
        if (value instanceof Map<?, ?> map) {
            if (ITEM_TYPE.equals(map.get("=="))) {
                // A missing amount throws a NullPointerException here, while Bukkit's deserializer
                // falls back to 1.
                ItemStack item = new ItemStack(Material.valueOf(String.valueOf(map.get("type"))), ((Number) map.get("amount")).intValue());
                if (map.get("meta") instanceof Map<?, ?> meta) {
                    ItemMeta itemMeta = item.getItemMeta();
                    itemMeta.setDisplayName((String) meta.get("name"));
                    itemMeta.setLore((List<String>) meta.get("lore"));
                    item.setItemMeta(itemMeta);
                }
                return item;
            }
            Map<String, Object> copy = new LinkedHashMap<>();
            map.forEach((k, v) -> copy.put(String.valueOf(k), fromYaml(v)));
            return copy;
        }
        return value instanceof List<?> list ? new java.util.ArrayList<>(list.stream().map(YamlConfiguration::fromYaml).toList()) : value;
    }
}
