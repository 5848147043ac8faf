package pl.lorrato.trashchest.menu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import pl.lorrato.trashchest.data.InventoryLoadResult;

/**
 * The representation of a multiple {@link Inventory} menu. It keeps the menu pages and the click actions assigned to
 * their slots.
 * 
 */
public abstract class Menu {

	/**
	 * Each action map is keyed first by page inventory, then by slot number.
	 */
	List<Inventory> pages = new ArrayList<Inventory>();
	Map<Inventory, Map<Integer, ClickAction>> leftClickActions = new HashMap<Inventory, Map<Integer, ClickAction>>();
	Map<Inventory, Map<Integer, ClickAction>> rightClickActions = new HashMap<Inventory, Map<Integer, ClickAction>>();
	Map<Inventory, Map<Integer, ClickAction>> shiftRightClickActions = new HashMap<Inventory, Map<Integer, ClickAction>>();
	Map<Inventory, Map<Integer, ClickAction>> shiftLeftClickActions = new HashMap<Inventory, Map<Integer, ClickAction>>();

	boolean isLoaded = false;

	/**
	 * Load the menu.
	 */
	public abstract InventoryLoadResult load();

	/**
	 * Gets an inventory of an appropriate page. Make sure that you are using a valid page index or bad things could
	 * happen...
	 * Notice that the first page of inventory is index 1, not 0.
	 * 
	 * @return Inventory
	 */
	public Inventory getPage(int page){
		// Pages are 1-based. A page past the end is clamped to the last page, so with 3 pages
		// getPage(5) returns page 3.
		if(pages.size() >= page){
			return this.pages.get(page - 1);
		}else if(page > pages.size() && pages.size() > 0){
			return pages.get(pages.size() - 1);
		}else{
			// Only reached when there are no pages.
			return null;
		}
	}

	/**
	 * The live list is returned, so changes to it change the menu.
	 */
	public List<Inventory> getPages(){
		return this.pages;
	}

	/**
	 * Returns on the first slot that is neither empty nor air. A menu with no pages gives false.
	 */
	public boolean hasAnyItem(){
		for(Inventory inv : this.getPages()){
			for(ItemStack item : inv.getContents()){
				if(item == null || item.getType() == Material.AIR){
					continue;
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * These getters return the live maps, so edits affect click handling directly.
	 */
	public Map<Inventory, Map<Integer, ClickAction>> getLeftClickActions(){
		return this.leftClickActions;
	}

	public Map<Inventory, Map<Integer, ClickAction>> getRightClickActions(){
		return this.rightClickActions;
	}

	public Map<Inventory, Map<Integer, ClickAction>> getShiftRightClickActions(){
		return this.shiftRightClickActions;
	}

	public Map<Inventory, Map<Integer, ClickAction>> getShiftLeftClickActions(){
		return this.shiftLeftClickActions;
	}

	/**
	 * Gets the left click action for a given slot in one of the menu pages.
	 * 
	 * @param inv
	 *            Inventory of a page.
	 * @param slot
	 *            Number of a slot.
	 * @return Click action for a given slot.
	 */
	public ClickAction getLeftClickAction(Inventory inv, int slot){
		// A page with no actions falls back to an empty map, so the result is null, not an
		// exception.
		return this.leftClickActions.getOrDefault(inv, new HashMap<Integer, ClickAction>()).get(slot);
	}

	/**
	 * Gets the right click action for a given slot in one of the menu pages.
	 * 
	 * @param inv
	 *            Inventory of a page.
	 * @param slot
	 *            Number of a slot.
	 * @return Click action for a given slot.
	 */
	public ClickAction getRightClickAction(Inventory inv, int slot){
		return this.rightClickActions.getOrDefault(inv, new HashMap<Integer, ClickAction>()).get(slot);
	}

	/**
	 * Gets the Shift right click action for a given slot in one of the menu pages.
	 * 
	 * @param inv
	 *            Inventory of a page.
	 * @param slot
	 *            Number of a slot.
	 * @return Click action for a given slot.
	 */
	public ClickAction getShiftRightClickAction(Inventory inv, int slot){
		return this.shiftRightClickActions.getOrDefault(inv, new HashMap<Integer, ClickAction>()).get(slot);
	}

	/**
	 * Gets the Shift left click action for a given slot in one of the menu pages.
	 * 
	 * @param inv
	 *            Inventory of a page.
	 * @param slot
	 *            Number of a slot.
	 * @return Click action for a given slot.
	 */
	public ClickAction getShiftLeftClickAction(Inventory inv, int slot){
		return this.shiftLeftClickActions.getOrDefault(inv, new HashMap<Integer, ClickAction>()).get(slot);
	}

	/**
	 * Determines if the given {@link Inventory} belongs to the menu.
	 * 
	 * @param inv
	 *            Inventory.
	 * @return True if it is a part of the menu and false if not.
	 */
	public boolean isValidInventory(Inventory inv){
		// Membership is decided by the list's equals check against each page.
		return this.pages.contains(inv);
	}

	/**
	 * Determines if the menu is loaded.
	 * 
	 * @return True if a menu is loaded and false if not.
	 */
	public boolean isLoaded(){
		return this.isLoaded;
	}

	/**
	 * Deactivates a slot on the menu inventory.
	 * 
	 * @param inv
	 *            Inventory.
	 * @param slot
	 *            Slot.
	 */
	public void deactivateSlot(Inventory inv, int slot){
		// A slot is cleared from all four click types. Pages with no map for a type are skipped.
		if(this.leftClickActions.containsKey(inv)){
			this.leftClickActions.get(inv).remove(slot);
		}

		if(this.rightClickActions.containsKey(inv)){
			this.rightClickActions.get(inv).remove(slot);
		}

		if(this.shiftRightClickActions.containsKey(inv)){
			this.shiftRightClickActions.get(inv).remove(slot);
		}

		if(this.shiftLeftClickActions.containsKey(inv)){
			this.shiftLeftClickActions.get(inv).remove(slot);
		}
	}

	/**
	 * Deactivates a slot on the menu inventory.
	 * 
	 * @param invIndex
	 *            Zero-based index of a page.
	 * @param slot
	 *            Slot.
	 */
	public void deactivateSlot(int invIndex, int slot){
		// Out-of-range indexes are ignored silently. This index is 0-based, unlike getPage.
		if(invIndex >= 0 && invIndex < pages.size()){
			Inventory inv = pages.get(invIndex);

			deactivateSlot(inv, slot);

		}

	}
}
