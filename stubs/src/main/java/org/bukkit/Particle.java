// Stand-in of the server API for TrashChest (see the README).
package org.bukkit;

public enum Particle {
    HAPPY_VILLAGER
}
