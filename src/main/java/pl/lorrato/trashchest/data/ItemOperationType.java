/*
 * Marks an item operation as an insertion or a deletion.
 */
package pl.lorrato.trashchest.data;

public enum ItemOperationType {
    INSERTION,
    DELETION
}
