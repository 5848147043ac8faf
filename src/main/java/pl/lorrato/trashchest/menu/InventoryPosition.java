/*
 * Plain holder pairing an inventory with a page index and a slot number.
 */
package pl.lorrato.trashchest.menu;

import org.bukkit.inventory.Inventory;

class InventoryPosition {

	Inventory inv;
	int pageIndex;
	int slot;

	InventoryPosition(Inventory inv, int pageIndex, int slot){
		this.inv = inv;
		this.pageIndex = pageIndex;
		this.slot = slot;
	}

}
