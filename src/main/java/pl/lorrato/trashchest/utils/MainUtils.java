/*
 * Resolves between player UUIDs, names and UUID strings, and sends the help list filtered by
 * permission. Each lookup consults a store held by the plugin first and writes successful results
 * back to it. On a miss it falls back to the server's online and offline player records, and
 * returns null when nothing matches.
 */
package pl.lorrato.trashchest.utils;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;

public class MainUtils {

	private TrashChest plugin;

	public MainUtils(TrashChest plugin) {
		this.plugin = plugin;
	}

	public UUID getPlayerUUIDFromString(String uuidStr) {
		// The string is first looked up in the plugin's store; only on a miss is it parsed as a
		// UUID, which is then recorded together with the string itself.
		UUID uuid = plugin.getUUIDIfAlreadyStored(uuidStr);

		if (uuid == null) {
			try {
				uuid = UUID.fromString(uuidStr);
				plugin.addKnownPlayerUUIDIfNotStored(uuid, uuidStr);
			} catch (IllegalArgumentException e) {
				return null;
			}
		}

		return uuid;
	}

	public String getPlayerNameFromUUID(UUID uuid) {
		String playerName = plugin.getPlayerNameIfAlreadyStored(uuid);

		if (playerName == null) {
			// Online players are tried first, and getOfflinePlayer is the fallback, whose name can
			// be null for a player the server has no record of.
			OfflinePlayer player = Bukkit.getPlayer(uuid);

			if (player != null) {
				playerName = player.getName();
			} else {
				player = Bukkit.getOfflinePlayer(uuid);

				if (player != null) {
					playerName = player.getName();
				}
			}

			// Only non-null names are stored, so a failed lookup is retried on the next call.
			if (playerName != null) {
				plugin.addUUIDToPlayerNameMapping(uuid, playerName);
			}
		}

		return playerName;
	}

	/**
	 * Looks for an online player of exactly that name first. Otherwise it scans offline players
	 * case-insensitively, and the first match wins. The mapping is stored under the name as given,
	 * not as recorded.
	 */
	public UUID getPlayerUUIDFromPlayerName(String playerName) {
		UUID playerUUID = plugin.getPlayerUUIDIfAlreadyStored(playerName);

		if (playerUUID == null) {
			OfflinePlayer player = Bukkit.getPlayerExact(playerName);

			if (player == null) {
				// This scan walks every player the server has records of, so it runs only when
				// both the store and the online-player lookup miss.
				for (OfflinePlayer storedPlayer : Bukkit.getOfflinePlayers()) {
					if (storedPlayer.getName() != null && storedPlayer.getName().equalsIgnoreCase(playerName)) {
						playerUUID = storedPlayer.getUniqueId();
						break;
					}
				}
			} else {
				playerUUID = player.getUniqueId();
			}

			if (playerUUID != null) {
				plugin.addUUIDToPlayerNameMapping(playerUUID, playerName);
			}
		}

		return playerUUID;
	}

	public void sendAvailableCommands(CommandSender sender) {
		// The header line is always sent; each following entry appears only when the sender holds
		// its permission, and it is sent with an empty prefix instead of the usual one.
		plugin.getMessenger().sendMessage(sender, plugin.getMessages().HELP_COMMANDS_LIST);

		if (sender.hasPermission(Perms.OPEN_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_OPEN);
		}

		if (sender.hasPermission(Perms.COUNT_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_COUNT);
		}

		if (sender.hasPermission(Perms.PROTECTED_ITEMS_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_PROTECTEDITEMS);
		}

		if (sender.hasPermission(Perms.CLEAR_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_CLEAR);
		}

		if (sender.hasPermission(Perms.LOCK_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_LOCK);
		}

		if (sender.hasPermission(Perms.UNLOCK_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_UNLOCK);
		}

		if (sender.hasPermission(Perms.FILL_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_FILL);
		}

		if (sender.hasPermission(Perms.ADD_CONTAINER_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_ADD_CONTAINER);
		}

		if (sender.hasPermission(Perms.REMOVE_CONTAINER_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_REMOVE_CONTAINER);
		}

		if (sender.hasPermission(Perms.LIST_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_LIST);
		}

		if (sender.hasPermission(Perms.RELOAD_PERMISSION)) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().HELP_RELOAD);
		}
	}

}
