// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): a region
// flag, known by its name.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag {
    private final String name;

    protected Flag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
