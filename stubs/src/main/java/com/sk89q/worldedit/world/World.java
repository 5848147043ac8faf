// Stand-in of WorldEdit's API for TrashChest's tests and console runs (see the README): a world,
// known by its name.
package com.sk89q.worldedit.world;

public final class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
