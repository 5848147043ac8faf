// Stand-in of SimpleClaimSystem v1's API for TrashChest's tests and console runs (see the README):
// the plug-in object the stand-in server loads as "SimpleClaimSystem".
package fr.xyness.SCS;

import org.bukkit.plugin.java.JavaPlugin;

public class SimpleClaimSystem extends JavaPlugin {
}
