// Stand-in of SimpleClaimSystem v2's API for TrashChest's tests and console runs (see the README):
// a claim, known by its owner.
package fr.xyness.SimpleClaimSystem.Types;

import java.util.UUID;

public class Claim {
    private final UUID ownerUuid;

    public Claim(UUID ownerUuid) {
        this.ownerUuid = ownerUuid;
    }

    public UUID getOwnerUuid() {
        return ownerUuid;
    }
}
