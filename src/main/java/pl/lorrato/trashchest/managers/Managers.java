package pl.lorrato.trashchest.managers;

import pl.lorrato.trashchest.TrashChest;

/**
 * Main managers container.
 * Allows to get and use all managers instances and their elements and methods via getManagers() method.
 * @see TrashChest#getManagers()
 * @see ConfigManager
 * @see IntegrationsManager
 * @see ListenersManager
 * @see MenuItemsManager
 * @see MessagesManager
 * @see PlayerSettingsManager
 * @see PlayerTempDataManager
 * @see SettingsManager
 * @see StorageManager
 * @see StoredItemsManager
 */
public class Managers {

    private MessagesManager messagesManager;
    private SettingsManager settingsManager;
    private PlayerSettingsManager playerSettingsManager;
    private MenuItemsManager menuItemsManager;
    private StoredItemsManager storedItemsManager;
    private ConfigManager configManager;
    private StorageManager storageManager;
    private ListenersManager listenersManager;
    private PlayerTempDataManager playerTempDataManager;
    private IntegrationsManager integrationsManager;
    private TrashChest instance;

    public Managers(TrashChest plugin) {
        this.instance = plugin;
    }

    /**
     * Load method for all managers.
     */
    public void load() {
        // The order matters. Settings and messages read the configs that ConfigManager.load()
        // provides, so it must come first.
        configManager = new ConfigManager(instance);
        configManager.load();
        settingsManager = new SettingsManager(instance);
        settingsManager.load(configManager.getMainConfig());
        messagesManager = new MessagesManager(instance);
        messagesManager.load(configManager.getLangConfig());
        storageManager = new StorageManager(instance);
        // Storage is set up before the managers that depend on stored data are created.
        storageManager.setupStorage();
        playerSettingsManager = new PlayerSettingsManager(instance);
        // This is the only manager built without the plugin instance.
        playerTempDataManager = new PlayerTempDataManager();
        menuItemsManager = new MenuItemsManager(instance);
        storedItemsManager = new StoredItemsManager(instance);
        integrationsManager = new IntegrationsManager(instance);
        // Hooks are resolved before the listeners are registered, so the provider list is already
        // filled when events start arriving.
        integrationsManager.load();
        listenersManager = new ListenersManager(instance);
        // Listeners come last, so every getter here already returns a manager by the time an event
        // can reach a handler.
        listenersManager.setupListeners();
    }

    /**
     * Gets configManager instance.
     * @see ConfigManager
     * @return {@link ConfigManager} class instance.
     */
    public ConfigManager getConfigManager() {
        // All getters return null until load() has run.
        return configManager;
    }

    /**
     * Gets storageManager instance.
     * @see StorageManager
     * @return {@link StorageManager} class instance.
     */
    public StorageManager getStorageManager() {
        return storageManager;
    }

    /**
     * Gets settingsManager instance.
     * @see SettingsManager
     * @return {@link SettingsManager} class instance.
     */
    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    /**
     * Gets messagesManager instance.
     * @see MessagesManager
     * @return {@link MessagesManager} class instance.
     */
    public MessagesManager getMessagesManager() {
        return messagesManager;
    }

    /**
     * Gets storedItemsManager instance.
     * @see StoredItemsManager
     * @return {@link StoredItemsManager} class instance.
     */
    public StoredItemsManager getStoredItemsManager() {
        return storedItemsManager;
    }

    /**
     * Gets menuItemsManager instance.
     * @see MenuItemsManager
     * @return {@link MenuItemsManager} class instance.
     */
    public MenuItemsManager getMenuItemsManager() {
        return menuItemsManager;
    }

    /**
     * Gets playerTempDataManager instance.
     * @see PlayerTempDataManager
     * @return {@link PlayerTempDataManager} class instance.
     */
    public PlayerTempDataManager getPlayerTempDataManager() {
        return playerTempDataManager;
    }

    /**
     * Gets playerSettingsManager instance.
     * @see PlayerSettingsManager
     * @return {@link PlayerSettingsManager} class instance.
     */
    public PlayerSettingsManager getPlayerSettingsManager() {
        return playerSettingsManager;
    }

    /**
     * Gets integrationsManager instance.
     * @see IntegrationsManager
     * @return {@link IntegrationsManager} class instance.
     */
    public IntegrationsManager getIntegrationsManager() {
        return integrationsManager;
    }
}
