// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): the
// players of a region, by UUID.
package com.sk89q.worldguard.domains;

import java.util.Set;
import java.util.UUID;

public class DefaultDomain {
    private final Set<UUID> uniqueIds;

    public DefaultDomain(Set<UUID> uniqueIds) {
        this.uniqueIds = uniqueIds;
    }

    public Set<UUID> getUniqueIds() {
        return uniqueIds;
    }
}
