// Stand-in of Residence's API for TrashChest's tests and console runs (see the README): a
// residence, known by its owner.
package com.bekvon.bukkit.residence.protection;

import java.util.UUID;

public class ClaimedResidence {
    private final UUID ownerUUID;

    ClaimedResidence(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }
}
