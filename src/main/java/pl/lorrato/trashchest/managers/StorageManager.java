/*
 * Chooses the storage backend for both item data and player-settings data from the configured
 * STORAGE_TYPE, then hands out the chosen instances. setupStorage must run after settings are
 * loaded and before the getters, which return null until then.
 */
package pl.lorrato.trashchest.managers;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.storage.ItemStorage;
import pl.lorrato.trashchest.storage.ItemStorage_MySQL;
import pl.lorrato.trashchest.storage.ItemStorage_SQLite;
import pl.lorrato.trashchest.storage.PlayerSettingsStorage;
import pl.lorrato.trashchest.storage.PlayerSettingsStorage_MySQL;
import pl.lorrato.trashchest.storage.PlayerSettingsStorage_SQLite;

public class StorageManager {
    private ItemStorage itemStorage = null;
    private PlayerSettingsStorage playerSettingsStorage = null;
    private TrashChest plugin = null;

    public StorageManager(TrashChest plugin) {
        this.plugin = plugin;
    }

    public void setupStorage() {
        // Only "sqlite", in any letter case, selects SQLite; any other value, including a typo,
        // selects MySQL, and the two storages always share one backend.
        if(plugin.getSettings().STORAGE_TYPE.equalsIgnoreCase("sqlite")) {
            itemStorage = new ItemStorage_SQLite(plugin);
            playerSettingsStorage = new PlayerSettingsStorage_SQLite(plugin);
        } else {
            itemStorage = new ItemStorage_MySQL(plugin);
            playerSettingsStorage = new PlayerSettingsStorage_MySQL(plugin);
        }
    }

    public ItemStorage getItemStorage() {
        return itemStorage;
    }

    public PlayerSettingsStorage getPlayerSettingsStorage() {
        return playerSettingsStorage;
    }
}
