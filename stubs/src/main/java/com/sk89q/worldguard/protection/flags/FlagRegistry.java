// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): the flags
// registered by name (case ignored); a name can be registered once.
package com.sk89q.worldguard.protection.flags;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlagRegistry {
    private final Map<String, Flag> flags = new ConcurrentHashMap<>();

    public void register(Flag flag) {
        if (flags.putIfAbsent(flag.getName().toLowerCase(), flag) != null) {
            throw new IllegalStateException("A flag named " + flag.getName() + " is already registered");
        }
    }

    /** The flag of that name, or null. */
    public Flag get(String name) {
        return flags.get(name.toLowerCase());
    }
}
