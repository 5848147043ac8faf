/*
 * Unregisters the block a player is looking at as a container. It removes the block's world:x:y:z
 * key from CONTAINER_LOCATIONS in the main config and reloads settings. It runs the same checks as
 * adding, but stops with a not-found message when the key is absent or the list is null. A config
 * or reload failure is logged and answered with the action-aborted message.
 */
package pl.lorrato.trashchest.subcommands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.lorrato.myconfiglib.Config;
import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;

public class RemoveContainerSubCommand {

    private TrashChest plugin;

    public RemoveContainerSubCommand(TrashChest plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender) {
        if (!sender.hasPermission(Perms.REMOVE_CONTAINER_PERMISSION)) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
            return;
        }
        if (!(sender instanceof Player)) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().NOT_PLAYER);
            return;
        }

        Player player = (Player) sender;
        Block target = player.getTargetBlockExact(6);
        if (target == null) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_MUST_LOOK_AT_BLOCK);
            return;
        }

        // Block coordinates produce the same key as AddContainerSubCommand's location-based one,
        // for example "world:10:64:-5"; any change to the format must be made in both.
        String loc = target.getWorld().getName() + ":" + target.getX() + ":" + target.getY() + ":" + target.getZ();

        List<String> current = plugin.getSettings().CONTAINER_LOCATIONS;
        if (current == null || !current.contains(loc)) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_CONTAINER_NOT_FOUND);
            return;
        }

        try {
            List<String> newList = new ArrayList<>();
            newList.addAll(current);
            // remove(Object) deletes only the first matching entry; the add command rejects keys
            // already present, so one entry is expected.
            newList.remove(loc);
            Config cfg = plugin.getManagers().getConfigManager().getMainConfig();
            cfg.updateNode("CONTAINER_LOCATIONS", newList, true);
            // reload settings so the plugin uses the new container list immediately
            plugin.getManagers().getSettingsManager().load(cfg);

            plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_CONTAINER_REMOVED);
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to remove container location: " + e.getMessage());
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().CHAT_ACTION_ABORTED);
        }
    }
}
