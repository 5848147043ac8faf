/*
 * Persists stored items in a SQLite file through a HikariCP connection pool, one row per item
 * keyed by its insertion time, with the item held as text encoded by ItemUtils. The constructor
 * builds the pool and then runs setupTables, which creates the schema_version table and records
 * version 1 when no version row is found, and then ensures the item table exists. The query
 * methods each borrow a pooled connection, run one prepared statement or batch, and return their
 * resources through close. Single-item methods log SQL errors and return a default, while the
 * batch save and delete run in one transaction and rethrow failures as IllegalStateException.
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

public class ItemStorage_SQLite implements ItemStorage {

	private static final String TABLE_NAME = "Item_Storage";
	
	private final int latest_schema_version = 1;
	private TrashChest plugin;
	
	private HikariConfig config;
	private HikariDataSource ds;
	
	/**
	 * INSERTION_TIME is the primary key, so two items with the same insertion time cannot both be
	 * stored; ITEM holds the string produced by ItemUtils.encodeItem.
	 */
	private String stored_items_table_creation_query = "CREATE TABLE IF NOT EXISTS "+TABLE_NAME+" (\n"
			+ "	INSERTION_TIME INTEGER NOT NULL PRIMARY KEY,\n"
			+ "	ITEM TEXT\n"
			+ ");";
	
	/**
	 * updateSchemaTable deletes every row before inserting, so this table is kept at one row.
	 */
	private String schema_table_creation_query = "CREATE TABLE IF NOT EXISTS schema_version (\n"
			+ "	SCHEMA_VERSION INT(6) DEFAULT 1\n"
			+ ");";

	public ItemStorage_SQLite(TrashChest plugin) {
		this.plugin = plugin;

	    try {
	        // A missing driver is only logged, so construction still goes on to build the pool
	        // below.
	        Class.forName("org.sqlite.JDBC");
	    } catch (ClassNotFoundException e1) {
	    	plugin.getLogger().warning(e1.getMessage());
	    }
	    	    
		config = new HikariConfig();
		config.setPoolName("TrashChestItemStorageSQLitePool");
	    config.setDriverClassName("org.sqlite.JDBC");
	    // The database path is relative, so it resolves against the server process's working
	    // directory.
	    config.setJdbcUrl( "jdbc:sqlite:plugins/TrashChest/Storage.db" ); 
		config.setConnectionTestQuery("SELECT 1");
		
		config.addDataSourceProperty("cachePrepStmts", "true");
		config.addDataSourceProperty("prepStmtCacheSize", "250");
		config.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");
		config.addDataSourceProperty("useServerPrepStmts", true);
		config.addDataSourceProperty("characterEncoding", "utf8");
		config.addDataSourceProperty("useUnicode", true);
		
		// warns about connections held longer than 10 seconds
		config.setLeakDetectionThreshold(10000);
		// Creating the data source starts the pool, which must exist before setupTables borrows
		// connections from it.
		ds = new HikariDataSource(config);
		
		setupTables();
		
	}
	
	/**
	 * Returns true when sqlite_master lists a table with this name; isBeforeFirst is true only if
	 * the query returned at least one row. Any SQLException makes it return false.
	 */
	private boolean tableExists(String table_name) {
		boolean table_exists = false;
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String query = "SELECT name FROM sqlite_master WHERE type='table' AND name='"+table_name+"'";
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement( query );
			rs = ps.executeQuery();
			
			if( rs.isBeforeFirst()) {
				table_exists = true;	
			}
			
		}catch( SQLException e) {
			if( e.getErrorCode() != 1146) { // if exception is not thrown because table doesn't exist
				e.printStackTrace();
			}
			
		}finally {
			close( conn, ps, null );
		}
		
		return table_exists;
	}
	
	/**
	 * When schema_version is missing, it returns version 0 without marking the result present. If
	 * the table exists but has no rows, isPresent is also never set to true, so setupTables treats
	 * the schema as absent and writes version 1.
	 */
	private SchemaRetrievalResult getStoredSchema() {
		SchemaRetrievalResult schema = new SchemaRetrievalResult();
		int stored_schema_version = 0;
			
		if( !tableExists( "schema_version" ) ) {
			schema.setVersion( stored_schema_version );
			return schema;
		}
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String query = "SELECT * FROM schema_version";
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement( query );
			rs = ps.executeQuery();
			
			if( rs.isBeforeFirst()) {
				// isBeforeFirst already showed that a row exists, so next() moves onto that first
				// row.
				rs.next();
				stored_schema_version = rs.getInt( "SCHEMA_VERSION" );
				
				schema.setIsPresent( true );
				schema.setVersion( stored_schema_version );
				
			}
			
		}catch( SQLException e) {
			if( e.getErrorCode() != 1146) { // if exception is not thrown because table doesn't exist
				e.printStackTrace();
			}
			
		}finally {
			close( conn, ps, null );
		}
		
		return schema;
		
	}
	
	/**
	 * The value is an int, so the concatenated SQL can only contain digits and a minus sign.
	 */
	private String getSchemaTableInsertQueryForVersion(int value) {
		return "INSERT INTO schema_version (SCHEMA_VERSION) VALUES ("+value+");";
	}
	
	/**
	 * A delete followed by an insert on the same connection leaves one row. For example, a fresh
	 * database ends with one row holding 1.
	 */
	public void updateSchemaTable(int version) {
		
		String delete_query = "DELETE FROM schema_version";
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement( delete_query );
			ps.execute();
			// The statement is closed here because ps is reassigned next, and the finally block
			// only closes the last statement.
			ps.close();
			
			ps = conn.prepareStatement( getSchemaTableInsertQueryForVersion( version ));
			ps.execute();
			ps.close();
		
		} catch( SQLException e ) {
			e.printStackTrace();
		}finally {
			close( conn, ps, null );
		}
		
	}
	
	/**
	 * The order is: read the stored schema, then either create schema_version with a version row
	 * or pass the result to updateOldTablesIfNeeded, then create the item table in both cases.
	 */
	private void setupTables() {
		
		Connection conn = null;
		PreparedStatement ps = null;
		
		try {
			SchemaRetrievalResult schema = getStoredSchema();
			
			if( !schema.isPresent() ) {
	            conn = ds.getConnection();
	            ps = conn.prepareStatement( schema_table_creation_query );
	            ps.executeUpdate();
	            ps.close();
	            // The connection is closed here because updateSchemaTable borrows its own
	            // connection from the pool, and conn is reassigned below.
	            conn.close();
				
				//insert 1 as schema version in schema_version table
	            updateSchemaTable( 1 );
				
			}else {
				updateOldTablesIfNeeded( schema );
			}
			
            conn = ds.getConnection();
            ps = conn.prepareStatement( stored_items_table_creation_query );
            ps.executeUpdate();
            ps.close();
			
		} catch( SQLException e ) {
			e.printStackTrace();
		}finally {
			close( conn, ps, null );
		}
		
		
	}

	/**
	 * Re-reads SCHEMA_VERSION from the first row into a local variable that starts from the
	 * version passed in.
	 */
	private void updateOldTablesIfNeeded(SchemaRetrievalResult schema) {
		
		int existing_schema_version = schema.getVersion();
		
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		String query = "SELECT * FROM schema_version";
		
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement( query );
			rs = ps.executeQuery();
			
			if( rs.isBeforeFirst() ) {
				rs.next();
				existing_schema_version = rs.getInt( "SCHEMA_VERSION" );
			}
			
		}catch( SQLException e) {
			if( e.getErrorCode() != 1) { // if exception is not thrown because table doesn't exist
				e.printStackTrace();
			}
			
		}finally {
			close( conn, ps, null );
		}
		
		
	}
	
	
	@Override
	public boolean itemExistsById(Long insertion_time) {
		
		if( insertion_time == null ) return false;
		
		boolean exists = false;
		String query = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE INSERTION_TIME = ?";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement( query );
			stmt.setLong( 1, insertion_time );
			result = stmt.executeQuery();
			exists = result.next() && (result.getInt( 1 ) > 0 );
			
		} catch( SQLException e ) {
			Bukkit.getLogger().warning(e.getMessage());
			
		}finally {
			close( conn, stmt, result );
		}	
		
		return exists;
		
	}
		
	@Override
	public StoredItem getItemById(Long id) {
		
		StoredItem item = null;
		
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE INSERTION_TIME = ?";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement( query );
			stmt.setLong( 1, id );
			result = stmt.executeQuery();
			
			if( result.next() ) {
				item = new StoredItem( ItemUtils.decodeItem( result.getString( "ITEM" ) ), result.getLong( "INSERTION_TIME" ) );
			}
			
		} catch( SQLException e ) {
			plugin.getLogger().warning( e.getMessage() );
			
		}finally {
			close( conn, stmt, result );
		}	
		
		return item;
		
	}
	
	@Override
	public List<StoredItem> getAllStoredItems() {
		// A limit of 0 falls into the no-limit branch of the overload.
		return getAllStoredItems( 0 );
	}
	
	@Override
	public List<StoredItem> getAllStoredItems( long limit ) {
		
		List<StoredItem> items = new ArrayList<StoredItem>();
		String query;
		if( limit > 0 ) {
			query = "SELECT * FROM " + TABLE_NAME +" ORDER BY insertion_time DESC LIMIT ?";
		}else {
			query = "SELECT * FROM " + TABLE_NAME +" ORDER BY insertion_time DESC";
		}
		
		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement( query );
			// The parameter is bound only when the query has the LIMIT placeholder.
			if ( limit > 0 ) {
				stmt.setLong( 1, limit );
			}
			
			result = stmt.executeQuery();
			
			while( result.next() ) {
				StoredItem item = new StoredItem( ItemUtils.decodeItem( result.getString( "ITEM" ) ), result.getLong( "INSERTION_TIME" ) );
				items.add( item );
			}
			
		} catch( SQLException e ) {
			plugin.getLogger().warning( e.getMessage() );
			
		}finally {
			close( conn, stmt, result );
		}	
		
		return items;
	}
	
	/**
	 * itemExistsById runs first on its own connection to choose between UPDATE and INSERT. Both
	 * queries put ITEM as parameter 1 and INSERTION_TIME as parameter 2, so the same bindings
	 * serve either one.
	 */
	@Override
	public void saveStoredItem(StoredItem item) {
		String query = null;
		Connection conn = null;
		PreparedStatement stmt = null;
		
		if( itemExistsById( item.getInsertionTime() ) ) {
			query = "UPDATE " + TABLE_NAME + " SET ITEM = ? WHERE INSERTION_TIME = ?";
		}else {
			query = "INSERT INTO " + TABLE_NAME + " (ITEM, INSERTION_TIME) VALUES (?, ?)";
		}
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement( query );
			stmt.setString( 1, ItemUtils.encodeItem( item.getItemStack() ));
			stmt.setLong( 2, item.getInsertionTime());
			stmt.executeUpdate();
		
		} catch( SQLException e ) {
			plugin.getLogger().warning( e.getMessage() );
			
		}finally {
			close( conn, stmt, null );
		}		
		
	}
	
	/**
	 * Matches on insertion time only, and a missing row is not reported.
	 */
	@Override
	public void deleteStoredItem(StoredItem item) {

		String query = "DELETE FROM " + TABLE_NAME + " WHERE INSERTION_TIME = ?";
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement( query );
			stmt.setLong( 1, item.getInsertionTime() );
			stmt.executeUpdate();
			
		} catch( SQLException e ) {
			Bukkit.getLogger().warning( e.getMessage() );
			
		}finally {
			close( conn, stmt, null );
		}
		
	}
	
	/**
	 * Each non-null resource is closed on its own and close failures are ignored, so one failure
	 * does not skip the rest. The order is connection, then statement, then result set.
	 */
	@Override
	public void close(Connection conn, PreparedStatement ps, ResultSet res) {
		if ( conn != null )
			try {
				conn.close();
			} catch ( SQLException ignored ) {
		}
		if ( ps != null )
			try {
				ps.close();
			} catch ( SQLException ignored ) {
		}
		if ( res != null )
			try {
				res.close();
			} catch ( SQLException ignored ) {
		}
	} 	
	
	/**
	 * A null or empty list does nothing. INSERT OR REPLACE overwrites any row with the same
	 * INSERTION_TIME, so if the list holds duplicate times, the later item wins. On failure, the
	 * whole batch is rolled back and the SQLException is rethrown wrapped.
	 */
	@Override
	public void saveStoredItems( List<StoredItem> storedItems ) {
		
		if ( storedItems == null || storedItems.isEmpty() ) return;
		
		String query = "INSERT OR REPLACE INTO " + TABLE_NAME + " (ITEM, INSERTION_TIME) VALUES (?, ?)";
		
		Connection conn = null;
	    PreparedStatement stmt = null;
	    
	    try {
	        conn = ds.getConnection();
	        conn.setAutoCommit( false ); // Start transakcji
	        
	        stmt = conn.prepareStatement( query );
	        
	        // Dodaj wszystkie zaksięgowane przedmioty do batch
	        for (StoredItem item : storedItems ) {
	            stmt.setString( 1, ItemUtils.encodeItem( item.getItemStack() ));
	            stmt.setLong( 2, item.getInsertionTime() );
	            stmt.addBatch(); // Dodaj do wsadu
	        }
	        
	        // Wykonaj batch
	        stmt.executeBatch();
	        
	        // Zatwierdź zmiany
	        conn.commit();
	        
	    }catch( SQLException e ) {
	        plugin.getLogger().warning( e.getMessage() );
	        try {
	            if (conn != null) {
	                conn.rollback();
	            }
	        } catch( SQLException rollbackException ) {
	        }
	        throw new IllegalStateException( e );
	    }finally {
	        try {
	            if (conn != null) {
	                // This puts the connection back in autocommit mode before close hands it back
	                // to the pool.
	                conn.setAutoCommit( true ); // Przywróć domyślny tryb autocommit
	            }
	        } catch(SQLException e) {
	        }
	        close( conn, stmt, null );
	    }
		
	}

	/**
	 * Uses the same all-or-nothing batch as saveStoredItems. Insertion times with no matching row
	 * delete nothing and raise no error.
	 */
	@Override
	public void deleteStoredItems(List<StoredItem> storedItems) {
		if( storedItems == null || storedItems.isEmpty()) return;
		
		String query = "DELETE FROM " + TABLE_NAME + " WHERE INSERTION_TIME = ?";
		
		Connection conn = null;
		PreparedStatement stmt = null;
		
		try {
			conn = ds.getConnection();
			conn.setAutoCommit( false ); // Start transakcji
			
			stmt = conn.prepareStatement( query );
			
			for (StoredItem item : storedItems ) {
				stmt.setLong( 1, item.getInsertionTime());
				stmt.addBatch(); // Dodaj do wsadu
			}
			
			// Wykonaj batch
	        stmt.executeBatch();
	        
	        // Zatwierdź zmiany
	        conn.commit();
			
		} catch( SQLException e ) {
			Bukkit.getLogger().warning( e.getMessage() );
			
			try {
	            if (conn != null) {
	                conn.rollback();
	            }
	        } catch( SQLException rollbackException ) {
	        }
	        throw new IllegalStateException( e );
			
		}finally {
			
			try {
	            if (conn != null) {
	                conn.setAutoCommit( true ); // Przywróć domyślny tryb autocommit
	            }
	        } catch( SQLException e ) {
	        }
			
			close( conn, stmt, null );
		}
		
	}

	@Override
	public void closePool() {
		if( ds != null && !ds.isClosed()) {
			ds.close();
		}
	}

}
