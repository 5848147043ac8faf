/*
 * Checks the first start on an almost empty config: config.yml and lang.yml are written with
 * defaults and comments, the SQLite file appears, and help answers. The other tests cover an
 * edited value kept over a restart, WorldGuard appearing after enable, and bStats starting when
 * METRICS is on.
 */
package pl.lorrato.trashchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

    @Test
    void startWritesConfigAndLangWithCommentsAndAnswersHelp() throws Exception {
        // ServerTest adds METRICS: false, so all other keys found below come from the written
        // defaults.
        start("");
        String config = config();
        assertTrue(config.contains("# Supported storage types: SQLite, MySQL\n  TYPE: \"SQLite\""), config);
        assertTrue(config.contains("Integration:\n  WorldGuard:\n    AllowPlayersDisableDestroyedItemsTransfer: true"), config);
        assertTrue(config.contains("# Set to 0 to disable limit.\nTRASH_ITEMS_TARGET: 10000"), config);
        assertTrue(Files.readString(new File(DATA, "lang.yml").toPath()).contains("NO_PERMISSION: \"&fYou do not have permission.\""));
        // The storage type defaults to SQLite, so its database file is made on start.
        assertTrue(new File(DATA, "Storage.db").exists());

        run("trashchest");
        List<String> help = messages("CONSOLE");
        assertEquals("§7[§aTrashChest§7] §r§fAvailable commands: ", help.get(0));
        // The header line plus 11 command lines.
        assertEquals(12, help.size(), help.toString());
        assertTrue(help.contains("§a/trashchest §7reload§r - reload configuration"));
    }

    @Test
    void editedValueSurvivesTheNextStart() throws Exception {
        start("PAGE_SIZE: 27\n");
        restart();
        assertEquals(27, plugin.getSettings().PAGE_SIZE);
        assertTrue(config().contains("PAGE_SIZE: 27\n"));
        // The restart must not write the default 54 back over the edited value.
        assertFalse(config().contains("PAGE_SIZE: 54"));
    }

    @Test
    void startsWithoutWorldGuardAndKeepsItsListenersWhenWorldGuardEnablesLater() throws Exception {
        start("");
        // WorldGuard appears only after TrashChest is enabled, and destroyed items must still be
        // stored: 3 diamonds, count 3.
        server.addProtectionPlugin("WorldGuard");
        run("destroy world 0 64 0 DIAMOND 3 CONTACT", "wait 2");
        assertEquals(3, count());
    }

    @Test
    void metricsStartWhenSwitchedOn() throws Exception {
        // The plug-in jar relocates bStats; run from the classes, bStats must be told not to check.
        System.setProperty("bstats.relocatecheck", "false");
        start("METRICS: true\n");
        // bStats writes its own config under plugins/bStats, and cleanDataFolder wipes that folder
        // before each test.
        assertTrue(Files.readString(new File("plugins/bStats/config.yml").toPath()).contains("serverUuid:"));
    }
}
