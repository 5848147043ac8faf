/*
 * Pairs a stored item with whether it is being inserted or deleted; it has no setters, so both
 * stay as constructed.
 */
package pl.lorrato.trashchest.data;

public class ItemOperation {

    private ItemOperationType type;
    private StoredItem item;

    public ItemOperation(StoredItem item, ItemOperationType type) {
        this.item = item;
        this.type = type;
    }

    public StoredItem getItem() {
        return this.item;
    }

    public ItemOperationType getType() {
        return this.type;
    }
}
