/*
 * Names the direction of a page change: forward or back.
 */
package pl.lorrato.trashchest.data;

public enum PageSwitchType {
    NEXT_PAGE,
    PREVIOUS_PAGE
}
