// Stand-in server for TrashChest (see the README): the plug-in object of a protection plug-in
// stand-in whose API needs no plug-in class of its own (Residence, Homestead).
package standin;

import org.bukkit.plugin.java.JavaPlugin;

public class ProtectionPlugin extends JavaPlugin {
}
