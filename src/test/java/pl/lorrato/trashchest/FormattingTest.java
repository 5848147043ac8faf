/*
 * Checks how messages, the menu title and menu item texts come out under each chat formatting mode
 * and each language file variant. Each test starts the server with a small config, drives it
 * through scripted steps, then reads the last message a receiver got or the items of the open
 * menu. In modern mode the received objects are Adventure components, so the two style helpers
 * walk the component tree and merge each parent's style into its children to find the colour and
 * decorations in effect at a piece of text. In legacy mode the messages are plain strings with
 * section-sign codes and are compared whole.
 */
package pl.lorrato.trashchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.Style;
import net.kyori.adventure.text.format.TextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import pl.lorrato.trashchest.managers.MessagesManager;

class FormattingTest extends ServerTest {

    /** Count from the console and Steve, a destroyed diamond stack, and Steve's open menu. */
    private Inventory countAndOpenMenu(String config) throws Exception {
        start(config);
        // The console count runs before anything is stored, so its message reports 0. Steve's
        // count runs after the destroy and the wait, so it reports the 3 diamonds. The modern test
        // relies on both values.
        run("join Steve op", "trashchest count", "destroy world 0 64 0 DIAMOND 3 CONTACT", "wait 2",
                "as Steve trashchest count", "as Steve trashchest open", "wait 5");
        return window("Steve");
    }

    /**
     * Takes the newest entry of a receiver's message list. An empty list throws, since get(-1) is
     * out of range.
     */
    private static Object last(List<Object> received) {
        return received.get(received.size() - 1);
    }

    /** The style in effect at the first text node containing the given text. */
    private static Style style(Object message, String text) {
        // assertInstanceOf both checks and casts, so a plain string message fails here rather than
        // inside the tree walk. The search starts from an empty parent style.
        Style found = style(assertInstanceOf(Component.class, message), text, Style.empty());
        // A null result means no text node contains the text. The failure message shows the whole
        // plain text, so the mismatch can be seen.
        assertNotNull(found, text + " in " + ServerTest.text(message));
        return found;
    }

    /**
     * Depth-first, pre-order search: the first text node in document order whose own content
     * contains the text wins, even if a later node would match too.
     */
    private static Style style(Component c, String text, Style parent) {
        // IF_ABSENT_ON_TARGET keeps every property this node sets and fills only the gaps from the
        // parent. For example, a child with no colour under a green parent resolves to green,
        // while a red child stays red.
        Style s = c.style().merge(parent, Style.Merge.Strategy.IF_ABSENT_ON_TARGET);
        // Only the node's own content is checked, not its children's text, so the match points at
        // the innermost run that holds the text.
        if (c instanceof TextComponent t && t.content().contains(text)) {
            return s;
        }
        for (Component child : c.children()) {
            Style found = style(child, text, s);
            if (found != null) {
                return found;
            }
        }
        // Null tells the caller, or the level above in the recursion, to keep looking.
        return null;
    }

    private static TextColor color(Object message, String text) {
        // May be null when no node up the tree sets a colour.
        return style(message, text).color();
    }

    @Test
    void modernModeSendsStyledComponents() throws Exception {
        Inventory menu = countAndOpenMenu("LANG: en\nMODERN_CHAT_FORMATTING: true\n");
        Object console = last(server.getConsole().getReceived());
        assertEquals(NamedTextColor.GREEN, color(console, "TrashChest"));
        assertEquals(NamedTextColor.GREEN, color(console, "Number of items in the container: 0"));
        // Steve's own count after the destroy must show the 3 from the DIAMOND 3 stack in green.
        assertEquals(NamedTextColor.GREEN, color(last(player("Steve").getReceived()), "container: 3"));
        run("as Steve trashchest protecteditems");
        // The protecteditems reply is checked through the merged style, so a colour or underline
        // inherited from a parent node also counts.
        Style willNot = style(last(player("Steve").getReceived()), "will not");
        assertEquals(NamedTextColor.RED, willNot.color());
        assertTrue(willNot.hasDecoration(TextDecoration.UNDERLINED));

        assertEquals("\uD83D\uDDD1 Trash Chest", ServerTest.text(assertInstanceOf(Component.class, menu.title())));
        // Slots 46, 49 and 50 sit in the bottom control row as the exit, help and item count
        // buttons. Slot 0 holds a stored item.
        assertEquals(NamedTextColor.RED, color(menu.getItem(46).getItemMeta().customName(), "Exit"));
        assertEquals(NamedTextColor.WHITE, color(menu.getItem(49).getItemMeta().lore().get(0), "Left click: Take item"));
        assertEquals(NamedTextColor.GREEN, color(menu.getItem(50).getItemMeta().lore().get(1), "3"));
        // Stored item lore: index 1 starts with the white 'Placed: ' label, index 2 has a gray
        // part ending in a period, and index 4 is a dark aqua rule. The other lines are not
        // checked.
        List<Component> stored = menu.getItem(0).getItemMeta().lore();
        assertEquals(NamedTextColor.WHITE, color(stored.get(1), "Placed: "));
        assertEquals(NamedTextColor.GRAY, color(stored.get(2), "."));
        assertEquals(NamedTextColor.DARK_AQUA, color(stored.get(4), "+---"));
    }

    @Test
    void modernModeTurnsLegacyCodesIntoStyles() throws Exception {
        DATA.mkdirs();
        // Writing lang.yml before start makes the menu title come from this file. The title mixes
        // an ampersand code and a section-sign code, and both must become styles.
        Files.writeString(new File(DATA, "lang.yml").toPath(), "TRASH_CHEST_INV_NAME: \"&6Trash §lChest\"\n");
        Inventory menu = countAndOpenMenu("LANG: en-legacy\nMODERN_CHAT_FORMATTING: true\n");
        Object count = last(player("Steve").getReceived());
        // The codes must vanish from the plain text and reappear as component colours: the
        // bracketed tag in green and the body in white.
        assertEquals("[TrashChest] Number of items in the container: 3", ServerTest.text(count));
        assertEquals(NamedTextColor.GREEN, color(count, "TrashChest"));
        assertEquals(NamedTextColor.WHITE, color(count, "Number of items"));
        run("as Steve trashchest");
        Object help = last(player("Steve").getReceived());
        assertEquals("/trashchest reload - reload configuration", ServerTest.text(help));
        assertEquals(NamedTextColor.GRAY, color(help, "reload"));

        Object title = menu.title();
        // There is no leading symbol here, because the title written above replaces the default
        // one.
        assertEquals("Trash Chest", ServerTest.text(title));
        assertEquals(NamedTextColor.GOLD, color(title, "Chest"));
        assertTrue(style(title, "Chest").hasDecoration(TextDecoration.BOLD));
        assertEquals(NamedTextColor.RED, color(menu.getItem(46).getItemMeta().customName(), "Exit"));
        assertEquals(NamedTextColor.WHITE, color(menu.getItem(49).getItemMeta().lore().get(0), "Left click: Take item"));
    }

    @Test
    void legacyModeSendsStringsWithSectionCodes() throws Exception {
        // With modern formatting off, receivers get raw strings, so the whole string is compared,
        // including the reset codes around the count.
        Inventory menu = countAndOpenMenu("LANG: en-legacy\nMODERN_CHAT_FORMATTING: false\n");
        assertEquals("§7[§aTrashChest§7] §r§fNumber of items in the container: §a3§r", last(player("Steve").getReceived()));
        // In this mode the default title is a plain string rather than a component.
        assertEquals("\uD83D\uDDD1 Trash Chest", menu.title());
        assertEquals("§cExit", name(menu.getItem(46)));
        assertEquals(List.of("§fLeft click: Take item"), menu.getItem(49).getItemMeta().getLore());
        assertEquals(List.of("§fThere are", "§a3 §fitems in the container."), menu.getItem(50).getItemMeta().getLore());
        // The placement time varies between runs, so only the prefix of this lore line is fixed.
        assertTrue(menu.getItem(0).getItemMeta().getLore().get(1).startsWith("§fPlaced: §7"));
    }

    @SuppressWarnings("unchecked")
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
            "en        | NO_PERMISSION: \"<white>You do not have permission.\" | Available commands",
            "en-legacy | NO_PERMISSION: \"&fYou do not have permission.\"      | Available commands",
            "pl        | NO_PERMISSION: \"<white>Nie masz uprawnień.</white>\" | Dostępne komendy",
            "pl-legacy | NO_PERMISSION: \"&fNie masz uprawnień.\"              | Dostępne komendy",
            "ru        | NO_PERMISSION: \"<white>У вас нет доступа.</white>\"  | Доступные команды",
            "ru-legacy | NO_PERMISSION: \"&fУ вас нет доступа.\"               | Доступные команды"})
    void eachLangVariantWritesLangYmlInItsLanguage(String lang, String noPermission, String helpHeader) throws Exception {
        // Modern formatting is switched on only for variants without the legacy suffix, so each
        // file is read in the style it was written in.
        start("LANG: " + lang + "\nMODERN_CHAT_FORMATTING: " + !lang.endsWith("legacy") + "\n");
        // After start the data folder holds a lang.yml. Its NO_PERMISSION line shows which
        // language and which code style was written.
        String langYml = Files.readString(new File(DATA, "lang.yml").toPath());
        assertTrue(langYml.contains(noPermission), langYml);
        run("trashchest");
        // The first console message of the bare command must hold the help header in the chosen
        // language.
        assertTrue(messages("CONSOLE").get(0).contains(helpHeader), messages("CONSOLE").toString());
        // Each public field of MessagesManager is read as one message, either a String or a List
        // of strings. Any other field type would fail the cast.
        for (java.lang.reflect.Field field : MessagesManager.class.getFields()) {
            Object message = field.get(plugin.getMessages());
            List<String> lines = message instanceof String text ? List.of(text) : (List<String>) message;
            plugin.getMessenger().sendMessage(server.getConsole(), lines);
        }
        // A leftover closing angle-bracket tag such as </white> in any console output would mean a
        // tag was printed instead of applied. The list of offending messages must be empty.
        assertEquals(List.of(), messages("CONSOLE").stream().filter(m -> m.contains("</")).toList());
    }

    @Test
    void unknownLangStopsTheStart() throws Exception {
        // An unknown variant must log the error and leave the plugin disabled. The shutdown that
        // follows must not log anything mentioning 'while disabling'.
        start("LANG: xx\n");
        assertTrue(server.getOutput().stream().anyMatch(line -> line.contains("Unsupported language file variant: xx")));
        assertFalse(plugin.isEnabled());
        assertTrue(server.getOutput().stream().noneMatch(line -> line.contains("while disabling")));
    }
}
