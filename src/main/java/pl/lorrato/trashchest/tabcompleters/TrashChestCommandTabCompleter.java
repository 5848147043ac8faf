package pl.lorrato.trashchest.tabcompleters;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

import pl.lorrato.trashchest.TrashChest;

/**
 * Suggests subcommand names and sample arguments. Each subcommand is offered only when the sender
 * holds its matching trashchest.cmd permission.
 */
public class TrashChestCommandTabCompleter implements TabCompleter {

	private TrashChest plugin;

	public TrashChestCommandTabCompleter(TrashChest plugin) {
		this.plugin = plugin;
	}

	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
		List<String> complete = new ArrayList<String>();

		if (args == null)
			return complete;

		// The first argument gets subcommand names. The second gets fixed sample values for list,
		// protecteditems, clear and fill. Any other argument count yields an empty list.
		switch (args.length) {
			case 1: {
				if (sender.hasPermission("trashchest.cmd.protecteditems"))
					complete.add("protecteditems");

				if (sender.hasPermission("trashchest.cmd.open"))
					complete.add("open");

				if (sender.hasPermission("trashchest.cmd.count"))
					complete.add("count");

				if (sender.hasPermission("trashchest.cmd.clear"))
					complete.add("clear");

				if (sender.hasPermission("trashchest.cmd.lock"))
					complete.add("lock");

				if (sender.hasPermission("trashchest.cmd.unlock"))
					complete.add("unlock");

				if (sender.hasPermission("trashchest.cmd.fill"))
					complete.add("fill");

				if (sender.hasPermission("trashchest.cmd.reload"))
					complete.add("reload");

				if (sender.hasPermission("trashchest.cmd.addcontainer"))
					complete.add("addcontainer");

				if (sender.hasPermission("trashchest.cmd.removecontainer"))
					complete.add("removecontainer");

				if (sender.hasPermission("trashchest.cmd.list"))
				complete.add("list");

				return complete;
			}

			// With two arguments, a subcommand that has no suggestions, or one the sender lacks
			// permission for, falls through to the empty list below.
			case 2: {
				if (args[0].equalsIgnoreCase("list") && sender.hasPermission("trashchest.cmd.list")) {
					complete.add("1");
					complete.add("2");
					complete.add("3");
					return complete;
				} else if (args[0].equalsIgnoreCase("protecteditems")
						&& sender.hasPermission("trashchest.cmd.protecteditems")) {
					complete.add("on");
					complete.add("off");
					return complete;
				} else if (args[0].equalsIgnoreCase("clear") && sender.hasPermission("trashchest.cmd.clear")) {
					complete.add("confirm");
					return complete;
				} else if (args[0].equalsIgnoreCase("fill") && sender.hasPermission("trashchest.cmd.fill")) {
					complete.add("10");
					complete.add("100");
					return complete;
				}
			}
		}
		return complete;
	}
}
