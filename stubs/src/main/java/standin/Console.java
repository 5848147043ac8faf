// Stand-in server for TrashChest (see the README): the console words that play the players and
// the world. A line that is none of them is a console command.
package standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Console {
    private final StandInServer server;
    private boolean stopped;

    public Console(StandInServer server) {
        this.server = server;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Runs one console line; a mistake in it is printed, not thrown. */
    public void execute(String line) {
        String[] w = line.trim().split(" +");
        try {
            run(w, line);
        } catch (RuntimeException e) {
            StandInServer.print("console", "cannot run '" + line.trim() + "': " + e);
        }
    }

    private void run(String[] w, String line) {
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.join(w[1], w.length > 2 && w[2].equals("op"));
            case "as" -> server.dispatch(player(w[1]), String.join(" ", Arrays.copyOfRange(w, 2, w.length)));
            case "tab" -> StandInServer.print("tab", String.join(", ",
                    server.tabComplete(player(w[1]), line.stripLeading().split(" +", 3)[2])));
            case "tp" -> player(w[1]).teleport(new Location(server.world(w[2]), num(w[3]), num(w[4]), num(w[5])));
            case "block" -> server.world(w[1]).getBlockAt(num(w[2]), num(w[3]), num(w[4])).setType(Material.valueOf(w[5]));
            case "look" -> player(w[1]).setTargetBlock(player(w[1]).getWorld().getBlockAt(num(w[2]), num(w[3]), num(w[4])));
            case "rightclick" -> server.rightClick(player(w[1]), player(w[1]).getWorld().getBlockAt(num(w[2]), num(w[3]), num(w[4])));
            case "cursor" -> player(w[1]).setItemOnCursor(new ItemStack(Material.valueOf(w[2]), num(w[3])));
            case "give" -> player(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2]), num(w[3])));
            case "click" -> server.click(player(w[1]), num(w[2]), ClickType.valueOf(w.length > 3 ? w[3].toUpperCase() : "LEFT"));
            case "close" -> player(w[1]).closeInventory();
            case "inv" -> inv(player(w[1]));
            case "destroy" -> server.damage(at(w), new ItemStack(Material.valueOf(w[5]), num(w[6])),
                    EntityDamageEvent.DamageCause.valueOf(w[7]), 5);
            case "despawn" -> server.despawn(at(w), new ItemStack(Material.valueOf(w[5]), num(w[6])));
            case "region" -> region(w);
            case "quit" -> server.quit(player(w[1]));
            case "wait" -> server.step(num(w[1]));
            case "stop" -> {
                server.getPluginManager().disableAll();
                stopped = true;
            }
            default -> server.dispatch(server.getConsole(), String.join(" ", w));
        }
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name + " online");
        }
        return player;
    }

    private static int num(String text) {
        return Integer.parseInt(text);
    }

    /** The centre of the block named by words 1 to 4: world x y z. */
    private Location at(String[] w) {
        World world = server.world(w[1]);
        return new Location(world, num(w[2]) + 0.5, num(w[3]), num(w[4]) + 0.5);
    }

    private void region(String[] w) {
        Map<String, String> flags = new HashMap<>();
        for (String flag : Arrays.copyOfRange(w, 8, w.length)) {
            flags.put(flag.substring(0, flag.indexOf('=')), flag.substring(flag.indexOf('=') + 1));
        }
        Areas.add(w[1], w[2], w[3], num(w[4]), num(w[5]), num(w[6]), num(w[7]), flags);
    }

    private void inv(Player player) {
        Inventory top = player.getTopInventory();
        if (top != null) {
            StandInServer.print("inv", player.getName() + " window: " + StandInServer.text(top.title()) + " (" + top.getSize() + " slots)");
            print(top);
        }
        StandInServer.print("inv", player.getName() + " own inventory, cursor: " + describe(player.getItemOnCursor()));
        print(player.getInventory());
    }

    private static void print(Inventory inventory) {
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (inventory.getItem(slot) != null) {
                StandInServer.print("inv", "  " + slot + ": " + describe(inventory.getItem(slot)));
            }
        }
    }

    private static String describe(ItemStack item) {
        if (item.getType() == Material.AIR) {
            return "nothing";
        }
        ItemMeta meta = item.getItemMeta();
        String text = item.getType() + " x " + item.getAmount();
        if (meta != null && meta.hasDisplayName()) {
            text += ", " + meta.getDisplayName();
        }
        return meta != null && meta.hasLore() ? text + " " + meta.getLore() : text;
    }
}
