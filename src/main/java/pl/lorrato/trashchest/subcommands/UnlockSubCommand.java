/*
 * Turns off the global access lock by rewriting LOCK_ACCESS_GLOBALLY as false in the main config
 * and reloading settings, so OpenSubCommand stops refusing players because of the lock.
 */
package pl.lorrato.trashchest.subcommands;

import org.bukkit.command.CommandSender;

import pl.lorrato.myconfiglib.Config;
import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;

public class UnlockSubCommand {

    private TrashChest plugin;

    public UnlockSubCommand(TrashChest plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender) {
        if (!sender.hasPermission(Perms.UNLOCK_PERMISSION)) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
            return;
        }

        try {
            Config cfg = plugin.getManagers().getConfigManager().getMainConfig();
            // As in the lock command, the node is deleted and re-added with the new value. A
            // failed delete is ignored so the add still runs, and any later failure is logged and
            // aborts the action.
            try { cfg.deleteNode("LOCK_ACCESS_GLOBALLY", true); } catch (Exception ignore) {}
            cfg.addNode("LOCK_ACCESS_GLOBALLY", false, true);

            plugin.getManagers().getSettingsManager().load(cfg);

            plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_NOW_UNLOCKED);
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to change LOCK_ACCESS_GLOBALLY state: " + e.getMessage());
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().CHAT_ACTION_ABORTED);
        }
    }

}
