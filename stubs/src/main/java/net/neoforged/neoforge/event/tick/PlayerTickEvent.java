// Stand-in for NeoForge's PlayerTickEvent: posted before and after each player tick.
package net.neoforged.neoforge.event.tick;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public abstract class PlayerTickEvent extends Event {
    private final Player player;

    protected PlayerTickEvent(Player player) { this.player = player; }

    /**
     * The ticking player, typed as NeoForge's LivingEvent types it: the mod tests it with a pattern
     * match, which Java 17 refuses on an expression that is already a Player.
     */
    public LivingEntity getEntity() { return player; }

    public static class Pre extends PlayerTickEvent {
        public Pre(Player player) { super(player); }
    }

    public static class Post extends PlayerTickEvent {
        public Post(Player player) { super(player); }
    }
}
