/*
 * On quit, resets a tracked player's state to IDLE and drops any temporary menu data, so an open
 * menu leaves nothing behind for that player.
 */
package pl.lorrato.trashchest.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerStates;
import pl.lorrato.trashchest.data.PlayerTempData;

public class PlayerQuitListener implements Listener {

    private TrashChest instance;
    public PlayerQuitListener(TrashChest plugin) {
        instance = plugin;
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();

        // Only players that already have a state are reset; others are left untouched.
        if (instance.getPlayerStates().getState(player) != null) {
            instance.getPlayerStates().setState(player, PlayerStates.State.IDLE);
        }

        // Removal is skipped when no temporary data is stored for this UUID.
        PlayerTempData playerTempData = instance.getManagers().getPlayerTempDataManager().getDataIfExists(player.getUniqueId());
        if (playerTempData != null) {
            instance.getManagers().getPlayerTempDataManager().removeData(playerTempData);
        }
    }
}
