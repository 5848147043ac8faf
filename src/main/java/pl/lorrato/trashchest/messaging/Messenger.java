/*
 * Contract for sending chat to a command sender with a default or caller-given prefix, as one
 * message or a list sent entry by entry.
 */
package pl.lorrato.trashchest.messaging;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface Messenger{

    void setDefaultPrefix(String prefix);

    void sendMessage(CommandSender recipient, String message);

    void sendMessageWithCustomPrefix(CommandSender recipient, String message, String customPrefix);

    void sendMessage(CommandSender recipient, List<String> messages);

    void sendMessageWithCustomPrefix(CommandSender recipient, List<String> messages, String customPrefix);

}
