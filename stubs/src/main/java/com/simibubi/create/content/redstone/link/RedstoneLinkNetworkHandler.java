// Stand-in for Create's RedstoneLinkNetworkHandler: per-world link networks keyed by a frequency
// pair. Updating a network gives each live listener the strongest signal of the live transmitters
// within range of it.
package com.simibubi.create.content.redstone.link;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.level.LevelAccessor;

public class RedstoneLinkNetworkHandler {

    /** Link range in blocks on each axis. */
    public static final int RANGE = 256;

    private final Map<LevelAccessor, Map<Couple<Frequency>, Set<IRedstoneLinkable>>> networks = new WeakHashMap<>();

    public Set<IRedstoneLinkable> getNetworkOf(LevelAccessor world, IRedstoneLinkable actor) {
        return networks.computeIfAbsent(world, w -> new HashMap<>())
            .computeIfAbsent(actor.getNetworkKey(), k -> new LinkedHashSet<>());
    }

    /** Joins the actor's network, then updates it (a joining listener gets the current strength). */
    public void addToNetwork(LevelAccessor world, IRedstoneLinkable actor) {
        getNetworkOf(world, actor).add(actor);
        updateNetworkOf(world, actor);
    }

    public void removeFromNetwork(LevelAccessor world, IRedstoneLinkable actor) {
        Map<Couple<Frequency>, Set<IRedstoneLinkable>> byKey = networks.get(world);
        if (byKey == null) return;
        Set<IRedstoneLinkable> network = byKey.get(actor.getNetworkKey());
        if (network == null) return;
        network.remove(actor);
        if (network.isEmpty()) {
            byKey.remove(actor.getNetworkKey());
            return;
        }
        updateNetworkOf(world, actor);
    }

    public void updateNetworkOf(LevelAccessor world, IRedstoneLinkable actor) {
        Map<Couple<Frequency>, Set<IRedstoneLinkable>> byKey = networks.get(world);
        Set<IRedstoneLinkable> network = byKey == null ? null : byKey.get(actor.getNetworkKey());
        if (network == null) return;
        network.removeIf(m -> !m.isAlive());
        // A copy, since listeners may re-enter the handler from setReceivedStrength.
        List<IRedstoneLinkable> members = new ArrayList<>(network);
        for (IRedstoneLinkable listener : members) {
            if (!listener.isListening()) continue;
            int power = 0;
            for (IRedstoneLinkable other : members) {
                if (other == listener || !other.isAlive() || !withinRange(listener, other)) continue;
                power = Math.max(power, other.getTransmittedStrength());
            }
            listener.setReceivedStrength(power);
        }
    }

    public static boolean withinRange(IRedstoneLinkable from, IRedstoneLinkable to) {
        if (from == to) return true;
        BlockPos a = from.getLocation();
        BlockPos b = to.getLocation();
        // Range here is a fixed box of 256 blocks on each axis, while Create reads it from the
        // server config and measures straight-line distance.
        return Math.abs(a.getX() - b.getX()) <= RANGE && Math.abs(a.getY() - b.getY()) <= RANGE
            && Math.abs(a.getZ() - b.getZ()) <= RANGE;
    }

    /** One side of a frequency pair: an item, told apart by its dye colour. */
    public static class Frequency {

        public static final Frequency EMPTY = new Frequency(ItemStack.EMPTY);

        private final ItemStack stack;
        private final Item item;
        private final int color;

        private Frequency(ItemStack stack) {
            this.stack = stack;
            this.item = stack.isEmpty() ? null : stack.getItem();
            DyedItemColor dye = stack.isEmpty() ? null : stack.get(DataComponents.DYED_COLOR);
            this.color = dye == null ? -1 : dye.rgb();
        }

        public static Frequency of(ItemStack stack) {
            return stack.isEmpty() ? EMPTY : new Frequency(stack.copyWithCount(1));
        }

        public ItemStack getStack() {
            return stack;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            return o instanceof Frequency f && color == f.color && item == f.item;
        }

        @Override
        public int hashCode() {
            return stack.isEmpty() ? 0 : Objects.hash(item, color);
        }
    }
}
