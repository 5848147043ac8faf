/*
 * Checks TrashChest on the MySQL storage type: tables and the schema version row are made once and
 * kept, stored items keep their insertion times over restarts, expired rows are dropped, items
 * from a failed save are written later, and settings queued during a blocked save still reach the
 * table. Each test drops the tables, starts the plugin with MYSQL, drives it through console
 * lines, then compares the plugin's own view with rows read back over JDBC through sql.
 */
package pl.lorrato.trashchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** STORAGE.TYPE MySQL against the MariaDB on localhost:3306 (root, empty password, database test). */
class MySqlStorageTest extends ServerTest {
    /**
     * Points at the same host, port, database and user as URL, so the plugin and the test's own
     * queries share one database.
     */
    static final String MYSQL = "STORAGE:\n  TYPE: MySQL\n  HOST: localhost\n  PORT: 3306\n  DATABASE: test\n  USERNAME: root\n  PASSWORD: ''\n";
    static final String URL = "jdbc:mysql://localhost:3306/test?useSSL=false&allowPublicKeyRetrieval=true";

    @BeforeEach
    void dropTables() throws Exception {
        // Item_Storage_away is dropped too, so a test that stopped between its two renames cannot
        // make the next RENAME TABLE fail on an existing target.
        sql("DROP TABLE IF EXISTS Item_Storage, Item_Storage_away, PlayerData_Storage, trashchest_schema_version");
    }

    /** Runs a statement; a query gives its rows, columns joined by " ". */
    static List<String> sql(String statement) throws Exception {
        // Each call opens and closes its own connection, so every statement autocommits by itself;
        // a row (uuid, 1) comes back as "uuid 1", and a statement with no result set, such as DROP
        // or UPDATE, gives an empty list.
        List<String> rows = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(URL, "root", "");
                Statement s = c.createStatement()) {
            if (s.execute(statement)) {
                ResultSet rs = s.getResultSet();
                while (rs.next()) {
                    List<String> cols = new ArrayList<>();
                    for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) cols.add(rs.getString(i));
                    rows.add(String.join(" ", cols));
                }
            }
        }
        return rows;
    }

    /**
     * Insertion times of the items the plugin holds in memory, as strings so they compare directly
     * with the rows sql returns.
     */
    List<String> times() {
        return plugin.getManagers().getStoredItemsManager().getAllItems().stream().map(i -> String.valueOf(i.getInsertionTime())).toList();
    }

    @Test
    void tablesAndVersionAreCreatedThenKeptWithTheirRowsAndExpiredRowsGo() throws Exception {
        start(MYSQL);
        assertEquals(List.of("1"), sql("SELECT SCHEMA_VERSION FROM trashchest_schema_version"));
        // Stores 3 + 5 = 8 items; the 200 ticks give a timed save the chance to write them.
        run("destroy world 0 64 0 DIAMOND 3 CONTACT", "destroy world 0 64 0 DIRT 5 CONTACT", "wait 200");
        assertEquals(times(), sql("SELECT INSERTION_TIME FROM Item_Storage ORDER BY INSERTION_TIME DESC"));
        // Only the oldest row, the 3 diamonds, gets a time far in the past.
        sql("UPDATE Item_Storage SET INSERTION_TIME = 1000 ORDER BY INSERTION_TIME LIMIT 1"); // now expired

        restart();
        run("wait 1");
        // 8 − 3: the diamond row was dropped as expired on start while the dirt row stayed.
        assertEquals(5, count());
        assertEquals(times(), sql("SELECT INSERTION_TIME FROM Item_Storage"));
        assertEquals(List.of("1"), sql("SELECT SCHEMA_VERSION FROM trashchest_schema_version"));
    }

    @Test
    void itemsWithATakenOneAndTheChoiceWrittenOnDisableComeBackWithTheirTimes() throws Exception {
        start(MYSQL);
        // 3 + 5 + 7 = 15 items; clicking slot 0 takes one stack, and count 8 means the 7 stone
        // went.
        run("join Steve", "destroy world 0 64 0 DIAMOND 3 CONTACT", "destroy world 0 64 0 DIRT 5 CONTACT",
                "destroy world 0 64 0 STONE 7 CONTACT", "wait 2", "as Steve trashchest protecteditems off",
                "as Steve trashchest open", "wait 5", "click Steve 0", "wait 5");
        assertEquals(8, count());
        List<String> before = times();

        // Stopping the server disables the plugin, which must write the items and Steve's choice
        // itself.
        restart();
        assertEquals(before, times());
        assertEquals(before, sql("SELECT INSERTION_TIME FROM Item_Storage ORDER BY INSERTION_TIME DESC"));
        run("join Steve", "as Steve trashchest protecteditems");
        assertTrue(lastMessage("Steve").contains("§nwill§r go"), lastMessage("Steve"));
        // The choice set off above is stored as 1 against Steve's UUID.
        assertEquals(List.of(player("Steve").getUniqueId() + " 1"), sql("SELECT * FROM PlayerData_Storage"));
    }

    @Test
    void itemsWhoseSaveFailedAreWrittenByTheNextSave() throws Exception {
        start(MYSQL);
        run("destroy world 0 64 0 DIAMOND 3 CONTACT", "wait 2");
        // With the table renamed away, the next timed save's statements fail while the diamonds
        // are still pending.
        sql("RENAME TABLE Item_Storage TO Item_Storage_away"); // the database fails one save
        run("wait 200");
        sql("RENAME TABLE Item_Storage_away TO Item_Storage");
        run("wait 200");
        assertEquals(times(), sql("SELECT INSERTION_TIME FROM Item_Storage"));
    }

    @Test
    void settingsQueuedWhileASlowSaveRunsAreSavedToo() throws Exception {
        start(MYSQL, "GriefPrevention");
        run("join Steve", "as Steve trashchest protecteditems", "region GriefPrevention Olga world -5 -5 5 5");
        // This connection keeps autocommit off and locks every PlayerData_Storage row with FOR
        // UPDATE until commit, so the plugin's UPDATE of Steve's settings blocks. The loop polls
        // the process list for at most 500 × 10 ms until that UPDATE is running. While it is held,
        // the damage at 0, 64, 0 inside Olga's claim (−5 to 5) queues her settings.
        try (Connection lock = DriverManager.getConnection(URL, "root", "")) {
            lock.setAutoCommit(false);
            lock.createStatement().executeQuery("SELECT * FROM PlayerData_Storage FOR UPDATE"); // the next save waits on Steve's row
            for (int tick = 0; tick < 100; tick++) server.getScheduler().tick();
            for (int i = 0; i < 500 && sql("SELECT ID FROM information_schema.PROCESSLIST WHERE INFO LIKE 'UPDATE PlayerData%'").isEmpty(); i++) Thread.sleep(10);
            server.damage(new Location(server.world("world"), 0, 64, 0), new ItemStack(Material.DIAMOND), DamageCause.CONTACT, 5);
            server.getScheduler().tick(); // Olga's settings are read for the first time and queued
            lock.commit();
        }
        // Waits for the held save to finish after the lock is released, so the restart sees its
        // result.
        server.getScheduler().awaitAsync();
        restart();
        assertTrue(sql("SELECT PLAYER_UUID FROM PlayerData_Storage").contains(Player.offlineUUID("Olga").toString()));
    }
}
