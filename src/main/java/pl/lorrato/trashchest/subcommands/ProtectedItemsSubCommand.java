/*
 * Lets a player turn on or off the transfer of destroyed items on protections they own, a value
 * kept in their PlayerSettings. With no extra argument the setting toggles. With "on" or "off", in
 * any case, it is set directly, and any other word shows the help text. The settings are saved
 * through the player data storage after every branch, including the help branch where nothing
 * changed.
 */
package pl.lorrato.trashchest.subcommands;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;

public class ProtectedItemsSubCommand {

	private TrashChest plugin;

	public ProtectedItemsSubCommand(TrashChest plugin) {
		this.plugin = plugin;
	}

	public void execute(CommandSender sender, String[] args) {
		
		// The player check comes before the permission check, so the console gets the not-player
		// message whether or not it has the permission.
		if(!(sender instanceof Player)) {
			plugin.getMessenger().sendMessage(sender, plugin.getMessages().NOT_PLAYER);
			return;
		}
		
		if(!sender.hasPermission(Perms.PROTECTED_ITEMS_PERMISSION)) {
			plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
			return;
		}
		
		Player player = (Player)sender;
		PlayerSettings playerSettings = plugin.getManagers().getPlayerSettingsManager().getPlayerSettings(player.getUniqueId());
		
		// A single argument means no value was given, so the current value flips: enabled becomes
		// disabled and the reverse.
		if(args.length == 1) {
			
			if(playerSettings.isTransferDestroyedItemsOnOwnedProtectionsEnabled()) {
				
				playerSettings.setTransferDestroyedItemsOnOwnedProtectionsEnabled(false);
				plugin.getMessenger().sendMessage(player, plugin.getMessages().INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED);
				
			} else {
				
				playerSettings.setTransferDestroyedItemsOnOwnedProtectionsEnabled(true);
				plugin.getMessenger().sendMessage(player, plugin.getMessages().INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED);
				
			}
			
		} else {
			
			if(args[1].equalsIgnoreCase("on")) {
				
				playerSettings.setTransferDestroyedItemsOnOwnedProtectionsEnabled(true);
				plugin.getMessenger().sendMessage(player, plugin.getMessages().INFO_TRANSFER_ITEMS_ON_PROTECTIONS_ENABLED);
				
			} else if(args[1].equalsIgnoreCase("off")) {
				
				playerSettings.setTransferDestroyedItemsOnOwnedProtectionsEnabled(false);
				plugin.getMessenger().sendMessage(player, plugin.getMessages().INFO_TRANSFER_ITEMS_ON_PROTECTIONS_DISABLED);
				
			} else {
				plugin.getMessenger().sendMessage(player, plugin.getMessages().HELP_PROTECTEDITEMS);
			}
			
		}

		plugin.getPlayerDataStorage().savePlayerSettings(playerSettings);
	}
	
}
