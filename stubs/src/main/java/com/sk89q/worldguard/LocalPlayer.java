// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): a player
// as region queries take it. The stand-in's queries do not depend on who asks.
package com.sk89q.worldguard;

import org.bukkit.entity.Player;

public class LocalPlayer {
    private final Player player;

    public LocalPlayer(Player player) {
        this.player = player;
    }
}
