/*
 * Reloads the plugin through plugin.reload() for senders with the reload permission, then confirms
 * with the config-reloaded message; without the permission, only the no-permission message is
 * sent.
 */
package pl.lorrato.trashchest.subcommands;

import org.bukkit.command.CommandSender;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;

public class ReloadSubCommand {

	private TrashChest plugin;
	
	public ReloadSubCommand(TrashChest plugin) {
		this.plugin = plugin;
	}
	
	public void execute(CommandSender sender) {
		
		if(!sender.hasPermission(Perms.RELOAD_PERMISSION)) {
			plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
			return;
		}
		
		plugin.reload();
		plugin.getMessenger().sendMessage(sender, plugin.getMessages().CONFIG_RELOADED);
	}
	
}
