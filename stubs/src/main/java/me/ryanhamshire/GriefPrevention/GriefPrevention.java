// Stand-in of GriefPrevention's API for TrashChest's tests and console runs (see the README): the
// plug-in object the stand-in server loads as "GriefPrevention".
package me.ryanhamshire.GriefPrevention;

import org.bukkit.plugin.java.JavaPlugin;

public class GriefPrevention extends JavaPlugin {
    /** The plug-in object made last. */
    public static GriefPrevention instance;

    public DataStore dataStore = new DataStore();

    public GriefPrevention() {
        instance = this;
    }
}
