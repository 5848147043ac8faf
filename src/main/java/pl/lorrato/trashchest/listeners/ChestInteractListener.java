/*
 * Turns a right-click on a registered container into opening the plugin's main menu instead of the
 * container itself. The handler filters the event and serializes the block location to match it
 * against CONTAINER_LOCATIONS. It then checks open permission, the global lock, excluded worlds
 * and region restrictions, in that order, sending the matching message on the first refusal. Only
 * when every check passes does it set the player's state to VIEWING_MAIN_INV and open the menu. A
 * per-name last-click time map is exposed through two accessors; the handler itself never reads
 * it.
 */
package pl.lorrato.trashchest.listeners;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.OptionalLocation;
import pl.lorrato.trashchest.data.PlayerStates;
import pl.lorrato.trashchest.utils.LocationUtils;

public class ChestInteractListener implements Listener {
    private TrashChest plugin;
    private Map<String, Long> last_clicks = new HashMap<String, Long>();
    
    public ChestInteractListener(TrashChest plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onClick(PlayerInteractEvent e) {
        // HIGHEST priority runs after lower-priority listeners, so a block use they already denied
        // makes this handler step aside.
        if (e.useInteractedBlock() == Event.Result.DENY)
            return;
        // Interact events fire once per hand; only the main hand is handled so the menu opens once
        // per click.
        if (e.getHand() != EquipmentSlot.HAND)
            return;
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK)
            return;
        
        Block block = e.getClickedBlock();

        BlockState blockState = block != null ? block.getState() : null;
        if (block != null && blockState instanceof Container) {
            Location blockLocation = block.getLocation();
            // The two flags must produce the same string form as the stored entries, otherwise no
            // container ever matches.
            String loc_str = LocationUtils.getStringFromOptionalLocation(new OptionalLocation(blockLocation), true, true);
            if (!plugin.getSettings().CONTAINER_LOCATIONS.contains(loc_str))
                return;
            
            // Both results are denied before the access checks, so a registered container never
            // opens normally, even when the player is refused below.
            e.setUseInteractedBlock(Event.Result.DENY);
            e.setUseItemInHand(Event.Result.DENY);
            
            Player player = e.getPlayer();

            if (!player.hasPermission(Perms.CHESTOPEN_PERMISSION)) {
                plugin.getMessenger().sendMessage(player, plugin.getMessages().NO_PERMISSION); 
                return;
            }
            
            if (plugin.getSettings().LOCK_ACCESS_GLOBALLY) {
                if (!player.hasPermission(Perms.LOCK_BYPASS_PERMISSION)) {
                    plugin.getMessenger().sendMessage(player, plugin.getMessages().INFO_CANNOT_OPEN_LOCKED);
                    return;
                }
            }

            // Any exception while reading the world name or the excluded list is swallowed, and
            // the world check is then skipped.
            try {
                String worldName = player.getWorld().getName();
                if (plugin.getSettings().WORLDS_EXCLUDED_FROM_PLAYER_ACCESS != null
                        && plugin.getSettings().WORLDS_EXCLUDED_FROM_PLAYER_ACCESS.contains(worldName)) {
                    plugin.getMessenger().sendMessage(player, plugin.getMessages().CANNOT_OPEN_IN_WORLD);
                    return;
                }
            } catch (Exception ex) {
            }

            // Check region access restrictions
            if (plugin.getManagers().getIntegrationsManager().isPlayerInRegionWithTrashChestAccessDisabled(player, blockLocation) 
                && !player.hasPermission(Perms.CHESTOPEN_ALL_PERMISSION)) {
                plugin.getMessenger().sendMessage(player, plugin.getMessages().CANNOT_OPEN_IN_REGION);
                return;
            }

            // now that we checked permission to open, set player state and open main inv
            plugin.getPlayerStates().setState(player, PlayerStates.State.VIEWING_MAIN_INV);
            
            // State is set before opening so the inventory listeners already see VIEWING_MAIN_INV
            // when the menu appears.
            plugin.getGuiNavigator().openMainInventory(player);
        } else if (plugin.isDebug()) {
            plugin.getLogger().info("Player " + e.getPlayer().getName() + " clicked on a non-container block: " + (block != null ? block.getType().name() : "null"));
        }
    }

    /**
     * Names never recorded yield 0, so a time comparison treats them as having clicked long ago.
     */
    public long getLastClick(String name) {
        if (last_clicks.containsKey(name))
            return last_clicks.get(name);
        return 0;
    }

    /**
     * Overwrites any earlier value for the name; entries are never removed here.
     */
    public void setLastClick(String name, long value) {
        last_clicks.put(name, value);
    }
}
