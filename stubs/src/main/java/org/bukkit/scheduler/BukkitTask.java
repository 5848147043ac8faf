// Stand-in of the server API for TrashChest (see the README).
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
