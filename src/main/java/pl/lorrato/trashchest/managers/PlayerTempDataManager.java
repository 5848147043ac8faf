/*
 * Keeps per-player temporary data objects in a set guarded by its own monitor and found by a
 * linear scan on player UUID. getData creates and stores an entry when none exists, while
 * getDataIfExists returns null.
 */
package pl.lorrato.trashchest.managers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import pl.lorrato.trashchest.data.PlayerTempData;

public class PlayerTempDataManager {
    private Set<PlayerTempData> tempData;

    public PlayerTempDataManager() {
        tempData = new HashSet<PlayerTempData>();
    }

    public void addData(PlayerTempData data) {
        synchronized (this.tempData) {
            this.tempData.add(data);
        }
    }

    public void removeData(PlayerTempData data) {
        synchronized (this.tempData) {
            this.tempData.remove(data);
        }
    }

    public PlayerTempData getDataIfExists(UUID uuid) {
        synchronized (this.tempData) {
            for (PlayerTempData data : this.tempData) {
                if (data.getPlayerUUID().equals(uuid)) {
                    return data;
                }
            }
            return null;
        }
    }

    public PlayerTempData getData(UUID uuid) {
        synchronized (this.tempData) {
            for (PlayerTempData data : this.tempData) {
                if (data.getPlayerUUID().equals(uuid)) {
                    return data;
                }
            }
            PlayerTempData new_temp_data = new PlayerTempData(uuid);
            // addData locks the same set again, which works because Java monitors are reentrant,
            // and the add stays inside the lock so two callers cannot both create an entry.
            addData(new_temp_data);
            return new_temp_data;
        }
    }
}
