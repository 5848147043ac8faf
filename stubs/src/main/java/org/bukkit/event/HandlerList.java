// Stand-in of the server API for TrashChest (see the README).
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

import standin.Plugins;

public final class HandlerList {
    private HandlerList() {
    }

    public static void unregisterAll(Plugin plugin) {
        ((Plugins) Bukkit.getPluginManager()).unregisterAll(plugin);
    }

    public static void unregisterAll(Listener listener) {
        ((Plugins) Bukkit.getPluginManager()).unregisterAll(listener);
    }
}
