/*
 * Keeps each player's settings in an in-memory map keyed by UUID and writes changed settings back
 * to storage in batches. getPlayerSettings creates and queues a default entry for an unknown UUID,
 * and addPendingChanges marks edits. An asynchronous timer started by registerSaveTask drains the
 * queue through savePendingChanges. reloadSettings reads a fresh copy from storage and applies it
 * to the cached object on the main thread.
 */
package pl.lorrato.trashchest.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitTask;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;

public class PlayerSettingsManager {
    /* map <player uuid, player settings information> */
    private Map<UUID, PlayerSettings> localPlayerSettings;

    /* save task */
    private volatile BlockingQueue<PlayerSettings> pendingChanges;
    /**
     * Null until registerSaveTask runs; cancelSaveTask checks this so it can be called before any
     * task exists.
     */
    private BukkitTask registeredTask;

    private TrashChest instance;

    public PlayerSettingsManager(TrashChest instance) {
        this.localPlayerSettings = new HashMap<>();
        // Unbounded, so add in createNewSettings and addPendingChanges never fails however many
        // settings are queued between saves.
        this.pendingChanges = new LinkedBlockingQueue<>();
        this.registeredTask = null;

        this.instance = instance;
    }

    /**
     * Builds a fresh map rather than clearing the old one, so a map handed out earlier by
     * getAllSettings keeps the old entries; if storage returns two settings with one UUID, the
     * later one wins.
     */
    public void loadAllFromStorage() {
        List<PlayerSettings> all_player_settings = this.instance.getPlayerSettingsStorage().getAllPlayersSettings();

        this.localPlayerSettings = new HashMap<UUID, PlayerSettings>();
        for (PlayerSettings settings : all_player_settings) {
            this.localPlayerSettings.put(settings.getPlayerUUID(), settings);
        }
    }

    public void loadFromStorage(UUID player_uuid) {
        PlayerSettings settings = this.instance.getPlayerSettingsStorage().getByPlayerUUID(player_uuid);
        this.localPlayerSettings.put(player_uuid, settings);
    }

    public PlayerSettings getPlayerSettings(UUID player_uuid) {
        if (player_uuid == null) {
            return null;
        }

        // An unknown UUID falls through to createNewSettings, so this lookup both creates default
        // settings and queues them for saving.
        if (this.localPlayerSettings.containsKey(player_uuid)) {
            return this.localPlayerSettings.get(player_uuid);
        }

        this.createNewSettings(player_uuid);
        return this.localPlayerSettings.get(player_uuid);
    }

    public void addPendingChanges(UUID player_uuid) {
        // Calls getPlayerSettings, so marking an unknown player first creates and queues defaults;
        // the contains test then finds that object and nothing is added twice.
        if (this.pendingChanges.contains(this.getPlayerSettings(player_uuid)) == false) {
            this.pendingChanges.add(this.getPlayerSettings(player_uuid));
        }
    }

    public void addPendingChanges(PlayerSettings player_settings) {
        if (this.pendingChanges.contains(player_settings) == false) {
            this.pendingChanges.add(player_settings);
        }
    }

    /**
     * Returns the live map, so changes made through it affect the cache directly.
     */
    public Map<UUID, PlayerSettings> getAllSettings() {
        return this.localPlayerSettings;
    }

    public synchronized void addPlayerSettings(UUID player_uuid, PlayerSettings player_settings) {
        this.localPlayerSettings.put(player_uuid, player_settings);
    }

    public synchronized void createNewSettings(UUID player_uuid) {
        PlayerSettings new_settings = new PlayerSettings();
        new_settings.setPlayerUUID(player_uuid);
        this.localPlayerSettings.put(player_uuid, new_settings);

        this.pendingChanges.add(new_settings);
    }

    /**
     * Matches by identity, not equals, and stops at the first entry holding that object.
     */
    public synchronized void deletePlayerSettingsLocally(PlayerSettings player_settings) {
        Iterator<Map.Entry<UUID, PlayerSettings>> iter = this.localPlayerSettings.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<UUID, PlayerSettings> entry = iter.next();
            if (entry.getValue() == player_settings) {
                iter.remove();
                return;
            }
        }
    }

    public synchronized void deletePlayerSettingsLocally(UUID player_uuid) {
        Iterator<Map.Entry<UUID, PlayerSettings>> iter = this.localPlayerSettings.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<UUID, PlayerSettings> entry = iter.next();
            if (entry.getValue().getPlayerUUID().equals(player_uuid)) {
                iter.remove();
                return;
            }
        }
    }

    public synchronized void deleteAllPlayerSettingsLocally() {
        this.localPlayerSettings = new HashMap<UUID, PlayerSettings>();
    }

    /**
     * Moves the queue out at once and writes it, each player at most once, so settings queued
     * meanwhile wait for the next save. It is called from the async timer.
     */
    public void savePendingChanges() {
        BlockingQueue<PlayerSettings> pending_changes_copy = new LinkedBlockingQueue<>();
        this.pendingChanges.drainTo(pending_changes_copy);

        List<UUID> already_saved = new ArrayList<UUID>();
        for (PlayerSettings settings : pending_changes_copy) {
            // Deduplicates by UUID, keeping the first queued object: a queue of A(u1), B(u2),
            // C(u1) saves A and B and skips C.
            if (already_saved.stream().anyMatch(x -> x.equals(settings.getPlayerUUID()))) {
                continue;
            }

            this.instance.getManagers().getStorageManager().getPlayerSettingsStorage().savePlayerSettings(settings);
            already_saved.add(settings.getPlayerUUID());
        }

        pending_changes_copy.clear();
    }

    public void registerSaveTask() {
        // Runs savePendingChanges off the main thread every 100 ticks after a 100-tick delay,
        // about five seconds at the normal 20 ticks per second.
        this.registeredTask = Bukkit.getScheduler().runTaskTimerAsynchronously(this.instance, () -> {
            this.savePendingChanges();
        }, 100L, 100L);
    }

    public void cancelSaveTask() {
        if (this.registeredTask != null) {
            this.registeredTask.cancel();
        }
    }

    public void reloadSettings(UUID player_uuid) {
        if (player_uuid == null) {
            return;
        }

        // This can be null only if the map already holds a null value for the key, since an
        // unknown UUID gets defaults.
        PlayerSettings settings = this.getPlayerSettings(player_uuid);
        if (settings == null) {
            return;
        }

        // The storage read happens on the calling thread; only the two copied values reach the
        // main-thread task, which applies them to the cached object so existing references see the
        // update.
        PlayerSettings updated_settings = this.instance.getPlayerSettingsStorage().getByPlayerUUID(player_uuid);
        if (updated_settings != null) {
            UUID p_uuid = updated_settings.getPlayerUUID();
            boolean transfer_destroyed_items_on_owned_protections = updated_settings.isTransferDestroyedItemsOnOwnedProtectionsEnabled();
            Bukkit.getScheduler().runTask(this.instance, () -> {
                settings.load(p_uuid, transfer_destroyed_items_on_owned_protections);
            });
        }
    }

    public boolean playerSettingsExists(UUID player_uuid) {
        return this.localPlayerSettings.containsKey(player_uuid);
    }
}
