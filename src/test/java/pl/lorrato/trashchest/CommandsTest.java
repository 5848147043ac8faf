/*
 * Drives the trashchest command through the ServerTest harness: each test starts the plugin with
 * config text, runs scripted lines (joins, commands as a player or the console, world edits), then
 * checks the messages sent, the config file, the stored item count or open menus. Op joins as
 * operator and Bob does not, so paired expectations show what the permission checks allow.
 */
package pl.lorrato.trashchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

import pl.lorrato.trashchest.menu.MainMenu;

class CommandsTest extends ServerTest {

    /** Starts with an op "Op" and a non-op "Bob" online, then runs the lines. */
    private void startWithPlayers(String config, String... lines) throws Exception {
        start(config);
        run("join Op op", "join Bob");
        run(lines);
    }

    private void assertLast(String name, String fragment) {
        // Puts all of the player's messages in the failure text, so a mismatch shows the whole
        // conversation.
        assertTrue(String.valueOf(lastMessage(name)).contains(fragment), name + " got " + messages(name));
    }

    private boolean menuOpen(String name) {
        // An open window is not enough: the inventory matcher must map it to a MainMenu for that
        // player.
        return window(name) != null && plugin.getInventoryMatcher().getMatchingMenu(window(name), player(name)) instanceof MainMenu;
    }

    @Test
    void helpListsOnlyTheSubcommandsTheSenderMayUse() throws Exception {
        startWithPlayers("", "as Op trashchest", "as Bob trashchest nosuch");
        // Op may use every subcommand, so the help is a header plus eleven lines, 12 messages;
        // Bob, giving an unknown subcommand, gets the header and the three subcommands a plain
        // player has.
        assertEquals(12, messages("Op").size(), messages("Op").toString());
        assertEquals(List.of("§7[§aTrashChest§7] §r§fAvailable commands: ", "§a/trashchest §7open§r - open trash chest",
                "§a/trashchest §7count§r - display number of items in trash chest",
                "§a/trashchest §7protecteditems§r - turn on/off the transfer of items destroyed on your protections to trash chest"),
                messages("Bob"));
    }

    @Test
    void mainCommandOpensTheChestWhenConfigured() throws Exception {
        // With MAIN_CMD_OPENS_TRASHCHEST the bare command opens the menu instead of showing help,
        // so Bob receives no message.
        startWithPlayers("MAIN_CMD_OPENS_TRASHCHEST: true\n", "as Bob trashchest", "wait 5");
        assertTrue(menuOpen("Bob"));
        assertTrue(messages("Bob").isEmpty(), messages("Bob").toString());
    }

    @Test
    void countAnswersTheSumOfStackAmounts() throws Exception {
        // Two drops of 3 and 5 items at one spot; count reports their sum, 8, not the number of
        // stacks.
        startWithPlayers("", "destroy world 0 64 0 DIAMOND 3 CONTACT", "destroy world 0 64 0 DIRT 5 FIRE", "wait 2",
                "as Bob trashchest count");
        assertLast("Bob", "Number of items in the container: §a8");
    }

    @Test
    void clearAsksEachSenderToConfirmAndEmptiesTheStorage() throws Exception {
        startWithPlayers("", "destroy world 0 64 0 DIAMOND 3 CONTACT", "wait 2");
        // Counting after a restart shows the 3 items are kept before clear is tried.
        restart();
        assertEquals(3, count());
        // A first clear only asks for confirmation and the items stay; confirmation is tracked per
        // sender, as the console and Op each need their own second clear.
        run("join Op op", "trashchest clear", "as Op trashchest clear");
        assertLast("CONSOLE", "To continue, type");
        assertLast("Op", "To continue, type");
        assertEquals(3, count());
        run("as Op trashchest clear", "trashchest clear");
        assertLast("Op", "Removed §a3 §fitems.");
        // Op's confirmed clear removes all 3, so the console's later confirmation finds nothing
        // and reports 0.
        assertLast("CONSOLE", "Removed §a0 §fitems.");
        restart();
        assertEquals(0, count());
    }

    @Test
    void lockIsWrittenAndRefusesPlayersWithoutBypassUntilUnlocked() throws Exception {
        startWithPlayers("", "trashchest lock", "as Bob trashchest open", "as Op trashchest open", "wait 5");
        // Locking writes LOCK_ACCESS_GLOBALLY to config.yml; Bob is refused while Op, joined as
        // operator, still opens the chest.
        assertTrue(config().contains("LOCK_ACCESS_GLOBALLY: true"), config());
        assertLast("CONSOLE", "Trash chest has been locked.");
        assertLast("Bob", "Trash chest is locked. You cannot open it.");
        assertFalse(menuOpen("Bob"));
        assertTrue(menuOpen("Op"));

        run("as Op trashchest unlock", "as Bob trashchest open", "wait 5");
        assertTrue(config().contains("LOCK_ACCESS_GLOBALLY: false"), config());
        assertLast("Op", "Trash chest has been unlocked.");
        assertTrue(menuOpen("Bob"));
    }

    @Test
    void fillAddsTheGivenNumberOfRandomItems() throws Exception {
        start("");
        run("trashchest fill 5", "wait 1");
        assertLast("CONSOLE", "random items: §a5 §fentries added.");
        assertEquals(5, plugin.getManagers().getStoredItemsManager().getAllItems().size());
    }

    @Test
    void fillRejectsAMissingNonNumericOrNonPositiveNumber() throws Exception {
        start("");
        // Four invalid forms (missing, non-numeric, zero, negative) each give exactly one usage
        // message and store nothing.
        run("trashchest fill", "trashchest fill ten", "trashchest fill 0", "trashchest fill -2", "wait 1");
        assertEquals(4, messages("CONSOLE").size());
        assertTrue(messages("CONSOLE").stream().allMatch(m -> m.contains("Invalid number. Usage")), messages("CONSOLE").toString());
        assertEquals(0, count());
    }

    @Test
    void addAndRemoveContainerEditTheLookedAtBlockInConfig() throws Exception {
        // The first look points at 20 64 0, where no block was placed, so addcontainer is refused;
        // the chest stands at 2 64 2.
        startWithPlayers("", "block world 2 64 2 CHEST", "look Op 20 64 0", "as Op trashchest addcontainer");
        assertLast("Op", "You must be looking at a block.");
        run("look Op 2 64 2", "as Op trashchest addcontainer");
        assertLast("Op", "Container added to list.");
        // Locations are saved as quoted list items in world:x:y:z form with whole block numbers.
        assertTrue(config().contains("- \"world:2:64:2\""), config());
        run("as Op trashchest addcontainer");
        assertLast("Op", "already on the list");
        run("rightclick Op 2 64 2", "wait 5");
        assertTrue(menuOpen("Op"));

        run("as Op trashchest removecontainer");
        assertLast("Op", "Container removed from list.");
        assertFalse(config().contains("world:2:64:2"), config());
        run("as Op trashchest removecontainer");
        assertLast("Op", "is not present on the list");
        // Both container commands need a player, so the console is refused once per command.
        run("trashchest addcontainer", "trashchest removecontainer");
        assertEquals(List.of("§7[§aTrashChest§7] §r§fYou must be a player.", "§7[§aTrashChest§7] §r§fYou must be a player."), messages("CONSOLE"));
    }

    @Test
    void listShowsTenLocationsAPageWithThePageBroughtIntoRange() throws Exception {
        // An empty list written on its own line, the form Config.writeValue produces; this reply
        // carries the prefix.
        start("CONTAINER_LOCATIONS:\n  []\n");
        run("trashchest list");
        assertEquals(List.of("§7[§aTrashChest§7] §r§fNo container locations configured."), messages("CONSOLE"));

        // 12 locations at 10 per page give 2 pages; the default page sends the header plus w:0 to
        // w:9, 11 messages, and entries carry no prefix.
        start("CONTAINER_LOCATIONS:\n" + IntStream.range(0, 12).mapToObj(i -> "- w:" + i + ":64:0\n").collect(Collectors.joining()));
        run("trashchest list");
        assertEquals(11, messages("CONSOLE").size());
        assertTrue(messages("CONSOLE").get(0).endsWith("page §a1 §f/ §a2"), messages("CONSOLE").get(0));
        assertEquals("§7w:9:64:0", lastMessage("CONSOLE"));
        // Page 2 ends at w:11; the unparsable x falls back to page 1; 9 is brought down to the
        // last page, 2; -1 is brought up to page 1.
        String[][] lastEntryOfPage = {{"2", "§7w:11:64:0"}, {"x", "§7w:9:64:0"}, {"9", "§7w:11:64:0"}, {"-1", "§7w:9:64:0"}};
        for (String[] page : lastEntryOfPage) {
            run("trashchest list " + page[0]);
            assertEquals(page[1], lastMessage("CONSOLE"), page[0]);
        }
    }

    @Test
    void reloadReadsConfigAndLangAgain() throws Exception {
        startWithPlayers("");
        Path lang = new File(DATA, "lang.yml").toPath();
        // Both files are changed on disk after start, so the new message and the lock only show if
        // reload reads them again.
        Files.writeString(lang, Files.readString(lang).replace("&fConfiguration reloaded.", "&fRead again."));
        Files.writeString(new File(DATA, "config.yml").toPath(), config().replace("LOCK_ACCESS_GLOBALLY: false", "LOCK_ACCESS_GLOBALLY: true"));
        run("trashchest reload", "as Bob trashchest open");
        assertEquals(List.of("§7[§aTrashChest§7] §r§fRead again."), messages("CONSOLE"));
        assertLast("Bob", "Trash chest is locked.");
    }

    @Test
    void protectedItemsTogglesOrSetsAndIsKeptAfterARestart() throws Exception {
        startWithPlayers("", "as Bob trashchest protecteditems");
        // The first toggle gives "will not", so the setting starts on for Bob; a second toggle
        // turns it on and "off" sets it explicitly.
        assertLast("Bob", "will not");
        run("as Bob trashchest protecteditems");
        assertLast("Bob", "§a§nwill");
        run("as Bob trashchest protecteditems off");
        assertLast("Bob", "will not");
        // After a restart and rejoin the setting reads back as off, showing it was saved.
        restart();
        run("join Bob");
        assertFalse(plugin.getManagers().getPlayerSettingsManager().getPlayerSettings(player("Bob").getUniqueId())
                .isTransferDestroyedItemsOnOwnedProtectionsEnabled());
    }

    @Test
    void tabCompletionOffersWhatThePermissionsAllow() throws Exception {
        startWithPlayers("");
        // Suggestions follow the completer's order; Bob gets only the three player subcommands, on
        // and off after protecteditems, and nothing for fill.
        assertEquals(List.of("protecteditems", "open", "count", "clear", "lock", "unlock", "fill", "reload", "addcontainer",
                "removecontainer", "list"), server.tabComplete(player("Op"), "trashchest "));
        assertEquals(List.of("protecteditems", "open", "count"), server.tabComplete(player("Bob"), "trashchest "));
        assertEquals(List.of("on", "off"), server.tabComplete(player("Bob"), "trashchest protecteditems "));
        assertEquals(List.of(), server.tabComplete(player("Bob"), "trashchest fill "));
    }

    @Test
    void refusesWithoutPermissionAndProtectedItemsFromTheConsole() throws Exception {
        // Bob's two clears are both refused, so no confirmation is reached and the 3 items remain;
        // protecteditems from the console is refused as it needs a player.
        startWithPlayers("", "destroy world 0 64 0 DIAMOND 3 CONTACT", "wait 2", "as Bob trashchest clear", "as Bob trashchest clear",
                "trashchest protecteditems off");
        assertEquals(List.of("§7[§aTrashChest§7] §r§fYou do not have permission.", "§7[§aTrashChest§7] §r§fYou do not have permission."),
                messages("Bob"));
        assertEquals(3, count());
        assertEquals(List.of("§7[§aTrashChest§7] §r§fYou must be a player."), messages("CONSOLE"));
    }
}
