// Stand-in of Homestead's API for TrashChest's tests and console runs (see the README): a region,
// known by its owner.
package tfagaming.projects.minecraft.homestead.models;

import java.util.UUID;

public class Region {
    private final UUID ownerId;

    public Region(UUID ownerId) {
        this.ownerId = ownerId;
    }

    public UUID getOwnerId() {
        return ownerId;
    }
}
