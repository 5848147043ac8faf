// Stand-in of the server API for TrashChest (see the README).
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;

/** Paper's senders are Adventure audiences, so sendMessage(Component) is there too. */
public interface CommandSender extends Audience {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String node);
}
