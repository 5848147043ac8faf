/*
 * Adds a requested number of randomly generated items to the store. The count comes from the
 * second argument and must parse as a positive long. Generation runs on an asynchronous task. Each
 * item gets a random material whose stack survives an encode/decode round trip through ItemUtils,
 * with DIRT and STONE as fallbacks, and is passed to the stored-items manager. A set of caller
 * keys blocks a second run by the same sender until the task ends, and the reply reports how many
 * items the manager accepted.
 */
package pl.lorrato.trashchest.subcommands;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import pl.lorrato.trashchest.Perms;
import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.StoredItem;
import pl.lorrato.trashchest.utils.ItemUtils;

public class FillSubCommand {

    private TrashChest plugin;
    private Random rnd = new Random();
    /**
     * Keys of senders whose fill task is running; it is a concurrent set because the async task
     * removes its key off the main thread.
     */
    private final Set<String> runningCallers = ConcurrentHashMap.newKeySet();

    public FillSubCommand(TrashChest plugin) {
        this.plugin = plugin;
    }

    public void execute(CommandSender sender, String[] args) {
        if (!sender.hasPermission(Perms.FILL_PERMISSION)) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().NO_PERMISSION);
            return;
        }

        // Players are keyed by UUID, and other senders by their name.
        String callerKey = sender instanceof Player ? ((Player) sender).getUniqueId().toString() : sender.getName();
        // A repeat call while the same caller's fill is running returns without any message.
        if (runningCallers.contains(callerKey)) return;

        long count = 0;
        if (args.length >= 2) {
            // A missing argument leaves count at 0 and a non-number sets it to -1, so both fall
            // into the invalid-number reply below.
            try { count = Long.parseLong(args[1]); } catch (NumberFormatException ignored) { count = -1; }
        }
        if (count <= 0) {
            plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_FILL_INVALID_NUMBER);
            return;
        }

        final long fillCount = count;
        List<StoredItem> added = new ArrayList<>();

        Material[] mats = Material.values();
        final int perItemPickAttempts = 15;
        final Material[] fallbackMaterials = new Material[] { Material.DIRT, Material.STONE };
        // The sender is marked before scheduling, so a quick repeat is rejected. The mark is
        // cleared in a finally block when the task ends, even if it throws.
        runningCallers.add(callerKey);
        Runnable fill = () -> {

            for (long i = 0; i < fillCount; i++) {
                Material chosen = null;
                ItemStack itemStack = null;
                // The amount is 1 to 64 and is then capped by the material's max stack size, so an
                // amount of 40 on a material stacking to 16 becomes 16.
                int amount = 1 + rnd.nextInt(64);

                // Each item gets up to 15 random picks. AIR, POTTED_ and LEGACY_ names are skipped
                // without validation, but still use up a pick.
                for (int attempt = 0; attempt < perItemPickAttempts; attempt++) {
                    Material cand = mats[rnd.nextInt(mats.length)];
                    if (cand == Material.AIR) continue;
                    String name = cand.name();
                    if (name.startsWith("POTTED_") || name.startsWith("LEGACY_")) continue;

                    try {
                        // An IllegalArgumentException from building the stack is skipped silently,
                        // while other exceptions are logged.
                        itemStack = new ItemStack(cand, Math.min(amount, cand.getMaxStackSize()));
                        try {
                            String enc = ItemUtils.encodeItem(itemStack);
                            // The stack is kept only if encoding and then decoding it yields a
                            // non-null, non-air item, so only materials that round-trip through
                            // ItemUtils are used.
                            ItemStack decoded = ItemUtils.decodeItem(enc);
                            if (decoded == null || decoded.getType() == Material.AIR) {
                                if (plugin.isDebug()) plugin.getLogger().info("FillSubCommand: material " + cand + " failed encode/decode validation, skipping");
                                continue;
                            }
                        } catch (Exception ex) {
                            if (plugin.isDebug()) plugin.getLogger().warning("Unexpected exception during encode/decode validation for " + cand + ": " + ex.getMessage());
                            continue;
                        }
                        chosen = cand;
                        break;
                    } catch (IllegalArgumentException ex) {
                        continue;
                    } catch (Exception ex) {
                        plugin.getLogger().warning("Unexpected exception while creating ItemStack for " + cand + ": " + ex.getMessage());
                        continue;
                    }
                }

                // When all 15 picks fail, DIRT and then STONE are tried with the same amount and
                // the same validation.
                if (chosen == null || itemStack == null) {
                    for (Material fallback : fallbackMaterials) {
                        try {
                            itemStack = new ItemStack(fallback, Math.min(amount, fallback.getMaxStackSize()));
                            try {
                                String enc = ItemUtils.encodeItem(itemStack);
                                ItemStack decoded = ItemUtils.decodeItem(enc);
                                if (decoded == null || decoded.getType() == Material.AIR) {
                                    if (plugin.isDebug()) plugin.getLogger().info("FillSubCommand: fallback material " + fallback + " failed encode/decode validation, trying next fallback");
                                    continue;
                                }
                            } catch (Exception ex) {
                                if (plugin.isDebug()) plugin.getLogger().warning("Unexpected exception during encode/decode validation for fallback " + fallback + ": " + ex.getMessage());
                                continue;
                            }
                            chosen = fallback;
                            break;
                        } catch (IllegalArgumentException ex) {
                            continue;
                        } catch (Exception ex) {
                            if (plugin.isDebug()) plugin.getLogger().warning("Unexpected exception while creating fallback ItemStack for " + fallback + ": " + ex.getMessage());
                            continue;
                        }
                    }
                }

                // If the fallbacks fail too, this item is skipped, so fewer items than requested
                // can be added.
                if (chosen == null || itemStack == null) {
                    if (plugin.isDebug()) plugin.getLogger().warning("FillSubCommand: failed to find a valid material (including fallbacks) for generated item (iteration " + i + "). Skipping.");
                    continue;
                }

                StoredItem si = new StoredItem(itemStack);
                // Only items the manager accepts are counted; a false return leaves the item out
                // of the reported total.
                boolean wasAdded = plugin.getManagers().getStoredItemsManager().addItemToList(si);
                if (wasAdded) added.add(si);

            }

            try {
                // The reported number is added.size(): for example, 97 when 100 were requested and
                // 3 were skipped or rejected.
                plugin.getMessenger().sendMessage(sender, plugin.getMessages().INFO_FILL_FILLED.replaceAll("<count>", String.valueOf(added.size())));
            } finally {
                runningCallers.remove(callerKey);
            }
        };
        // The generation loop runs off the main thread. This wrapping finally releases the caller
        // key even if the loop throws before reaching its own finally.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> { try { fill.run(); } finally { runningCallers.remove(callerKey); } });
    }
}
