/*
 * Stores trash-chest items in MySQL through a HikariCP pool built from the plugin's storage
 * settings. Construction ends in setupTables. It asks getStoredSchema, and through it tableExists,
 * whether the schema table holds a row. It then either creates that table and writes version 1, or
 * passes the result to updateOldTablesIfNeeded, and in both cases creates the item table. Each
 * query method borrows its own connection from ds, runs prepared statements and hands them back
 * through close in a finally block. Reads decode the ITEM text with ItemUtils and writes encode
 * it, so closePool has to come after every other call.
 */
package pl.lorrato.trashchest.storage;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.StoredItem;
import pl.lorrato.trashchest.storage.data.SchemaRetrievalResult;
import pl.lorrato.trashchest.utils.ItemUtils;

/**
 * MySQL store that keeps one row per item, keyed by INSERTION_TIME, with the item encoded as text.
 * Errors are logged or printed; a failed batch save or delete is also thrown, so the caller keeps
 * its operations.
 */
public class ItemStorage_MySQL implements ItemStorage {
	
	// ATTRIBUTES
	private static final String TABLE_NAME = "Item_Storage";
    private final int latest_schema_version = 1;
	private TrashChest plugin;
	private HikariConfig config;
	private HikariDataSource ds;
	private String dbaddress;
	private String dbname;
	private String dbuser;
	private String dbpass;
	private int dbport;
	
	/**
	 * INSERTION_TIME is the primary key, so two items saved with the same insertion time share one
	 * row and the later save replaces the earlier ITEM.
	 */
	private String stored_items_table_creation_query = "CREATE TABLE IF NOT EXISTS Item_Storage (\n" +
		    "    INSERTION_TIME BIGINT NOT NULL PRIMARY KEY,\n" +
		    "    ITEM TEXT\n" +
		    ");";
	
	/**
	 * The schema table is meant to hold a single SCHEMA_VERSION row; updateSchemaTable keeps it
	 * that way by deleting before it inserts.
	 */
	private String schema_table_name = "trashchest_schema_version";
	private String schema_table_creation_query = "CREATE TABLE IF NOT EXISTS " + schema_table_name + " (\n" +
		    "    SCHEMA_VERSION INT(6) DEFAULT 1\n" +
		    ");";
	
	
	// CONSTRUCTOR
	public ItemStorage_MySQL(TrashChest plugin) {
		this.plugin = plugin;
		dbaddress = plugin.getSettings().STORAGE_HOST;
		dbname = plugin.getSettings().STORAGE_DATABASE;
		dbuser = plugin.getSettings().STORAGE_USERNAME;
		dbpass = plugin.getSettings().STORAGE_PASSWORD;
		dbport = plugin.getSettings().STORAGE_PORT;
		
		// A missing driver class is only logged, and construction carries on to build the pool
		// anyway.
		try {
			Class.forName("com.mysql.cj.jdbc.Driver");
		} catch (ClassNotFoundException e1) {
			plugin.getLogger().warning(e1.getMessage());
		}
		
		config = new HikariConfig();
		config.setPoolName("TrashChestItemStorageMySQLPool");
	    config.setDriverClassName("com.mysql.cj.jdbc.Driver");
	    config.setJdbcUrl("jdbc:mysql://" + dbaddress + ":" + dbport + "/" + dbname + "?allowPublicKeyRetrieval=true&characterEncoding=utf8");
	    config.setUsername(dbuser);
	    config.setPassword(dbpass);
	    config.setConnectionTestQuery("SELECT 1");
	    config.addDataSourceProperty( "cachePrepStmts" , "true" );
	    config.addDataSourceProperty( "prepStmtCacheSize" , "250" );
	    config.addDataSourceProperty( "prepStmtCacheSqlLimit" , "2048" );
	    config.addDataSourceProperty( "useServerPrepStmts" , true);
	    config.addDataSourceProperty( "characterEncoding", "utf8" );
	    config.addDataSourceProperty( "useUnicode", true);
	    // Hikari takes this threshold in milliseconds, so it warns when a connection is held
	    // longer than 10 seconds. With at most 3 pooled connections, a fourth concurrent borrower
	    // waits for one to be returned.
	    config.setLeakDetectionThreshold(10000);
	    config.setMaximumPoolSize(3);
	    
	    // The pool has to exist before setupTables, because every table check and creation borrows
	    // a connection from ds.
	    ds = new HikariDataSource(config);
	    setupTables();
	}

	
	/**
	 * Counts matching rows in information_schema for the configured database and the given table
	 * name. Any SQL error yields false, and MySQL error 1146 (no such table) is not printed.
	 */
	private boolean tableExists(String table_name) {
		boolean table_exists = false;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = ? AND table_name = ?";
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(query);
			ps.setString(1, dbname);
			ps.setString(2, table_name);
			rs = ps.executeQuery();
			// COUNT(*) returns one row, so the result is true only when that count is above zero.
			table_exists = rs.isBeforeFirst() && rs.next() && rs.getInt(1) > 0;
		} catch (SQLException e) {
			if(e.getErrorCode() != 1146) { e.printStackTrace(); }
		} finally {
			close(conn, ps, null);
		}
		
		return table_exists;
	}

	
	/**
	 * Returns version 0 with isPresent untouched when the schema table is missing. When the table
	 * exists but is empty, neither field is set. Only the first row is read otherwise.
	 */
	private SchemaRetrievalResult getStoredSchema() {
		SchemaRetrievalResult schema = new SchemaRetrievalResult();
		int stored_schema_version = 0;
		
		// If the schema table doesn't exist, we simply return initial schema version
		if(!tableExists(schema_table_name)) { schema.setVersion(stored_schema_version); return schema; }
		 
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "SELECT * FROM " + schema_table_name ;
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(query);
			rs = ps.executeQuery();
			
			if(rs.isBeforeFirst()) {
				rs.next();
				stored_schema_version = rs.getInt("SCHEMA_VERSION");
				schema.setIsPresent(true);
				schema.setVersion(stored_schema_version);
			}
		} catch (SQLException e) {
			if(e.getErrorCode() != 1146) { e.printStackTrace(); }
		} finally {
			close(conn, ps, null);
		}
		
		return schema;
	}
	
	
	/**
	 * The version is an int, so the text is fixed; for 1 it yields INSERT INTO
	 * trashchest_schema_version (SCHEMA_VERSION) VALUES (1);.
	 */
	private String getSchemaTableInsertQueryForVersion(int value) {
	    return "INSERT INTO " + schema_table_name + " (SCHEMA_VERSION) "
	           + "VALUES (" + value + ");";
	}
	
	
	/**
	 * Deletes every row and then inserts one, on the same connection with default auto-commit. If
	 * the insert fails after the delete, the table is left empty. The next startup then finds no
	 * row and writes version 1 again.
	 */
	public void updateSchemaTable(int version) {
		String delete_query = "DELETE FROM " + schema_table_name;
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(delete_query);
			ps.execute();
			ps.close();
			ps = conn.prepareStatement(getSchemaTableInsertQueryForVersion(version));
			ps.execute();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(conn, ps, null);
		}
	}

	
	/**
	 * The schema step runs before the item table is created, and the item table is created on both
	 * branches.
	 */
	private void setupTables() {
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			SchemaRetrievalResult schema = getStoredSchema();
			
			if(!schema.isPresent()) {
				conn = ds.getConnection();
				ps = conn.prepareStatement(schema_table_creation_query);
				ps.executeUpdate();
				ps.close();
				// This connection is returned before updateSchemaTable borrows its own. The
				// finally block only closes whatever conn points to at the end.
				conn.close();
				updateSchemaTable(1);
			} else {
				// If schema table exists we can get version directly.
				updateOldTablesIfNeeded(schema);
			}

			// CREATE TABLE IF NOT EXISTS makes this a no-op when the item table is already there.
			conn = ds.getConnection();
			ps = conn.prepareStatement(stored_items_table_creation_query);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(conn, ps, null);
		}
		
	}
	
	
	// Reads the stored schema version; no migrations are applied yet.
	private void updateOldTablesIfNeeded(SchemaRetrievalResult schema) {
		int existing_schema_version = schema.getVersion();
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String query = "SELECT * FROM " + schema_table_name ;
    
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(query);
			rs = ps.executeQuery();
      
			if(rs.isBeforeFirst()) {
				rs.next();
				existing_schema_version = rs.getInt("SCHEMA_VERSION");
			}
		} catch (SQLException e) {
			if(e.getErrorCode() != 1) { e.printStackTrace(); }
		} finally {
			close(conn, ps, null);
		}
	}
	
	
	/**
	 * A null id returns false without a query. A SQL error is logged and also returns false, which
	 * leads saveStoredItem to choose INSERT.
	 */
	@Override
	public boolean itemExistsById(Long insertion_time) {
		if(insertion_time == null) return false;
		
		boolean exists = false;
		String query = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE INSERTION_TIME = ?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			stmt.setLong(1, insertion_time);
			result = stmt.executeQuery();
			exists = result.next() && result.getInt(1) > 0;
		} catch (SQLException e) {
			Bukkit.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, result);
		}
		
		return exists;
	}

	/**
	 * Returns null when no row matches or when the query fails. Since the id is the primary key,
	 * at most one row can match.
	 */
	@Override
	public StoredItem getItemById(Long id) {
		StoredItem item = null;
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE INSERTION_TIME = ?";
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			// The Long id is unboxed here, so a null id throws NullPointerException instead of
			// returning null.
			stmt.setLong(1, id);
			result = stmt.executeQuery();
			
			if(result.next()) {
				item = new StoredItem(
						ItemUtils.decodeItem(result.getString("ITEM")),
						result.getLong("INSERTION_TIME")
				);
			}
		} catch (SQLException e) {
			plugin.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, result);
		}
		
		return item;
	}

	@Override
	public List<StoredItem> getAllStoredItems() {
		// A limit of 0 selects the query without LIMIT, so every row is returned.
		return getAllStoredItems(0L);
	}
	
	
	/**
	 * Rows come newest first by INSERTION_TIME; a limit of 5 returns the five largest insertion
	 * times. A limit of zero or below returns all rows. On a SQL error the list built so far is
	 * returned, never null.
	 */
	@Override
	public List<StoredItem> getAllStoredItems(long limit) {
		List<StoredItem> items = new ArrayList<StoredItem>();
		String query;
		
		if(limit > 0) { query = "SELECT * FROM " + TABLE_NAME + " ORDER BY INSERTION_TIME DESC LIMIT ?"; }
		else { query = "SELECT * FROM " + TABLE_NAME + " ORDER BY INSERTION_TIME DESC"; }
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			if(limit > 0) stmt.setLong(1, limit);
			result = stmt.executeQuery();
			
			while(result.next()) {
				StoredItem item = new StoredItem(
						ItemUtils.decodeItem(result.getString("ITEM")),
						result.getLong("INSERTION_TIME")
				);
				items.add(item);
			}
		} catch (SQLException e) {
			plugin.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, result);
		}
		
		return items;
	}

	/**
	 * Costs two round trips: an existence check, then UPDATE or INSERT. Failures are only logged,
	 * unlike the list form, which throws.
	 */
	@Override
	public void saveStoredItem(StoredItem item) {
		String query = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		if(itemExistsById(item.getInsertionTime())) {
			query = "UPDATE " + TABLE_NAME + " SET ITEM = ? WHERE INSERTION_TIME = ?";
		} else {
			query = "INSERT INTO " + TABLE_NAME + " (ITEM, INSERTION_TIME) VALUES (?, ?)";
		}
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			// Both queries take ITEM as parameter 1 and INSERTION_TIME as parameter 2, so one
			// binding serves either choice.
			stmt.setString(1, ItemUtils.encodeItem(item.getItemStack()));
			stmt.setLong(2, item.getInsertionTime());
			stmt.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, null);
		}
		
	}

	@Override
	public void deleteStoredItem(StoredItem item) {
		// When no row has this insertion time, nothing is deleted and no error is raised.
		String query = "DELETE FROM " + TABLE_NAME + " WHERE INSERTION_TIME = ?";
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			stmt.setLong(1, item.getInsertionTime());
			stmt.executeUpdate();
		} catch (SQLException e) {
			Bukkit.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, null);
		}
		
	}
	
	/**
	 * Each close sits in its own try, so a failure on one resource does not skip the others, and
	 * null arguments are skipped.
	 */
	@Override
	public void close(Connection conn, PreparedStatement ps, ResultSet res) {
		if (conn != null) {
			try { conn.close(); } catch (SQLException e) { /* Ignored */ }
		}
		if (ps != null) {
			try { ps.close(); } catch (SQLException e) { /* Ignored */ }
		}
		if (res != null) {
			try { res.close(); } catch (SQLException e) { /* Ignored */ }
		}
	}
	
	/**
	 * Does nothing for a null or empty list. ON DUPLICATE KEY UPDATE lets one statement insert new
	 * rows and overwrite existing ones without a per-item existence query. The batch runs in one
	 * transaction, so either all rows are written or, after rollback, none are.
	 */
	@Override
	public void saveStoredItems(List<StoredItem> storedItems) {
	    if (storedItems == null || storedItems.isEmpty()) return;

	    String query = "INSERT INTO " + TABLE_NAME + " (ITEM, INSERTION_TIME) VALUES (?, ?) ON DUPLICATE KEY UPDATE ITEM = VALUES(ITEM)";
	    Connection conn = null;
	    PreparedStatement stmt = null;

	    try {
	        conn = ds.getConnection();
	        conn.setAutoCommit(false);
	        stmt = conn.prepareStatement(query);

	        for (StoredItem item : storedItems) {
	            stmt.setString(1, ItemUtils.encodeItem(item.getItemStack()));
	            stmt.setLong(2, item.getInsertionTime());
	            stmt.addBatch();
	        }

	        stmt.executeBatch();
	        conn.commit();
	    } catch (SQLException e) {
	        plugin.getLogger().warning(e.getMessage());
	        try {
	            if (conn != null) conn.rollback();
	        } catch (SQLException ex) {}
	        // The SQLException is wrapped and rethrown after rollback, so the caller learns the
	        // whole batch was not stored.
	        throw new IllegalStateException(e);
	    } finally {
	        try {
	            // The connection goes back to the pool for reuse, so auto-commit is restored
	            // before close.
	            if (conn != null) conn.setAutoCommit(true);
	        } catch (SQLException e) {}
	        close(conn, stmt, null);
	    }
	}

	/**
	 * Same transaction pattern as saveStoredItems. Ids with no row delete nothing, and any SQL
	 * error rolls back the whole batch and is rethrown.
	 */
	@Override
	public void deleteStoredItems(List<StoredItem> storedItems) {
	    if (storedItems == null || storedItems.isEmpty()) return;

	    String query = "DELETE FROM " + TABLE_NAME + " WHERE INSERTION_TIME = ?";
	    Connection conn = null;
	    PreparedStatement stmt = null;

	    try {
	        conn = ds.getConnection();
	        conn.setAutoCommit(false);
	        stmt = conn.prepareStatement(query);

	        for (StoredItem item : storedItems) {
	            stmt.setLong(1, item.getInsertionTime());
	            stmt.addBatch();
	        }

	        stmt.executeBatch();
	        conn.commit();
	    } catch (SQLException e) {
	        Bukkit.getLogger().warning(e.getMessage());
	        try {
	            if (conn != null) conn.rollback();
	        } catch (SQLException ex) {}
	        throw new IllegalStateException(e);
	    } finally {
	        try {
	            if (conn != null) conn.setAutoCommit(true);
	        } catch (SQLException e) {}
	        close(conn, stmt, null);
	    }
	}
	
	@Override
	public void closePool() {
		// The isClosed check makes repeated calls harmless. Once the pool is closed, later storage
		// calls can no longer get connections.
		if (ds != null && !ds.isClosed()) {
		    ds.close();
		}
	}
	
}
