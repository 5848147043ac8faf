package pl.lorrato.trashchest.listeners;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerStates;
import pl.lorrato.trashchest.menu.ClickAction;
import pl.lorrato.trashchest.menu.Menu;
import pl.lorrato.trashchest.staticutils.InventoryEventUtils;

public class InventoryClickListener implements Listener {
    private TrashChest plugin = null;

    public InventoryClickListener(TrashChest plugin) {
        this.plugin = plugin;
    }
    
    /**
     * Only plain and shift left/right clicks map to actions; any other click type runs nothing.
     */
    private void processClick(Menu menu, Inventory inv, int slot, ClickType clickType, InventoryClickEvent e) {
        ClickAction actionToExecute = null;
        // get action
        switch (clickType) {
            case LEFT:
                actionToExecute = menu.getLeftClickAction(inv, slot);
                break;
            case RIGHT:
                actionToExecute = menu.getRightClickAction(inv, slot);
                break;
            case SHIFT_LEFT:
                actionToExecute = menu.getShiftLeftClickAction(inv, slot);
                break;
            case SHIFT_RIGHT:
                actionToExecute = menu.getShiftRightClickAction(inv, slot);
                break;
            default:
                break;
        }
        
        if (actionToExecute != null) {
            try {
                // Clicks on an empty or air slot never start an action, even if the menu defines
                // one there. If reading the item throws, the action still runs.
                if (inv.getItem(slot) == null || inv.getItem(slot).getType() == Material.AIR) {
                    if (plugin.isDebug()) {
                        plugin.getLogger().info("Ignoring click on empty slot " + slot + " in inventory");
                    }
                    return;
                }
            } catch (Exception ex) {
                // ignore errors with checking item type
            }

            actionToExecute.start(e);
        }
    }

    /**
     * Any state whose name starts with WAITING_INPUT counts, so new input-waiting states need that
     * prefix.
     */
    private boolean isWaitingForTextInput(PlayerStates.State state) {
        if (state == null) return false;
        if (state.name().startsWith("WAITING_INPUT")) return true;
        return false;
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        if (!(e.getWhoClicked() instanceof Player))
            return;
        
        Player player = (Player) e.getWhoClicked();
        Inventory inv = InventoryEventUtils.getClickedInventory(e);
        
        // Clicks that hit no inventory are left alone.
        if (inv == null) return;

        PlayerStates.State state = plugin.getPlayerStates().getState(player);

        // if the player is waiting for text input, any click in an inventory closes it
        if (isWaitingForTextInput(state)) {
            if (plugin.isDebug()) {
                plugin.getLogger().info("Player " + player.getName() + " is in state " + state + " which is waiting for text input, cancelling inventory click and closing inventory");
            }
            e.setCancelled(true); // just in case
            // mark the switch so the close is not treated as an unwanted one, then close in the next tick
            plugin.getPlayerStates().setState(player, PlayerStates.State.SWITCHING_INVENTORY);
    
            // Closing is done a tick later, since Bukkit does not allow closing an inventory
            // inside its click event. The saved state is restored afterwards so the player keeps
            // waiting for text.
            Bukkit.getScheduler().runTask(plugin, () -> {
                player.closeInventory();
                // Set state again that we were storing from before
                plugin.getPlayerStates().setState(player, state);
            });
            return;
        }

        // Compares against the player's own inventory, so clicks there are told apart from menu
        // clicks.
        boolean isClickedInventoryAPlayerInventory = inv.equals(player.getInventory());
        
        if (plugin.isDebug()) {
            plugin.getLogger().info(player.getName() + " clicked in inventory " + String.valueOf(inv.getType()) + " (is player inventory: " + isClickedInventoryAPlayerInventory + ") while in state " + state);
        }

        Menu clickedMenu = plugin.getInventoryMatcher().getMatchingMenu(inv, player);
        
        if (clickedMenu == null && !isClickedInventoryAPlayerInventory) {
            // prevent random clicks from messing up state machine
            // if player isnt in idle and clicked somewhere and any menu didnt match, they are not in a normal state they should be, so we close their inventory forcefully and reset their state
            if (state != PlayerStates.State.IDLE) {
                if (plugin.isDebug()) {
                    plugin.getLogger().info("Player " + player.getName() + " is in state " + state + " but clicked inventory does not match any menu, cancelling click, closing inventory and resetting state to IDLE");
                }
                e.setCancelled(true);
                Bukkit.getScheduler().runTask(plugin, () -> {
                    plugin.getPlayerStates().setState(player, PlayerStates.State.IDLE);
                    player.closeInventory();
                });
            } else {
                if (plugin.isDebug()) {
                    plugin.getLogger().info("Inventory clicked by " + player.getName() + " does not match any menu, ignoring click");
                }
            }
            return;
        } else if (isClickedInventoryAPlayerInventory) {
            // click in player inventory, let it be, no need to pass it to menu handlers
            if (plugin.isDebug()) {
                plugin.getLogger().info("Player " + player.getName() + " clicked in their own inventory while in state " + state + ", ignoring click");
            }
            return;
        } else {
            if (plugin.isDebug()) {
                plugin.getLogger().info("Cancelling click event for player " + player.getName() + " in inventory matching menu " + clickedMenu.getClass().getSimpleName());
            }
            // clicked inventory is a menu, so cancel the click and let menu logic take over
            e.setCancelled(true);
        }
   
        // getSlot is the index inside the clicked inventory, which is what the menu actions
        // expect.
        int slot = e.getSlot();
        ClickType clickType = e.getClick();

        if (plugin.isDebug()) {
            plugin.getLogger().info("Player " + player.getName() + " clicked in inventory matching menu " + clickedMenu.getClass().getSimpleName() + " with click type " + clickType + " in slot " + slot);
        }

        // The action runs a tick later, and only if the inventory still matches a menu then. It
        // gets the original event after dispatch is over.
        Bukkit.getScheduler().runTask(plugin, () -> {
            if (plugin.getInventoryMatcher().getMatchingMenu(inv, player) != null) { // verify that menu is still valid sync
                processClick(clickedMenu, inv, slot, clickType, e);
            }
        });
    }

}
