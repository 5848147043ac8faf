// Stand-in server for TrashChest (see the README): the server console as a command sender.
package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;

public class ConsoleSender implements CommandSender {
    private final List<Object> received = new CopyOnWriteArrayList<>();

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public boolean isOp() {
        return true;
    }

    @Override
    public boolean hasPermission(String node) {
        return true;
    }

    @Override
    public void sendMessage(String message) {
        StandInServer.deliver(getName(), received, message);
    }

    @Override
    public void sendMessage(Identity source, Component message, MessageType type) {
        StandInServer.deliver(getName(), received, message);
    }

    /** Every message received, as sent: a String or a Component. */
    public List<Object> getReceived() {
        return received;
    }
}
