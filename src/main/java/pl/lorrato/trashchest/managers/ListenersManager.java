package pl.lorrato.trashchest.managers;

import org.bukkit.Bukkit;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.listeners.ChestInteractListener;
import pl.lorrato.trashchest.listeners.CommandListener;
import pl.lorrato.trashchest.listeners.InventoryClickListener;
import pl.lorrato.trashchest.listeners.InventoryCloseListener;
import pl.lorrato.trashchest.listeners.ItemListener;
import pl.lorrato.trashchest.listeners.PlayerQuitListener;

/**
 * Manager that handles listeners registration via Bukkit API.
 */
public class ListenersManager {

    /**
     * Instances are kept so other code can reach them through the getters. Every getter returns
     * null until setupListeners() has run.
     */
    private ChestInteractListener chestInteractListener;
    private ItemListener itemListener;
    private PlayerQuitListener playerQuitListener;
    private CommandListener commandListener;
    private InventoryClickListener invClickListener;
    private InventoryCloseListener invCloseListener;

    private TrashChest plugin;

    public ListenersManager(TrashChest plugin) {
        this.plugin = plugin;
    }

    /**
     * Gets trash chest block interact listener instance.
     * @see ChestInteractListener
     * @return {@link ChestInteractListener} class instance
     */
    public ChestInteractListener getChestInteractListener()
    {
        return chestInteractListener;
    }

    /**
     * Gets inventory click listener instance.
     * @see InventoryClickListener
     * @return {@link InventoryClickListener} class instance
     */
    public InventoryClickListener getInventoryClickListener()
    {
        return invClickListener;
    }

    /**
     * Gets inventory close listener instance.
     * @see InventoryCloseListener
     * @return {@link InventoryCloseListener} class instance
     */
    public InventoryCloseListener getInventoryCloseListener()
    {
        return invCloseListener;
    }

    /**
     * Gets item listener instance.
     * @see ItemListener
     * @return {@link ItemListener} class instance
     */
    public ItemListener getItemListener()
    {
        return itemListener;
    }

    /**
     * Gets player quit listener instance.
     * @see PlayerQuitListener
     * @return {@link PlayerQuitListener} class instance
     */
    public PlayerQuitListener getPlayerQuitListener()
    {
        return playerQuitListener;
    }

    /**
     * Main setup listeners method.
     * Creates all listener instances and registers them.
     */
    public void setupListeners() {
        // Commands and tab completers are registered first. The event listeners are created and
        // registered afterwards.
        commandListener = new CommandListener(plugin);
        commandListener.registerCommands();
        commandListener.registerTabCompleters();
        playerQuitListener = new PlayerQuitListener(plugin);
        itemListener = new ItemListener(plugin);
        invClickListener = new InventoryClickListener(plugin);
        invCloseListener = new InventoryCloseListener(plugin);
        chestInteractListener = new ChestInteractListener(plugin);
        // Events reach a listener only after it has been registered with the plugin. Constructing
        // it alone is not enough.
        Bukkit.getPluginManager().registerEvents(playerQuitListener, plugin);
        Bukkit.getPluginManager().registerEvents(itemListener, plugin);
        Bukkit.getPluginManager().registerEvents(invClickListener, plugin);
        Bukkit.getPluginManager().registerEvents(invCloseListener, plugin);
        Bukkit.getPluginManager().registerEvents(chestInteractListener, plugin);
    }
}
