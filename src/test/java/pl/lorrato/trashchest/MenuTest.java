/*
 * Drives the trash chest menu the way players do. It covers opening by command or by right
 * clicking a registered container, paging, taking items, the add and exit buttons, live updates
 * while others change the trash, and cleanup on close, quit and plugin disable. Menus are
 * recognised by their title. The bottom row of the window holds the controls, and the slots above
 * show stored items newest first. Scripted click steps name a slot and optionally a click kind,
 * and each test then reads the player's window, inventory, messages and state.
 */
package pl.lorrato.trashchest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import pl.lorrato.trashchest.data.PlayerStates;

class MenuTest extends ServerTest {
    /**
     * Compared with the window title. A container of another kind shows its own title instead.
     */
    static final String TITLE = "\uD83D\uDDD1 Trash Chest";

    /** Steve (op) and Alex join; DIAMOND, BREAD and APPLE are stored, the newest last. */
    void startWithThreeItems(String config) throws Exception {
        start(config);
        // Separate waits give each destroy its own turn, so the order DIAMOND, BREAD, APPLE holds
        // and the total is 1 + 2 + 3 = 6.
        run("join Steve op", "join Alex", "destroy world 0 64 0 DIAMOND 1 CONTACT", "wait 2",
                "destroy world 0 64 0 BREAD 2 CONTACT", "wait 2", "destroy world 0 64 0 APPLE 3 CONTACT", "wait 2");
    }

    Material type(String player, int slot) {
        ItemStack item = window(player).getItem(slot);
        // Returns null for an empty slot instead of throwing.
        return item == null ? null : item.getType();
    }

    boolean isMenu(String player) {
        // A null window means no menu is open.
        return window(player) != null && TITLE.equals(window(player).title());
    }

    @Test
    void opensByCommandAndByARegisteredContainerOnly() throws Exception {
        start("CONTAINER_LOCATIONS:\n  - world:2:64:2\n");
        run("join Steve", "as Steve trashchest open", "wait 2");
        assertTrue(isMenu("Steve"));
        // The right click on the chest at the registered location opens the trash menu.
        run("close Steve", "block world 2 64 2 CHEST", "block world 3 64 3 BARREL", "rightclick Steve 2 64 2", "wait 2");
        assertTrue(isMenu("Steve"));
        // The barrel at 3 64 3 is not registered, so it opens as a plain barrel, whose title is
        // BARREL.
        run("close Steve", "rightclick Steve 3 64 3", "wait 2");
        assertEquals("BARREL", window("Steve").title());
    }

    @Test
    void openingIsRefusedWithItsMessage() throws Exception {
        start("CONTAINER_LOCATIONS:\n  - world:2:64:2\n");
        run("join Steve", "block world 2 64 2 CHEST");
        // Both the command permission and the container permission are denied, so each way in is
        // refused once, 2 refusals in total.
        player("Steve").addAttachment(plugin, "trashchest.cmd.open", false);
        player("Steve").addAttachment(plugin, "trashchest.chestopen", false);
        run("as Steve trashchest open", "rightclick Steve 2 64 2", "wait 2");
        assertEquals(2, messages("Steve").stream().filter(m -> m.contains("You do not have permission.")).count());
        assertNull(window("Steve"));

        player("Steve").addAttachment(plugin, "trashchest.cmd.open", true);
        player("Steve").addAttachment(plugin, "trashchest.chestopen", true);
        // With the permissions back, a console lock refuses both ways with the locked message.
        run("trashchest lock", "as Steve trashchest open", "rightclick Steve 2 64 2", "wait 2");
        assertEquals(2, messages("Steve").stream().filter(m -> m.contains("Trash chest is locked.")).count());
        assertNull(window("Steve"));

        // After unlocking, the excluded world still blocks opening.
        run("trashchest unlock", "tp Steve excluded_world 0 64 0", "as Steve trashchest open", "wait 2");
        assertTrue(lastMessage("Steve").contains("You cannot open the trash chest in this world."));
        assertNull(window("Steve"));
    }

    @Test
    void openingIsRefusedWhileOldItemsAreBeingDeleted() throws Exception {
        start("");
        run("join Steve");
        // The manager's private deletion flag is set by reflection to act as a deletion in
        // progress. The string must match the declared field name.
        java.lang.reflect.Field flag = plugin.getManagers().getStoredItemsManager().getClass().getDeclaredField("old_items_deletion_in_progress");
        flag.setAccessible(true);
        flag.set(plugin.getManagers().getStoredItemsManager(), true);
        run("as Steve trashchest open", "wait 2");
        assertTrue(lastMessage("Steve").contains("Old items are currently being deleted"));
        assertNull(window("Steve"));
    }

    @Test
    void pagesShowNewestFirstWithTheControlsInTheLastRow() throws Exception {
        start("");
        // 100 fillers over 45 item slots a page give 3 pages: 45, 45 and 10.
        run("join Steve op", "as Steve trashchest fill 100", "wait 1", "as Steve trashchest open", "wait 2");
        Inventory first = window("Steve");
        // The newest stored entry is index 0 of the manager's list and must appear in slot 0.
        ItemStack newest = plugin.getManagers().getStoredItemsManager().getAllItems().get(0).getItemStack();
        assertEquals(newest.getType(), first.getItem(0).getType());
        assertEquals(newest.getAmount(), first.getItem(0).getAmount());
        // In the bottom row, slots 45 to 53, only exit, add, help, count and next page are set.
        // There is no previous-page button on page 1.
        assertEquals(List.of(46, 47, 49, 50, 53), java.util.stream.IntStream.range(45, 54).filter(i -> first.getItem(i) != null).boxed().toList());
        assertEquals("§cExit", name(first.getItem(46)));
        assertEquals("§aAdd item", name(first.getItem(47)));
        assertEquals("§3Help", name(first.getItem(49)));
        // The next-page button is labelled with the page it leads to, not the current one.
        assertEquals("§3Page 2 / 3", name(first.getItem(53)));
        assertEquals(List.of("Left click: Skip by 1", "Right click: Skip by 10", "Left click + shift: Skip by 50",
                "Right click + shift: Skip by 100"), first.getItem(53).getItemMeta().getLore());

        // Two left clicks step to page 3. There the previous button sits in slot 52 and shows page
        // 2, and only 10 items remain.
        run("click Steve 53", "wait 2", "click Steve 53", "wait 2");
        assertEquals("§3Page 2 / 3", name(window("Steve").getItem(52)));
        assertEquals(10, java.util.stream.IntStream.range(0, 45).filter(i -> window("Steve").getItem(i) != null).count());
        // Clicking back lands on page 2, whose next button now points to page 3.
        run("click Steve 52", "wait 2");
        assertEquals("§3Page 3 / 3", name(window("Steve").getItem(53)));
    }

    /** With 9 items a page and 112 pages: right click moves 10 pages, shift 50 and 100. */
    void jumpsAcrossPages(String config) throws Exception {
        // PAGE_SIZE 18 leaves 9 item slots, so 1000 items make ceil(1000 / 9) = 112 pages. The
        // previous and next buttons then sit in slots 16 and 17.
        start("PAGE_SIZE: 18\n" + config);
        run("join Steve op", "as Steve trashchest fill 1000", "wait 1", "as Steve trashchest open", "wait 2");
        // Starting on page 1: +100 gives page 101, labelled 102 on the next button. -50 gives 51,
        // labelled 52. -10 gives 41, labelled 42. +50 gives 91, labelled 92. +10 gives 101, where
        // the previous button in slot 16 names 100.
        run("click Steve 17 shift_right", "wait 3");
        assertEquals("§3Page 102 / 112", name(window("Steve").getItem(17)));
        run("click Steve 16 shift_left", "wait 3");
        assertEquals("§3Page 52 / 112", name(window("Steve").getItem(17)));
        run("click Steve 16 right", "wait 3");
        assertEquals("§3Page 42 / 112", name(window("Steve").getItem(17)));
        run("click Steve 17 shift_left", "wait 3");
        assertEquals("§3Page 92 / 112", name(window("Steve").getItem(17)));
        run("click Steve 17 right", "wait 3");
        assertEquals("§3Page 100 / 112", name(window("Steve").getItem(16)));
    }

    @Test
    void clicksOnThePageItemsMoveOneTenFiftyOrAHundredPages() throws Exception {
        jumpsAcrossPages("");
    }

    @Test
    void partialLoadingBuildsLaterPagesWhenAskedFor() throws Exception {
        // Partial loading must yield the same labels, so later pages have to be built when they
        // are reached.
        jumpsAcrossPages("USE_PARTIAL_TRASH_LOADING: true\n");
    }

    @Test
    void takingMovesTheItemToThePlayerAndOutOfTheTrashForEveryViewer() throws Exception {
        startWithThreeItems("");
        // Both players view the menu, and Steve takes slot 0, the newest entry, APPLE 3.
        run("as Steve trashchest open", "as Alex trashchest open", "wait 2", "click Steve 0", "wait 3");
        assertEquals(3, player("Steve").getInventory().getItem(0).getAmount());
        assertEquals(Material.APPLE, player("Steve").getInventory().getItem(0).getType());
        assertEquals(3, count());
        // Alex's open menu is rebuilt too, so BREAD moves into slot 0 for both viewers.
        assertEquals(Material.BREAD, type("Alex", 0));
        assertEquals(Material.BREAD, type("Steve", 0));
        // The take is persisted: 1 + 2 = 3 items remain after the restart.
        restart();
        assertEquals(3, count());
    }

    @Test
    void takingIsRefusedWithAFullInventoryOrAnItemAlreadyTaken() throws Exception {
        startWithThreeItems("");
        // 2304 stone is 36 full stacks of 64, which fills Alex's whole main inventory.
        run("give Alex STONE 2304", "as Steve trashchest open", "as Alex trashchest open", "wait 2",
                "click Steve 0", "click Alex 0", "wait 3");
        // Alex clicked the APPLE that Steve had just taken, so it no longer exists. The menu
        // closes and reopens after the wait.
        assertTrue(lastMessage("Alex").contains("The selected item does not exist"), lastMessage("Alex"));
        assertNull(window("Alex"));
        run("wait 22");
        assertTrue(isMenu("Alex"));
        // This item still exists, but the full inventory refuses it, and the count stays at 3
        // (BREAD 2 + DIAMOND 1).
        run("click Alex 1", "wait 3");
        assertTrue(lastMessage("Alex").contains("Inventory is full."));
        assertEquals(3, count());
        run("wait 22");
        assertTrue(isMenu("Alex"));
    }

    @Test
    void theAddButtonStoresTheCursorItem() throws Exception {
        startWithThreeItems("");
        // The 5 emeralds on the cursor go into the trash: 6 + 5 = 11. As the newest entry, EMERALD
        // shows in slot 0.
        run("as Steve trashchest open", "wait 2", "cursor Steve EMERALD 5", "click Steve 47", "wait 3");
        assertEquals(Material.AIR, player("Steve").getItemOnCursor().getType());
        assertEquals(11, count());
        assertEquals(Material.EMERALD, type("Steve", 0));
    }

    @Test
    void theAddButtonKeepsTheItemWhenTheTrashIsFullUnderPreventNew() throws Exception {
        // Target 3 is already met by the three stored entries, so PREVENT_NEW refuses the cursor
        // stack. It stays on the cursor and the total stays 6.
        startWithThreeItems("TRASH_ITEMS_TARGET: 3\nTRASH_ITEMS_TARGET_REACHED_ACTION: PREVENT_NEW\n");
        run("as Steve trashchest open", "wait 2", "cursor Steve EMERALD 5", "click Steve 47", "wait 3");
        assertTrue(lastMessage("Steve").contains("Trash chest is full."));
        assertEquals(Material.EMERALD, player("Steve").getItemOnCursor().getType());
        assertEquals(6, count());
        // The menu comes back after the refusal message once the wait has passed.
        run("wait 30");
        assertTrue(isMenu("Steve"));
    }

    @Test
    void theExitButtonClosesTheMenu() throws Exception {
        startWithThreeItems("");
        run("as Steve trashchest open", "wait 2", "click Steve 46", "wait 3");
        assertNull(window("Steve"));
        assertEquals(PlayerStates.State.IDLE, plugin.getPlayerStates().getState(player("Steve")));
    }

    @Test
    void viewersSeeTheCountAndTheMenuRebuiltWhenItemsChange() throws Exception {
        startWithThreeItems("");
        run("as Steve trashchest open", "wait 2");
        // Slot 50 shows the total amount, 6, in its second lore line.
        assertEquals("§a6 §fitems in the container.", window("Steve").getItem(50).getItemMeta().getLore().get(1));
        // The count must read 10 after the short wait. The new EMERALD entry is checked in slot 0
        // only after the longer wait that follows.
        run("destroy world 0 64 0 EMERALD 4 CONTACT", "wait 10");
        assertEquals("§a10 §fitems in the container.", window("Steve").getItem(50).getItemMeta().getLore().get(1));
        run("wait 100");
        assertEquals(Material.EMERALD, type("Steve", 0));
    }

    @Test
    void closingWhileTakingReopensTheMenuAndOtherwiseLeavesThePlayerIdle() throws Exception {
        startWithThreeItems("");
        // Closing right after the take click makes the menu reopen, and the APPLE still lands in
        // Steve's inventory.
        run("as Steve trashchest open", "wait 2", "click Steve 0", "wait 1", "close Steve", "wait 3");
        assertTrue(isMenu("Steve"));
        assertEquals(Material.APPLE, player("Steve").getInventory().getItem(0).getType());

        // A plain close leaves Steve idle and drops his temporary data at once. The window is
        // checked as gone after the wait.
        run("close Steve");
        assertEquals(PlayerStates.State.IDLE, plugin.getPlayerStates().getState(player("Steve")));
        assertNull(plugin.getManagers().getPlayerTempDataManager().getDataIfExists(player("Steve").getUniqueId()));
        run("wait 3");
        assertNull(window("Steve"));

        // Quitting with the menu open must also drop the temporary data, looked up by the UUID
        // derived from Alex's name.
        run("as Alex trashchest open", "wait 2", "quit Alex", "wait 3");
        assertNull(plugin.getManagers().getPlayerTempDataManager().getDataIfExists(org.bukkit.entity.Player.offlineUUID("Alex")));
    }

    @Test
    void disablingClosesEveryOpenMenuWithAMessage() throws Exception {
        startWithThreeItems("");
        run("as Steve trashchest open", "wait 2");
        // Disabling every plugin must close Steve's menu with a message. Alex had no menu open and
        // must not receive it.
        server.getPluginManager().disableAll();
        assertNull(window("Steve"));
        assertTrue(lastMessage("Steve").contains("Trash chest has been closed due to plugin being disabled."));
        assertTrue(messages("Alex").stream().noneMatch(m -> m.contains("closed due to plugin being disabled")));
    }
}
