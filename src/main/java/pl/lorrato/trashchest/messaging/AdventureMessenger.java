/*
 * Sends chat as Adventure components. A prefix and message are joined, legacy codes are turned
 * into MiniMessage tags, and the result is parsed and delivered reflectively through
 * ChatCompatUtil. List variants call the single-message methods once per entry, in list order, so
 * each entry gets its own prefix.
 */
package pl.lorrato.trashchest.messaging;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.minimessage.tag.resolver.TagResolver;
import net.kyori.adventure.text.minimessage.tag.standard.StandardTags;

import org.bukkit.command.CommandSender;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.staticutils.ChatCompatUtil;

public class AdventureMessenger implements Messenger{
    /**
     * Only colour, decoration and reset tags are resolved, matching the tags that
     * legacyToMiniMessage produces.
     */
    private final MiniMessage miniMessage = MiniMessage.builder().tags(
            TagResolver.builder()
                    .resolver(StandardTags.color())
                    .resolver(StandardTags.decorations())
                    .resolver(StandardTags.reset())
                    .build()
    ).build();

    private String prefix = "";
    private TrashChest plugin;

    public AdventureMessenger(TrashChest plugin){
        this.plugin = plugin;
    }

    @Override
    public void setDefaultPrefix(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public void sendMessage(CommandSender recipient, String message) {
        // The prefix comes from the plugin's messages on each call. Legacy codes ('&' or section
        // sign) in the prefix and the message become MiniMessage tags.
        Component component = miniMessage.deserialize(ChatCompatUtil.legacyToMiniMessage(this.plugin.getMessages().MESSAGE_PREFIX + message));
        // Null legacy text means nothing is sent when the component cannot be delivered.
        ChatCompatUtil.send(recipient, null, component);
    }

    @Override
    public void sendMessageWithCustomPrefix(CommandSender recipient, String message, String customPrefix) {
        // The custom prefix replaces the plugin prefix, and joining happens before conversion, so
        // '&7[x] ' + 'hi' becomes '<reset><gray>[x] hi' and the message stays gray.
        Component component = miniMessage.deserialize(ChatCompatUtil.legacyToMiniMessage(customPrefix + message));
        ChatCompatUtil.send(recipient, null, component);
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
