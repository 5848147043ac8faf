// Stand-in server for TrashChest (see the README): a plain stand-in of a Minecraft server, not a
// rebuild. It holds worlds, players, plug-ins, the scheduler and the console, and makes the world
// events (item damage and despawn, clicks) a real server would fire. Every message a player or
// the console receives is printed as "[name] text".
package standin;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Container;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {
    /** Main classes of the protection plug-in stand-ins, by plug-in name. */
    private static final Map<String, String> PROTECTION_PLUGINS = Map.of(
            "WorldGuard", "com.sk89q.worldguard.bukkit.WorldGuardPlugin",
            "GriefPrevention", "me.ryanhamshire.GriefPrevention.GriefPrevention",
            "SimpleClaimSystem", "fr.xyness.SCS.SimpleClaimSystem",
            "Residence", "standin.ProtectionPlugin",
            "Homestead", "standin.ProtectionPlugin");
    private static volatile StandInServer current;

    private final Thread mainThread = Thread.currentThread();
    private final Scheduler scheduler = new Scheduler();
    private final Plugins plugins = new Plugins(this);
    private final ConsoleSender console = new ConsoleSender();
    private final Map<String, World> worlds = new ConcurrentHashMap<>();
    private final Map<String, Player> online = new ConcurrentHashMap<>();
    private final Map<UUID, Player> known = new ConcurrentHashMap<>();
    private final List<String> output = new CopyOnWriteArrayList<>();
    private final Logger logger = logger("Server");
    private boolean realTime;

    /** Made on the thread that is to be the main thread; it becomes the running server. */
    public StandInServer() {
        current = this;
        Bukkit.setServer(this);
        Areas.clear();
        world("world");
    }

    public static StandInServer get() {
        return current;
    }

    /** Prints a line as "[name] text" and keeps it in the server's output. */
    public static void print(String name, String text) {
        String line = "[" + name + "] " + text;
        System.out.println(line);
        current.output.add(line);
    }

    /** A message for a player or the console: kept as sent and printed as plain text. */
    public static void deliver(String name, List<Object> log, Object message) {
        log.add(message);
        print(name, text(message));
    }

    /** A String as it is, a Component as its plain text. */
    public static String text(Object message) {
        return message instanceof Component c ? PlainTextComponentSerializer.plainText().serialize(c) : String.valueOf(message);
    }

    /** A logger printing "[LEVEL] [name] message" through the server's output. */
    public static Logger logger(String name) {
        Logger log = Logger.getLogger("standin." + name);
        log.setUseParentHandlers(false);
        for (Handler old : log.getHandlers()) {
            log.removeHandler(old);
        }
        log.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                print(record.getLevel().getName(), "[" + name + "] " + record.getMessage()
                        + (record.getThrown() == null ? "" : " " + stackTrace(record.getThrown())));
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return log;
    }

    private static String stackTrace(Throwable thrown) {
        java.io.StringWriter text = new java.io.StringWriter();
        thrown.printStackTrace(new java.io.PrintWriter(text));
        return text.toString();
    }

    public List<String> getOutput() {
        return output;
    }

    public ConsoleSender getConsole() {
        return console;
    }

    /** With real time on, each tick lasts 50 ms as on a real server; tests step faster. */
    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    /** Runs ticks on the calling (main) thread, letting the asynchronous tasks of each finish. */
    public void step(long ticks) {
        for (long i = 0; i < ticks; i++) {
            long start = System.currentTimeMillis();
            scheduler.tick();
            scheduler.awaitAsync();
            long rest = 50 - (System.currentTimeMillis() - start);
            if (realTime && rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** Adds the stand-in of a protection plug-in, loaded and enabled. */
    public JavaPlugin addProtectionPlugin(String name) throws ReflectiveOperationException {
        String main = PROTECTION_PLUGINS.get(name);
        if (main == null) {
            throw new IllegalArgumentException("No stand-in for " + name + "; there are: " + PROTECTION_PLUGINS.keySet());
        }
        String yml = "name: " + name + "\nmain: " + main + "\nversion: stand-in\n";
        JavaPlugin plugin = plugins.load(getClass().getClassLoader(),
                new PluginDescriptionFile(new ByteArrayInputStream(yml.getBytes(StandardCharsets.UTF_8))));
        plugins.enable(plugin);
        return plugin;
    }

    /** The world of that name, made when it does not exist yet. */
    public World world(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    /** A player joins in world "world" at 0 64 0. */
    public Player join(String name, boolean op) {
        Player player = new Player(name, op, new Location(world("world"), 0, 64, 0));
        online.put(name.toLowerCase(), player);
        known.put(player.getUniqueId(), player);
        return player;
    }

    /** As a server does on disconnect: the open window closes, then PlayerQuitEvent. */
    public void quit(Player player) {
        player.closeInventory();
        callEvent(new PlayerQuitEvent(player));
        online.remove(player.getName().toLowerCase());
        player.setOnline(false);
    }

    /** Runs a command line (without slash) as the sender through the plug-in that owns it. */
    public void dispatch(org.bukkit.command.CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        org.bukkit.command.PluginCommand command = plugins.getCommand(words[0]);
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        command.getExecutor().onCommand(sender, command, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
    }

    /** What the command's tab completer offers for a partly typed line. */
    public List<String> tabComplete(org.bukkit.command.CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        org.bukkit.command.PluginCommand command = plugins.getCommand(words[0]);
        if (command == null || command.getTabCompleter() == null) {
            return List.of();
        }
        return command.getTabCompleter().onTabComplete(sender, command, words[0], java.util.Arrays.copyOfRange(words, 1, words.length));
    }

    /** The player right-clicks the block with the main hand; an allowed container opens. */
    public void rightClick(Player player, Block block) {
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                player.getInventory().getItem(0), block, EquipmentSlot.HAND);
        callEvent(event);
        if (event.useInteractedBlock() != Event.Result.DENY && block.getState() instanceof Container container) {
            player.openInventory(container.getInventory());
        }
    }

    /** A click in the open window; when no plug-in cancels it, the cursor and slot swap. */
    public void click(Player player, int rawSlot, ClickType type) {
        Inventory top = player.getTopInventory();
        if (top == null) {
            print(player.getName(), "has no window open");
            return;
        }
        InventoryClickEvent event = new InventoryClickEvent(player, top, rawSlot, type);
        callEvent(event);
        if (!event.isCancelled() && event.getClickedInventory() != null) {
            ItemStack slot = event.getCurrentItem();
            event.setCurrentItem(player.getItemOnCursor());
            player.setItemOnCursor(slot);
        }
    }

    /** An item on the ground takes damage; an item whose damage is not cancelled dies of it. */
    public Item damage(Location location, ItemStack stack, EntityDamageEvent.DamageCause cause, double amount) {
        Item item = location.getWorld().dropItem(location, stack);
        EntityDamageEvent event = new EntityDamageEvent(item, cause, amount);
        callEvent(event);
        if (!event.isCancelled()) {
            item.damage(amount);
        }
        return item;
    }

    /** An item on the ground despawns, unless a plug-in cancels it. */
    public Item despawn(Location location, ItemStack stack) {
        Item item = location.getWorld().dropItem(location, stack);
        ItemDespawnEvent event = new ItemDespawnEvent(item, location);
        callEvent(event);
        if (!event.isCancelled()) {
            item.remove();
        }
        return item;
    }

    private void callEvent(Event event) {
        plugins.callEvent(event);
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "stand-in (MC: 1.21.1)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.21.1-R0.1-SNAPSHOT";
    }

    @Override
    public boolean getOnlineMode() {
        return false;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online.values());
    }

    @Override
    public Player getPlayer(UUID uuid) {
        Player player = known.get(uuid);
        return player != null && player.isOnline() ? player : null;
    }

    /** As a server does: the player of that name, else the online one whose name starts with it. */
    @Override
    public Player getPlayer(String name) {
        Player exact = getPlayerExact(name);
        return exact != null ? exact : online.values().stream()
                .filter(player -> player.getName().toLowerCase().startsWith(name.toLowerCase()))
                .min(Comparator.comparingInt(player -> player.getName().length())).orElse(null);
    }

    @Override
    public Player getPlayerExact(String name) {
        return online.get(name.toLowerCase());
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        Player player = known.get(uuid);
        return player != null ? player : new OfflinePlayer() {
            @Override
            public String getName() {
                return null;
            }

            @Override
            public UUID getUniqueId() {
                return uuid;
            }
        };
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return known.values().toArray(new OfflinePlayer[0]);
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public Plugins getPluginManager() {
        return plugins;
    }

    @Override
    public Scheduler getScheduler() {
        return scheduler;
    }

    @Override
    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, String title) {
        return new Inventory(holder, size, title);
    }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }
}
