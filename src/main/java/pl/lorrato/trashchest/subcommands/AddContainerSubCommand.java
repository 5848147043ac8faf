/*
 * Registers the block a player is looking at as a container. It does this by appending the block's
 * world:x:y:z key to CONTAINER_LOCATIONS in the main config, then reloading settings. Checks run
 * in order: permission, a player sender, a targeted block, then an already-stored key; the first
 * to fail sends its message and stops. The key format must match the one RemoveContainerSubCommand
 * builds, or a stored location can never be removed.
 */
package pl.lorrato.trashchest.subcommands;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.lorrato.myconfiglib.Config;
import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;

public class AddContainerSubCommand {

    private TrashChest plugin;

    public AddContainerSubCommand(TrashChest plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender) {
        if (!sender.hasPermission(Perms.ADD_CONTAINER_PERMISSION)) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
            return;
        }
        if (!(sender instanceof Player)) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().NOT_PLAYER);
            return;
        }

        Player player = (Player) sender;
        // Only a block within 6 blocks along the player's line of sight counts; null means nothing
        // is targeted in that range.
        Block target = player.getTargetBlockExact(6);
        if (target == null) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_MUST_LOOK_AT_BLOCK);
            return;
        }

        Location targetLocation = target.getLocation();
        // Block coordinates give integer keys; a block at 10, 64, -5 in world "world" becomes
        // "world:10:64:-5".
        String loc = targetLocation.getWorld().getName() + ":" + targetLocation.getBlockX() + ":" + targetLocation.getBlockY() + ":" + targetLocation.getBlockZ();

        List<String> current = plugin.getSettings().CONTAINER_LOCATIONS;
        if (current != null && current.contains(loc)) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_CONTAINER_ALREADY_EXISTS);
            return;
        }

        try {
            // A fresh list is built from the current entries plus the new key, and the settings
            // list itself is never added to. A null current list simply starts the new list empty.
            List<String> newList = new ArrayList<>();
            if (current != null) newList.addAll(current);
            newList.add(loc);
            Config cfg = plugin.getManagers().getConfigManager().getMainConfig();
            cfg.updateNode("CONTAINER_LOCATIONS", newList, true);
            // reload settings so the plugin uses the new container list immediately
            plugin.getManagers().getSettingsManager().load(cfg);
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_CONTAINER_ADDED);
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to add container location: " + e.getMessage());
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().CHAT_ACTION_ABORTED);
        }
    }
}
