/*
 * Sends chat as plain strings: the prefix and message are joined and '&' codes become legacy
 * colour characters, with list variants sending each entry separately with its own prefix.
 */
package pl.lorrato.trashchest.messaging;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

import pl.lorrato.trashchest.TrashChest;

public class LegacyChatMessenger implements Messenger{

    private String prefix = "";
    private TrashChest plugin;

    public LegacyChatMessenger(TrashChest plugin){
        this.plugin = plugin;
    }

    @Override
    public void setDefaultPrefix(String prefix){
        this.prefix = prefix;
    }

    @Override
    public void sendMessage(CommandSender recipient, String message) {
        // The prefix is read from the plugin's messages on each call, so a changed prefix applies
        // to the next message.
        recipient.sendMessage(ChatColor.translateAlternateColorCodes('&', this.plugin.getMessages().MESSAGE_PREFIX + message));
    }

    @Override
    public void sendMessageWithCustomPrefix(CommandSender recipient, String message, String customPrefix) {
        // Joining before translation lets a code at the end of the prefix colour the message.
        recipient.sendMessage(ChatColor.translateAlternateColorCodes('&', customPrefix + message));
    }

    @Override
    public void sendMessage(CommandSender recipient, List<String> messages) {
        messages.forEach(msg -> this.sendMessage(recipient, msg));
    }

    @Override
    public void sendMessageWithCustomPrefix(CommandSender recipient, List<String> messages, String customPrefix) {
        messages.forEach(msg -> this.sendMessageWithCustomPrefix(recipient, msg, customPrefix));
    }
}
