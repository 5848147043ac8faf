/*
 * Holds the permission node strings for the plugin's commands, chest opening and lock bypass in
 * one place. Command nodes sit under trashchest.cmd, while the chest-opening and lock-bypass nodes
 * sit outside that prefix.
 */
package pl.lorrato.trashchest;

public class Perms {
    public static final String CHESTOPEN_PERMISSION = "trashchest.chestopen";
    /**
     * Extends the chest-open node name with a .all suffix; the two are separate strings that are
     * granted independently.
     */
    public static final String CHESTOPEN_ALL_PERMISSION = "trashchest.chestopen.all";
    public static final String RELOAD_PERMISSION = "trashchest.cmd.reload";
    public static final String OPEN_PERMISSION = "trashchest.cmd.open";
    public static final String COUNT_PERMISSION = "trashchest.cmd.count";
    public static final String PROTECTED_ITEMS_PERMISSION = "trashchest.cmd.protecteditems";
    public static final String CLEAR_PERMISSION = "trashchest.cmd.clear";
    public static final String LOCK_PERMISSION = "trashchest.cmd.lock";
    public static final String UNLOCK_PERMISSION = "trashchest.cmd.unlock";
    public static final String LOCK_BYPASS_PERMISSION = "trashchest.lock.bypass";
    public static final String FILL_PERMISSION = "trashchest.cmd.fill";
    public static final String ADD_CONTAINER_PERMISSION = "trashchest.cmd.addcontainer";
    public static final String REMOVE_CONTAINER_PERMISSION = "trashchest.cmd.removecontainer";
    public static final String LIST_PERMISSION = "trashchest.cmd.list";
    /**
     * Common prefix of every command node listed here; it is a node in its own right, not a
     * wildcard.
     */
    public static final String CMD_PERMISSION = "trashchest.cmd";
    public static final String HELP_PERMISSION = "trashchest.cmd.help";
}
