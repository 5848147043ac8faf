/*
 * Pairs a player UUID with one boolean option that is on by default. An instance can be filled
 * through a constructor, through the setters, or through load, which sets both values in one call.
 */
package pl.lorrato.trashchest.data;

import java.util.UUID;

public class PlayerSettings {
    
    /**
     * Stays null until set when the object is built with the no-argument constructor.
     */
    private UUID PLAYER_UUID = null;
    private boolean TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS = true;

    public PlayerSettings() {
    }

    public PlayerSettings(UUID PLAYER_UUID) {
        this.PLAYER_UUID = PLAYER_UUID;
    }

    public PlayerSettings(UUID PLAYER_UUID, boolean TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS) {
        this.PLAYER_UUID = PLAYER_UUID;
        this.TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS = TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS;
    }

    public UUID getPlayerUUID() {
        return this.PLAYER_UUID;
    }

    public void setPlayerUUID(UUID uuid) {
        this.PLAYER_UUID = uuid;
    }

    public void setTransferDestroyedItemsOnOwnedProtectionsEnabled(boolean value) {
        this.TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS = value;
    }

    public boolean isTransferDestroyedItemsOnOwnedProtectionsEnabled() {
        return this.TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS;
    }

    /**
     * Overwrites both fields at once, which suits filling an instance made with the empty
     * constructor.
     */
    public void load(UUID uuid, boolean transfer_destroyed_items_on_owned_protections) {
        this.PLAYER_UUID = uuid;
        this.TRANSFER_DESTROYED_ITEMS_ON_OWNED_PROTECTIONS = transfer_destroyed_items_on_owned_protections;
    }
}
