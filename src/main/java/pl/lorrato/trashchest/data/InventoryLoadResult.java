/*
 * Lists the outcomes of loading an inventory; only success is defined.
 */
package pl.lorrato.trashchest.data;

public enum InventoryLoadResult {
    SUCCESS
}
