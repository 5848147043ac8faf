/*
 * Sends the sender the number of stored items, taken from the stored-items manager and put in
 * place of <count>, if the sender has the count permission; otherwise it sends the no-permission
 * message.
 */
package pl.lorrato.trashchest.subcommands;

import org.bukkit.command.CommandSender;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;

public class CountSubCommand {

	private TrashChest plugin;
	
	public CountSubCommand(TrashChest plugin) {
		this.plugin = plugin;
	}
	
	public void execute(CommandSender sender) {
		
		if(!sender.hasPermission(Perms.COUNT_PERMISSION)) {
			plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
			return;
		}
		
		plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_ITEMS_COUNT.replaceAll("<count>", String.valueOf(plugin.getManagers().getStoredItemsManager().getItemsCount())));
		
	}

}
