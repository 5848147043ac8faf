/*
 * Holds the plugin's configuration as public mutable fields that other code reads directly. The
 * field initializers act as defaults only until load(Config) runs, which reassigns each field from
 * its config key. Along the way it clamps the page size, parses material, enum and sound names,
 * and falls back to a default for a bad action or sound name. The plugin reference is used only
 * for logging warnings.
 */
package pl.lorrato.trashchest.managers;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;

import pl.lorrato.myconfiglib.Config;
import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.enums.TrashTargetReachedAction;

public class SettingsManager {
    public boolean DEBUG = false;
    /**
     * Starts null, so code that reads it during storage setup must run after load.
     */
    public String STORAGE_TYPE = null;
    public String STORAGE_HOST = "localhost";
    public Integer STORAGE_PORT = 3306;
    public String STORAGE_DATABASE = "trashchest";
    public String STORAGE_USERNAME = "serveruser";
    public String STORAGE_PASSWORD = "userpassword";
    /**
     * Slot count of one menu page; load keeps it within 18 to 54.
     */
    public Integer PAGE_SIZE = 54;
    public Material MAIN_HELP_ITEM = Material.PAPER;
    public Material COUNT_ITEM = Material.PAPER;
    public Material PAGE_ITEM = Material.ARROW;
    public Material EXIT_ITEM = Material.OAK_DOOR;
    public Material ADD_ITEM = Material.LIME_STAINED_GLASS_PANE;
    public List<String> CONTAINER_LOCATIONS;
    /**
     * 30 days: 30 × 24 × 3600 × 1000 = 2,592,000,000 ms.
     */
    public Long ITEM_LIFETIME_MILLIS = 2592000000L;
    public boolean INCLUDE_DESPAWNED_ITEMS = true;
    /**
     * One minute between runs of the old-item cleanup.
     */
    public Long OLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS= 60000L;
    public String DATETIME_FORMAT = "MM.dd.yyyy HH:mm";
    public String DATETIME_ZONE = "Europe/Warsaw";
    public boolean MAIN_CMD_OPENS_TRASHCHEST = false;
    public boolean LOCK_ACCESS_GLOBALLY = false;
    public boolean MODERN_CHAT_FORMATTING = false;
    public boolean METRICS = true;
    public boolean USE_PARTIAL_TRASH_LOADING = true;
    /**
     * 10,000 ms, that is 10 seconds.
     */
    public Long MAIN_MENU_LIFETIME_MILLIS = 10000L;

    // The maximum number of item entries kept in the trash. When reached, TRASH_TARGET_REACHED_ACTION applies.
    public Long TRASH_ITEMS_TARGET = 10000L;
    public TrashTargetReachedAction TRASH_TARGET_REACHED_ACTION = TrashTargetReachedAction.DELETE_OLDEST;

    public boolean PLAY_SOUND_ON_ITEM_ADD = true;
    /**
     * Has no initializer and stays null until load assigns it; load always assigns a Sound,
     * because an unknown name falls back to a default.
     */
    public Sound SOUND_ON_ITEM_ADD;
    public boolean PLAY_SOUND_ON_ITEM_TAKE = true;
    public Sound SOUND_ON_ITEM_TAKE;

    public List<String> WORLDS_EXCLUDED_FROM_PLAYER_ACCESS;
    public List<String> WORLDS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER;
    public boolean INTEGRATION_WORLDGUARD_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = true;
    public boolean INTEGRATION_PLOTSQUARED_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = true;
    public boolean INTEGRATION_HOMESTEAD_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = true;
    public boolean INTEGRATION_RESIDENCE_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = true;
    public boolean INTEGRATION_GRIEFPREVENTION_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = true;
    public boolean INTEGRATION_SIMPLECLAIMSYSTEM_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = true;
    public List<String> DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER;
    public List<String> ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER;

    private TrashChest plugin;

    public SettingsManager(TrashChest plugin) {
        this.plugin = plugin;
    }

    /**
     * Reads keys in a fixed order, and the order matters: the action fallback below checks DEBUG,
     * which is set a few lines earlier. An exception from any parse step leaves the remaining
     * fields at their previous values.
     */
    public void load(Config config) {
        STORAGE_TYPE = config.getString("STORAGE.TYPE");
        STORAGE_HOST = config.getString("STORAGE.HOST");
        STORAGE_PORT = config.getInteger("STORAGE.PORT");
        STORAGE_DATABASE = config.getString("STORAGE.DATABASE");
        STORAGE_USERNAME = config.getString("STORAGE.USERNAME");
        STORAGE_PASSWORD = config.getString("STORAGE.PASSWORD");

        PAGE_SIZE = config.getInteger("PAGE_SIZE");
        // Out-of-range values reset to 54 rather than to the nearest bound: 9 becomes 54, 60
        // becomes 54, and 36 stays 36.
        if(PAGE_SIZE < 18 || PAGE_SIZE > 54) {
            PAGE_SIZE = 54;
        }

        // Material.valueOf needs the exact enum constant name and throws IllegalArgumentException
        // for an unknown one; nothing catches it here, so load stops at this point.
        MAIN_HELP_ITEM = Material.valueOf(config.getString("MAIN_HELP_ITEM"));
        COUNT_ITEM = Material.valueOf(config.getString("COUNT_ITEM"));
        PAGE_ITEM = Material.valueOf(config.getString("PAGE_ITEM"));
        EXIT_ITEM = Material.valueOf(config.getString("EXIT_ITEM"));
        ADD_ITEM = Material.valueOf(config.getString("ADD_ITEM"));

        // String lists are stored as read; their entries are not checked against real worlds,
        // damage causes or materials here.
        CONTAINER_LOCATIONS = config.getStringList("CONTAINER_LOCATIONS");
        ITEM_LIFETIME_MILLIS = config.getLong("ITEM_LIFETIME_MILLIS");
        OLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS = config.getLong("OLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS");
        DATETIME_FORMAT = config.getString("DATETIME_FORMAT");
        DATETIME_ZONE = config.getString("DATETIME_ZONE");
        DEBUG = config.getBoolean("DEBUG");
        MODERN_CHAT_FORMATTING = config.getBoolean("MODERN_CHAT_FORMATTING");
        METRICS = config.getBoolean("METRICS");
        MAIN_MENU_LIFETIME_MILLIS = config.getLong("MAIN_MENU_LIFETIME_MILLIS");

        // Counts list entries, not stack amounts. In StoredItemsManager.addItemToList a null,
        // zero or negative value turns the limit off.
        TRASH_ITEMS_TARGET = config.getLong("TRASH_ITEMS_TARGET");

        try {
            // The config key has ITEMS in its name, unlike the field. An unknown name lands in the
            // catch and becomes DELETE_OLDEST, and the warning is shown only with DEBUG on.
            TRASH_TARGET_REACHED_ACTION = TrashTargetReachedAction.valueOf(config.getString("TRASH_ITEMS_TARGET_REACHED_ACTION"));
        } catch (IllegalArgumentException e) {
            if (DEBUG) {
                plugin.getLogger().warning("Invalid TRASH_ITEMS_TARGET_REACHED_ACTION in config: " + config.getString("TRASH_ITEMS_TARGET_REACHED_ACTION") + ". Using default: DELETE_OLDEST");
            }
            TRASH_TARGET_REACHED_ACTION = TrashTargetReachedAction.DELETE_OLDEST;
        }
        USE_PARTIAL_TRASH_LOADING = config.getBoolean("USE_PARTIAL_TRASH_LOADING");
        PLAY_SOUND_ON_ITEM_ADD = config.getBoolean("PLAY_SOUND_ON_ITEM_ADD");
        SOUND_ON_ITEM_ADD = getSoundFromNameOrElse(config.getString("SOUND_ON_ITEM_ADD"), Sound.ENTITY_EXPERIENCE_ORB_PICKUP);
        PLAY_SOUND_ON_ITEM_TAKE = config.getBoolean("PLAY_SOUND_ON_ITEM_TAKE");
        SOUND_ON_ITEM_TAKE = getSoundFromNameOrElse(config.getString("SOUND_ON_ITEM_TAKE"), Sound.ENTITY_ITEM_PICKUP);

        WORLDS_EXCLUDED_FROM_PLAYER_ACCESS = config.getStringList("WORLDS_EXCLUDED_FROM_PLAYER_ACCESS");
        WORLDS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER = config.getStringList("WORLDS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER");
        // Integration toggles are read from nested Integration.<plugin> paths, not the flat
        // upper-case keys used above.
        INTEGRATION_WORLDGUARD_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = config.getBoolean("Integration.WorldGuard.AllowPlayersDisableDestroyedItemsTransfer");
        INTEGRATION_PLOTSQUARED_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = config.getBoolean("Integration.PlotSquared.AllowPlayersDisableDestroyedItemsTransfer");
        INTEGRATION_HOMESTEAD_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = config.getBoolean("Integration.Homestead.AllowPlayersDisableDestroyedItemsTransfer");
        INTEGRATION_RESIDENCE_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = config.getBoolean("Integration.Residence.AllowPlayersDisableDestroyedItemsTransfer");
        INTEGRATION_GRIEFPREVENTION_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = config.getBoolean("Integration.GriefPrevention.AllowPlayersDisableDestroyedItemsTransfer");
        INTEGRATION_SIMPLECLAIMSYSTEM_ALLOW_PLAYERS_DISABLE_DESTROYED_ITEMS_TRANSFER = config.getBoolean("Integration.SimpleClaimSystem.AllowPlayersDisableDestroyedItemsTransfer");
        DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER = config.getStringList("DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER");
        ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER = config.getStringList("ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER");

        MAIN_CMD_OPENS_TRASHCHEST = config.getBoolean("MAIN_CMD_OPENS_TRASHCHEST");
        LOCK_ACCESS_GLOBALLY = config.getBoolean("LOCK_ACCESS_GLOBALLY");
        INCLUDE_DESPAWNED_ITEMS = config.getBoolean("INCLUDE_DESPAWNED_ITEMS");
    }

    /**
     * Scans every Sound constant and matches names without regard to case, so "entity_item_pickup"
     * yields ENTITY_ITEM_PICKUP. A null or unmatched name matches nothing, logs a warning whether
     * or not DEBUG is set, and returns defaultSound.
     */
    private Sound getSoundFromNameOrElse(String soundName, Sound defaultSound) {
        for (Sound sound : Sound.values())
            if (sound.name().equalsIgnoreCase(soundName)) return sound;

        plugin.getLogger().warning("Invalid sound name in config: " + soundName + ". Using default sound: " + defaultSound.name());
        return defaultSound;
    }
}
