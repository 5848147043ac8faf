package pl.lorrato.trashchest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

import standin.Console;
import standin.StandInServer;

/**
 * Starts TrashChest in the stand-in server from its plugin.yml, as the server joins it, with a
 * fresh data folder, and plays players and the world through the stand-in console.
 */
abstract class ServerTest {
    static final File DATA = new File("plugins/TrashChest");

    StandInServer server;
    Console console;
    TrashChest plugin;

    @BeforeEach
    void cleanDataFolder() throws IOException {
        if (new File("plugins").exists()) {
            try (Stream<java.nio.file.Path> files = Files.walk(new File("plugins").toPath())) {
                files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
    }

    @AfterEach
    void stopServer() {
        if (server != null) {
            server.getPluginManager().disableAll();
        }
    }

    /** Writes config.yml (the given YAML, METRICS false unless it says) and starts the server. */
    void start(String config, String... protectionPlugins) throws Exception {
        DATA.mkdirs();
        Files.writeString(new File(DATA, "config.yml").toPath(), (config.contains("METRICS:") ? "" : "METRICS: false\n") + config);
        restart(protectionPlugins);
    }

    /** Stops a running server and starts a new one on what the data folder holds. */
    void restart(String... protectionPlugins) throws Exception {
        stopServer();
        server = new StandInServer();
        for (String name : protectionPlugins) {
            server.addProtectionPlugin(name);
        }
        plugin = (TrashChest) server.getPluginManager().load(getClass().getClassLoader(),
                new PluginDescriptionFile(getClass().getResourceAsStream("/plugin.yml")));
        server.getPluginManager().enable(plugin);
        console = new Console(server);
    }

    void run(String... lines) {
        for (String line : lines) {
            console.execute(line);
        }
    }

    Player player(String name) {
        return server.getPlayer(name);
    }

    /** The messages a player, or the console as "CONSOLE", received, as plain text. */
    List<String> messages(String name) {
        List<Object> received = name.equals("CONSOLE") ? server.getConsole().getReceived() : player(name).getReceived();
        return received.stream().map(ServerTest::text).toList();
    }

    String lastMessage(String name) {
        List<String> all = messages(name);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    static String text(Object message) {
        return StandInServer.text(message);
    }

    /** The window the player has open, or null. */
    Inventory window(String name) {
        return player(name).getTopInventory();
    }

    static String name(ItemStack item) {
        return item == null ? null : item.getItemMeta().getDisplayName();
    }

    long count() {
        return plugin.getManagers().getStoredItemsManager().getItemsCount();
    }

    String config() throws IOException {
        return Files.readString(new File(DATA, "config.yml").toPath());
    }
}
