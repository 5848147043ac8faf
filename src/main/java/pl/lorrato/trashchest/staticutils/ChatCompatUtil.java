package pl.lorrato.trashchest.staticutils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Sends Adventure components through reflection, so this class also loads on servers without
 * Adventure.
 */
public class ChatCompatUtil {
    private static final boolean ADVENTURE_AVAILABLE;
    private static final Method SEND_COMPONENT_METHOD;

    static {
        // Resolved once at class load. Both the Component class and Player.sendMessage(Component)
        // must exist.
        boolean found = false;
        Method method = null;
        try {
            Class<?> componentClass = Class.forName("net.kyori.adventure.text.Component");
            method = Player.class.getMethod("sendMessage", componentClass);
            found = true;
        } catch (ClassNotFoundException | NoSuchMethodException e) { }
        ADVENTURE_AVAILABLE = found;
        SEND_COMPONENT_METHOD = method;
    }

    public static void send(CommandSender recipient, String legacyMessage, Object adventureComponent){
        if(ADVENTURE_AVAILABLE && adventureComponent != null){
            try {
                // Falls through to the legacy path if the reflective call fails.
                SEND_COMPONENT_METHOD.invoke(recipient, adventureComponent);
                return; // SUCCESS
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                // ignore reflection fail
            }
        }

        // If the component path was not taken and no legacy text is given, nothing is sent.
        if(legacyMessage != null){
            recipient.sendMessage(ChatColor.translateAlternateColorCodes('&', legacyMessage));
        }
    }
}
