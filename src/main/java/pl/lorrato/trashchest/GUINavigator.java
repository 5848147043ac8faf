/*
 * Opens, pages and closes the plugin's menu GUIs for players, and keeps one cached MainMenu that
 * every player's main-inventory open shares. Open paths first put the player in
 * SWITCHING_INVENTORY and then clear or record the player's menu in temp data. The final state is
 * set when the inventory is shown (VIEWING_MAIN_INV, or the earlier state for page switches) or
 * closed (IDLE). The cached menu is reused until it outlives MAIN_MENU_LIFETIME_MILLIS or the
 * stored-items modification counter passes the value captured with it. Background loads hand their
 * results back through main-thread scheduler tasks.
 */
package pl.lorrato.trashchest;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

import pl.lorrato.trashchest.data.InventoryLoadResult;
import pl.lorrato.trashchest.data.PlayerStates;
import pl.lorrato.trashchest.data.PlayerTempData;
import pl.lorrato.trashchest.data.StoredItem;
import pl.lorrato.trashchest.menu.MainMenu;
import pl.lorrato.trashchest.menu.Menu;

public class GUINavigator {
    /**
     * Shared by all players; stays null until a load succeeds.
     */
    private MainMenu latestMainMenu = null;
    private Long latestMainMenuLoadTime = null;
    /**
     * Stored-items modification counter read when the cache was set; null when that read threw,
     * which forces the next eligibility check to report a reload.
     */
    private Long latestMainMenuModificationCounter = null;
    private TrashChest plugin;

    public GUINavigator(TrashChest plugin) {
        this.plugin = plugin;
    }

    public MainMenu getLatestMainMenu() {
        return latestMainMenu;
    }

    private Long getLatestMainMenuLoadTime() {
        return latestMainMenuLoadTime;
    }

    /**
     * Time and counter are captured together, so both staleness checks in
     * isEligibleToReloadMainMenu measure from the moment this menu became the cache.
     */
    private void setLatestMainMenu(MainMenu mainMenu) {
        this.latestMainMenu = mainMenu;
        this.latestMainMenuLoadTime = System.currentTimeMillis();
        try {
            this.latestMainMenuModificationCounter = plugin.getManagers().getStoredItemsManager().getModificationCounter();
        } catch (Exception ignored) {
            this.latestMainMenuModificationCounter = null;
        }
    }

    /**
     * Applies the removal to the cached menu instead of discarding it. The change runs in a
     * main-thread task, while the counter snapshot is refreshed immediately, so the modification
     * that removed the item doesn't by itself force a reload. Does nothing when no loaded menu is
     * cached.
     */
    public void notifyCachedMenuItemRemoved(StoredItem removedItem) {
        if (removedItem == null) return;
        MainMenu cached = getLatestMainMenu();
        if (cached == null || !cached.isLoaded()) return;

        Bukkit.getScheduler().runTask(plugin, () -> {
            try {
                cached.handleItemRemoved(removedItem);
            } catch (Exception ignored) { }
        });

        try { this.latestMainMenuModificationCounter = plugin.getManagers().getStoredItemsManager().getModificationCounter(); } catch (Exception ignored) {}
    }

    /**
     * Any doubt means reload: no cache, an age over MAIN_MENU_LIFETIME_MILLIS, no snapshot or an
     * unreadable counter all return true. Example: lifetime 60000, loaded at 1000, now 30000;
     * counter 5 against snapshot 5 reuses the cache, while counter 6 returns true.
     */
    public boolean isEligibleToReloadMainMenu() {
        if (latestMainMenu == null || latestMainMenuLoadTime == null) return true;
        long currentTime = System.currentTimeMillis();
        long timeSinceLastLoad = currentTime - getLatestMainMenuLoadTime();
        if (timeSinceLastLoad > plugin.getSettings().MAIN_MENU_LIFETIME_MILLIS){
            return true;
        }
        try {
            long currentMod = plugin.getManagers().getStoredItemsManager().getModificationCounter();
            if (latestMainMenuModificationCounter == null) return true;
            return currentMod > latestMainMenuModificationCounter;
        } catch (Exception ignored) {
            return true;
        }
    }

    /**
     * Loads off the main thread, then swaps the cache in on the main thread only on SUCCESS; a
     * failed load leaves the previous cached menu in place.
     */
    public void reloadLatestMainMenu() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            MainMenu mainMenu = new MainMenu(plugin);
            InventoryLoadResult loadResult;
            if (plugin.getSettings().USE_PARTIAL_TRASH_LOADING) {
                loadResult = mainMenu.loadPartial();
            } else {
                loadResult = mainMenu.load();
            }
            Bukkit.getScheduler().runTask(plugin, () -> {
                if (loadResult == InventoryLoadResult.SUCCESS) {
                    setLatestMainMenu(mainMenu);
                    if (plugin.isDebug()) {
                        plugin.getLogger().info("Reloaded latest MainMenu, load time: " + getLatestMainMenuLoadTime());
                    }
                } else {
                    if (plugin.isDebug()) {
                        plugin.getLogger().warning("Failed to reload latest MainMenu, load result: " + loadResult);
                    }
                }
            });
        });
    }

    /**
     * Clears the player's last opened menu and any action awaiting confirmation, so nothing from
     * the previous GUI carries into the next one.
     */
    private void resetStoredInventories(Player player) {
        PlayerTempData playerTempData = plugin.getManagers().getPlayerTempDataManager().getData(player.getUniqueId());
        playerTempData.unsetLastOpenedMenu();
        playerTempData.setLastSelectedActionAwaitingConfirmation(false);
    }

    private void updateLastMenu(Player player, Menu menu) {
        plugin.getManagers().getPlayerTempDataManager().getData(player.getUniqueId())
                .setLastOpenedMenu(menu);
    }

    /**
     * Page numbers start at 1; zero or negative values open page 1. Throws when the menu has no
     * pages. The player is held in SWITCHING_INVENTORY while the page opens and is then put back
     * into whatever state they had before the call.
     */
    public void switchCurrentPage(Player player, Menu menu, int pageNumber) {
        if (player == null) throw new IllegalArgumentException("Player cannot be null");
        if (menu == null) throw new IllegalArgumentException("Menu cannot be null");
        if (pageNumber < 1) pageNumber = 1;
        if (menu.getPages().isEmpty()) {
            throw new IllegalStateException("Menu " + menu.getClass().getSimpleName() + " has no pages loaded, cannot switch page for Player " + player.getName());
        }
        PlayerStates.State originalState = plugin.getPlayerStates().getState(player);
        plugin.getPlayerStates().setState(player, PlayerStates.State.SWITCHING_INVENTORY);

        // With partial loading, the requested page may not exist yet. Pages are built
        // asynchronously and registered in a main-thread task; the open is scheduled after that
        // task, so it runs once loading has finished. Errors are swallowed, and the original state
        // is restored either way.
        if (menu instanceof MainMenu
                && plugin.getSettings().USE_PARTIAL_TRASH_LOADING
                && pageNumber > menu.getPages().size()) {
            final int pageToEnsure = pageNumber;
            Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
                try { ((MainMenu) menu).ensurePagesAround(pageToEnsure); } catch (Exception ignored) {}
                Bukkit.getScheduler().runTask(plugin, () -> {
                    try {
                        player.openInventory(menu.getPage(pageToEnsure));
                        plugin.getManagers().getPlayerTempDataManager()
                                .getData(player.getUniqueId()).setLastOpenedMenuPage(pageToEnsure);
                    } catch (Exception ignored) {}
                    plugin.getPlayerStates().setState(player, originalState);
                });
            });
            return;
        }
        // On this synchronous path the page is recorded as last opened only after the inventory
        // has been opened.
        player.openInventory(menu.getPage(pageNumber));
        plugin.getManagers().getPlayerTempDataManager()
                .getData(player.getUniqueId())
                .setLastOpenedMenuPage(pageNumber);
        plugin.getPlayerStates().setState(player, originalState);
    }

    /**
     * Main-thread only. Ends with the player IDLE and their stored menu and confirmation cleared.
     */
    public void closeGui(Player player) {
        if (player == null) throw new IllegalArgumentException("Player cannot be null!");
        if (!Bukkit.isPrimaryThread()) {
            throw new IllegalStateException("GUI close must be called from the main server thread!");
        }
        // Set before closeInventory so the close event Bukkit raises during that call sees
        // CLOSING_GUI rather than the earlier state.
        if (plugin.getPlayerStates().getState(player) != PlayerStates.State.CLOSING_GUI) {
            plugin.getPlayerStates().setState(player, PlayerStates.State.CLOSING_GUI);
        }
        player.closeInventory();
        plugin.getPlayerStates().setState(player, PlayerStates.State.IDLE);
        resetStoredInventories(player);
        if (plugin.isDebug()) {
            plugin.getLogger().info("Finished closeGui for player " + player.getName() + ", final state: " + plugin.getPlayerStates().getState(player));
        }
    }

    /**
     * Unlike closeGui, leaves the player in SWITCHING_INVENTORY and keeps their temp data, so an
     * open that follows continues the switch.
     */
    public void closeGuiPreservingLock(Player player) {
        if (player == null) throw new IllegalArgumentException("Player cannot be null!");
        if (!Bukkit.isPrimaryThread()) {
            throw new IllegalStateException("GUI close must be called from the main server thread!");
        }
        if (plugin.getPlayerStates().getState(player) != PlayerStates.State.SWITCHING_INVENTORY) {
            // ensure we preserve locking state while closing for GUI switching
            plugin.getPlayerStates().setState(player, PlayerStates.State.SWITCHING_INVENTORY);
        }
        player.closeInventory();
        // keep state as SWITCHING_INVENTORY while GUI change occurs
        if (plugin.isDebug()) {
            plugin.getLogger().info("Finished closeGuiPreservingLock for player " + player.getName() + ", final state: " + plugin.getPlayerStates().getState(player));
        }
    }

    /**
     * MainMenu uses partial loading when it is enabled; every other menu, or MainMenu with it
     * disabled, loads fully. Any result other than SUCCESS returns false.
     */
    private boolean loadInvAndReturnWhetherSucceeded(Menu menu, Player player) {
        InventoryLoadResult loadResult;
        if (menu instanceof MainMenu && plugin.getSettings().USE_PARTIAL_TRASH_LOADING) {
            loadResult = ((MainMenu)menu).loadPartial();
        } else {
            loadResult = menu.load();
        }
        if (loadResult != InventoryLoadResult.SUCCESS) {
            if (plugin.isDebug()) {
                plugin.getLogger().warning("Failed to load " + menu.getClass().getSimpleName() + " for player " + player.getName() + ", load result: " + loadResult);
            }
            return false;
        }
        return true;
    }

    /**
     * Loads on the caller's thread when forced or when the cache is stale, and otherwise reuses
     * the cache. A failed load closes the inventory, sends the abort message and sets IDLE without
     * scheduling an open. All shown callers pass false for ignoreReloadCooldown.
     */
    private void loadAndOpenMainInventory(Player player, int delayInTicks, int pageNumber, boolean ignoreReloadCooldown) {
        MainMenu mainInv;
        if (ignoreReloadCooldown || isEligibleToReloadMainMenu()) {
            if (plugin.isDebug()) {
                plugin.getLogger().info("Loading fresh MainMenu for player " + player.getName() + ", last load time: " + getLatestMainMenuLoadTime());
            }
            mainInv = new MainMenu(plugin);
            if (!loadInvAndReturnWhetherSucceeded(mainInv, player)) {
                player.closeInventory();
                plugin.getMessenger().sendMessage(player, plugin.getMessages().CHAT_ACTION_ABORTED);
                plugin.getPlayerStates().setState(player, PlayerStates.State.IDLE);
                return;
            }
            setLatestMainMenu(mainInv);
        } else {
            if (plugin.isDebug()) {
                plugin.getLogger().info("Using cached MainMenu for player " + player.getName() + ", last load time: " + getLatestMainMenuLoadTime());
            }
            mainInv = getLatestMainMenu();
        }
        // Recorded before the delayed open so the temp data already points at this menu when the
        // inventory appears.
        plugin.getManagers().getPlayerTempDataManager().getData(player.getUniqueId()).setLastOpenedMenu(mainInv);
        // Runs after delayInTicks and is skipped if the player has gone offline, in which case
        // VIEWING_MAIN_INV is never set.
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (player.isOnline()) {
                player.openInventory(mainInv.getPage(pageNumber));
                plugin.getPlayerStates().setState(player, PlayerStates.State.VIEWING_MAIN_INV);
            }
        }, delayInTicks);
    }

    /**
     * Sets SWITCHING_INVENTORY and clears temp data first. With closeCurrentInventory, the close
     * and the load move into a later main-thread task, so the load follows the close; otherwise
     * loading happens at once on the caller's thread.
     */
    public void openMainInventory(Player player, int delayInTicks, int pageNumber, boolean closeCurrentInventory) {
        if (player == null) throw new IllegalArgumentException("Player cannot be null");
        if (plugin.getPlayerStates().getState(player) != PlayerStates.State.SWITCHING_INVENTORY)
            plugin.getPlayerStates().setState(player, PlayerStates.State.SWITCHING_INVENTORY);
        resetStoredInventories(player);
        if (closeCurrentInventory) {
            Bukkit.getScheduler().runTask(plugin, () -> {
                player.closeInventory();
                loadAndOpenMainInventory(player, delayInTicks, pageNumber, false);
            });
        } else {
            loadAndOpenMainInventory(player, delayInTicks, pageNumber, false);
        }
    }

    public void openMainInventory(Player player, int delayInTicks, boolean closeCurrentInventory) {
        openMainInventory(player, delayInTicks, 1, closeCurrentInventory);
    }

    public void openMainInventory(Player player, int delayInTicks) {
        openMainInventory(player, delayInTicks, false);
    }

    /**
     * Defaults to a one-tick delay, page 1 and no close of the current inventory.
     */
    public void openMainInventory(Player player) {
        openMainInventory(player, 1, false);
    }
}
