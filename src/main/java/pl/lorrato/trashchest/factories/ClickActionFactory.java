/*
 * Builds the ClickAction lambdas attached to trash chest menu items: closing the menu, switching
 * pages, adding the cursor item and taking a stored item. Each action ignores clicks from
 * non-player entities. The add and take actions set the player's state at click time, then do
 * their work in a task on the next server tick. That task changes the stored item list, requests a
 * count refresh, plays an optional sound and updates the main menu of each online player who is
 * viewing it. On success it returns the clicker to VIEWING_MAIN_INV. When an add is refused under
 * PREVENT_NEW, or a take cannot proceed, the menu is closed, a message is sent, and the main
 * inventory is reopened after a short delay.
 */
package pl.lorrato.trashchest.factories;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerStates;
import pl.lorrato.trashchest.data.PlayerTempData;
import pl.lorrato.trashchest.data.StoredItem;
import pl.lorrato.trashchest.enums.TrashTargetReachedAction;
import pl.lorrato.trashchest.menu.ClickAction;
import pl.lorrato.trashchest.menu.MainMenu;
import pl.lorrato.trashchest.menu.Menu;

public class ClickActionFactory {

    private TrashChest plugin = null;

    public ClickActionFactory(TrashChest plugin) {
        this.plugin = plugin;
    }

    /**
     * Defers the close to the next server tick instead of closing inside the click handler; the
     * scheduled task is owned by the plugin instance.
     */
    public ClickAction getExitItemLeftShiftClickAction() {
        return event -> {
            if (!(event.getWhoClicked() instanceof Player)) return;
            Player clickingPlayer = (Player) event.getWhoClicked();
            Bukkit.getScheduler().runTask(plugin, () -> {
                plugin.getGuiNavigator().closeGui(clickingPlayer);
            });
        };
    }

    /**
     * Unlike the other actions, this one calls the navigator immediately, within the click event.
     * The target page is fixed when the action is built, so each page-switch item needs its own
     * action.
     */
    public ClickAction getPageSwitchItemClickAction(Menu menu, int targetPageNumber) {
        return event -> {
            if (!(event.getWhoClicked() instanceof Player)) return;
            Player clickingPlayer = (Player) event.getWhoClicked();

            plugin.getGuiNavigator().switchCurrentPage(clickingPlayer, menu, targetPageNumber);
        };
    }

    /**
     * Stores a copy of whatever the player holds on the cursor when they click the add slot; an
     * empty cursor or air only resets the state.
     */
    public ClickAction getAddItemLeftClickAction() {
        return event -> {
            if (!(event.getWhoClicked() instanceof Player)) return;
            final Player clickingPlayer = (Player) event.getWhoClicked();
            plugin.getPlayerStates().setState(clickingPlayer, PlayerStates.State.ADDING_ITEM);
            // The cursor is read now, at click time, because the work below runs on a later tick.
            final ItemStack itemOnCursor = clickingPlayer.getItemOnCursor();
            Bukkit.getScheduler().runTask(plugin, () -> {
                if (itemOnCursor != null && itemOnCursor.getType() != Material.AIR) {
                    // Cloning keeps the stored copy independent of the cursor stack, which is
                    // turned into air once the add succeeds.
                    final StoredItem stored_item = new StoredItem(itemOnCursor.clone());
                    boolean added = plugin.getManagers().getStoredItemsManager().addItemToList(stored_item);
                    // A refused add ends the task only under PREVENT_NEW. With any other setting,
                    // the item stays on the cursor, and the refresh, sound and broadcast below
                    // still run.
                    if (!added) {
                        try {
                            if (plugin.getSettings().TRASH_TARGET_REACHED_ACTION == TrashTargetReachedAction.PREVENT_NEW) {
                                // The state becomes SWITCHING_INVENTORY before the inventory
                                // closes and is not set back to VIEWING_MAIN_INV here, because the
                                // return below skips the reset at the end of the task.
                                plugin.getPlayerStates().setState(clickingPlayer, PlayerStates.State.SWITCHING_INVENTORY);
                                clickingPlayer.closeInventory();
                                plugin.getMessenger().sendMessage(clickingPlayer, plugin.getMessages().INFO_TRASH_CHEST_FULL);
                                // 25 ticks is about 1.25 seconds at the normal 20 ticks per
                                // second; the menu then reopens on the page recorded in the
                                // player's temp data.
                                Bukkit.getScheduler().runTaskLater(plugin, () -> {
                                    plugin.getGuiNavigator().openMainInventory(clickingPlayer,
                                            1,
                                            plugin.getManagers().getPlayerTempDataManager().getData(clickingPlayer.getUniqueId()).getLastOpenedMenuPage(),
                                            false);
                                }, 25L);
                                return;
                            }
                        } catch (Exception ignored) {
                        }
                    } else {
                        // Item stored; clear the player's cursor
                        itemOnCursor.setType(Material.AIR);
                        clickingPlayer.setItemOnCursor(null);
                    }
                    // Capture target page now to avoid lambda effective-final issues
                    Integer lastPage = 1;
                    // Falls back to page 1 when the temp data has no page or the lookup throws;
                    // for example, a player with no temp data causes a null dereference here,
                    // which is caught, giving page 1.
                    try {
                        lastPage = plugin.getManagers().getPlayerTempDataManager().getData(clickingPlayer.getUniqueId()).getLastOpenedMenuPage();
                        if (lastPage == null) lastPage = 1;
                    } catch (Exception ignored) {
                        lastPage = 1;
                    }
                    final int pageToOpen = lastPage;
                    // Requests a count refresh through the manager's debounced scheduler instead
                    // of recounting here.
                    plugin.getManagers().getStoredItemsManager().scheduleCountRefreshDebounced();
                    // Setting the clicker back to VIEWING_MAIN_INV before the loop lets the
                    // originator pass the viewing check below; left at ADDING_ITEM, they would be
                    // skipped.
                    plugin.getPlayerStates().setState(clickingPlayer, PlayerStates.State.VIEWING_MAIN_INV);
                    try {
                        // A sound plays only when it is enabled and configured; failures are
                        // ignored so they cannot stop the menu updates.
                        if (plugin.getSettings().PLAY_SOUND_ON_ITEM_ADD) {
                            Sound s = plugin.getSettings().SOUND_ON_ITEM_ADD;
                            if (s != null) {
                                clickingPlayer.playSound(clickingPlayer.getLocation(), s, SoundCategory.PLAYERS, 1.0f, 1.0f);
                            }
                        }
                    } catch (Exception ignored) { }
                    // Notify all online players about the item addition. If a player has a
                    // cached main menu we ask it to reload the last opened page. Otherwise,
                    // if the player is the originator we open the main inventory.
                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        try {
                            PlayerTempData pd = plugin.getManagers().getPlayerTempDataManager().getData(onlinePlayer.getUniqueId());
                            // Players with no temp data are skipped, and an exception for one
                            // player is swallowed so the remaining players are still updated.
                            if (pd == null) continue;
                            Menu lastMenu = pd.getLastOpenedMenu();
                            Integer playerPage = pd.getLastOpenedMenuPage();
                            if (playerPage == null) playerPage = 1;
                            // Only act when the player is viewing the main inventory
                            if (plugin.getPlayerStates().getState(onlinePlayer) == PlayerStates.State.VIEWING_MAIN_INV) {
                                if (lastMenu instanceof MainMenu) {
                                    if (plugin.isDebug()) plugin.getLogger().info("Requesting reloadPage(" + playerPage + ") for player " + onlinePlayer.getName() + " (lastMenu present)");
                                    try {
                                        ((MainMenu) lastMenu).reloadPage(playerPage);
                                    } catch (Exception e) {
                                        plugin.getLogger().warning("Error while reloading main menu page for player " + onlinePlayer.getName() + ": " + e.getMessage());
                                    }
                                } else if (onlinePlayer.equals(clickingPlayer)) {
                                    // As a fallback, open the main inventory for the originator
                                    Bukkit.getScheduler().runTask(plugin, () -> {
                                        // Opening is deferred one more tick, so it runs after this
                                        // loop has finished.
                                        plugin.getGuiNavigator().openMainInventory(clickingPlayer, 1, pageToOpen, false);
                                    });
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                // Runs on every path that does not return early, including an empty cursor, so the
                // ADDING_ITEM state set at click time is replaced once the task completes
                // normally.
                plugin.getPlayerStates().setState(clickingPlayer, PlayerStates.State.VIEWING_MAIN_INV);
            });
        };
    }

    /**
     * Moves the stored item with the given insertion time into the player's inventory. The
     * insertion time is the item's key in the stored list and is looked up again when the task
     * runs.
     */
    public ClickAction getTakeItemLeftClickAction(long insertionTime, MainMenu mainMenu) {
        return event -> {
            if (!(event.getWhoClicked() instanceof Player)) return;   
            final Player clickingPlayer = (Player) event.getWhoClicked();
            plugin.getPlayerStates().setState(clickingPlayer, PlayerStates.State.TAKING_ITEM);
            Bukkit.getScheduler().runTask(plugin, () -> {
                // The lookup happens on the next tick rather than at click time, so an item
                // removed in the meantime, for example by another player's take, yields null.
                StoredItem item = plugin.getManagers().getStoredItemsManager().getItem(insertionTime);
                if (item == null) {
                    plugin.getPlayerStates().setState(clickingPlayer, PlayerStates.State.SWITCHING_INVENTORY);
                    clickingPlayer.closeInventory();
                    plugin.getMessenger().sendMessage(clickingPlayer, plugin.getMessages().INFO_ITEM_NOT_EXISTS);
                    // 20 ticks is one second at the normal tick rate.
                    Bukkit.getScheduler().runTaskLater(plugin, () -> {
                        plugin.getGuiNavigator().openMainInventory(clickingPlayer,
                            1,
                            plugin.getManagers().getPlayerTempDataManager().getData(clickingPlayer.getUniqueId()).getLastOpenedMenuPage(),
                            false);
                    }, 20);
                    return;   
                }
                Inventory playerInv = clickingPlayer.getInventory();
                // firstEmpty returns -1 when no slot is empty, so a take is refused even if the
                // item could stack onto a partial stack the player already holds.
                if (playerInv.firstEmpty() == -1) {
                    plugin.getPlayerStates().setState(clickingPlayer, PlayerStates.State.SWITCHING_INVENTORY);
                    // The low pling at pitch 0.5 signals the refusal before the inventory closes.
                    clickingPlayer.playSound(clickingPlayer.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, SoundCategory.PLAYERS, 1.0f, 0.5f);
                    clickingPlayer.closeInventory();
                    plugin.getMessenger().sendMessage(clickingPlayer, plugin.getMessages().INFO_INV_FULL);
                    Bukkit.getScheduler().runTaskLater(plugin, () -> {
                        plugin.getGuiNavigator().openMainInventory(clickingPlayer, 
                            1, 
                            plugin.getManagers().getPlayerTempDataManager().getData(clickingPlayer.getUniqueId()).getLastOpenedMenuPage(), 
                            false);
                    }, 20);
                    return;
                }
                // Clear the clicked slot by setting the current item to an air stack and then null
                event.setCurrentItem(new ItemStack(Material.AIR));
                event.setCurrentItem(null);
                // The stack is added before the entry is removed from the stored list, and only
                // then are cached menus told of the removal.
                playerInv.addItem(item.getItemStack());
                plugin.getManagers().getStoredItemsManager().removeItemFromList(item);
                // Let the cached menus drop the taken item
                try {
                    plugin.getGuiNavigator().notifyCachedMenuItemRemoved(item);
                } catch (Exception ignored) {}
                plugin.getManagers().getStoredItemsManager().scheduleCountRefreshDebounced();
                try {
                    if (plugin.getSettings().PLAY_SOUND_ON_ITEM_TAKE) {
                        Sound s = plugin.getSettings().SOUND_ON_ITEM_TAKE;
                        if (s != null) {
                            clickingPlayer.playSound(clickingPlayer.getLocation(), s, SoundCategory.PLAYERS, 1.0f, 1.0f);
                        }
                    }
                } catch (Exception ignored) { }
                // Update the main menus of all online players currently viewing them
                for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                    try {
                        PlayerTempData pd = plugin.getManagers().getPlayerTempDataManager().getData(onlinePlayer.getUniqueId());
                        if (pd == null) continue;
                        Menu lastMenu = pd.getLastOpenedMenu();
                        Integer playerPage = pd.getLastOpenedMenuPage();
                        if (playerPage == null) playerPage = 1;
                        // Only viewers whose last menu is a MainMenu are updated. The item is
                        // dropped from that menu first and then the current page is rebuilt; each
                        // step logs its own failure without stopping the other.
                        if (plugin.getPlayerStates().getState(onlinePlayer) == PlayerStates.State.VIEWING_MAIN_INV && lastMenu instanceof MainMenu) {
                            try {
                                ((MainMenu) lastMenu).handleItemRemoved(item);
                            } catch (Exception e) {
                                plugin.getLogger().severe("Error while handling item removal in menu for player " + onlinePlayer.getName() + ": " + e.getMessage());
                            }
                            try {
                                ((MainMenu) lastMenu).reloadPage(playerPage);
                            } catch (Exception e) {
                                plugin.getLogger().warning("Error while reloading main menu page for player " + onlinePlayer.getName() + ": " + e.getMessage());
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Within this task, the clicker's state is set only here, after the loop, so the
                // loop sees whatever state they already had, normally TAKING_ITEM from the click.
                plugin.getPlayerStates().setState(clickingPlayer, PlayerStates.State.VIEWING_MAIN_INV);
            });
        };
    }

}
