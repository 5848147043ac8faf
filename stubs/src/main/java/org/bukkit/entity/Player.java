// Stand-in of the server API for TrashChest (see the README): an online player of the stand-in
// server. Messages it receives are kept and printed as "[name] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.audience.MessageType;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

import standin.StandInServer;

public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final boolean op;
    private final List<Object> received = new CopyOnWriteArrayList<>();
    private final Map<String, Boolean> attached = new ConcurrentHashMap<>();
    private volatile boolean online = true;
    private Block target;

    public Player(String name, boolean op, Location location) {
        super(name, offlineUUID(name), location);
        this.op = op;
    }

    /** The UUID an offline-mode server gives a name. */
    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean isOp() {
        return op;
    }

    /** A node set for this player, as a permissions plug-in sets it; else the plugin.yml default. */
    @Override
    public boolean hasPermission(String node) {
        Boolean set = attached.get(node);
        return set != null ? set : StandInServer.get().getPluginManager().hasPermission(node, op);
    }

    public void addAttachment(Plugin plugin, String node, boolean value) {
        attached.put(node, value);
    }

    @Override
    public void sendMessage(String message) {
        StandInServer.deliver(getName(), received, message);
    }

    @Override
    public void sendMessage(Identity source, Component message, MessageType type) {
        StandInServer.deliver(getName(), received, message);
    }

    /** Every message received, as sent: a String or a Component. */
    public List<Object> getReceived() {
        return received;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setTargetBlock(Block block) {
        target = block;
    }

    /** The block the player looks at (the console's look word says which), unless it is air. */
    public Block getTargetBlockExact(int maxDistance) {
        return target == null || target.getType() == Material.AIR ? null : target;
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        StandInServer.print(getName(), "sound " + sound);
    }

    public void updateInventory() {
    }
}
