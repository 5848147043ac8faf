/*
 * Selects the response when adding fails because the trash is full; PREVENT_NEW refuses the item.
 */
package pl.lorrato.trashchest.enums;

public enum TrashTargetReachedAction {
    DELETE_OLDEST,
    PREVENT_NEW;
}
