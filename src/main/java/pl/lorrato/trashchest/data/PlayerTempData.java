/*
 * Holds one player's in-memory menu navigation data: the last menu opened, its page, and whether
 * an action is waiting for confirmation. Setters are synchronized, while getters are not.
 */
package pl.lorrato.trashchest.data;

import java.util.UUID;

import pl.lorrato.trashchest.menu.Menu;

public class PlayerTempData {
    
    private UUID playerUUID = null;
    /**
     * Pages are 1-based here: both the default and the reset value are 1.
     */
    private Integer lastOpenedMenuPage = 1;
    private Menu lastOpenedMenu = null;
    private boolean lastSelectedActionAwaitingConfirmation = false;

    public PlayerTempData(UUID playerUUID) {
        this.playerUUID = playerUUID;
    }

    public UUID getPlayerUUID() {
        return this.playerUUID;
    }

    public Integer getLastOpenedMenuPage() {
        return this.lastOpenedMenuPage;
    }

    public Menu getLastOpenedMenu() {
        return this.lastOpenedMenu;
    }

    public boolean isLastSelectedActionAwaitingConfirmation() {
        return this.lastSelectedActionAwaitingConfirmation;
    }

    public synchronized void setLastOpenedMenu(Menu menu) {
        this.lastOpenedMenu = menu;
    }

    public synchronized void unsetLastOpenedMenu() {
        this.setLastOpenedMenu(null);
    }

    public synchronized void setLastOpenedMenuPage(int page) {
        this.lastOpenedMenuPage = page;
    }

    /**
     * Resets to page 1 rather than null, so getLastOpenedMenuPage never returns null on an
     * instance of this class.
     */
    public synchronized void unsetLastOpenedMenuPage() {
        this.setLastOpenedMenuPage(1);
    }

    public synchronized void setLastSelectedActionAwaitingConfirmation(boolean newValue) {
        this.lastSelectedActionAwaitingConfirmation = newValue;
    }
    
}
