package pl.lorrato.trashchest.subcommands;

import java.util.List;

import org.bukkit.command.CommandSender;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;

public class ListSubCommand {

	private static final int ENTRIES_PER_PAGE = 10;
	private TrashChest plugin;

	public ListSubCommand(TrashChest plugin) {
		this.plugin = plugin;
	}

	public void execute(CommandSender sender, String[] args) {

		if(!sender.hasPermission(Perms.LIST_PERMISSION)) {
			plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
			return;
		}

		List<String> locations = plugin.getSettings().CONTAINER_LOCATIONS;
		if(locations == null || locations.isEmpty()) {
			plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_CONTAINER_LIST_EMPTY);
			return;
		}

		// args[1] picks the page. A missing or unparsable number means page 1, and a number out of
		// range is brought to the first or last page.
		int allPages = (locations.size() + ENTRIES_PER_PAGE - 1) / ENTRIES_PER_PAGE;
		int page = 1;
		if(args.length >= 2) {
			try { page = Integer.parseInt(args[1]); } catch (NumberFormatException ignored) { }
		}
		page = Math.max(1, Math.min(page, allPages));

		plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_CONTAINER_LIST_HEADER
				.replace("<pagenumber>", String.valueOf(page))
				.replace("<allpages>", String.valueOf(allPages)));

		// Entries go without the prefix, as the help lines do.
		for(String loc : locations.subList((page - 1) * ENTRIES_PER_PAGE, Math.min(page * ENTRIES_PER_PAGE, locations.size()))) {
			plugin.getMessenger().sendMessageWithCustomPrefix(sender, "", plugin.getMessages().INFO_CONTAINER_LIST_ENTRY.replace("<loc>", loc));
		}
	}

}
