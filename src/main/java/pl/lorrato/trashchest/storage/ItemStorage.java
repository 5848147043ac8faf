/*
 * Declares how stored items are kept, found, listed, saved and deleted by a Long id. Saves and
 * deletes come as single-item and list forms. It also covers closing per-call resources and the
 * shared pool.
 */
package pl.lorrato.trashchest.storage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import pl.lorrato.trashchest.data.StoredItem;

public interface ItemStorage {

    // Check if item exists in database (returns true or false)
    boolean itemExistsById(Long itemId);

    StoredItem getItemById(Long itemId);

    List<StoredItem> getAllStoredItems();

    List<StoredItem> getAllStoredItems(long limit);

    void saveStoredItem(StoredItem storedItem);

    void saveStoredItems(List<StoredItem> storedItems);

    void deleteStoredItem(StoredItem storedItem);

    void deleteStoredItems(List<StoredItem> storedItems);

    void close(Connection con, PreparedStatement ps, ResultSet res);

    void closePool();

}
