// Stand-in of GriefPrevention's API for TrashChest's tests and console runs (see the README): a
// claim, known by its owner.
package me.ryanhamshire.GriefPrevention;

import java.util.UUID;

public class Claim {
    private final UUID ownerID;

    Claim(UUID ownerID) {
        this.ownerID = ownerID;
    }

    public UUID getOwnerID() {
        return ownerID;
    }
}
