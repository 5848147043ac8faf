// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): a region,
// made from a "WorldGuard" area of the stand-in server's store (standin.Areas).
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldguard.domains.DefaultDomain;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.Set;

import standin.Areas;

public class ProtectedRegion {
    private final Areas.Area area;

    public ProtectedRegion(Areas.Area area) {
        this.area = area;
    }

    /** The value the area sets for the flag's name ("allow" or "deny"); null when it sets none. */
    public StateFlag.State getFlag(StateFlag flag) {
        String value = area.flags() == null ? null : area.flags().get(flag.getName());
        if ("allow".equalsIgnoreCase(value)) {
            return StateFlag.State.ALLOW;
        }
        return "deny".equalsIgnoreCase(value) ? StateFlag.State.DENY : null;
    }

    public DefaultDomain getOwners() {
        return new DefaultDomain(Set.of(area.ownerId()));
    }
}
