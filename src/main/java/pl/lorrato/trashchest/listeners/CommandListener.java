/*
 * Connects the trashchest command to its handlers: the constructor builds one TrashChestCommand
 * that serves every invocation, and the two register methods set this listener as executor and a
 * new completer for tab completion.
 */
package pl.lorrato.trashchest.listeners;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.command.TrashChestCommand;
import pl.lorrato.trashchest.tabcompleters.TrashChestCommandTabCompleter;

/**
 * Hands the trashchest command declared in plugin.yml to TrashChestCommand and its tab completion
 * to TrashChestCommandTabCompleter.
 */
public class CommandListener implements CommandExecutor {
    private TrashChest plugin;
    private TrashChestCommand trashChestCommand;

    public CommandListener(TrashChest plugin) {
        this.plugin = plugin;
        this.trashChestCommand = new TrashChestCommand(plugin);
    }

    public void registerCommands() {
        plugin.getCommand("trashchest").setExecutor(this);
    }

    public void registerTabCompleters() {
        plugin.getCommand("trashchest").setTabCompleter(new TrashChestCommandTabCompleter(plugin));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning true in every case keeps Bukkit from sending the usage text, so all replies
        // come from TrashChestCommand.
        trashChestCommand.execute(sender, args);
        return true;
    }
}
