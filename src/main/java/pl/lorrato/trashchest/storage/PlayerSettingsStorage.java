/*
 * Declares storage operations for per-player settings keyed by player UUID: existence check,
 * lookup, listing with an optional limit, save, delete, and closing JDBC resources and the pool.
 */
package pl.lorrato.trashchest.storage;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;
import java.util.UUID;

import pl.lorrato.trashchest.data.PlayerSettings;

public interface PlayerSettingsStorage {
	
	boolean existsByPlayerUUID(UUID player_uuid);
	
	PlayerSettings getByPlayerUUID( UUID player_uuid );
	
	List<PlayerSettings> getAllPlayersSettings();	
	List<PlayerSettings> getAllPlayersSettings(long limit);
	
	void savePlayerSettings(PlayerSettings player_settings);
	
	void deletePlayerSettings(PlayerSettings player_settings);
	
	void close(Connection conn, PreparedStatement ps, ResultSet res);
	
	void closePool();
	
}
