// Stand-in of WorldGuard's API for TrashChest's tests and console runs (see the README): the
// entry point, present only while the "WorldGuard" plug-in is. Each stand-in server gets its own
// singleton, so its flag registry starts empty.
package com.sk89q.worldguard;

import com.sk89q.worldguard.protection.flags.FlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import org.bukkit.Bukkit;

import standin.StandInServer;

public class WorldGuard {
    private static WorldGuard instance;

    private final StandInServer server;
    private final FlagRegistry flagRegistry = new FlagRegistry();
    private final Platform platform = new Platform();

    private WorldGuard(StandInServer server) {
        this.server = server;
    }

    /** The singleton of the running stand-in server; null while the WorldGuard plug-in is absent. */
    public static synchronized WorldGuard getInstance() {
        if (Bukkit.getPluginManager().getPlugin("WorldGuard") == null) {
            return null;
        }
        if (instance == null || instance.server != StandInServer.get()) {
            instance = new WorldGuard(StandInServer.get());
        }
        return instance;
    }

    public Platform getPlatform() {
        return platform;
    }

    public FlagRegistry getFlagRegistry() {
        return flagRegistry;
    }

    public static class Platform {
        private final RegionContainer regionContainer = new RegionContainer();

        public RegionContainer getRegionContainer() {
            return regionContainer;
        }
    }
}
