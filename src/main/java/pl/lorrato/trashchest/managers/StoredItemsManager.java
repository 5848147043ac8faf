package pl.lorrato.trashchest.managers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.ItemOperation;
import pl.lorrato.trashchest.data.ItemOperationType;
import pl.lorrato.trashchest.data.StoredItem;
import pl.lorrato.trashchest.enums.TrashTargetReachedAction;
import pl.lorrato.trashchest.menu.MainMenu;

/**
 * Keeps trash entries in memory, newest first. It queues insertions and deletions, and the async
 * save task writes them to storage in batches.
 */
public class StoredItemsManager {
    private TrashChest plugin;
    private List<StoredItem> items;
    private BukkitTask saveTask = null;
    private ConcurrentLinkedQueue<ItemOperation> pendingOperations;
    /**
     * Sum of stack amounts, not the number of entries. It is updated on every change and fully
     * recomputed by updateItemsCount.
     */
    private final AtomicLong items_count = new AtomicLong(0);
    /**
     * Grows by one for each entry added or removed, so a changed value shows the list changed
     * since it was last read.
     */
    private final AtomicLong modificationCounter = new AtomicLong(0);
    private volatile boolean old_items_deletion_in_progress = false;

    // Index for fast lookup by id
    private final ConcurrentHashMap<Long, StoredItem> idIndex = new ConcurrentHashMap<>();

    // Debounce flag for count refresh
    private volatile boolean countRefreshScheduled = false;
    /**
     * At 20 ticks per second this is 200 ms. Refresh requests inside that window share one menu
     * update.
     */
    private final int COUNT_REFRESH_DELAY_TICKS = 4;

    /**
     * Reads from item storage right away, so StorageManager.setupStorage must have run first.
     */
    public StoredItemsManager(TrashChest plugin) {
        this.plugin = plugin;
        this.loadItems();
        pendingOperations = new ConcurrentLinkedQueue<>();
    }

    private void loadItems() {
        // Initialize items array lists
        this.items = Collections.synchronizedList(plugin.getItemStorage().getAllStoredItems());
        // populate index
        synchronized (items) {
            for (StoredItem si : items) {
                // The insertion time doubles as the entry id. Null entries are not indexed.
                if (si != null) idIndex.put(si.getInsertionTime(), si);
            }
        }
        updateItemsCount();
    }

    public boolean itemExists(Long id) {
        return idIndex.containsKey(id);
    }

    public List<StoredItem> getAllItems() {
        synchronized (items) {
            return new ArrayList<>(items);
        }
    }

    public StoredItem getItem(Long id) {
        return idIndex.get(id);
    }

    public void saveToStorage(StoredItem item) {
        plugin.getItemStorage().saveStoredItem(item);
    }

    // Add a new item to the top of list
    public boolean addItemToList(StoredItem item) {
        // Check for trash target reached condition
        try {
            // A null target means no limit, and a target of 0 or less switches the limit off.
            long target = (plugin.getSettings().TRASH_ITEMS_TARGET == null) ? Long.MAX_VALUE : plugin.getSettings().TRASH_ITEMS_TARGET;
            if (target > 0) {
                int currentEntries;
                synchronized (items) { currentEntries = items.size(); }
                // Compares the entry count, not items_count.
                if (currentEntries >= target) {
                    // If action is to stop adding new items once target reached, abort
                    if (plugin.getSettings().TRASH_TARGET_REACHED_ACTION != null &&
                        plugin.getSettings().TRASH_TARGET_REACHED_ACTION != TrashTargetReachedAction.DELETE_OLDEST) {
                        return false;
                    }

                    // Otherwise delete the oldest item (last in list) before adding the new one
                    StoredItem oldest = null;
                    // Only one entry is evicted per call. A list already above the target keeps
                    // its length: 12 entries with a target of 10 stay at 12.
                    synchronized (items) {
                        if (!items.isEmpty()) oldest = items.get(items.size() - 1);
                    }
                    if (oldest != null) {
                        // removeItemFromList will update counters and schedule refresh
                        removeItemFromList(oldest);
                    }
                }
            }
        } catch (Exception e) {
            // Defensive: if anything goes wrong, continue and attempt to add
        }

        synchronized (items) {
            // Inserting at index 0 keeps the list newest first, which the eviction above relies
            // on.
            items.add(0, item);
            idIndex.put(item.getInsertionTime(), item);
        }

        modificationCounter.incrementAndGet();

        if(plugin.isDebug()) {
            plugin.getLogger().info("addItemToList: added item id=" + item.getInsertionTime() + ", totalItems=" + items.size());
        }

        items_count.addAndGet(item.getItemStack().getAmount());

        // Add pending insertion operation
        pendingOperations.add(new ItemOperation(item, ItemOperationType.INSERTION));

        scheduleCountRefreshDebounced();
        return true;
    }

    // Remove item by his object
    public void removeItemFromList(StoredItem item) {
        // Counters and the index change only if the item was actually in the list.
        boolean removed = false;
        synchronized (items) {
            removed = items.remove(item);
            if (removed) {
                items_count.addAndGet(-item.getItemStack().getAmount());
                idIndex.remove(item.getInsertionTime());
            }
        }

        if (removed) modificationCounter.incrementAndGet();

        // Add pending removal operation
        pendingOperations.add(new ItemOperation(item, ItemOperationType.DELETION));

        scheduleCountRefreshDebounced();
    }

    /**
     * Remove all items from the in-memory list and counts.
     * Returns the total number of items (sum of item stack amounts) that were removed.
     */
    public long removeAllItemsFromList() {
        List<StoredItem> snapshot;
        synchronized (items) {
            snapshot = new ArrayList<>(items);
            // Clearing under the same lock makes the snapshot exactly the set of removed entries.
            items.clear();
            idIndex.clear();
        }

        if (snapshot.isEmpty()) return 0L;

        long totalItemsRemoved = 0;
        for (StoredItem it : snapshot) {
            if (it != null && it.getItemStack() != null) totalItemsRemoved += it.getItemStack().getAmount();
            pendingOperations.add(new ItemOperation(it, ItemOperationType.DELETION));
        }

        // Reset aggregated counter and bump modification counter
        items_count.set(0L);
        // Advances by one per removed entry, matching what single removals would add.
        modificationCounter.addAndGet(snapshot.size());

        scheduleCountRefreshDebounced();

        // Sync reload the latest main menu instance if present (must run on main thread)
        try {
            Bukkit.getScheduler().runTask(plugin, () -> {
                try { plugin.getGuiNavigator().reloadLatestMainMenu(); } catch (Exception ignored) {}
            });
        } catch (Exception ignored) {}

        return totalItemsRemoved;
    }

    // Modification counter accessor
    public long getModificationCounter() {
        return modificationCounter.get();
    }

    // Debounced refresh of the count item in the latest main menu
    public void scheduleCountRefreshDebounced() {
        // A refresh already pending covers this call. The flag is cleared in finally, so a failed
        // refresh does not block later ones.
        if (countRefreshScheduled) return;
        countRefreshScheduled = true;
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            try {
                MainMenu latest = plugin.getGuiNavigator().getLatestMainMenu();
                if (latest != null && latest.isLoaded()) {
                    latest.updateCountItem();
                }
            } catch (Exception e) {
                plugin.getLogger().severe("Failed to update count item: " + e.getMessage());
            } finally {
                countRefreshScheduled = false;
            }
        }, COUNT_REFRESH_DELAY_TICKS);
    }

    // Add a pending operation to the queue
    public void addPendingOperation(ItemOperation operation) {
        pendingOperations.add(operation);
    }

    // Save pending operations to the database
    public boolean savePendingOperations() {
        // Drains the whole queue, and operations added while it drains may land in this batch or
        // the next. Insertions are written before deletions, so an item added and removed in one
        // period is inserted and then deleted. If storage throws, the drained operations are
        // queued again. Returns true whenever anything was drained, even if storage throws.
        List<StoredItem> insertions = new ArrayList<>();
        List<StoredItem> deletions = new ArrayList<>();
        ItemOperation op;
        while ((op = pendingOperations.poll()) != null) {
            if (op.getType() == ItemOperationType.INSERTION) insertions.add(op.getItem());
            else deletions.add(op.getItem());
        }
        if (insertions.isEmpty() && deletions.isEmpty()) return false;
        try {
            if (!insertions.isEmpty()) plugin.getItemStorage().saveStoredItems(insertions);
            if (!deletions.isEmpty()) plugin.getItemStorage().deleteStoredItems(deletions);
        } catch (Exception e) {
            plugin.getLogger().warning("Error while saving pending operations: " + e.getMessage());
            // Queued again for the next save; writing an insertion or deletion twice does no harm.
            for (StoredItem item : insertions) pendingOperations.add(new ItemOperation(item, ItemOperationType.INSERTION));
            for (StoredItem item : deletions) pendingOperations.add(new ItemOperation(item, ItemOperationType.DELETION));
        }
        return true;
    }

    // Start the background save task
    public void registerSaveTask() {
        // Runs off the main thread every 200 ticks, starting 200 ticks after registration.
        saveTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
           boolean changes = savePendingOperations();
           if(changes) {
               MainMenu mainMenu = plugin.getGuiNavigator().getLatestMainMenu();
               // Without a loaded main menu the full recount is skipped and the running counter
               // stays as it is.
               if(mainMenu == null || !mainMenu.isLoaded()) return;

               updateItemsCount();
               plugin.getGuiNavigator().reloadLatestMainMenu();

               // Bukkit rejects tasks scheduled for a disabled plugin, so this returns early
               // during shutdown. runTask moves the particles and sounds onto the main thread.
               if(!plugin.isEnabled()) return;
               Bukkit.getScheduler().runTask(plugin, () -> {
                   plugin.playParticlesAndSoundsAtContainersLocs();
               });
           }
        }, 200L, 200L); // Save changes every 10 seconds
    }

    // Cancel the save task when the plugin is disabled
    public void cancelSaveTask() {
        if (saveTask != null) {
            saveTask.cancel();
        }
    }

    // Calculate current total item count
    private synchronized void updateItemsCount() {
        long count = 0;
        synchronized(items) {
            for (StoredItem item : items) {
                ItemStack itemStack = item.getItemStack();
                if (itemStack != null) {
                    count += item.getItemStack().getAmount();
                }
            }
        }
        items_count.set(count);
    }

    // Get the current total item count
    public long getItemsCount() {
        return items_count.get();
    }

    // Delete all items that are older than the configured lifetime
    public int deleteOldItems() {
        setOldItemsDeletionInProgress();

        // Insertion times are epoch milliseconds, and an entry goes only when its age exceeds the
        // lifetime. With a 30-day lifetime, an entry 30 days and 1 ms old is removed, while one
        // exactly 30 days old stays.
        long item_lifetime = plugin.getSettings().ITEM_LIFETIME_MILLIS;
        long time_now = System.currentTimeMillis();
        List<StoredItem> items_to_delete = new ArrayList<>();
        synchronized (items) {
            Iterator<StoredItem> it = items.iterator();
            while (it.hasNext()) {
                StoredItem item = it.next();
                if ((time_now - item.getInsertionTime()) > item_lifetime) {
                    it.remove();
                    idIndex.remove(item.getInsertionTime());
                    items_to_delete.add(item);
                    items_count.addAndGet(-item.getItemStack().getAmount());
                }
            }
        }
        int deleted = items_to_delete.size();
        if (deleted > 0) {
            modificationCounter.addAndGet(deleted);
            if (plugin.isDebug()) plugin.getLogger().info("Deleting " + deleted + " old item entries.");
        }
        try {
            // Storage deletes go straight to storage, one per entry, not through the pending
            // queue. The returned count reflects in-memory removals even if storage fails partway.
            for(StoredItem item : items_to_delete) plugin.getItemStorage().deleteStoredItem(item);
        } catch (Exception e) {
            e.printStackTrace();
            return deleted;
        } finally {
            // Cleared on every path, including a storage failure.
            unsetOldItemsDeletionInProgress();
        }
        return deleted;
    }

    // Set the old items deletion flag
    private synchronized void setOldItemsDeletionInProgress() {
        this.old_items_deletion_in_progress = true;
    }

    // Unset the old items deletion flag
    private synchronized void unsetOldItemsDeletionInProgress() {
        this.old_items_deletion_in_progress = false;
    }

    // Get the old items deletion flag
    public boolean getOldItemsDeletionInProgress() {
        return old_items_deletion_in_progress;
    }
}
