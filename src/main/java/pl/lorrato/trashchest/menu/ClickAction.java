package pl.lorrato.trashchest.menu;

import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * Interface for the click actions.
 */
public interface ClickAction {

	/**
	 * Method which is triggered with the clicking in the menu.
	 * 
	 * @param event
	 *            {@link InventoryClickEvent}
	 */
	void start(InventoryClickEvent event);
}
