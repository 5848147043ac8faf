/*
 * Builds and keeps up to date a paged inventory menu that lists every stored item, with control
 * and navigation buttons on each page's last row, and records click actions per inventory and slot
 * in four maps inherited from Menu. load builds every page in one pass and loadPartial builds at
 * most ten. ensurePagesAround and reloadPage append pages that are still missing, and reloadPage
 * also rebuilds one page from the current item list. itemPositions maps each placed item's
 * insertion time to its inventory and slot, so handleItemRemoved can clear that one slot. Changes
 * made after loading go through tasks scheduled with the Bukkit scheduler.
 */
package pl.lorrato.trashchest.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.InventoryLoadResult;
import pl.lorrato.trashchest.data.StoredItem;
import pl.lorrato.trashchest.managers.MenuItemsManager;
import pl.lorrato.trashchest.managers.StoredItemsManager;

/**
 * Every page has the same layout: slots 0 to PAGE_SIZE-10 hold items, and in the last row
 * PAGE_SIZE-8 is exit, PAGE_SIZE-7 add, PAGE_SIZE-5 help, PAGE_SIZE-4 count, PAGE_SIZE-2 previous
 * page and PAGE_SIZE-1 next page. With PAGE_SIZE 54 that gives item slots 0 to 44, exit 46, add
 * 47, help 49, count 50, previous 52 and next 53.
 */
public class MainMenu extends Menu {

	/**
	 * Supplies settings, messages, managers, the inventory creator and the click action factory,
	 * and is the owner passed to every scheduled task.
	 */
	private TrashChest plugin;

	/**
	 * Keyed by a stored item's insertion time, which serves as the item's identity in the click
	 * actions. Each value holds the inventory, the zero-based page index and the slot. Entries are
	 * cleared at the start of load and loadPartial, written wherever an item is placed, and
	 * removed by handleItemRemoved.
	 */
	private Map<Long, InventoryPosition> itemPositions = new HashMap<>();

	/**
	 * Only keeps the plugin; pages and actions are built by load or loadPartial.
	 */
	public MainMenu(TrashChest plugin) {
		this.plugin = plugin;
	}

	/**
	 * Walks the full item list once and fills pages in order, so item k goes to page k /
	 * (PAGE_SIZE-9) + 1. Each finished page is appended to pages and its four action maps are
	 * registered. It sets isLoaded, and the only value returned here is SUCCESS.
	 */
	@Override
	public InventoryLoadResult load() {
		StoredItemsManager storedItemsManager = plugin.getManagers().getStoredItemsManager();

		// Read once per call, so every page built in this pass uses the same size even if the
		// setting changes while it runs.
		int PAGE_SIZE = plugin.getSettings().PAGE_SIZE;
		// The page being filled; after each page is registered it is replaced by a fresh
		// inventory.
		Inventory currentPageInv = plugin.getInventoryCreator().createInventory(null, PAGE_SIZE,
				plugin.getMessages().TRASH_CHEST_INV_NAME);

		// Counts every item visited on this page, including items with no representation, so item
		// n of a page always lands in slot n-1 and unrepresented items leave an empty slot.
		int currentPageItems = 0;
		int allItems = 0;
		// One-based number of the page being filled; it advances only when more items follow the
		// page just finished.
		int currentPageNumber = 1;
		// Builder maps for the page in progress, keyed by slot, one per click type: left, right,
		// shift-left and shift-right.
		Map<Integer, ClickAction> leftPageActions = new HashMap<>();
		Map<Integer, ClickAction> rightPageActions = new HashMap<>();
		Map<Integer, ClickAction> leftShiftPageActions = new HashMap<>();
		Map<Integer, ClickAction> rightShiftPageActions = new HashMap<>();

		MenuItemsManager menuItemsManager = plugin.getManagers().getMenuItemsManager();
		// Fetched once, so the same ItemStack reference is passed to every page; the count item,
		// by contrast, is cloned for each page.
		ItemStack exitItem = menuItemsManager.getExitItem();

		// Clear positions map for this load cycle.
		itemPositions.clear();

		// The order of this list decides each item's page and slot.
		List<StoredItem> allAvailableItems = storedItemsManager.getAllItems();

		ItemStack countItemTemplate = menuItemsManager.getCountItem();

		// Compute how many pages are needed (last row reserved for navigation items).
		int contentSlots = Math.max(1, PAGE_SIZE - 9);
		// For example, 100 items with PAGE_SIZE 54 gives 45 item slots and ceil(100/45) = 3 pages.
		// The value is passed to getNavPageItem as the total page count.
		int allPagesCount = (int) Math.ceil((double) allAvailableItems.size() / contentSlots);

		// With no items, a single page gets only the exit, count, help and add items and no
		// navigation. Only its left-click map is registered.
		if (allAvailableItems.isEmpty()) {
			currentPageInv.setItem(PAGE_SIZE - 8, exitItem);
			leftPageActions.put(PAGE_SIZE - 8, getExitItemLeftClickAction());

			currentPageInv.setItem(PAGE_SIZE - 4, countItemTemplate.clone());
			currentPageInv.setItem(PAGE_SIZE - 5, menuItemsManager.getMainMenuHelpItem());

			currentPageInv.setItem(PAGE_SIZE - 7, menuItemsManager.getAddItem());
			leftPageActions.put(PAGE_SIZE - 7, plugin.getClickActionFactory().getAddItemLeftClickAction());

			pages.add(currentPageInv);
			leftClickActions.put(currentPageInv, leftPageActions);
		} else {
			for (StoredItem storedItem : allAvailableItems) {
				allItems++;
				currentPageItems++;

				// A null representation still uses up a slot, but that slot gets no item, no take
				// action and no itemPositions entry.
				ItemStack storedItemRepresentation = plugin.getManagers().getMenuItemsManager()
						.getStoredItemRepresentation(storedItem);

				if (storedItemRepresentation != null) {
					currentPageInv.setItem(currentPageItems - 1, storedItemRepresentation);
					ClickAction storedItemLeftAction = plugin.getClickActionFactory()
							.getTakeItemLeftClickAction(storedItem.getInsertionTime(), this);
					leftPageActions.put(currentPageItems - 1, storedItemLeftAction);

					// store position (inventory instance + slot) for this item
					itemPositions.put(storedItem.getInsertionTime(), new InventoryPosition(currentPageInv,
							currentPageNumber - 1, currentPageItems - 1));
				}

				// Ends a page when its item slots are full or the last item was visited. With 100
				// items and 45 slots, pages end at items 45, 90 and 100.
				if (currentPageItems == (PAGE_SIZE - 9) || allItems == allAvailableItems.size()) {
					// The previous-page button and all its jump actions share slot PAGE_SIZE-2,
					// and the click type picks the distance. On page 60, left goes to 59, right to
					// 50 and shift-left to 10, and there is no shift-right action because 60 is
					// not above 100.
					if (currentPageNumber > 1) {
						ItemStack previousPageItem = plugin.getManagers().getMenuItemsManager().getNavPageItem(
								currentPageNumber - 1, allPagesCount);
						currentPageInv.setItem(PAGE_SIZE - 2, previousPageItem);

						ClickAction leftClickCaller = plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, currentPageNumber - 1);
						leftPageActions.put(PAGE_SIZE - 2, leftClickCaller);

						if (currentPageNumber > 10) {
							ClickAction rightClickCaller = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber - 10);
							rightPageActions.put(PAGE_SIZE - 2, rightClickCaller);
						}

						if (currentPageNumber > 50) {
							ClickAction leftShiftClickCaller = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber - 50);
							leftShiftPageActions.put(PAGE_SIZE - 2, leftShiftClickCaller);
						}

						if (currentPageNumber > 100) {
							ClickAction rightShiftClickCaller = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber - 100);
							rightShiftPageActions.put(PAGE_SIZE - 2, rightShiftClickCaller);
						}
					}

					// Forward buttons are added only when items remain after this page. The page
					// number also advances only here, so after the last page it stays at the final
					// page.
					if (allAvailableItems.size() > allItems) {
						if (currentPageNumber < allPagesCount) {
							ItemStack nextPageItem = plugin.getManagers().getMenuItemsManager().getNavPageItem(
									currentPageNumber + 1, allPagesCount);
							currentPageInv.setItem(PAGE_SIZE - 1, nextPageItem);

							ClickAction leftClickCallerForward = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber + 1);
							leftPageActions.put(PAGE_SIZE - 1, leftClickCallerForward);
						}

						// A forward jump is added only when its target is strictly before the last
						// page. With 30 pages, page 19 (19 < 20) gets a right-click jump to 29,
						// while page 20 gets none.
						if (currentPageNumber < allPagesCount - 10) {
							ClickAction rightClickCallerForward = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber + 10);
							rightPageActions.put(PAGE_SIZE - 1, rightClickCallerForward);
						}

						if (currentPageNumber < allPagesCount - 50) {
							ClickAction leftShiftClickCallerForward = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber + 50);
							leftShiftPageActions.put(PAGE_SIZE - 1, leftShiftClickCallerForward);
						}

						if (currentPageNumber < allPagesCount - 100) {
							ClickAction rightShiftClickCallerForward = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber + 100);
							rightShiftPageActions.put(PAGE_SIZE - 1, rightShiftClickCallerForward);
						}

						currentPageNumber++;
					}

					// Control items go on every page, including the last page and the first page.
					currentPageInv.setItem(PAGE_SIZE - 8, exitItem);
					leftPageActions.put(PAGE_SIZE - 8, getExitItemLeftClickAction());

					currentPageInv.setItem(PAGE_SIZE - 4, countItemTemplate.clone());
					currentPageInv.setItem(PAGE_SIZE - 5, menuItemsManager.getMainMenuHelpItem());

					currentPageInv.setItem(PAGE_SIZE - 7, menuItemsManager.getAddItem());
					leftPageActions.put(PAGE_SIZE - 7, plugin.getClickActionFactory().getAddItemLeftClickAction());

					// Register this page (inventory instance) into our page list and action maps.
					pages.add(currentPageInv);

					// Registers copies, so later changes to the builder maps can never reach a
					// page that is already registered.
					Map<Integer, ClickAction> finalLeftPageActions = new HashMap<>(leftPageActions);
					Map<Integer, ClickAction> finalRightPageActions = new HashMap<>(rightPageActions);
					Map<Integer, ClickAction> finalLeftShiftPageActions = new HashMap<>(leftShiftPageActions);
					Map<Integer, ClickAction> finalRightShiftPageActions = new HashMap<>(rightShiftPageActions);
					leftClickActions.put(currentPageInv, finalLeftPageActions);
					rightClickActions.put(currentPageInv, finalRightPageActions);
					shiftLeftClickActions.put(currentPageInv, finalLeftShiftPageActions);
					shiftRightClickActions.put(currentPageInv, finalRightShiftPageActions);

					// Prepare for next page builder (create new maps instead of clearing so
					// finalized maps are not mutated).
					leftPageActions = new HashMap<>();
					rightPageActions = new HashMap<>();
					leftShiftPageActions = new HashMap<>();
					rightShiftPageActions = new HashMap<>();

					// Starts a blank inventory for the next page; the slot counter is reset with
					// it so the next item goes to slot 0.
					currentPageInv = plugin.getInventoryCreator().createInventory(null, PAGE_SIZE,
							plugin.getMessages().TRASH_CHEST_INV_NAME);
					currentPageItems = 0;
				}
			}
		}

		// Set only after all pages and action maps are in place.
		isLoaded = true;

		return InventoryLoadResult.SUCCESS;
	}

	/**
	 * Builds a new exit action on each call. Clicks by non-player entities are ignored, and
	 * players have their menu closed through the GUI navigator.
	 */
	private ClickAction getExitItemLeftClickAction() {
		return event -> {
			if (!(event.getWhoClicked() instanceof Player))
				return;

			Player clicking = (Player) event.getWhoClicked();
			plugin.getGuiNavigator().closeGui(clicking);
		};
	}

	/**
	 * Remove a stored item's visual representation from its inventory/page and
	 * update action maps + viewers. The inventory changes are performed on the
	 * main thread.
	 */
	public void handleItemRemoved(StoredItem removedItem) {
		// Drop the tracked position right away, before the scheduled task runs.
		InventoryPosition pos = itemPositions.remove(removedItem.getInsertionTime());
		// Null when the item was never placed (no representation, or its page has not been built
		// yet) or was already handled. Because the entry is removed above, a second call for the
		// same item stops here.
		if (pos == null) {
			return;
		}

		// Ensure that inventory/action modifications happen on the main server thread.
		Bukkit.getScheduler().runTask(plugin, () -> {
			// Clear item from its inventory if present
			Inventory inv = pos.inv;
			// The position was captured before scheduling, so the task clears the slot recorded at
			// removal time even if the page was rebuilt in between.
			int slot = pos.slot;
			// A missing inventory reference skips every step, including the viewer refresh.
			if (inv != null) {
				inv.setItem(slot, null);

				// remove click actions
				try {
					// Each lookup is guarded because an inventory may have no map for a given
					// click type, and get would then return null.
					if (leftClickActions.containsKey(inv)) {
						leftClickActions.get(inv).remove(slot);
					}
					if (rightClickActions.containsKey(inv)) {
						rightClickActions.get(inv).remove(slot);
					}
					if (shiftLeftClickActions.containsKey(inv)) {
						shiftLeftClickActions.get(inv).remove(slot);
					}
					if (shiftRightClickActions.containsKey(inv)) {
						shiftRightClickActions.get(inv).remove(slot);
					}
				} catch (Exception e) {
					// safe guard; maps should exist but avoid breaking behavior
				}

				// Deactivate internal mappings for this slot
				deactivateSlot(inv, slot);

				// Prompt viewers to refresh so slot clears client-side
				try {
					// updateInventory resends the inventory contents to each viewing player so the
					// cleared slot disappears on their client.
					inv.getViewers().forEach(viewer -> {
						if (viewer instanceof Player) {
							((Player) viewer).updateInventory();
						}
					});
				} catch (Exception e) {
					// ignore
				}
			}
		});
	}

	/**
	 * Reload a single page's contents so the UI reflects insertions/removals.
	 * pageNumber is 1-based (first page = 1). If the requested page does not exist
	 * (because items were added and more pages are needed), this method will create
	 * missing page Inventory objects so subsequent switches can display them.
	 */
	public void reloadPage(int pageNumber) {
		// Page numbers below 1 are treated as 1; numbers above the last page are clamped inside
		// the task.
		if (pageNumber < 1)
			pageNumber = 1;

		// Schedule the actual page-reload work on the server main thread.
		final int pageToReload = pageNumber;
		// All work runs in a scheduled task, so the item list and page count are read when the
		// task runs, not when reloadPage is called.
		Bukkit.getScheduler().runTask(plugin, () -> {
			if (plugin.isDebug()) {
				plugin.getLogger().info("reloadPage called for page " + pageToReload);
			}

			StoredItemsManager storedItemsManager = plugin.getManagers().getStoredItemsManager();
			MenuItemsManager menuItemsManager = plugin.getManagers().getMenuItemsManager();

			final int PAGE_SIZE = plugin.getSettings().PAGE_SIZE;
			// Unlike the other builders, this value is not raised to at least 1. Only the
			// page-count division below is guarded.
			final int contentSlots = PAGE_SIZE - 9; // last row reserved for nav / controls

			List<StoredItem> allAvailableItems = storedItemsManager.getAllItems();
			int totalItems = allAvailableItems.size();
			int allPagesCount = (int) Math.ceil((double) totalItems / Math.max(1, contentSlots));

			if (plugin.isDebug()) {
				plugin.getLogger().info("reloadPage: totalItems=" + totalItems + ", contentSlots=" + contentSlots
						+ ", allPagesCount=" + allPagesCount + ", pages.size=" + (pages == null ? 0 : pages.size()));
			}

			// With zero items the division yields 0 pages. Raising it to 1 keeps the index clamp
			// below in range and rebuilds the first page as an empty page.
			if (allPagesCount == 0) {
				allPagesCount = 1; // always at least one page
			}

			// Clamps into the existing page range. With 3 pages needed, reloadPage(7) gives index
			// 2 and rebuilds page 3.
			int pageIndex = Math.min(Math.max(0, pageToReload - 1), allPagesCount - 1);

			// If there are more pages required than existing Inventory instances, create
			// new inventories for the missing pages so clients can navigate to them.
			if (allPagesCount > pages.size()) {
				// Appends every page from the current list size up to the needed count. Each new
				// page gets the full load layout, including the 10, 50 and 100 page jumps, so
				// after this loop the target index exists. The list only grows here; surplus pages
				// are not removed.
				for (int newPageIdx = pages.size(); newPageIdx < allPagesCount; newPageIdx++) {
					Inventory newInv = plugin.getInventoryCreator().createInventory(null, PAGE_SIZE,
							plugin.getMessages().TRASH_CHEST_INV_NAME);

					Map<Integer, ClickAction> newLeftPageActions = new HashMap<>();
					Map<Integer, ClickAction> newRightPageActions = new HashMap<>();
					Map<Integer, ClickAction> newLeftShiftPageActions = new HashMap<>();
					Map<Integer, ClickAction> newRightShiftPageActions = new HashMap<>();

					// The first item index of the page. At index 2 with 45 slots, the page takes
					// items 90 to 134.
					int startIndexForNew = newPageIdx * contentSlots;
					int placedForNew = 0;
					while (placedForNew < contentSlots && (startIndexForNew + placedForNew) < totalItems) {
						StoredItem storedItem = allAvailableItems
								.get(startIndexForNew + placedForNew);
						ItemStack storedItemRepresentation = menuItemsManager.getStoredItemRepresentation(storedItem);
						// A null representation advances past its slot without filling it, just as
						// in load.
						if (storedItemRepresentation == null) {
							placedForNew++;
							continue;
						}

						int slot = placedForNew;
						newInv.setItem(slot, storedItemRepresentation);
						newLeftPageActions.put(slot, plugin.getClickActionFactory()
								.getTakeItemLeftClickAction(storedItem.getInsertionTime(), this));

						// Written straight into itemPositions because this already runs inside the
						// scheduled task.
						itemPositions.put(storedItem.getInsertionTime(), new InventoryPosition(newInv, newPageIdx, slot));

						placedForNew++;
					}

					int displayPageNumber = newPageIdx + 1;

					if (displayPageNumber > 1) {
						ItemStack previousPageItem = menuItemsManager.getNavPageItem(displayPageNumber - 1,
								allPagesCount);
						newInv.setItem(PAGE_SIZE - 2, previousPageItem);

						newLeftPageActions.put(PAGE_SIZE - 2, plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, displayPageNumber - 1));

						if (displayPageNumber > 10) {
							newRightPageActions.put(PAGE_SIZE - 2, plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, displayPageNumber - 10));
						}

						if (displayPageNumber > 50) {
							newLeftShiftPageActions.put(PAGE_SIZE - 2, plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, displayPageNumber - 50));
						}

						if (displayPageNumber > 100) {
							newRightShiftPageActions.put(PAGE_SIZE - 2, plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, displayPageNumber - 100));
						}
					}

					// Forward buttons appear only when items exist beyond the last index this page
					// covered.
					if (allAvailableItems.size() > (startIndexForNew + placedForNew)) {
						if (displayPageNumber < allPagesCount) {
							ItemStack nextPageItem = menuItemsManager.getNavPageItem(displayPageNumber + 1,
									allPagesCount);
							newInv.setItem(PAGE_SIZE - 1, nextPageItem);

							newLeftPageActions.put(PAGE_SIZE - 1, plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, displayPageNumber + 1));
						}

						if (displayPageNumber < allPagesCount - 10) {
							newRightPageActions.put(PAGE_SIZE - 1, plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, displayPageNumber + 10));
						}

						if (displayPageNumber < allPagesCount - 50) {
							newLeftShiftPageActions.put(PAGE_SIZE - 1, plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, displayPageNumber + 50));
						}

						if (displayPageNumber < allPagesCount - 100) {
							newRightShiftPageActions.put(PAGE_SIZE - 1, plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, displayPageNumber + 100));
						}
					}

					// The exit item is fetched for each page here, whereas load reuses a single
					// reference.
					newInv.setItem(PAGE_SIZE - 8, menuItemsManager.getExitItem());
					newLeftPageActions.put(PAGE_SIZE - 8, getExitItemLeftClickAction());

					newInv.setItem(PAGE_SIZE - 4, menuItemsManager.getCountItem().clone());
					newInv.setItem(PAGE_SIZE - 5, menuItemsManager.getMainMenuHelpItem());

					newInv.setItem(PAGE_SIZE - 7, menuItemsManager.getAddItem());
					newLeftPageActions.put(PAGE_SIZE - 7, plugin.getClickActionFactory().getAddItemLeftClickAction());

					// register into manager structures
					pages.add(newInv);
					// Copies are registered, matching load.
					leftClickActions.put(newInv, new HashMap<>(newLeftPageActions));
					rightClickActions.put(newInv, new HashMap<>(newRightPageActions));
					shiftLeftClickActions.put(newInv, new HashMap<>(newLeftShiftPageActions));
					shiftRightClickActions.put(newInv, new HashMap<>(newRightShiftPageActions));
				}
			}

			// Relies on page n being at index n-1 in pages; the append loop above guarantees the
			// index exists.
			Inventory inv = pages.get(pageIndex);

			// Clear existing content slots (0..contentSlots-1)
			for (int s = 0; s < contentSlots; s++) {
				// Empties only the item slots, so items that moved away after removals do not
				// remain. Last-row slots are overwritten or cleared below.
				inv.setItem(s, null);
			}

			// Fresh maps for the rebuilt page. The right and shift maps stay empty, so after a
			// reload this page keeps only single-step left-click navigation, and any jump actions
			// it had are replaced.
			Map<Integer, ClickAction> leftPageActions = new HashMap<>();
			Map<Integer, ClickAction> rightPageActions = new HashMap<>();
			Map<Integer, ClickAction> leftShiftPageActions = new HashMap<>();
			Map<Integer, ClickAction> rightShiftPageActions = new HashMap<>();

			// Place items belonging to this page
			int startIndex = pageIndex * contentSlots;
			int placed = 0;
			while (placed < contentSlots && (startIndex + placed) < totalItems) {
				StoredItem storedItem = allAvailableItems.get(startIndex + placed);
				ItemStack storedItemRepresentation = menuItemsManager.getStoredItemRepresentation(storedItem);
				if (storedItemRepresentation == null) {
					placed++;
					continue;
				}

				int slot = placed;
				inv.setItem(slot, storedItemRepresentation);
				leftPageActions.put(slot, plugin.getClickActionFactory()
						.getTakeItemLeftClickAction(storedItem.getInsertionTime(), this));

				// track/update position for this stored item
				itemPositions.put(storedItem.getInsertionTime(), new InventoryPosition(inv, pageIndex, slot));

				placed++;
			}

			// Navigation buttons (reserved slots on last row) for the page rebuilt
			int reloadedPage = pageIndex + 1;
			if (reloadedPage > 1) {
				ItemStack previousPageItem = menuItemsManager.getNavPageItem(reloadedPage - 1, allPagesCount);
				inv.setItem(PAGE_SIZE - 2, previousPageItem);
				leftPageActions.put(PAGE_SIZE - 2,
						plugin.getClickActionFactory().getPageSwitchItemClickAction(this, reloadedPage - 1));
			}

			// The next button appears only while a later page is needed. The previous button at
			// PAGE_SIZE-2 needs no clearing, because page 1 never receives one.
			if (reloadedPage < allPagesCount) {
				ItemStack nextPageItem = menuItemsManager.getNavPageItem(reloadedPage + 1, allPagesCount);
				inv.setItem(PAGE_SIZE - 1, nextPageItem);
				leftPageActions.put(PAGE_SIZE - 1,
						plugin.getClickActionFactory().getPageSwitchItemClickAction(this, reloadedPage + 1));
			} else {
				// Removals can leave this page without a following one.
				inv.setItem(PAGE_SIZE - 1, null);
			}

			// Control items
			ItemStack exitItem = menuItemsManager.getExitItem();
			// The control items are written again so the rebuilt page matches the layout of a
			// freshly built one.
			inv.setItem(PAGE_SIZE - 8, exitItem);
			leftPageActions.put(PAGE_SIZE - 8, getExitItemLeftClickAction());

			inv.setItem(PAGE_SIZE - 4, menuItemsManager.getCountItem().clone());
			inv.setItem(PAGE_SIZE - 5, menuItemsManager.getMainMenuHelpItem());

			inv.setItem(PAGE_SIZE - 7, menuItemsManager.getAddItem());
			leftPageActions.put(PAGE_SIZE - 7, plugin.getClickActionFactory().getAddItemLeftClickAction());

			// Update manager click-action maps
			leftClickActions.put(inv, new HashMap<>(leftPageActions));
			rightClickActions.put(inv, new HashMap<>(rightPageActions));
			shiftLeftClickActions.put(inv, new HashMap<>(leftShiftPageActions));
			shiftRightClickActions.put(inv, new HashMap<>(rightShiftPageActions));

			// Ask clients to refresh the inventory so slot removals are visible immediately
			try {
				// Without this resend, viewing clients could keep showing slots that were cleared
				// on the server.
				inv.getViewers().forEach(viewer -> {
					if (viewer instanceof Player) {
						((Player) viewer).updateInventory();
					}
				});
			} catch (Exception e) {
				// ignore viewer refresh failures
			}
		});
	}

	/**
	 * Update the "count" item on all pages to reflect the latest stored items
	 * count.
	 */
	public void updateCountItem() {
		// Ensure we modify Bukkit inventories on the main server thread.
		Bukkit.getScheduler().runTask(plugin, () -> {
			// Returns without changes before any page exists.
			if (pages == null || pages.isEmpty())
				return;

			MenuItemsManager menuItemsManager = plugin.getManagers().getMenuItemsManager();
			// Fetched once per task and cloned for each page, so every inventory gets its own
			// ItemStack instance.
			ItemStack newCount = menuItemsManager.getCountItem();
			final int PAGE_SIZE = plugin.getSettings().PAGE_SIZE;

			// Update the count item (and ensure the add-item click action) on each page
			for (Inventory inv : pages) {
				if (inv == null)
					continue;
				// Only the count slot is touched; the rest of each page is left as it is.
				inv.setItem(PAGE_SIZE - 4, newCount.clone());

				// Creates a left-click map for a page that has none, so the add action below
				// always has a place to go.
				if (!leftClickActions.containsKey(inv))
					leftClickActions.put(inv, new HashMap<>());
				// Re-registers the add action at PAGE_SIZE-7 on every page, overwriting whatever
				// was there.
				leftClickActions.get(inv).put(PAGE_SIZE - 7, plugin.getClickActionFactory().getAddItemLeftClickAction());
			}
		});
	}

	/**
	 * Load only the first pages required for display: up to 10 pages or fewer if not
	 * enough pages exist.
	 */
	public InventoryLoadResult loadPartial() {
		// Follows the same walk as load, but stops after the page that brings the page list to
		// maxInitialPages. Items beyond that point get no page and no itemPositions entry until
		// another method builds their page.
		StoredItemsManager storedItemsManager = plugin.getManagers().getStoredItemsManager();

		int PAGE_SIZE = plugin.getSettings().PAGE_SIZE;
		Inventory currentPageInv = plugin.getInventoryCreator().createInventory(null, PAGE_SIZE,
				plugin.getMessages().TRASH_CHEST_INV_NAME);

		int currentPageItems = 0;
		int allItems = 0;
		int currentPageNumber = 1;
		Map<Integer, ClickAction> leftPageActions = new HashMap<>();
		Map<Integer, ClickAction> rightPageActions = new HashMap<>();
		Map<Integer, ClickAction> leftShiftPageActions = new HashMap<>();
		Map<Integer, ClickAction> rightShiftPageActions = new HashMap<>();

		MenuItemsManager menuItemsManager = plugin.getManagers().getMenuItemsManager();
		ItemStack exitItem = menuItemsManager.getExitItem();

		// Clear positions map for this load cycle.
		itemPositions.clear();

		List<StoredItem> allAvailableItems = storedItemsManager.getAllItems();

		ItemStack countItemTemplate = menuItemsManager.getCountItem();

		// Compute how many pages are needed (last row reserved for navigation items).
		int contentSlots = Math.max(1, PAGE_SIZE - 9);
		int allPagesCount = (int) Math.ceil((double) allAvailableItems.size() / contentSlots);

		// Limit the number of pages we will create at startup to 10.
		int maxInitialPages = Math.max(1, Math.min(10, allPagesCount));

		// Same per-item placement as load: an item with no representation still uses up a slot.
		if (!allAvailableItems.isEmpty()) {
			for (StoredItem storedItem : allAvailableItems) {
				allItems++;
				currentPageItems++;

				ItemStack storedItemRepresentation = plugin.getManagers().getMenuItemsManager()
						.getStoredItemRepresentation(storedItem);

				if (storedItemRepresentation != null) {
					currentPageInv.setItem(currentPageItems - 1, storedItemRepresentation);
					ClickAction storedItemLeftAction = plugin.getClickActionFactory()
							.getTakeItemLeftClickAction(storedItem.getInsertionTime(), this);
					leftPageActions.put(currentPageItems - 1, storedItemLeftAction);

					// store position (inventory instance + slot) for this item
					itemPositions.put(storedItem.getInsertionTime(), new InventoryPosition(currentPageInv,
							currentPageNumber - 1, currentPageItems - 1));
				}

				// Ends a page when its item slots are full or the last item was visited, exactly
				// as in load.
				if (currentPageItems == (PAGE_SIZE - 9) || allItems == allAvailableItems.size()) {
					if (currentPageNumber > 1) {
						ItemStack previousPageItem = plugin.getManagers().getMenuItemsManager().getNavPageItem(
								currentPageNumber - 1, allPagesCount);
						currentPageInv.setItem(PAGE_SIZE - 2, previousPageItem);

						ClickAction leftClickCaller = plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, currentPageNumber - 1);
						leftPageActions.put(PAGE_SIZE - 2, leftClickCaller);

						if (currentPageNumber > 10) {
							ClickAction rightClickCaller = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber - 10);
							rightPageActions.put(PAGE_SIZE - 2, rightClickCaller);
						}

						if (currentPageNumber > 50) {
							ClickAction leftShiftClickCaller = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber - 50);
							leftShiftPageActions.put(PAGE_SIZE - 2, leftShiftClickCaller);
						}

						if (currentPageNumber > 100) {
							ClickAction rightShiftClickCaller = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber - 100);
							rightShiftPageActions.put(PAGE_SIZE - 2, rightShiftClickCaller);
						}
					}

					// Forward targets use the full page count, so page 10 of 23 still gets a next
					// button to page 11 and a right-click jump to 20. Those pages are not in the
					// page list until ensurePagesAround or reloadPage appends them.
					if (allAvailableItems.size() > allItems) {
						if (currentPageNumber < allPagesCount) {
							ItemStack nextPageItem = plugin.getManagers().getMenuItemsManager().getNavPageItem(
									currentPageNumber + 1, allPagesCount);
							currentPageInv.setItem(PAGE_SIZE - 1, nextPageItem);

							ClickAction leftClickCallerForward = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber + 1);
							leftPageActions.put(PAGE_SIZE - 1, leftClickCallerForward);
						}

						if (currentPageNumber < allPagesCount - 10) {
							ClickAction rightClickCallerForward = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber + 10);
							rightPageActions.put(PAGE_SIZE - 1, rightClickCallerForward);
						}

						if (currentPageNumber < allPagesCount - 50) {
							ClickAction leftShiftClickCallerForward = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber + 50);
							leftShiftPageActions.put(PAGE_SIZE - 1, leftShiftClickCallerForward);
						}

						if (currentPageNumber < allPagesCount - 100) {
							ClickAction rightShiftClickCallerForward = plugin.getClickActionFactory()
									.getPageSwitchItemClickAction(this, currentPageNumber + 100);
							rightShiftPageActions.put(PAGE_SIZE - 1, rightShiftClickCallerForward);
						}

						// The page number advances only when more items follow.
						currentPageNumber++;
					}

					currentPageInv.setItem(PAGE_SIZE - 8, exitItem);
					leftPageActions.put(PAGE_SIZE - 8, getExitItemLeftClickAction());

					currentPageInv.setItem(PAGE_SIZE - 4, countItemTemplate.clone());
					currentPageInv.setItem(PAGE_SIZE - 5, menuItemsManager.getMainMenuHelpItem());

					currentPageInv.setItem(PAGE_SIZE - 7, menuItemsManager.getAddItem());
					leftPageActions.put(PAGE_SIZE - 7, plugin.getClickActionFactory().getAddItemLeftClickAction());

					// Register this page (inventory instance) into our page list and action maps.
					pages.add(currentPageInv);

					Map<Integer, ClickAction> finalLeftPageActions = new HashMap<>(leftPageActions);
					Map<Integer, ClickAction> finalRightPageActions = new HashMap<>(rightPageActions);
					Map<Integer, ClickAction> finalLeftShiftPageActions = new HashMap<>(leftShiftPageActions);
					Map<Integer, ClickAction> finalRightShiftPageActions = new HashMap<>(rightShiftPageActions);
					leftClickActions.put(currentPageInv, finalLeftPageActions);
					rightClickActions.put(currentPageInv, finalRightPageActions);
					shiftLeftClickActions.put(currentPageInv, finalLeftShiftPageActions);
					shiftRightClickActions.put(currentPageInv, finalRightShiftPageActions);

					// Prepare for next page builder (create new maps instead of clearing so
					// finalized maps are not mutated).
					leftPageActions = new HashMap<>();
					rightPageActions = new HashMap<>();
					leftShiftPageActions = new HashMap<>();
					rightShiftPageActions = new HashMap<>();

					currentPageInv = plugin.getInventoryCreator().createInventory(null, PAGE_SIZE,
							plugin.getMessages().TRASH_CHEST_INV_NAME);
					currentPageItems = 0;

					// If we've already created enough initial pages stop here.
					if (pages.size() >= maxInitialPages) {
						// Exits only after the current page is registered. The check uses
						// pages.size(), which includes any pages already in the list when this
						// method started.
						break;
					}
				}
			}
		} else {
			// Identical to the empty case in load: a single page with controls only and only a
			// left-click map registered.
			currentPageInv.setItem(PAGE_SIZE - 8, exitItem);
			leftPageActions.put(PAGE_SIZE - 8, getExitItemLeftClickAction());

			currentPageInv.setItem(PAGE_SIZE - 4, countItemTemplate.clone());
			currentPageInv.setItem(PAGE_SIZE - 5, menuItemsManager.getMainMenuHelpItem());

			currentPageInv.setItem(PAGE_SIZE - 7, menuItemsManager.getAddItem());
			leftPageActions.put(PAGE_SIZE - 7, plugin.getClickActionFactory().getAddItemLeftClickAction());

			pages.add(currentPageInv);
			leftClickActions.put(currentPageInv, leftPageActions);
		}

		// Set even when the pages stop early, so callers cannot tell a partial load from a full
		// one by this flag.
		isLoaded = true;

		return InventoryLoadResult.SUCCESS;
	}

	/**
	 * Ensure Inventory pages around the given requested page are loaded: build
	 * missing pages from 10 pages before to 10 pages after the requested page.
	 * The pages are built on the calling thread; registering them in the page list
	 * and action maps is scheduled on the main server thread. Pages that already
	 * exist are left untouched.
	 */
	public void ensurePagesAround(int pageNumber) {
		// Page numbers below 1 are treated as 1. Pages are built on whatever thread calls this
		// method; only their registration is scheduled.
		if (pageNumber < 1)
			pageNumber = 1;
		final int requested = pageNumber;

		StoredItemsManager storedItemsManager = plugin.getManagers().getStoredItemsManager();
		MenuItemsManager menuItemsManager = plugin.getManagers().getMenuItemsManager();

		final int PAGE_SIZE = plugin.getSettings().PAGE_SIZE;
		// Raised to at least 1, unlike in reloadPage.
		final int contentSlots = Math.max(1, PAGE_SIZE - 9); // last row reserved

		// Read on the calling thread, so the pages built here reflect the list as it is at call
		// time.
		List<StoredItem> allAvailableItems = storedItemsManager.getAllItems();
		final int totalItems = allAvailableItems.size();
		int allPagesCount = (int) Math.ceil((double) totalItems / Math.max(1, contentSlots));

		// With zero items there is still one page, so end is never below 1.
		if (allPagesCount == 0)
			allPagesCount = 1; // always at least one page

		// Determine the page range to build (1-based pages). Pages are only appended, so the range
		// starts no later than the first missing page, keeping each page at index page - 1.
		int start = Math.min(Math.max(1, requested - 10), pages.size() + 1);
		// The window is clamped to the existing pages. For requested page 5 of 12 pages it covers
		// pages 1 to 12, and for page 30 of 100 with pages 1 to 25 built it covers pages 26 to 40.
		int end = Math.min(allPagesCount, requested + 10);

		// Collect pages that are missing and need building (by 1-based page number)
		final List<Inventory> preparedInvs = new ArrayList<>();
		final List<Map<Integer, ClickAction>> preparedLeft = new ArrayList<>();
		final List<Map<Integer, ClickAction>> preparedRight = new ArrayList<>();
		final List<Map<Integer, ClickAction>> preparedLeftShift = new ArrayList<>();
		final List<Map<Integer, ClickAction>> preparedRightShift = new ArrayList<>();
		final List<Map<Long, InventoryPosition>> preparedPositions = new ArrayList<>();

		// Existing pages in the range are skipped. Because start never passes the first missing
		// page, a far request builds everything in between. Requesting page 200 with 50 pages
		// needed and 10 built gives start 11 and end 50, so 40 pages are built in one call.
		for (int p = start; p <= end; p++) {
			int pageIdx = p - 1; // index into pages
			// Builds a page only when the page list has no entry for it yet. The check uses the
			// list size read on this thread.
			if (pageIdx >= pages.size()) {
				// Build this missing page using the same population logic as reloadPage
				Inventory newInv = plugin.getInventoryCreator().createInventory(null, PAGE_SIZE,
						plugin.getMessages().TRASH_CHEST_INV_NAME);

				Map<Integer, ClickAction> newLeftPageActions = new HashMap<>();
				Map<Integer, ClickAction> newRightPageActions = new HashMap<>();
				Map<Integer, ClickAction> newLeftShiftPageActions = new HashMap<>();
				Map<Integer, ClickAction> newRightShiftPageActions = new HashMap<>();

				// local mapping of insertionTime -> inventory position for this page;
				// applied to itemPositions when the page is registered on the main thread
				Map<Long, InventoryPosition> localPositions = new HashMap<>();

				// Same slicing as reloadPage: page index 3 with 45 slots starts at item 135.
				int startIndexForNew = pageIdx * contentSlots;
				int placedForNew = 0;
				while (placedForNew < contentSlots && (startIndexForNew + placedForNew) < totalItems) {
					StoredItem storedItem = allAvailableItems
							.get(startIndexForNew + placedForNew);
					ItemStack storedItemRepresentation = menuItemsManager.getStoredItemRepresentation(storedItem);
					// Skipped items still use up their slot; the warning is logged only in debug
					// mode.
					if (storedItemRepresentation == null) {
						if (plugin.isDebug()) {
							plugin.getLogger().warning(
									"StoredItem representation is null for item with insertion time " + storedItem.getInsertionTime());
						}
						placedForNew++;
						continue;
					}

					int slot = placedForNew;
					newInv.setItem(slot, storedItemRepresentation);
					newLeftPageActions.put(slot, plugin.getClickActionFactory()
							.getTakeItemLeftClickAction(storedItem.getInsertionTime(), this));

					// Collected locally instead of into itemPositions, because that map is updated
					// only in the scheduled task below.
					localPositions.put(storedItem.getInsertionTime(), new InventoryPosition(newInv, pageIdx, slot));

					placedForNew++;
				}

				// One-based number used for the navigation targets, matching load and reloadPage.
				int displayPageNumber = pageIdx + 1;

				if (displayPageNumber > 1) {
					ItemStack previousPageItem = menuItemsManager.getNavPageItem(displayPageNumber - 1, allPagesCount);
					newInv.setItem(PAGE_SIZE - 2, previousPageItem);

					newLeftPageActions.put(PAGE_SIZE - 2, plugin.getClickActionFactory()
							.getPageSwitchItemClickAction(this, displayPageNumber - 1));

					if (displayPageNumber > 10) {
						newRightPageActions.put(PAGE_SIZE - 2, plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, displayPageNumber - 10));
					}

					if (displayPageNumber > 50) {
						newLeftShiftPageActions.put(PAGE_SIZE - 2, plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, displayPageNumber - 50));
					}

					if (displayPageNumber > 100) {
						newRightShiftPageActions.put(PAGE_SIZE - 2, plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, displayPageNumber - 100));
					}
				}

				// Forward buttons are added only when items remain past this page, with the same
				// 10, 50 and 100 page jumps as load.
				if (allAvailableItems.size() > (startIndexForNew + placedForNew)) {
					if (displayPageNumber < allPagesCount) {
						ItemStack nextPageItem = menuItemsManager.getNavPageItem(displayPageNumber + 1, allPagesCount);
						newInv.setItem(PAGE_SIZE - 1, nextPageItem);

						newLeftPageActions.put(PAGE_SIZE - 1, plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, displayPageNumber + 1));
					}

					if (displayPageNumber < allPagesCount - 10) {
						newRightPageActions.put(PAGE_SIZE - 1, plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, displayPageNumber + 10));
					}

					if (displayPageNumber < allPagesCount - 50) {
						newLeftShiftPageActions.put(PAGE_SIZE - 1, plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, displayPageNumber + 50));
					}

					if (displayPageNumber < allPagesCount - 100) {
						newRightShiftPageActions.put(PAGE_SIZE - 1, plugin.getClickActionFactory()
								.getPageSwitchItemClickAction(this, displayPageNumber + 100));
					}
				}

				// The control items match the layout used by the other builders.
				newInv.setItem(PAGE_SIZE - 8, menuItemsManager.getExitItem());
				newLeftPageActions.put(PAGE_SIZE - 8, getExitItemLeftClickAction());

				newInv.setItem(PAGE_SIZE - 4, menuItemsManager.getCountItem().clone());
				newInv.setItem(PAGE_SIZE - 5, menuItemsManager.getMainMenuHelpItem());

				newInv.setItem(PAGE_SIZE - 7, menuItemsManager.getAddItem());
				newLeftPageActions.put(PAGE_SIZE - 7, plugin.getClickActionFactory().getAddItemLeftClickAction());

				// record prepared page and maps
				preparedInvs.add(newInv);
				// These lists run in parallel: index i of each list belongs to the i-th built
				// page, in ascending page order.
				preparedLeft.add(newLeftPageActions);
				preparedRight.add(newRightPageActions);
				preparedLeftShift.add(newLeftShiftPageActions);
				preparedRightShift.add(newRightShiftPageActions);
				preparedPositions.add(localPositions);
			}
		}

		// Returns without scheduling anything when every page in the range already exists.
		if (preparedInvs.isEmpty())
			return; // nothing to do

		// Apply prepared pages on the main server thread: add to collections and update
		// maps
		Bukkit.getScheduler().runTask(plugin, () -> {
			// Appends the pages in build order, which is ascending page number, after the pages
			// that already exist in the list.
			for (int i = 0; i < preparedInvs.size(); i++) {
				Inventory inv = preparedInvs.get(i);

				pages.add(inv);

				// The prepared maps are registered as they are, without copies, because nothing
				// else holds them.
				leftClickActions.put(inv, preparedLeft.get(i));
				rightClickActions.put(inv, preparedRight.get(i));
				shiftLeftClickActions.put(inv, preparedLeftShift.get(i));
				shiftRightClickActions.put(inv, preparedRightShift.get(i));

				// Apply page->inventory position mappings discovered when building this page.
				Map<Long, InventoryPosition> posMap = preparedPositions.get(i);
				// Merges this page's positions, overwriting any earlier entry with the same
				// insertion time.
				for (Map.Entry<Long, InventoryPosition> e : posMap.entrySet()) {
					itemPositions.put(e.getKey(), e.getValue());
				}
			}
		});
	}

}
