/*
 * Keeps a per-player activity state that the click actions set and read; a player with no entry
 * reads as IDLE.
 */
package pl.lorrato.trashchest.data;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import pl.lorrato.trashchest.TrashChest;

public class PlayerStates {

    private TrashChest plugin;

    public volatile Map<Player, State> playerStates = new HashMap<>();

    public PlayerStates(TrashChest plugin) {
        this.plugin = plugin;
    }

    public enum State {
        VIEWING_MAIN_INV,
        TAKING_ITEM,
        ADDING_ITEM,
        SWITCHING_INVENTORY,
        CLOSING_GUI,
        IDLE
    }

    // Logs each state change when debug mode is on
    public synchronized void setState(Player player, State state) {
        // getState runs before the put, so the log shows the old state next to the new one, or
        // IDLE for a player never seen before.
        if (plugin.isDebug()) plugin.getLogger().info("Changing state for player " + player.getName() + " from " + getState(player) + " to " + state);
        playerStates.put(player, state);
    }

    public State getState(Player player) {
        return playerStates.getOrDefault(player, State.IDLE);
    }
}
