// Stand-in of the server API for TrashChest (see the README).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event implements Cancellable {
    public enum DamageCause {
        CONTACT, LAVA, VOID, FIRE, FIRE_TICK, ENTITY_EXPLOSION, BLOCK_EXPLOSION, LIGHTNING, CUSTOM
    }

    private final Entity entity;
    private final DamageCause cause;
    /**
     * The damage is fixed here, while Bukkit's event also lets handlers change it with setDamage.
     */
    private final double damage;
    private boolean cancelled;

    public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
        this.entity = entity;
        this.cause = cause;
        this.damage = damage;
    }

    public Entity getEntity() {
        return entity;
    }

    public DamageCause getCause() {
        return cause;
    }

    public double getDamage() {
        return damage;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}
