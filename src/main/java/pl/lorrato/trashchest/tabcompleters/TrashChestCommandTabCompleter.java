/*
 * Supplies tab-completion suggestions for the plugin's command, offering only the subcommands the
 * sender holds permission for. The first argument gets the permitted subcommand names. The second
 * gets fixed values for list, protecteditems, clear and fill when the sender may use that
 * subcommand, and any other position or subcommand yields an empty list.
 */
package pl.lorrato.trashchest.tabcompleters;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;

public class TrashChestCommandTabCompleter implements TabCompleter {

	private TrashChest plugin;

	public TrashChestCommandTabCompleter(TrashChest plugin) {
		this.plugin = plugin;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		// A fresh list is returned on every path, so callers always get a non-null, possibly empty
		// result.
		List<String> complete = new ArrayList<String>();

		if (args == null)
			return complete;

		// args.length counts the arguments typed so far, including the one being completed, so 1
		// means the subcommand itself is being typed.
		switch (args.length) {
			case 1: {
				if (sender.hasPermission(Perms.PROTECTED_ITEMS_PERMISSION))
					complete.add("protecteditems");

				if (sender.hasPermission(Perms.OPEN_PERMISSION))
					complete.add("open");

				if (sender.hasPermission(Perms.COUNT_PERMISSION))
					complete.add("count");

				if (sender.hasPermission(Perms.CLEAR_PERMISSION))
					complete.add("clear");

				if (sender.hasPermission(Perms.LOCK_PERMISSION))
					complete.add("lock");

				if (sender.hasPermission(Perms.UNLOCK_PERMISSION))
					complete.add("unlock");

				if (sender.hasPermission(Perms.FILL_PERMISSION))
					complete.add("fill");

				if (sender.hasPermission(Perms.RELOAD_PERMISSION))
					complete.add("reload");

				if (sender.hasPermission(Perms.ADD_CONTAINER_PERMISSION))
					complete.add("addcontainer");

				if (sender.hasPermission(Perms.REMOVE_CONTAINER_PERMISSION))
					complete.add("removecontainer");

				if (sender.hasPermission(Perms.LIST_PERMISSION))
				complete.add("list");

				return complete;
			}

			case 2: {
				// Page-number hints for list are fixed at 1 to 3 and do not depend on how many
				// pages exist.
				if (args[0].equalsIgnoreCase("list") && sender.hasPermission(Perms.LIST_PERMISSION)) {
					complete.add("1");
					complete.add("2");
					complete.add("3");
					return complete;
				} else if (args[0].equalsIgnoreCase("protecteditems")
						&& sender.hasPermission(Perms.PROTECTED_ITEMS_PERMISSION)) {
					complete.add("on");
					complete.add("off");
					return complete;
				} else if (args[0].equalsIgnoreCase("clear") && sender.hasPermission(Perms.CLEAR_PERMISSION)) {
					complete.add("confirm");
					return complete;
				} else if (args[0].equalsIgnoreCase("fill") && sender.hasPermission(Perms.FILL_PERMISSION)) {
					complete.add("10");
					complete.add("100");
					return complete;
				}
			}
		}
		// Reached with two arguments when no branch matched, or with three or more arguments,
		// returning the empty list.
		return complete;
	}
}
