/*
 * Bridges legacy colour codes and Adventure components. A static initializer probes once, at class
 * load, for the Component class and a Player.sendMessage overload taking it. legacyToMiniMessage
 * rewrites codes as tags for the messengers and inventory creator, and send prefers the reflective
 * component call, falling back to translated legacy text.
 */
package pl.lorrato.trashchest.staticutils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatCompatUtil {
    private static final boolean ADVENTURE_AVAILABLE;
    private static final Method SEND_COMPONENT_METHOD;
    /**
     * The case-insensitive pattern captures one code character after the marker; codes outside
     * 0-9, a-f, k-o and r stay as written.
     */
    private static final Pattern LEGACY_CODE = Pattern.compile("(?i)[&\u00a7]([0-9a-fk-or])");
    /**
     * Each character's index picks the tag at the same index in MINI_MESSAGE_TAGS, so both must
     * keep the same order and length.
     */
    private static final String LEGACY_CODES = "0123456789abcdefklmnor";
    private static final String[] MINI_MESSAGE_TAGS = {"black", "dark_blue", "dark_green", "dark_aqua", "dark_red",
            "dark_purple", "gold", "gray", "dark_gray", "blue", "green", "aqua", "red", "light_purple", "yellow", "white",
            "obfuscated", "bold", "strikethrough", "underlined", "italic", "reset"};

    static {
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

    /**
     * Turns legacy colour and format codes ('&' or section sign) into MiniMessage tags. A colour
     * code resets the formatting before it, as it does in legacy text.
     */
    public static String legacyToMiniMessage(String text){
        return LEGACY_CODE.matcher(text).replaceAll(match -> {
            // Example: '&C' lowercases to 'c', index 12, tag red; codes below 16 are colours and
            // get a leading reset, so '&cHi' becomes '<reset><red>Hi' while '&l' becomes '<bold>'.
            int code = LEGACY_CODES.indexOf(Character.toLowerCase(match.group(1).charAt(0)));
            return (code < 16 ? "<reset><" : "<") + MINI_MESSAGE_TAGS[code] + ">";
        });
    }

    public static void send(CommandSender recipient, String legacyMessage, Object adventureComponent){
        if(ADVENTURE_AVAILABLE && adventureComponent != null){
            try {
                SEND_COMPONENT_METHOD.invoke(recipient, adventureComponent);
                return; // SUCCESS
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
                // ignore reflection fail
            }
        }

        if(legacyMessage != null){
            recipient.sendMessage(ChatColor.translateAlternateColorCodes('&', legacyMessage));
        }
    }
}
