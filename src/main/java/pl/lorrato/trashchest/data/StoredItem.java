package pl.lorrato.trashchest.data;

import java.util.concurrent.atomic.AtomicLong;

import org.bukkit.inventory.ItemStack;

public class StoredItem {
    /**
     * Shared by every instance, so new items get distinct insertion times across threads.
     */
    private static final AtomicLong LAST_INSERTION_TIME = new AtomicLong(0L);

    private Long insertion_time;
    private ItemStack item;

    public StoredItem() {
    }

    public StoredItem(ItemStack item) {
        this.item = item;
        // Guarantee uniqueness and sequential IDs per JVM by using epoch ms,
        // and if the current ms is <= the last generated, increment by 1.
        long now = System.currentTimeMillis();
        // Example: two items created in millisecond 1000 get 1000 and 1001. If another thread wins
        // the compareAndSet, the loop re-reads prev and tries again.
        while (true) {
            long prev = LAST_INSERTION_TIME.get();
            if (now <= prev) {
                now = prev + 1;
            }
            if (LAST_INSERTION_TIME.compareAndSet(prev, now)) break;
        }
        this.insertion_time = now;
    }

    /**
     * Takes the given id as the insertion time and leaves LAST_INSERTION_TIME unchanged.
     */
    public StoredItem(ItemStack item, Long id) {
        this.item = item;
        this.insertion_time = id;
    }

    public ItemStack getItemStack() {
        return this.item;
    }

    public Long getInsertionTime() {
        return this.insertion_time;
    }

}
