/*
 * Removes every stored item after a two-step confirmation: the first call only asks to confirm,
 * and the next call clears. Players keep their pending flag in PlayerTempData, while all
 * non-player senders share one flag field on this instance. After clearing, the sender gets the
 * removed count and the latest main menu is reloaded. A task four ticks later then reopens the
 * main inventory for online players still in the VIEWING_MAIN_INV state.
 */
package pl.lorrato.trashchest.subcommands;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerStates;
import pl.lorrato.trashchest.data.PlayerTempData;

public class ClearSubCommand {

    private TrashChest plugin;
    /**
     * Pending confirmation for the console and other non-player senders: one call sets it, and the
     * next call clears the items and resets it.
     */
    private boolean isConsoleActionAwaitingConfirmation = false;

    public ClearSubCommand(TrashChest plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender, String[] args) {
        if (!sender.hasPermission(Perms.CLEAR_PERMISSION)) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
            return;
        }

        if (!(sender instanceof Player player)) {
            if (isConsoleActionAwaitingConfirmation) {
                doClear(sender);
                isConsoleActionAwaitingConfirmation = false;
                return;
            } else {
                isConsoleActionAwaitingConfirmation = true;
                plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_CLEAR_CONFIRMATION_REQUIRED);
                return;
            }
        }

        PlayerTempData playerTempData = plugin.getManagers().getPlayerTempDataManager().getData(player.getUniqueId());

        // The player flag works the same way: the first call sets it and asks to confirm, and the
        // second resets it and clears.
        if (!playerTempData.isLastSelectedActionAwaitingConfirmation()) {
            playerTempData.setLastSelectedActionAwaitingConfirmation(true);
            plugin.getMessenger().sendMessage(player, plugin.getMessages().INFO_CLEAR_CONFIRMATION_REQUIRED);
        } else {
            playerTempData.setLastSelectedActionAwaitingConfirmation(false);
            doClear(sender);
        }
    }
	
    private void doClear(CommandSender sender) {
        try {
            long removed = plugin.getManagers().getStoredItemsManager().removeAllItemsFromList();
            // The count returned by the stored-items manager fills the <count> placeholder in the
            // cleared message.
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_CLEARED.replaceAll("<count>", String.valueOf(removed)));

            try {
                // A failed menu reload is swallowed, so it cannot turn a finished clear into an
                // abort message.
                plugin.getGuiNavigator().reloadLatestMainMenu();
            } catch (Exception ignored) {}

            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    try {
                        if (plugin.getPlayerStates().getState(p) != PlayerStates.State.VIEWING_MAIN_INV) continue;
                        PlayerTempData pd = plugin.getManagers().getPlayerTempDataManager().getData(p.getUniqueId());
                        if (pd == null) continue;
                        Integer page = pd.getLastOpenedMenuPage();
                        // Players without a saved page reopen at page 1. Each player's failure is
                        // swallowed, so the loop still reaches the remaining players.
                        if (page == null) page = 1;
                        plugin.getGuiNavigator().openMainInventory(p, 1, page, false);
                    } catch (Exception ignored) {}
                }
            }, 4);
        } catch (Exception e) {
            plugin.getLogger().severe("Failed to clear TrashChest: " + e.getMessage());
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().CHAT_ACTION_ABORTED);
        }
    }
}
