/*
 * Follows items from being destroyed or despawning in a world to their place in the trash. It
 * covers the filters that refuse some items, the limits that trim the trash, the cleanup of old
 * items, saving and restoring across a restart, and the text encoding used for stored items.
 * Losses come from scripted destroy and despawn steps or from direct damage and event calls. The
 * totals, the manager's item list and the item storage are then read back. In the limit and
 * restart tests the manager's list reads newest first.
 */
package pl.lorrato.trashchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.ItemDespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import pl.lorrato.trashchest.data.StoredItem;
import pl.lorrato.trashchest.utils.ItemUtils;

class ItemFlowTest extends ServerTest {

    /**
     * Builds a stack with a section-coded display name and two lore lines, one plain and one
     * coded. Tests then check that both survive storage unchanged.
     */
    static ItemStack named(Material type, int amount) {
        ItemStack item = new ItemStack(type, amount);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName("§6Lucky");
        meta.setLore(List.of("line one", "§7line two"));
        item.setItemMeta(meta);
        return item;
    }

    List<StoredItem> items() {
        return plugin.getManagers().getStoredItemsManager().getAllItems();
    }

    /**
     * Insertion times act as identities for stored entries when lists are compared before and
     * after a restart.
     */
    List<Long> times(List<StoredItem> items) {
        return items.stream().map(StoredItem::getInsertionTime).toList();
    }

    @Test
    void destroyedAndDespawnedItemsAreStoredWithNameAndLore() throws Exception {
        start("");
        // The 3 damaged diamonds plus the 7 despawned bread make the expected total of 10.
        server.damage(new Location(server.world("world"), 3, 64, 3), named(Material.DIAMOND, 3), DamageCause.CONTACT, 5);
        run("despawn world 0 64 0 BREAD 7", "wait 2");
        assertEquals(10, count());
        ItemStack stored = items().get(0).getItemStack();
        assertEquals(Material.DIAMOND, stored.getType());
        assertEquals(3, stored.getAmount());
        assertEquals("§6Lucky", name(stored));
        assertEquals(List.of("line one", "§7line two"), stored.getItemMeta().getLore());
        assertEquals(Material.BREAD, items().get(1).getItemStack().getType());
    }

    @Test
    void excludedWorldsCausesAndMaterialsAreNotStored() throws Exception {
        start("");
        // Each line hits one exclusion: an excluded world, the LAVA cause, the VOID cause, or the
        // COMMAND_BLOCK material. None of them may be stored.
        run("destroy excluded_world 0 64 0 DIAMOND 1 CONTACT",
                "destroy world 0 64 0 DIAMOND 1 LAVA",
                "destroy world 0 64 0 DIAMOND 1 VOID",
                "destroy world 0 64 0 COMMAND_BLOCK 1 CONTACT",
                "wait 2");
        assertEquals(0, count());
        // FIRE is not excluded, which shows the cause filter refuses only some causes rather than
        // all damage.
        run("destroy world 0 64 0 DIAMOND 1 FIRE", "wait 2");
        assertEquals(1, count());
    }

    @Test
    void anItemHitTwiceInTheTickItDiesIsStoredOnce() throws Exception {
        start("");
        Item diamond = server.world("world").dropItem(new Location(server.world("world"), 0, 64, 0), new ItemStack(Material.DIAMOND, 3));
        // Each round fires the damage event to the plugin and then damages the entity, so the
        // second event arrives for an item the first hit already killed. The 3 diamonds must count
        // once, not 6.
        for (int hit = 0; hit < 2; hit++) {
            server.getPluginManager().callEvent(new EntityDamageEvent(diamond, DamageCause.CONTACT, 3));
            diamond.damage(3);
        }
        run("wait 2");
        assertEquals(3, count());
    }

    @Test
    void aDespawnAnotherPluginCancelsLaterIsNotStored() throws Exception {
        start("");
        // A HIGH priority listener cancels the despawn. The item must not be stored, so the plugin
        // has to follow the event's final outcome.
        server.getPluginManager().registerEvents(new Listener() {
            @EventHandler(priority = EventPriority.HIGH)
            public void keep(ItemDespawnEvent e) {
                e.setCancelled(true);
            }
        }, plugin);
        run("despawn world 0 64 0 BREAD 7", "wait 2");
        assertEquals(0, count());
    }

    @Test
    void despawnsAreIgnoredWhenSwitchedOffAndDamageThatDoesNotDestroyStoresNothing() throws Exception {
        // With despawns off the 7 bread count for nothing. Damage of 1 does not destroy the single
        // diamond, so the total stays 0.
        start("INCLUDE_DESPAWNED_ITEMS: false\n");
        run("despawn world 0 64 0 BREAD 7");
        server.damage(new Location(server.world("world"), 0, 64, 0), new ItemStack(Material.DIAMOND), DamageCause.CONTACT, 1);
        run("wait 2");
        assertEquals(0, count());
    }

    @Test
    void deleteOldestDropsTheOldestEntryOnceTheTargetIsReached() throws Exception {
        start("TRASH_ITEMS_TARGET: 2\n");
        // The target counts entries, not amounts. After DIAMOND, BREAD and APPLE, the oldest
        // entry, DIAMOND, is dropped, and 2 + 3 = 5 items remain.
        run("destroy world 0 64 0 DIAMOND 1 CONTACT", "wait 2", "destroy world 0 64 0 BREAD 2 CONTACT", "wait 2",
                "destroy world 0 64 0 APPLE 3 CONTACT", "wait 2");
        assertEquals(List.of(Material.APPLE, Material.BREAD), items().stream().map(i -> i.getItemStack().getType()).toList());
        assertEquals(5, count());
    }

    @Test
    void preventNewRefusesItemsOnceTheTargetIsReached() throws Exception {
        start("TRASH_ITEMS_TARGET: 2\nTRASH_ITEMS_TARGET_REACHED_ACTION: PREVENT_NEW\n");
        // All three destroys run before one wait. The first two fill the target and APPLE is
        // refused, leaving BREAD newest and DIAMOND oldest.
        run("destroy world 0 64 0 DIAMOND 1 CONTACT", "destroy world 0 64 0 BREAD 2 CONTACT",
                "destroy world 0 64 0 APPLE 3 CONTACT", "wait 2");
        assertEquals(List.of(Material.BREAD, Material.DIAMOND), items().stream().map(i -> i.getItemStack().getType()).toList());
    }

    @ParameterizedTest
    @ValueSource(strings = {"DELETE_OLDEST", "PREVENT_NEW"})
    void targetZeroSwitchesTheLimitOff(String action) throws Exception {
        // A target of 0 means no limit under either action, so both entries stay.
        start("TRASH_ITEMS_TARGET: 0\nTRASH_ITEMS_TARGET_REACHED_ACTION: " + action + "\n");
        run("destroy world 0 64 0 DIAMOND 1 CONTACT", "destroy world 0 64 0 BREAD 2 CONTACT", "wait 2");
        assertEquals(2, items().size());
    }

    @Test
    void oldItemsAreDeletedFromMemoryAndStorage() throws Exception {
        start("ITEM_LIFETIME_MILLIS: 1500\nOLD_ITEMS_CLEANUP_TASK_INTERVAL_MILLIS: 100\n");
        // The long wait lets the entry reach the item storage, checked next, before its lifetime
        // runs out.
        run("destroy world 0 64 0 DIAMOND 1 CONTACT", "wait 201");
        assertEquals(1, plugin.getItemStorage().getAllStoredItems().size());
        // Sleeps until 1600 ms after insertion, 100 ms past the 1500 ms lifetime, so the next
        // cleanup run finds the entry old. Math.max avoids a negative sleep, which Thread.sleep
        // rejects, when that moment has already passed.
        Thread.sleep(Math.max(0, items().get(0).getInsertionTime() + 1600 - System.currentTimeMillis()));
        run("wait 3");
        assertEquals(0, count());
        // The removal has to reach both the in-memory list and the storage.
        assertEquals(0, plugin.getItemStorage().getAllStoredItems().size());
    }

    @Test
    void pendingChangesAreSavedAndTheSameItemsComeBackAfterARestart() throws Exception {
        start("");
        server.damage(new Location(server.world("world"), 0, 64, 0), named(Material.EMERALD, 4), DamageCause.CONTACT, 5);
        // After the long wait all three entries are in the item storage. The steps that follow are
        // changes on top of that saved state.
        run("destroy world 0 64 0 DIAMOND 1 CONTACT", "destroy world 0 64 0 BREAD 2 CONTACT", "wait 201");
        assertEquals(3, plugin.getItemStorage().getAllStoredItems().size());
        StoredItem bread = items().get(0);
        // Removing BREAD and then adding APPLE after that save are the pending changes the restart
        // must write out.
        plugin.getManagers().getStoredItemsManager().removeItemFromList(bread);
        run("destroy world 0 64 0 APPLE 5 CONTACT", "wait 2");
        List<Long> before = times(items());
        restart();
        // Equal insertion times in the same order show the same entries came back. APPLE 5,
        // DIAMOND 1 and EMERALD 4 make 10, with the named EMERALD oldest at index 2.
        assertEquals(before, times(items()));
        assertEquals(10, count());
        assertEquals("§6Lucky", name(items().get(2).getItemStack()));
    }

    @Test
    void particlesAndSoundsPlayAtValidContainersAfterASaveThatChangedSomething() throws Exception {
        // One container is in a loaded world and one in an unloaded world. Only the first may show
        // effects.
        start("CONTAINER_LOCATIONS:\n  - world:2:64:2\n  - unloaded_world:0:64:0\n");
        // Opening the menu and then waiting through a period in which nothing changed must produce
        // no particles.
        run("join Steve", "as Steve trashchest open", "wait 5", "wait 200");
        assertTrue(server.getOutput().stream().noneMatch(line -> line.contains("particle")));
        run("destroy world 0 64 0 DIAMOND 1 CONTACT", "wait 200");
        // Effects centre on the block at 2 64 2, offset by 0.5 in x and z and 1.5 in y, which
        // gives 2.5 65.5 2.5.
        assertTrue(server.getOutput().contains("[world] particle HAPPY_VILLAGER x50 at 2.5 65.5 2.5"), server.getOutput().toString());
        assertTrue(server.getOutput().contains("[world] sound ENTITY_EXPERIENCE_ORB_PICKUP at 2.5 65.5 2.5"));
        // A single particle line shows the unloaded-world container was skipped and the effect was
        // not repeated.
        assertEquals(1, server.getOutput().stream().filter(line -> line.contains("particle")).count());
    }

    @Test
    void itemsRoundTripThroughTheirTextFormAndBadTextDecodesToNull() throws Exception {
        start("");
        ItemStack decoded = ItemUtils.decodeItem(ItemUtils.encodeItem(named(Material.DIAMOND_SWORD, 1)));
        assertEquals(Material.DIAMOND_SWORD, decoded.getType());
        assertEquals("§6Lucky", name(decoded));
        assertEquals(List.of("line one", "§7line two"), decoded.getItemMeta().getLore());
        // Text that is not Base64 decodes to null instead of throwing.
        assertNull(ItemUtils.decodeItem("not base64 at all!"));
        // Valid Base64 wrapping a YAML item whose type does not exist must also decode to null.
        String unknown = "i:\n  ==: org.bukkit.inventory.ItemStack\n  type: NO_SUCH_THING\n  amount: 1\n";
        assertNull(ItemUtils.decodeItem(Base64.getEncoder().encodeToString(unknown.getBytes(StandardCharsets.UTF_8))));
    }
}
