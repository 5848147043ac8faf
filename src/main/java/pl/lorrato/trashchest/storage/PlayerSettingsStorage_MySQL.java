/*
 * Stores per-player settings, a UUID key and one boolean flag, in a MySQL table through a HikariCP
 * pool built from the plugin's storage settings. The constructor builds the pool and then calls
 * setupTables. On first run, setupTables creates and seeds the version table; in every case it
 * then issues CREATE TABLE IF NOT EXISTS for the settings table. Each query method borrows its own
 * pooled connection and hands it back through close in a finally block, so the methods share only
 * the pool. SQL errors are logged or printed and become false, null, an empty list or a no-op
 * rather than being thrown, and closePool ends the pool.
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

public class PlayerSettingsStorage_MySQL implements PlayerSettingsStorage {
	/**
	 * Settings table name used by every CRUD query; it has to match the name written into
	 * player_data_table_creation_query.
	 */
	private static final String TABLE_NAME = "PlayerData_Storage";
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
	 * One row per player, keyed by the 36-character textual UUID; the flag is a TINYINT(1) that
	 * defaults to 1, so rows created without it read back as enabled.
	 */
	private String player_data_table_creation_query = "CREATE TABLE IF NOT EXISTS PlayerData_Storage (\n    PLAYER_UUID VARCHAR(36) NOT NULL PRIMARY KEY, \n    TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS TINYINT(1) DEFAULT 1\n) ENGINE=InnoDB DEFAULT CHARSET=utf8;";

	// schema updating related queries/data
	private String schema_table_name = "trashchest_schema_version";
	/**
	 * Meant to hold a single row; updateSchemaTable keeps it that way by deleting every row before
	 * inserting the new version.
	 */
	private String schema_table_creation_query = "CREATE TABLE IF NOT EXISTS " + schema_table_name
			+ " (\n    SCHEMA_VERSION INT(6) DEFAULT 1\n) ENGINE=InnoDB DEFAULT CHARSET=utf8;";

	public PlayerSettingsStorage_MySQL(TrashChest plugin) {
		this.plugin = plugin;
		dbaddress = plugin.getSettings().STORAGE_HOST;
		dbname = plugin.getSettings().STORAGE_DATABASE;
		dbuser = plugin.getSettings().STORAGE_USERNAME;
		dbpass = plugin.getSettings().STORAGE_PASSWORD;
		dbport = plugin.getSettings().STORAGE_PORT;

		try {
			// A missing driver class is only logged, so construction still goes on to build the
			// pool below.
			Class.forName("com.mysql.cj.jdbc.Driver");
		} catch (ClassNotFoundException e1) {
			plugin.getLogger().warning(e1.getMessage());
		}

		config = new HikariConfig();
		config.setPoolName("TrashChestPlayerSettingsStorageMySQLPool");
		config.setDriverClassName("com.mysql.cj.jdbc.Driver");
		config.setJdbcUrl("jdbc:mysql://" + dbaddress + ":" + dbport + "/" + dbname
				+ "?allowPublicKeyRetrieval=true&characterEncoding=utf8&useUnicode=true&serverTimezone=UTC");
		config.setUsername(dbuser);
		config.setPassword(dbpass);
		config.setConnectionTestQuery("SELECT 1");
		config.addDataSourceProperty("cachePrepStmts", "true");
		config.addDataSourceProperty("prepStmtCacheSize", "250");
		config.addDataSourceProperty("prepStmtCacheSqlLimit", "2048");
		config.addDataSourceProperty("useServerPrepStmts", true);
		config.addDataSourceProperty("characterEncoding", "utf8");
		config.addDataSourceProperty("useUnicode", true);
		// Connections held longer than 10000 ms are reported as possible leaks, which is why every
		// method hands its connection back in finally.
		config.setLeakDetectionThreshold(10000);
		// At most three pooled connections; each method holds one only while its statements run.
		config.setMaximumPoolSize(3);

		ds = new HikariDataSource(config);

		// Runs synchronously, so the tables exist, or the errors have been printed, before the
		// constructor returns.
		setupTables();
	}

	/**
	 * Asks information_schema whether a table with this name exists in the configured database,
	 * with both values bound as parameters.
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
			// isBeforeFirst is false for an empty result, so the COUNT row is read only when
			// present; any count above 0 means the table exists.
			table_exists = rs.isBeforeFirst() && rs.next() && rs.getInt(1) > 0;
		} catch (SQLException e) {
			// Errors with code 1146 are swallowed silently and all others are printed; either way
			// the method returns false.
			if (e.getErrorCode() != 1146) {
				e.printStackTrace();
			}
		} finally {
			close(conn, ps, null);
		}
		return table_exists;
	}

	/**
	 * Marks the result present, carrying the first row's SCHEMA_VERSION, only when the version
	 * table exists and holds a row; when the table is missing, it sets version 0 and leaves it not
	 * present.
	 */
	private SchemaRetrievalResult getStoredSchema() {
		SchemaRetrievalResult schema = new SchemaRetrievalResult();
		int stored_schema_version = 0;

		if (this.tableExists(schema_table_name)) {
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;

			String query = "SELECT * FROM " + schema_table_name;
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
				if (e.getErrorCode() != 1146) {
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
	 * The int is concatenated straight into the SQL text; for 1 this gives INSERT INTO
	 * trashchest_schema_version (SCHEMA_VERSION) VALUES (1);
	 */
	private String getSchemaTableInsertQueryForVersion(int value) {
		return "INSERT INTO " + schema_table_name + " (SCHEMA_VERSION) VALUES (" + value + ");";
	}

	/**
	 * Deletes every row and then inserts the given version, both on one borrowed connection;
	 * failures are printed, not thrown.
	 */
	public void updateSchemaTable(int version) {
		String delete_query = "DELETE FROM " + schema_table_name;

		Connection conn = null;
		PreparedStatement ps = null;

		try {
			conn = ds.getConnection();
			ps = conn.prepareStatement(delete_query);
			ps.execute();
			// Closed before ps is reassigned, because finally only closes whatever statement ps
			// holds last.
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
	 * With no stored schema it creates the version table and records version 1; otherwise it hands
	 * the stored schema to updateOldTablesIfNeeded. Either way, the settings table is created
	 * afterwards if missing.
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
				// Handed back before updateSchemaTable borrows its own connection, so this path
				// never holds two connections at once.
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

		String query = "SELECT * FROM " + schema_table_name;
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
		// A null UUID is answered false without querying.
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
			// COUNT(*) always returns one row, and since PLAYER_UUID is the primary key the count
			// is 0 or 1.
			exists = result.next() && result.getInt(1) > 0;
		} catch (SQLException e) {
			// On error exists stays false, the same answer as for a missing row.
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
			// There is no null check here, so a null UUID throws NullPointerException, which the
			// SQLException handler does not catch.
			stmt.setString(1, playerUUID.toString());
			result = stmt.executeQuery();

			// Reads only the first row, which is enough because the primary key allows at most
			// one; on an SQL error data stays null, the same result as for an unknown player.
			if (result.isBeforeFirst() && result.next()) {
				data = new PlayerSettings(UUID.fromString(result.getString("PLAYER_UUID")));
				// getBoolean turns the TINYINT into false for 0 and true for any other value.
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
		// A limit of 0 makes the overload below omit the LIMIT clause.
		return getAllPlayersSettings(0);
	}

	@Override
	public List<PlayerSettings> getAllPlayersSettings(long limit) {
		List<PlayerSettings> players = new ArrayList<PlayerSettings>();
		String query;
		// Any limit of 0 or less selects every row; a limit of 50 produces SELECT * FROM
		// PlayerData_Storage LIMIT ? with 50 bound.
		if (limit > 0L) {
			query = "SELECT * FROM " + TABLE_NAME + " LIMIT ?";
		} else {
			query = "SELECT * FROM " + TABLE_NAME;
		}

		Connection conn = null;
		PreparedStatement stmt = null;
		ResultSet result = null;

		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			if (limit > 0L) {
				stmt.setLong(1, limit);
			}
			result = stmt.executeQuery();

			// A PLAYER_UUID that is not a valid UUID string makes UUID.fromString throw
			// IllegalArgumentException, which is not caught; rows read before an SQL error are
			// still returned.
			while (result.next()) {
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

		// The existence check runs on its own connection before this method borrows one. The
		// INSERT branch also carries ON DUPLICATE KEY UPDATE, so a row that appears between the
		// check and the insert is updated instead of raising a key conflict.
		boolean exists = this.existsByPlayerUUID(settings.getPlayerUUID());

		if (exists) {
			// Parameter 1 sets PLAYER_UUID to its current value, and parameter 3 selects the row.
			query = "UPDATE " + TABLE_NAME
					+ " SET PLAYER_UUID = ?, TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS = ? WHERE PLAYER_UUID = ?";
		} else {
			query = "INSERT INTO " + TABLE_NAME
					+ " (PLAYER_UUID, TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS) VALUES (?, ?) ON DUPLICATE KEY UPDATE TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS = VALUES(TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS)";
		}

		try {
			conn = ds.getConnection();
			stmt = conn.prepareStatement(query);
			// Parameters 1 and 2 mean the same thing in both statements; only the UPDATE has a
			// third placeholder.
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
		// Deleting a player with no row affects zero rows and raises no error.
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

	/**
	 * Closes resources.
	 * 
	 * @param conn Connection to close, can be null
	 * @param ps   PreparedStatement to close, can be null
	 * @param res  ResultSet to close, can be null
	 */
	@Override
	public void close(Connection conn, PreparedStatement ps, ResultSet res) {
		// Each resource is closed on its own and its failure ignored, so one failed close does not
		// stop the next; the connection goes back to the pool first.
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
		// Once the pool is closed, repeated calls do nothing.
		if (ds != null && !ds.isClosed()) {
			ds.close();
		}
	}
}
