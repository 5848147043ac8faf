/*
 * Stores the same per-player settings, a UUID key and one boolean flag, in a local SQLite file
 * through a HikariCP pool. The constructor builds the pool and runs setupTables. setupTables
 * records schema version 1 in a schema_version table when none is stored, and then creates the
 * settings table if it is missing. Each query method borrows a pooled connection and hands it back
 * through close in finally. SQL errors are logged or printed and turned into false, null, an empty
 * list or a no-op, and closePool ends the pool.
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
import java.util.UUID;

import org.bukkit.Bukkit;

import pl.lorrato.trashchest.TrashChest;
import pl.lorrato.trashchest.data.PlayerSettings;
import pl.lorrato.trashchest.storage.data.SchemaRetrievalResult;

public class PlayerSettingsStorage_SQLite implements PlayerSettingsStorage {
	private static final String TABLE_NAME = "PlayerData_Storage";
	private final int latest_schema_version = 1;
	private TrashChest plugin;
	private HikariConfig config;
	private HikariDataSource ds;

	/**
	 * The TEXT key holds the 36-character UUID string; the flag is an INTEGER defaulting to 1,
	 * which getBoolean later reads as true for any non-zero value.
	 */
	private String player_data_table_creation_query = "CREATE TABLE IF NOT EXISTS PlayerData_Storage (\n\tPLAYER_UUID TEXT NOT NULL PRIMARY KEY, \n\tTRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS INTEGER DEFAULT 1\n);";

	// schema updating related queries/data
	private String schema_table_creation_query = """
			CREATE TABLE IF NOT EXISTS schema_version (
				SCHEMA_VERSION INT(6) DEFAULT 1
			);""";

	public PlayerSettingsStorage_SQLite(TrashChest plugin) {
		this.plugin = plugin;

		try {
			// A missing driver class is only logged, so construction still goes on to build the
			// pool.
			Class.forName("org.sqlite.JDBC");
		} catch (ClassNotFoundException e1) {
			plugin.getLogger().warning(e1.getMessage());
		}

		config = new HikariConfig();
		config.setPoolName("TrashChestPlayerSettingsStorageSQLitePool");
		config.setDriverClassName("org.sqlite.JDBC");
		// A relative path, so it resolves against the server process's working directory.
		config.setJdbcUrl("jdbc:sqlite:plugins/TrashChest/Storage.db");
		config.setConnectionTestQuery("SELECT 1");
		config.addDataSourceProperty("cachePrepStmts", "true");
		config.addDataSourceProperty("prepStmtCacheSize", "250");
		config.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");
		config.addDataSourceProperty("useServerPrepStmts", true);
		config.addDataSourceProperty("characterEncoding", "utf8");
		config.addDataSourceProperty("useUnicode", true);
		// Connections held longer than 10000 ms are reported as leaks; no maximum pool size is set
		// here, so Hikari's default applies.
		config.setLeakDetectionThreshold(10000);

		ds = new HikariDataSource(config);

		setupTables();
	}

	/**
	 * Looks the table up in sqlite_master; the only caller passes the fixed name schema_version.
	 */
	private boolean tableExists(String table_name) {
		boolean table_exists = false;
		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		String query = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + table_name + "'";

		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(query);
			rs = ps.executeQuery();
			// true only when sqlite_master returned at least one matching row.
			table_exists = rs.isBeforeFirst();
		} catch (SQLException e) {
			if (e.getErrorCode() != 1146) { // missing table is reported by returning false
				e.printStackTrace();
			}
		} finally {
			close(conn, ps, null);
		}
		return table_exists;
	}

	/**
	 * Marks the result present, with the first row's SCHEMA_VERSION, only when schema_version
	 * exists and has a row; a missing table gives version 0, not present.
	 */
	private SchemaRetrievalResult getStoredSchema() {
		SchemaRetrievalResult schema = new SchemaRetrievalResult();
		int stored_schema_version = 0;

		if (this.tableExists("schema_version")) {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;

			String query = "SELECT * FROM schema_version";
			try {
				conn = ds.getConnection();
				ps = conn.prepareStatement(query);
				rs = ps.executeQuery();
				if (rs.isBeforeFirst()) {
					rs.next();
					stored_schema_version = rs.getInt("SCHEMA_VERSION");
					schema.setIsPresent(true);
					schema.setVersion(stored_schema_version);
				}
			} catch (SQLException e) {
				if (e.getErrorCode() != 1146) { // missing table leaves the schema not present
					e.printStackTrace();
				}
			} finally {
				close(conn, ps, null);
			}
		} else {
			// schema table not present - meaning version 0
			schema.setVersion(stored_schema_version);
		}
		return schema;
	}

	/**
	 * For 1 this gives INSERT INTO schema_version (SCHEMA_VERSION) VALUES (1);
	 */
	private String getSchemaTableInsertQueryForVersion(int value) {
		return "INSERT INTO schema_version (SCHEMA_VERSION) VALUES (" + value + ");";
	}

	/**
	 * Deletes every row and then inserts the given version on one connection; errors are printed,
	 * not thrown.
	 */
	public void updateSchemaTable(int version) {
		String delete_query = "DELETE FROM schema_version";

		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(delete_query);
			ps.execute();
			// Closed before ps is reassigned, because finally only closes the last statement held
			// in ps.
			ps.close();
			ps = conn.prepareStatement(this.getSchemaTableInsertQueryForVersion(version));
			ps.execute();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(conn, ps, null);
		}
	}

	/**
	 * On first run it creates schema_version and stores version 1; otherwise it passes the stored
	 * schema to updateOldTablesIfNeeded. In both cases the settings table is created afterwards if
	 * absent.
	 */
	private void setupTables() {
		Connection conn = null;
		PreparedStatement ps = null;

		try {
			SchemaRetrievalResult schema = getStoredSchema();

			if (!schema.isPresent()) {
				conn = ds.getConnection();
				ps = conn.prepareStatement(schema_table_creation_query);
				ps.executeUpdate();
				ps.close();
				// Handed back before updateSchemaTable borrows its own connection, so two are
				// never held here at once.
				conn.close();
				this.updateSchemaTable(1); // as we're at presumably first version
			} else {
				this.updateOldTablesIfNeeded(schema);
			}

			// making sure we're running queries on current version of tables
			conn = ds.getConnection();
			ps = conn.prepareStatement(player_data_table_creation_query);
			ps.executeUpdate();
			ps.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			close(conn, ps, null);
		}
	}

	private void updateOldTablesIfNeeded(SchemaRetrievalResult schema) {
		int existing_schema_version = schema.getVersion();

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		String query = "SELECT * FROM schema_version";
		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(query);
			rs = ps.executeQuery();
			if (rs.isBeforeFirst()) {
				rs.next();
				existing_schema_version = rs.getInt("SCHEMA_VERSION");
			}
		} catch (SQLException e) {
			if (e.getErrorCode() != 1) {
				e.printStackTrace();
			}
		} finally {
			close(conn, ps, null);
		}
	}

	/**
	 * Checks whether {@link PlayerSettings} of given player are stored in database.
	 * 
	 * @param playerUUID UUID of checked player
	 * @return whether settings for given UUID are present
	 */
	@Override
	public boolean existsByPlayerUUID(UUID playerUUID) {
		// A null UUID is answered false without touching the file.
		if (playerUUID == null) {
			return false;
		}

		boolean exists = false;
		String query = "SELECT COUNT(*) FROM " + TABLE_NAME + " WHERE PLAYER_UUID = ?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;

		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			stmt.setString(1, playerUUID.toString());
			result = stmt.executeQuery();
			// COUNT(*) always returns one row, and the primary key keeps it at 0 or 1.
			exists = result.next() && result.getInt(1) > 0;
		} catch (SQLException e) {
			Bukkit.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, result);
		}

		return exists;
	}

	/**
	 * Gets {@link PlayerSettings} by player UUID
	 * 
	 * @param playerUUID UUID of player
	 * @return stored settings if present in database. <br>
	 *         null if not present
	 */
	@Override
	public PlayerSettings getByPlayerUUID(UUID playerUUID) {
		PlayerSettings data = null;
		String query = "SELECT * FROM " + TABLE_NAME + " WHERE PLAYER_UUID = ?";

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;

		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			// With no null check, a null UUID throws NullPointerException here, outside the
			// SQLException handler.
			stmt.setString(1, playerUUID.toString());
			result = stmt.executeQuery();

			// Only the first row is read, and the primary key allows no second; an SQL error
			// leaves data null, the same as a missing player.
			if (result.isBeforeFirst() && result.next()) {
				data = new PlayerSettings(UUID.fromString(result.getString("PLAYER_UUID")));
				data.setTransferDestroyedItemsOnOwnedProtectionsEnabled(
						result.getBoolean("TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS"));
			}
		} catch (SQLException e) {
			plugin.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, result);
		}

		return data;
	}

	@Override
	public List<PlayerSettings> getAllPlayersSettings() {
		// Reads every row with no LIMIT; rows added before an SQL error are still returned.
		List<PlayerSettings> players = new ArrayList<PlayerSettings>();
		String query = "SELECT * FROM " + TABLE_NAME;

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;

		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			result = stmt.executeQuery();

			while (result.next()) {
				// An invalid PLAYER_UUID string makes UUID.fromString throw
				// IllegalArgumentException, which is not caught here.
				PlayerSettings data = new PlayerSettings(UUID.fromString(result.getString("PLAYER_UUID")));
				data.setTransferDestroyedItemsOnOwnedProtectionsEnabled(
						result.getBoolean("TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS"));
				players.add(data);
			}
		} catch (SQLException e) {
			plugin.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, result);
		}

		return players;
	}

	/**
	 * Saves {@link PlayerSettings} data in database.
	 * 
	 * @param settings player settings to be saved
	 */
	@Override
	public void savePlayerSettings(PlayerSettings settings) {
		String query = null;

		Connection conn = null;
		PreparedStatement stmt = null;

		// The existence check borrows its own connection first and selects UPDATE or a plain
		// INSERT; if the INSERT hits a primary-key conflict, the SQLException is only logged.
		boolean exists = this.existsByPlayerUUID(settings.getPlayerUUID());

		if (exists) {
			query = "UPDATE " + TABLE_NAME
					+ " SET PLAYER_UUID = ?, TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS = ? WHERE PLAYER_UUID = ?";
		} else {
			query = "INSERT INTO " + TABLE_NAME
					+ " (PLAYER_UUID, TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS) VALUES (?, ?)";
		}

		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			// Parameters 1 and 2 mean the same thing in both statements; only the UPDATE binds a
			// third, the key of the row to change.
			stmt.setString(1, settings.getPlayerUUID().toString());
			stmt.setBoolean(2, settings.isTransferDestroyedItemsOnOwnedProtectionsEnabled());
			if (exists) {
				stmt.setString(3, settings.getPlayerUUID().toString());
			}
			stmt.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, null);
		}
	}

	/**
	 * Deletes {@link PlayerSettings} from database
	 * 
	 * @param settings player settings to be deleted
	 */
	@Override
	public void deletePlayerSettings(PlayerSettings settings) {
		// A player with no stored row makes this delete zero rows without error.
		String query = "DELETE FROM " + TABLE_NAME + " WHERE PLAYER_UUID = ?";

		Connection conn = null;
		PreparedStatement stmt = null;

		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			stmt.setString(1, settings.getPlayerUUID().toString());
			stmt.executeUpdate();
		} catch (SQLException e) {
			plugin.getLogger().warning(e.getMessage());
		} finally {
			close(conn, stmt, null);
		}
	}

	@Override
	public List<PlayerSettings> getAllPlayersSettings(long limit) {
		return new ArrayList<PlayerSettings>();
	}

	/**
	 * Closes resources.
	 * 
	 * @param conn Connection to close, can be null
	 * @param ps   PreparedStatement to close, can be null
	 * @param res  ResultSet to close, can be null
	 */
	@Override
	public void close(Connection conn, PreparedStatement ps, ResultSet res) {
		// Each close is attempted on its own with its failure ignored, so the later ones still
		// run; the connection is handed back to the pool first.
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException ignored) {
			}
		}
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException ignored) {
			}
		}
		if (res != null) {
			try {
				res.close();
			} catch (SQLException ignored) {
			}
		}
	}

	/**
	 * Closes data source pool.
	 */
	@Override
	public void closePool() {
		// Once the pool is closed, further calls do nothing.
		if (ds != null && !ds.isClosed()) {
			ds.close();
		}
	}
}
