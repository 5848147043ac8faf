/*
 * Opens the main trash chest inventory for a player after a chain of gates, checked in order. They
 * are: permission, a player sender, the global lock unless the player has the bypass permission,
 * and excluded worlds. Next come regions where the integrations manager disables access (unless
 * the player has the open-all permission), then a running old-items deletion. The first gate that
 * fails sends its message and stops. When all pass, the player's state is set to
 * SWITCHING_INVENTORY before the GUI navigator opens the main inventory.
 */
package pl.lorrato.trashchest.subcommands;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerStates;

public class OpenSubCommand {

	private TrashChest plugin;
	
	public OpenSubCommand(TrashChest plugin) {
		this.plugin = plugin;
	}
	
	public void execute(CommandSender sender) {
		
		if(!sender.hasPermission(Perms.OPEN_PERMISSION)) {
			plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
			return;
		}
		
		if(!(sender instanceof Player)) {
			plugin.getMessenger().sendMessage(sender, plugin.getMessages().NOT_PLAYER);
			return;
		}

		Player player = (Player)sender;
		
		if(plugin.getSettings().LOCK_ACCESS_GLOBALLY && !player.hasPermission(Perms.LOCK_BYPASS_PERMISSION)) {
			plugin.getMessenger().sendMessage(player, plugin.getMessages().INFO_CANNOT_OPEN_LOCKED);
			return;
		}

		// If the player's current world is excluded from player access, deny opening via command
		try {
			String worldName = player.getWorld().getName();
			// A null excluded-worlds list allows every world. Any exception in this check is
			// swallowed, and the player goes on to the remaining checks.
			if (plugin.getManagers().getSettingsManager().WORLDS_EXCLUDED_FROM_PLAYER_ACCESS != null && plugin.getManagers().getSettingsManager().WORLDS_EXCLUDED_FROM_PLAYER_ACCESS.contains(worldName)) {
				plugin.getMessenger().sendMessage(player, plugin.getMessages().CANNOT_OPEN_IN_WORLD);
				return;
			}
		} catch (Exception ignored) { }
		
		Location playerLocation = player.getLocation();
		if(plugin.getManagers().getIntegrationsManager().isPlayerInRegionWithTrashChestAccessDisabled(player, playerLocation) && !player.hasPermission(Perms.CHESTOPEN_ALL_PERMISSION)) {
			plugin.getMessenger().sendMessage(player, plugin.getMessages().CANNOT_OPEN_IN_REGION);
			return;
		}

		if(plugin.getManagers().getStoredItemsManager().getOldItemsDeletionInProgress()) {
			plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_OLD_ITEMS_DELETION_IN_PROGRESS);
			return;
		}
		
		plugin.getPlayerStates().setState(player, PlayerStates.State.SWITCHING_INVENTORY);
		plugin.getGuiNavigator().openMainInventory(player);
		
	}
	
}
