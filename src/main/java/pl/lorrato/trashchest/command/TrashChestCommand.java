/*
 * Routes the plugin's main command to one of eleven subcommand handlers, each built once in the
 * constructor with the same plugin instance and reused on every call. execute looks only at the
 * first argument, lowercased, to pick a handler. Handlers that take arguments receive the whole
 * array, including that first word, while the rest get only the sender. An empty argument list
 * either opens the trash chest or lists the commands, depending on a plugin setting, and any
 * unrecognised first word lists the commands.
 */
package pl.lorrato.trashchest.command;

import org.bukkit.command.CommandSender;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.subcommands.AddContainerSubCommand;
import pl.lorrato.trashchest.subcommands.ClearSubCommand;
import pl.lorrato.trashchest.subcommands.CountSubCommand;
import pl.lorrato.trashchest.subcommands.FillSubCommand;
import pl.lorrato.trashchest.subcommands.ListSubCommand;
import pl.lorrato.trashchest.subcommands.LockSubCommand;
import pl.lorrato.trashchest.subcommands.OpenSubCommand;
import pl.lorrato.trashchest.subcommands.ProtectedItemsSubCommand;
import pl.lorrato.trashchest.subcommands.ReloadSubCommand;
import pl.lorrato.trashchest.subcommands.RemoveContainerSubCommand;
import pl.lorrato.trashchest.subcommands.UnlockSubCommand;

public class TrashChestCommand {

    private ProtectedItemsSubCommand protectedItemsSubCommand;
    private OpenSubCommand openSubCommand;
    private CountSubCommand countSubCommand;
    private ReloadSubCommand reloadSubCommand;
    private ClearSubCommand clearSubCommand;
    private LockSubCommand lockSubCommand;
    private UnlockSubCommand unlockSubCommand;
    private FillSubCommand fillSubCommand;
    private AddContainerSubCommand addContainerSubCommand;
    private RemoveContainerSubCommand removeContainerSubCommand;
    private ListSubCommand listSubCommand;
    private TrashChest plugin = null;

    /**
     * Handlers are created eagerly here, so any construction cost or failure in a subcommand
     * happens once, when this router is built, rather than on first use.
     */
    public TrashChestCommand(TrashChest plugin) {
        this.plugin = plugin;
        this.protectedItemsSubCommand = new ProtectedItemsSubCommand(plugin);
        this.openSubCommand = new OpenSubCommand(plugin);
        this.countSubCommand = new CountSubCommand(plugin);
        this.reloadSubCommand = new ReloadSubCommand(plugin);
        this.clearSubCommand = new ClearSubCommand(plugin);
        this.lockSubCommand = new LockSubCommand(plugin);
        this.unlockSubCommand = new UnlockSubCommand(plugin);
        this.fillSubCommand = new FillSubCommand(plugin);
        this.addContainerSubCommand = new AddContainerSubCommand(plugin);
        this.removeContainerSubCommand = new RemoveContainerSubCommand(plugin);
        this.listSubCommand = new ListSubCommand(plugin);
    }

    public void execute(CommandSender sender, String[] args) {
        if (args.length == 0) {
            // The flag is read from the settings on each call rather than cached in this router.
            if (!plugin.getSettings().MAIN_CMD_OPENS_TRASHCHEST) {
                plugin.getUtils().getMainUtils().sendAvailableCommands(sender);
            } else {
                openSubCommand.execute(sender);
            }
        } else if (args.length >= 1) {
            // Matching is case-insensitive: for "Fill 5" the first word becomes "fill", and
            // fillSubCommand receives the original array ["Fill", "5"], so index 0 still holds the
            // subcommand word.
            switch (args[0].toLowerCase()) {
                case "protecteditems":
                    protectedItemsSubCommand.execute(sender, args);
                    break;
                case "open":
                    // The bare-command path and "open" share the same handler instance and call it
                    // the same way.
                    openSubCommand.execute(sender);
                    break;
                case "count":
                    countSubCommand.execute(sender);
                    break;
                case "clear":
                    clearSubCommand.execute(sender, args);
                    break;
                case "lock":
                    lockSubCommand.execute(sender);
                    break;
                case "unlock":
                    unlockSubCommand.execute(sender);
                    break;
                case "fill":
                    fillSubCommand.execute(sender, args);
                    break;
                case "addcontainer":
                    addContainerSubCommand.execute(sender);
                    break;
                case "removecontainer":
                    removeContainerSubCommand.execute(sender);
                    break;
                case "list":
                    listSubCommand.execute(sender, args);
                    break;
                case "reload":
                    reloadSubCommand.execute(sender);
                    break;
                // Anything unmatched, such as a misspelt subcommand, falls back to the same
                // command list that a bare call shows when the open setting is off.
                default:
                    plugin.getUtils().getMainUtils().sendAvailableCommands(sender);
                    break;
            }
        } 
    }

}
