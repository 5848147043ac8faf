/*
 * Holds every player-facing text and item lore line the plugin shows, read from a message config
 * into public fields that other code reads directly. Every field is null until load runs. load
 * copies each value from the config key spelled the same as its field, and calling it again
 * overwrites all of them, which is how a reload takes effect. Single lines are read with getString
 * and lore blocks with getStringList, so each lore field holds a List.
 */
package pl.lorrato.trashchest.managers;

import java.util.List;

import pl.lorrato.myconfiglib.Config;
import pl.lorrato.trashchest.TrashChest;

/**
 * Carries no logic besides load; callers reach the strings through the public fields rather than
 * through getters.
 */
public class MessagesManager
{
    /**
     * Stored by the constructor; load reads only from its Config argument, not from this field.
     */
    private TrashChest plugin;

    /**
     * Public and non-final so load can reassign it; readers see whatever the last load stored, or
     * null before the first load.
     */
    public String MESSAGE_PREFIX;

    /* Help messages*/
    public String NO_PERMISSION;
    public String CONFIG_RELOADED;
    public String HELP_RELOAD;
    public String HELP_OPEN;
    public String HELP_COUNT;
    public String HELP_CLEAR;
    public String HELP_ADD_CONTAINER;
    public String HELP_REMOVE_CONTAINER;
    public String HELP_LOCK;
    public String HELP_UNLOCK;
    public String HELP_FILL;
    public String HELP_PROTECTEDITEMS;
    public String HELP_COMMANDS_LIST;
    public String HELP_LIST;

    /* Info messages */
    public String NOT_PLAYER;
    public String CANNOT_OPEN_IN_WORLD;
    public String CANNOT_OPEN_IN_REGION;
    public String TRASH_CHEST_INV_NAME;
    public String MAIN_HELP_ITEM_NAME;
    public String EXIT_ITEM_NAME;
    public String COUNT_ITEM_NAME;
    public String INFO_INV_CLOSED_PLUGIN_DISABLED;
    public String INFO_ITEM_NOT_EXISTS;
    public String ADD_ITEM_NAME;
    public String INFO_INV_FULL;
    public String INFO_TRASH_CHEST_FULL;
    public String INFO_ITEMS_COUNT;
    public String INFO_OLD_ITEMS_DELETION_IN_PROGRESS;
    public String INFO_CLEARED;
    public String INFO_CLEAR_CONFIRMATION_REQUIRED;
    public String INFO_NOW_LOCKED;
    public String INFO_NOW_UNLOCKED;
    public String INFO_CANNOT_OPEN_LOCKED;
    public String INFO_FILL_FILLED;
    public String INFO_FILL_INVALID_NUMBER;
    public String INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED;
    public String INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED;
    public String INFO_CONTAINER_ADDED;
    public String INFO_CONTAINER_REMOVED;
    public String INFO_CONTAINER_ALREADY_EXISTS;
    public String INFO_CONTAINER_NOT_FOUND;
    public String INFO_CONTAINER_LIST_HEADER;
    public String INFO_CONTAINER_LIST_ENTRY;
    public String INFO_CONTAINER_LIST_EMPTY;
    public String INFO_MUST_LOOK_AT_BLOCK;

    /* Items lore */
    public List<String> TRASH_CHEST_ITEM_LORE_FORMAT;
    public List<String> ADD_ITEM_LORE_FORMAT;
    public List<String> MAIN_HELP_ITEM_LORE;
    public List<String> COUNT_ITEM_LORE;
    public List<String> INV_PAGE_LORE;

    /* inventories messages*/
    public String INV_ACTIONCONFIRM;
    /**
     * Read with getString, unlike the lists above, and filled by load between the lore reads.
     */
    public String INV_NAV_PAGENUMBER;

    /* Chat action messages*/
    public String CHAT_ACTION_ABORTED;

    /**
     * Only keeps the plugin reference; no message is available until load is called.
     */
    public MessagesManager(TrashChest plugin) {
        this.plugin = plugin;
    }

    /**
     * Must run before any field is read, and again after the config changes; each field is simply
     * replaced, so a key absent from the config leaves whatever Config returns for it rather than
     * the previous value.
     */
    public void load(Config config) {
        // Each key string matches its field name exactly; keep the two in step when adding a
        // message, so the config file and the code use one name.
        MESSAGE_PREFIX = config.getString("MESSAGE_PREFIX");

        NO_PERMISSION = config.getString("NO_PERMISSION");
        CONFIG_RELOADED = config.getString("CONFIG_RELOADED");
        HELP_RELOAD = config.getString("HELP_RELOAD");
        HELP_OPEN = config.getString("HELP_OPEN");
        HELP_COUNT = config.getString("HELP_COUNT");
        HELP_CLEAR = config.getString("HELP_CLEAR");
        HELP_ADD_CONTAINER = config.getString("HELP_ADD_CONTAINER");
        HELP_REMOVE_CONTAINER = config.getString("HELP_REMOVE_CONTAINER");
        HELP_LOCK = config.getString("HELP_LOCK");
        HELP_UNLOCK = config.getString("HELP_UNLOCK");
        HELP_FILL = config.getString("HELP_FILL");
        HELP_PROTECTEDITEMS = config.getString("HELP_PROTECTEDITEMS");
        HELP_COMMANDS_LIST = config.getString("HELP_COMMANDS_LIST");
        HELP_LIST = config.getString("HELP_LIST");

        NOT_PLAYER = config.getString("NOT_PLAYER");
        CANNOT_OPEN_IN_WORLD = config.getString("CANNOT_OPEN_IN_WORLD");
        CANNOT_OPEN_IN_REGION = config.getString("CANNOT_OPEN_IN_REGION");
        TRASH_CHEST_INV_NAME = config.getString("TRASH_CHEST_INV_NAME");
        MAIN_HELP_ITEM_NAME = config.getString("MAIN_HELP_ITEM_NAME");
        EXIT_ITEM_NAME = config.getString("EXIT_ITEM_NAME");
        COUNT_ITEM_NAME = config.getString("COUNT_ITEM_NAME");
        INFO_INV_CLOSED_PLUGIN_DISABLED = config.getString("INFO_INV_CLOSED_PLUGIN_DISABLED");
        INFO_ITEM_NOT_EXISTS = config.getString("INFO_ITEM_NOT_EXISTS");
        ADD_ITEM_NAME = config.getString("ADD_ITEM_NAME");
        INFO_INV_FULL = config.getString("INFO_INV_FULL");
        INFO_TRASH_CHEST_FULL = config.getString("INFO_TRASH_CHEST_FULL");
        INFO_ITEMS_COUNT = config.getString("INFO_ITEMS_COUNT");
        INFO_OLD_ITEMS_DELETION_IN_PROGRESS = config.getString("INFO_OLD_ITEMS_DELETION_IN_PROGRESS");
        INFO_CLEARED = config.getString("INFO_CLEARED");
        INFO_CLEAR_CONFIRMATION_REQUIRED = config.getString("INFO_CLEAR_CONFIRMATION_REQUIRED");
        INFO_NOW_LOCKED = config.getString("INFO_NOW_LOCKED");
        INFO_NOW_UNLOCKED = config.getString("INFO_NOW_UNLOCKED");
        INFO_CANNOT_OPEN_LOCKED = config.getString("INFO_CANNOT_OPEN_LOCKED");
        INFO_FILL_FILLED = config.getString("INFO_FILL_FILLED");
        INFO_FILL_INVALID_NUMBER = config.getString("INFO_FILL_INVALID_NUMBER");
        INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED = config.getString("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED");
        INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED = config.getString("INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED");
        INFO_CONTAINER_ADDED = config.getString("INFO_CONTAINER_ADDED");
        INFO_CONTAINER_REMOVED = config.getString("INFO_CONTAINER_REMOVED");
        INFO_CONTAINER_ALREADY_EXISTS = config.getString("INFO_CONTAINER_ALREADY_EXISTS");
        INFO_CONTAINER_NOT_FOUND = config.getString("INFO_CONTAINER_NOT_FOUND");
        INFO_CONTAINER_LIST_HEADER = config.getString("INFO_CONTAINER_LIST_HEADER");
        INFO_CONTAINER_LIST_ENTRY = config.getString("INFO_CONTAINER_LIST_ENTRY");
        INFO_CONTAINER_LIST_EMPTY = config.getString("INFO_CONTAINER_LIST_EMPTY");
        INFO_MUST_LOOK_AT_BLOCK = config.getString("INFO_MUST_LOOK_AT_BLOCK");

        // Lore fields are read as lists so each element becomes its own line; these assignments
        // follow the single strings, but their order does not matter because no read depends on
        // another.
        TRASH_CHEST_ITEM_LORE_FORMAT = config.getStringList("TRASH_CHEST_ITEM_LORE_FORMAT");
        ADD_ITEM_LORE_FORMAT = config.getStringList("ADD_ITEM_LORE_FORMAT");
        MAIN_HELP_ITEM_LORE = config.getStringList("MAIN_HELP_ITEM_LORE");
        COUNT_ITEM_LORE = config.getStringList("COUNT_ITEM_LORE");
        INV_PAGE_LORE = config.getStringList("INV_PAGE_LORE");
        INV_NAV_PAGENUMBER = config.getString("INV_NAV_PAGENUMBER");

        INV_ACTIONCONFIRM = config.getString("INV_ACTIONCONFIRM");

        CHAT_ACTION_ABORTED = config.getString("CHAT_ACTION_ABORTED");
    }
}
