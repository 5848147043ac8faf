/*
 * Caches player identity lookups in three concurrent maps: UUID string to UUID, UUID to name, and
 * lowercased name to UUID. String keys are lowercased on every insert and lookup, so case never
 * matters. Inserts use putIfAbsent, so the first mapping stored wins and is never overwritten.
 */
package pl.lorrato.trashchest;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerIdCache {

    private final Map<String, UUID> knownPlayersUUIDs;
    private final Map<UUID, String> uuidToPlayerNamesMap;
    private final Map<String, UUID> playerNameToUUID;

    public PlayerIdCache() {
        this.knownPlayersUUIDs = new ConcurrentHashMap<>();
        this.uuidToPlayerNamesMap = new ConcurrentHashMap<>();
        this.playerNameToUUID = new ConcurrentHashMap<>();
    }

    public UUID getUUIDIfAlreadyStored(String uuidStr) {
        if (uuidStr == null) return null;
        return knownPlayersUUIDs.get(uuidStr.toLowerCase());
    }

    public void addKnownPlayerUUIDIfNotStored(UUID uuid, String uuidStr) {
        if (uuid == null || uuidStr == null) return;
        knownPlayersUUIDs.putIfAbsent(uuidStr.toLowerCase(), uuid);
    }

    public String getPlayerNameIfAlreadyStored(UUID uuid) {
        if (uuid == null) return null;
        return uuidToPlayerNamesMap.get(uuid);
    }

    public UUID getPlayerUUIDIfAlreadyStored(String playerName) {
        if (playerName == null) return null;
        return playerNameToUUID.get(playerName.toLowerCase());
    }

    /**
     * The name keeps its original case in the forward map and is lowercased for the reverse map.
     * If the UUID already has a name, nothing changes, so a rename is ignored until removeMappings
     * runs. If another UUID already holds the same name, ignoring case, the reverse lookup keeps
     * that older UUID.
     */
    public void addUUIDToPlayerNameMapping(UUID uuid, String playerName) {
        if (uuid == null || playerName == null) return;
        String playerNameLower = playerName.toLowerCase();
        // atomically insert into uuidToPlayerNamesMap only if absent
        String prev = uuidToPlayerNamesMap.putIfAbsent(uuid, playerName);
        if (prev == null) {
            // we successfully set it, then add reverse index
            playerNameToUUID.putIfAbsent(playerNameLower, uuid);
        }
    }

    /**
     * The two-argument remove deletes the name entry only while it still points at this UUID, so
     * another player's claim on that name survives.
     */
    public void removeMappings(UUID uuid) {
        if (uuid == null) return;
        String name = uuidToPlayerNamesMap.remove(uuid);
        if (name != null) playerNameToUUID.remove(name.toLowerCase(), uuid);
        knownPlayersUUIDs.remove(uuid.toString().toLowerCase());
    }
}
