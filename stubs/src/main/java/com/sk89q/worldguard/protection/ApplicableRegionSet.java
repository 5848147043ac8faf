// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): the
// regions covering one block. A flag's value there: DENY if a region denies it, else ALLOW if one
// allows it, else the flag's default.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Iterator;
import java.util.List;

public class ApplicableRegionSet implements Iterable<ProtectedRegion> {
    private final List<ProtectedRegion> regions;

    public ApplicableRegionSet(List<ProtectedRegion> regions) {
        this.regions = regions;
    }

    @Override
    public Iterator<ProtectedRegion> iterator() {
        return regions.iterator();
    }

    /** The player does not change the answer; a null flag gives null. */
    public StateFlag.State queryValue(LocalPlayer player, StateFlag flag) {
        if (flag == null) {
            return null;
        }
        List<StateFlag.State> values = regions.stream().map(region -> region.getFlag(flag)).toList();
        if (values.contains(StateFlag.State.DENY)) {
            return StateFlag.State.DENY;
        }
        return values.contains(StateFlag.State.ALLOW) ? StateFlag.State.ALLOW : flag.getDefault();
    }
}
