package pl.lorrato.trashchest.listeners;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.ItemDespawnEvent;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.StoredItem;

public class ItemListener implements Listener {
    
    private TrashChest plugin;
    /**
     * Concurrent set of item ids being handled; every exit after the add removes the id, a stored
     * item's one tick later, so it only guards a run in progress and the checks of that tick.
     */
    private Set<UUID> processedItems = ConcurrentHashMap.newKeySet(); // makes sure that the same item is not processed multiple times at once

    public ItemListener(TrashChest plugin) {
        this.plugin = plugin;
    }

    /*
     * Damaged item entities are checked in the next tick, so only items that
     * were actually destroyed by the damage get processed.
     */

    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onItemDeath(EntityDamageEvent e) {
        Entity entity = e.getEntity();
        // Only dropped item entities are handled; other damaged entities are ignored.
        if (!(entity instanceof Item item)) return;
        
        // schedule to run slightly later so the item can finish processing
        Bukkit.getScheduler().runTask(plugin, () -> {
            // By the next tick an item destroyed by this damage is dead and no longer valid, which
            // processItem checks.
            processItem(item, true, e.getCause());
        });
    }

    /**
     * MONITOR with ignoreCancelled runs last and skips despawns any listener cancelled, so only
     * items that really leave the world are recorded.
     */
    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onItemDespawn(ItemDespawnEvent e) {
        if (!plugin.getSettings().INCLUDE_DESPAWNED_ITEMS) {
            if (plugin.isDebug()) {
                plugin.getLogger().info("Skipping despawned item " + e.getEntity().getUniqueId() + " because INCLUDE_DESPAWNED_ITEMS is false");
            }
            return;
        }
        Item item = e.getEntity();
        // Handled at once with requireDead false, because the entity is still alive while the
        // despawn event runs.
        processItem(item, false, null);
    }

    private void processItem(Item item, boolean requireDead, EntityDamageEvent.DamageCause damageCause) {
        if (processedItems.contains(item.getUniqueId())) { // prevent processing the same item twice
            if (plugin.isDebug()) {
                plugin.getLogger().info("Skipping already processed item " + item.getUniqueId());
            }
            return;
        }

        plugin.getLogger().info(
            "Item: " + item.getUniqueId() +
            " type=" + item.getItemStack().getType().toString() +
            "  requireDead=" + requireDead +
            " isDead=" + item.isDead() +
            " isValid=" + item.isValid() +
            " damageCause=" + (damageCause != null ? damageCause.toString() : "null")
        );

        // With requireDead, only items that are dead and no longer valid pass, so damage that did
        // not destroy the item is skipped.
        if (requireDead && (!item.isDead() || item.isValid())) { // make sure we don't process any item that is still going to last for longer
            if (plugin.isDebug()) {
                plugin.getLogger().info("Skipping item " + item.getUniqueId() + " because it is not dead yet");
            }
            return;
        }

        // The marker is set before the exclusion checks, and each return below removes it again.
        processedItems.add(item.getUniqueId());
        
        // Skip processing items in worlds excluded from grabbing destroyed/despawned items
        try {
            String worldName = item.getWorld().getName();
            // A null list excludes no world. Errors while reading the world are swallowed and the
            // transfer goes on.
            if (plugin.getSettings().WORLDS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER != null && plugin.getSettings().WORLDS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER.contains(worldName)) {
                if (plugin.isDebug()) {
                    plugin.getLogger().info("Skipping destroyed/despawned-item transfer in excluded world: " + worldName + " for item " + item.getUniqueId());
                }
                processedItems.remove(item.getUniqueId());
                return;
            }
        } catch (Exception ex) {
            // ignore
        }

        // Skip processing for excluded damage causes
        String damageCauseName = damageCause != null ? damageCause.toString() : "null";
        // Despawned items have no cause and are compared as the string "null", so listing "null"
        // here also excludes despawns.
        if (plugin.getSettings().DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER != null && plugin.getSettings().DAMAGE_CAUSES_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER.contains(damageCauseName)) {
            if (plugin.isDebug()) {
                plugin.getLogger().info("[DEBUG] processItemInternal: Skipping destroyed/despawned-item transfer for excluded damage cause: " + damageCauseName + " for item " + item.getUniqueId());
            }
            processedItems.remove(item.getUniqueId());
            return;
        }

        // Skip processing for excluded item materials
        String itemMaterialName = item.getItemStack().getType().toString();
        // Compared by material enum name, for example "DIAMOND_SWORD". This list is read without a
        // null check, so it must be set.
        if (plugin.getSettings().ITEM_MATERIALS_EXCLUDED_FROM_DESTROYED_ITEMS_TRANSFER.contains(itemMaterialName)) {
            if (plugin.isDebug()) {
                plugin.getLogger().info("Skipping destroyed/despawned-item transfer for excluded item material: " + itemMaterialName + " for item " + item.getUniqueId());
            }
            processedItems.remove(item.getUniqueId());
            return;
        }

        // Skip processing if location is in a region excluded from the transfer
        Location itemLocation = item.getLocation();
        if (plugin.getManagers().getIntegrationsManager().isLocationOnDestroyedItemsTransferExcludedRegion(itemLocation)) {
            if (plugin.isDebug()) {
                plugin.getLogger().info("Skipping destroyed/despawned-item transfer in excluded region at location: " + itemLocation.toString() + " for item " + item.getUniqueId());
            }
            processedItems.remove(item.getUniqueId());
            return;
        }

        StoredItem storedItem = new StoredItem(item.getItemStack());
        if (plugin.isDebug()) {
            plugin.getLogger().info("Attempting to add item " + item.getUniqueId() + " type=" + item.getItemStack().getType().toString() + " to StoredItemsManager");
        }
        // check if add to list was successful
    boolean added = plugin.getManagers().getStoredItemsManager().addItemToList(storedItem);
        if (plugin.isDebug()) {
            plugin.getLogger().info("addItemToList returned " + added + " for item " + item.getUniqueId());
        }
        if (!added) {
            if (plugin.isDebug()) {
                plugin.getLogger().info("Add prevented for item " + item.getUniqueId() + ", removing processed marker");
            }
            // allow re-processing if it wasn't allowed
            processedItems.remove(item.getUniqueId());
            return;
        }

        // On success the marker stays until the next tick, so the other checks that this item's
        // damage scheduled for the same tick skip it instead of storing it again.
        Bukkit.getScheduler().runTask(plugin, () -> processedItems.remove(item.getUniqueId()));
    }
}
