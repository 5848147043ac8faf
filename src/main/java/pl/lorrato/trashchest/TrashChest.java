package pl.lorrato.trashchest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.UUID;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.server.PluginEnableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

import org.bstats.bukkit.Metrics;
import org.bstats.charts.SimplePie;
import pl.lorrato.trashchest.data.OptionalLocation;
import pl.lorrato.trashchest.data.PlayerStates;
import pl.lorrato.trashchest.data.PlayerTempData;
import pl.lorrato.trashchest.factories.ClickActionFactory;
import pl.lorrato.trashchest.integration.worldguard.Integration_WorldGuard;
import pl.lorrato.trashchest.item.AdventureItemMetaEditor;
import pl.lorrato.trashchest.item.ItemMetaEditor;
import pl.lorrato.trashchest.item.LegacyItemMetaEditor;
import pl.lorrato.trashchest.managers.Managers;
import pl.lorrato.trashchest.managers.MessagesManager;
import pl.lorrato.trashchest.managers.SettingsManager;
import pl.lorrato.trashchest.menu.AdventureInventoryCreator;
import pl.lorrato.trashchest.menu.InventoryCreator;
import pl.lorrato.trashchest.menu.LegacyInventoryCreator;
import pl.lorrato.trashchest.messaging.AdventureMessenger;
import pl.lorrato.trashchest.messaging.LegacyChatMessenger;
import pl.lorrato.trashchest.messaging.Messenger;
import pl.lorrato.trashchest.storage.ItemStorage;
import pl.lorrato.trashchest.storage.PlayerSettingsStorage;
import pl.lorrato.trashchest.utils.FileUtils;
import pl.lorrato.trashchest.utils.LocationUtils;
import pl.lorrato.trashchest.utils.Utils;

/**
 * Main plugin class. Most fields are created in onEnable, so their getters return null before
 * that.
 */
public class TrashChest extends JavaPlugin {
    private TrashChest plugin;
    private Managers managers;
    private PlayerStates player_states;
    private boolean preciousStones = false;
    private InventoryMatcher inventoryMatcher;
    private InventoryCreator invCreator;
    private ItemMetaEditor itemMetaEditor;
    private ClickActionFactory clickActionFactory;
    private GUINavigator guiNavigator;
    private Messenger messenger;
    private BukkitTask oldItemsDeletionTask;
    private BukkitTask mainMenuAutoRefreshTask;
    private Listener wgEnableListener;
    // modification counter of stored items at the last time we reloaded the main menu
    private volatile long lastKnownItemsModificationCounter = 0L;
    private PlayerIdCache playerIdCache;
    private Utils utils;
    private Metrics metrics;

    public void onLoad() {
        plugin = this;
        // WorldGuard accepts custom flags only before it enables, which is why this runs in onLoad
        // rather than onEnable.
        Integration_WorldGuard.registerExtraFlags(plugin); // register flags while the plugin is loading

        // If WorldGuard is not yet enabled, make a listener to wait for it to be enabled later; the
        // server takes listeners only from an enabled plugin, so onEnable registers it
        if (getServer().getPluginManager().getPlugin("WorldGuard") == null) {
            wgEnableListener = new Listener() {
                @EventHandler
                public void onPluginEnable(PluginEnableEvent event) { // when a plugin is enabled
                    // The plugin name is matched case-insensitively.
                    if (event.getPlugin() != null && "WorldGuard".equalsIgnoreCase(event.getPlugin().getName())) { // WorldGuard is enabled
                        Integration_WorldGuard.registerExtraFlags(plugin); // now WorldGuard is available
                        HandlerList.unregisterAll(this); // unregister this listener only
                    }
                }
            };
        }
    }

    public void onEnable() {
        if (wgEnableListener != null) getServer().getPluginManager().registerEvents(wgEnableListener, plugin);
        playerIdCache = new PlayerIdCache();
        utils = new Utils( this);
        // The plugin field is assigned in onLoad, which Bukkit calls before onEnable, so it is set
        // here.
        player_states = new PlayerStates(plugin); // initialize our player state tracker

        // Copy translations from JAR to data folder before loading managers
        copyTranslationsToDataFolder();
        
        managers = new Managers(plugin); // init and load all managers
        managers.load();
        // initialize last known modification counter (best-effort)
        try {
            if (getManagers() != null && getManagers().getStoredItemsManager() != null) {
                this.lastKnownItemsModificationCounter = getManagers().getStoredItemsManager().getModificationCounter();
            }
        } catch (Exception ignored) {}

        // setup inventory creator based on chat formatting mode
        setupInventoryCreator();
        setupItemMetaEditor();

        managers.getMenuItemsManager().loadHardItems();

        clickActionFactory = new ClickActionFactory(plugin); // initialize click action factory
        inventoryMatcher = new InventoryMatcher(plugin); // initialize inventory matcher
        guiNavigator = new GUINavigator(this); // initialize main menu inventory manager

        // check if precious stones plugin has been enabled
        checkPreciousStonesEnabled();

        // register task to save items periodically
        getManagers().getStoredItemsManager().registerSaveTask();

        // load stored player settings and save their changes periodically
        getManagers().getPlayerSettingsManager().loadAllFromStorage();
        getManagers().getPlayerSettingsManager().registerSaveTask();

        // start old items deletion task (non-blocking)
        oldItemsDeletionTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            // Runs off the main thread, so only the deletion happens here; any menu work is handed
            // back to the main thread below.
            try {
                int deleted = getManagers().getStoredItemsManager().deleteOldItems();
                // A count of zero or less means nothing changed, so no menu reload is scheduled.
                if (deleted <= 0) return;
            } catch (Exception e) {
                getLogger().severe("Error while deleting old items: " + e.getMessage());
                return;
            }

            // Only refresh the MAIN menu if something was actually deleted
            Bukkit.getScheduler().runTask(plugin, () -> {
                // Inventory changes must happen on the main server thread, hence the hop back
                // through runTask.
                if (getGuiNavigator() != null) getGuiNavigator().reloadLatestMainMenu();
            });
        }, 0L, plugin.getSettings().OLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS / 50L);

        // start periodic task to auto-refresh the MAIN menu (only if changes detected)
        // runs async and only performs UI reload when changes are detected
        this.mainMenuAutoRefreshTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            // Runs every 100 ticks, about 5 seconds at 20 ticks per second. Any exception during
            // the checks skips this run without a reload.
            try {
                if (getGuiNavigator() == null) return; // not ready yet
                if (!getGuiNavigator().isEligibleToReloadMainMenu()) return; // nothing to do

                try {
                    // This counter is compared against the value saved at the last reload; equal
                    // values mean the stored items have not changed since then.
                    long currentMod = getManagers().getStoredItemsManager().getModificationCounter();
                    // The saved counter is updated before the reload is scheduled. If the reload
                    // then throws, it is logged and the counter reset, so the next run retries it.
                    if (currentMod == lastKnownItemsModificationCounter) return; // no changes
                    // update last known modification counter and perform reload on main thread
                    lastKnownItemsModificationCounter = currentMod;
                } catch (Exception e) {
                    // ignore read errors
                    return;
                }
            } catch (Exception ignored) {
                return;
            }

            // Perform UI updates on main thread
            Bukkit.getScheduler().runTask(plugin, () -> {
                try {
                    getGuiNavigator().reloadLatestMainMenu();
                    // try to reopen latest main menu for players who had it open
                    for (Player online : Bukkit.getOnlinePlayers()) {
                        try {
                            if (getPlayerStates().getState(online) != PlayerStates.State.VIEWING_MAIN_INV)
                                continue;
                            PlayerTempData playerData = getManagers().getPlayerTempDataManager().getData(online.getUniqueId());
                            if (playerData == null) continue;
                            // A missing page falls back to page 1. Only players whose state is
                            // VIEWING_MAIN_INV are reopened.
                            Integer page = playerData.getLastOpenedMenuPage();
                            if (page == null) page = 1;
                            getGuiNavigator().openMainInventory(online, 1, page, false);
                        } catch (Exception e) {
                            lastKnownItemsModificationCounter = -1L;
                            getLogger().warning("Error while reopening the main menu for " + online.getName() + ": " + e.getMessage());
                        }
                    }
                } catch (Exception e) {
                    lastKnownItemsModificationCounter = -1L;
                    getLogger().warning("Error while reloading the main menu: " + e.getMessage());
                }
            });
        }, 0L, 100L); // run every 100 ticks

        setupMessenger();

        startMetricsIfEnabled();
    }

    @Override
    public void onDisable() {
        // Order matters: stop the periodic save, flush pending operations, then close the pool the
        // storage uses.
        if (getManagers() != null && getManagers().getStoredItemsManager() != null) {
            getManagers().getStoredItemsManager().cancelSaveTask(); // cancel save task
            getManagers().getStoredItemsManager().savePendingOperations(); // save pending operations before shutting down
            getManagers().getPlayerSettingsManager().cancelSaveTask();
            getManagers().getPlayerSettingsManager().savePendingChanges();
        }

        if (getManagers() != null && getManagers().getStorageManager() != null && getItemStorage() != null) {
            getItemStorage().closePool(); // close database connection pools
            if (getPlayerSettingsStorage() != null) getPlayerSettingsStorage().closePool();
        }

        // cancel main menu reload task if it's running
        if (mainMenuAutoRefreshTask != null) {
            mainMenuAutoRefreshTask.cancel();
        }

        // Any player with a tracked state other than IDLE gets the inventory closed, not only those
        // viewing the main menu.
        for (Player player : Bukkit.getOnlinePlayers()) {
            PlayerStates.State state = player_states.getState(player);
            if (state != PlayerStates.State.IDLE) {
                player.closeInventory(); // close inventory
                // The messenger is created last in onEnable, so it can be null here if enabling
                // stopped early.
                if (getMessenger() != null) getMessenger().sendMessage(player, getMessages().INFO_INV_CLOSED_PLUGIN_DISABLED); // send message
            }
        }

        super.onDisable();
    }

    public Utils getUtils() {
        return utils;
    }

    public Managers getManagers() {
        return managers;
    }

    public MessagesManager getMessages() {
        return getManagers().getMessagesManager();
    }

    public SettingsManager getSettings() {
        return getManagers().getSettingsManager();
    }

    public PlayerSettingsStorage getPlayerSettingsStorage() {
        return getManagers().getStorageManager().getPlayerSettingsStorage();
    }

    /**
     * Reloads the config, settings and messages only. The inventory creator, item meta editor and
     * messenger keep the mode chosen earlier until their setup methods are called again.
     */
    public void reload() {
        getManagers().getConfigManager().load();
        getManagers().getSettingsManager().load(getManagers().getConfigManager().getMainConfig());
        getManagers().getMessagesManager().load(getManagers().getConfigManager().getLangConfig());
    }

    public ItemStorage getItemStorage() {
        return getManagers().getStorageManager().getItemStorage();
    }

    public PlayerSettingsStorage getPlayerDataStorage() {
        return getManagers().getStorageManager().getPlayerSettingsStorage();
    }

    public PlayerStates getPlayerStates() {
        return player_states;
    }

    public InventoryMatcher getInventoryMatcher() {
        return inventoryMatcher;
    }

    public GUINavigator getGuiNavigator() {
        return guiNavigator;
    }

    public ClickActionFactory getClickActionFactory() {
        return clickActionFactory;
    }

    public void playParticlesAndSoundsAtContainersLocs() {
        for (String loc_str : getSettings().CONTAINER_LOCATIONS) {
            OptionalLocation op_loc = LocationUtils.getOptionalLocationFromString(loc_str);
            // Entries that cannot be parsed into a valid location are skipped.
            if (!op_loc.isValid()) continue;

            // The effect is placed at the block's center, one block higher.
            Location loc = LocationUtils.toCenterLocation(op_loc.toBukkitLocation());
            loc.setY(loc.getY() + 1);

            // The 50 particles have zero offset, so they all spawn at the same point.
            loc.getWorld().spawnParticle(Particle.HAPPY_VILLAGER, loc, 50, 0.0, 0.0, 0.0);
            loc.getWorld().playSound(loc, Sound.ENTITY_EXPERIENCE_ORB_PICKUP, SoundCategory.PLAYERS, 1f, 1f);
        }
    }

    public boolean isPreciousStonesEnabled() {
        return preciousStones;
    }

    private void checkPreciousStonesEnabled() {
        final Plugin plugin = Bukkit.getPluginManager().getPlugin("PreciousStones");
        // This is checked once during enable; a PreciousStones that enables later is not picked
        // up.
        preciousStones = plugin != null && plugin.isEnabled();
    }

    private void copyTranslationsToDataFolder() {
        File destDir = new File(getDataFolder(), "translations");
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        try {
            // Get the JAR file path
            URL codeLocation = this.getClass().getProtectionDomain().getCodeSource().getLocation();
            // Going through the URI decodes escaped characters such as spaces in the path before
            // building the File.
            File codeFile = new File(codeLocation.toURI());

            // Check if running in development mode (classes folder instead of JAR)
            if (codeFile.isDirectory()) {
                // Copy from classes folder
                File srcDir = new File(codeFile, "translations");
                if (srcDir.exists() && srcDir.isDirectory()) {
                    FileUtils.copyDirectory(srcDir, destDir);
                } else {
                    getLogger().warning("No translations directory found in classes folder: " + srcDir.getAbsolutePath() + ". Is this a valid plugin JAR?");
                }
                return;
            }

            // Extract from JAR file
            try (JarFile jar = new JarFile(codeFile)) {
                Enumeration<JarEntry> entries = jar.entries();

                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    String name = entry.getName();

                    // Only file entries under translations/ are copied. Directory entries are
                    // skipped, and their folders are created on demand below.
                    if (name.startsWith("translations/") && !entry.isDirectory()) {
                        String relative = name.substring("translations/".length());
                        File outFile = new File(destDir, relative);

                        // Files already in the data folder keep any user edits. Only files missing
                        // from it are written from the JAR.
                        if (outFile.exists()) continue; // Don't overwrite existing files

                        if (!outFile.getParentFile().exists()) {
                            outFile.getParentFile().mkdirs();
                        }

                        try (InputStream in = jar.getInputStream(entry);
                             OutputStream out = new FileOutputStream(outFile)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            getLogger().warning("Failed to copy translations: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public void setupInventoryCreator() {
        // The creator, item meta editor and messenger are all chosen from the same
        // MODERN_CHAT_FORMATTING setting, so their formatting mode stays consistent.
        if (getSettings().MODERN_CHAT_FORMATTING) {
            this.invCreator = new AdventureInventoryCreator();
        } else {
            this.invCreator = new LegacyInventoryCreator();
        }
    }

    public void setupItemMetaEditor() {
        if (getSettings().MODERN_CHAT_FORMATTING) {
            this.itemMetaEditor = new AdventureItemMetaEditor();
        } else {
            this.itemMetaEditor = new LegacyItemMetaEditor();
        }
    }

    public InventoryCreator getInventoryCreator() {
        return invCreator;
    }

    public boolean isDebug() {
        return getSettings().DEBUG;
    }

    private void startMetricsIfEnabled() {
        if (getSettings().METRICS) {
            metrics = new Metrics(plugin, 0); // bStats plugin id
            metrics.addCustomChart(new SimplePie("using_modern_chat_formatting", () -> String.valueOf(getSettings().MODERN_CHAT_FORMATTING)));
        }
    }

    public void setupMessenger() {
        if (getSettings().MODERN_CHAT_FORMATTING) {
            this.messenger = new AdventureMessenger(plugin);
        } else {
            this.messenger = new LegacyChatMessenger(plugin);
        }
        // This needs the messages manager to be loaded already, because the prefix is read from
        // it.
        this.messenger.setDefaultPrefix(getMessages().MESSAGE_PREFIX);
    }

    public Messenger getMessenger() {
        return messenger;
    }

    public PlayerIdCache getPlayerIdCache() {
        return playerIdCache;
    }

    /**
     * The player ID methods below pass straight through to the PlayerIdCache created in onEnable.
     */
    public UUID getUUIDIfAlreadyStored(String uuidStr) {
        return playerIdCache.getUUIDIfAlreadyStored(uuidStr);
    }

    public void addKnownPlayerUUIDIfNotStored(UUID uuid, String uuidStr) {
        playerIdCache.addKnownPlayerUUIDIfNotStored(uuid, uuidStr);
    }

    public String getPlayerNameIfAlreadyStored(UUID uuid) {
        return playerIdCache.getPlayerNameIfAlreadyStored(uuid);
    }

    public UUID getPlayerUUIDIfAlreadyStored(String playerName) {
        return playerIdCache.getPlayerUUIDIfAlreadyStored(playerName);
    }

    public void addUUIDToPlayerNameMapping(UUID uuid, String playerName) {
        playerIdCache.addUUIDToPlayerNameMapping(uuid, playerName);
    }

    public void removePlayerMappings(UUID uuid) {
        playerIdCache.removeMappings(uuid);
    }

    public ItemMetaEditor getItemMetaEditor() {
        return itemMetaEditor;
    }
}
