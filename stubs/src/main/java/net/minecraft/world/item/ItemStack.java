// Stand-in for Minecraft's ItemStack: an item, a count and data components, with NBT save/parse
// and a network codec.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelReader;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack();

    /** Empty stacks travel as a false flag, others as their saved NBT. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            // Reads a flag and then NBT, while Minecraft's codec reads a count, the item holder
            // and a component patch; so a stack sent this way keeps only what save writes.
            if (!buf.readBoolean()) return EMPTY;
            return parseOptional(null, buf.readNbt());
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            buf.writeBoolean(!stack.isEmpty());
            if (!stack.isEmpty()) buf.writeNbt(stack.save(null));
        }
    };

    /** Like OPTIONAL_STREAM_CODEC but refuses empty stacks. */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ItemStack decode(RegistryFriendlyByteBuf buf) {
            ItemStack s = OPTIONAL_STREAM_CODEC.decode(buf);
            // Throws IllegalStateException in this stub, while Minecraft throws a DecoderException
            // here and an EncoderException when encoding.
            if (s.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
            return s;
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buf, ItemStack stack) {
            if (stack.isEmpty()) throw new IllegalStateException("Empty ItemStack not allowed");
            OPTIONAL_STREAM_CODEC.encode(buf, stack);
        }
    };

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    private ItemStack() {
        this.item = null;
    }

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
        if (this.item != null) components.putAll(this.item.defaultComponents());
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) {
        if (this != EMPTY) this.count = count;
    }

    public void grow(int n) { setCount(count + n); }

    public void shrink(int n) { grow(-n); }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack split(int n) {
        int taken = Math.min(n, getCount());
        ItemStack out = copyWithCount(taken);
        shrink(taken);
        return out;
    }

    /**
     * Reads the item's stacksTo value, or 64 for an empty stack, while Minecraft reads the stack's
     * max-stack-size component; so setting that component on a stack changes nothing here.
     */
    public int getMaxStackSize() { return isEmpty() ? 64 : item.getMaxStackSize(); }

    public boolean isStackable() { return getMaxStackSize() > 1; }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int n) {
        if (isEmpty()) return EMPTY;
        ItemStack out = new ItemStack(item, n);
        out.components.clear();
        out.components.putAll(components);
        return out;
    }

    // ---- data components ----

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }

    public boolean has(DataComponentType<?> type) { return components.containsKey(type); }

    /** Sets (or with null removes) a component; returns the previous value. */
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        if (this == EMPTY) return null;
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        return this == EMPTY ? null : (T) components.remove(type);
    }

    // ---- behaviour ----

    public InteractionResult useOn(UseOnContext ctx) {
        return getItem().useOn(ctx);
    }

    /** An empty hand never stops the other hand's item from bypassing sneaking. */
    public boolean doesSneakBypassUse(LevelReader level, BlockPos pos, Player player) {
        return isEmpty() || item.doesSneakBypassUse(this, level, pos, player);
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && a.components.equals(b.components);
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // ---- NBT: {id, count, components:{"minecraft:dyed_color":..., "minecraft:custom_data":...}} ----
    // Only the components the mod changes on stacks are written; others (item defaults, Create's
    // clipboard) are not.

    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag comps = new CompoundTag();
        DyedItemColor dyed = get(DataComponents.DYED_COLOR);
        if (dyed != null) {
            CompoundTag ct = new CompoundTag();
            ct.putInt("rgb", dyed.rgb());
            ct.putBoolean("show_in_tooltip", dyed.showInTooltip());
            comps.put("minecraft:dyed_color", ct);
        }
        CustomData custom = get(DataComponents.CUSTOM_DATA);
        if (custom != null) comps.put("minecraft:custom_data", custom.copyTag());
        if (!comps.isEmpty()) tag.put("components", comps);
        return tag;
    }

    /** Like save, but an empty stack gives an empty compound. */
    public Tag saveOptional(HolderLookup.Provider registries) {
        return isEmpty() ? new CompoundTag() : save(registries);
    }

    /** EMPTY for an empty tag or an unknown item. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        // A null tag gives EMPTY in this stub, while Minecraft's parseOptional throws; registries
        // is ignored, so the null that the stream codec passes is accepted.
        if (tag == null || !tag.contains("id")) return EMPTY;
        Item ignored = Items.AIR; // makes sure the minecraft items are registered
        ResourceLocation id = ResourceLocation.parse(tag.getString("id"));
        Item item = BuiltInRegistries.ITEM.get(id);
        int count = tag.contains("count") ? tag.getInt("count") : 1;
        if (item == null || item == Items.AIR || count <= 0) return EMPTY;
        ItemStack stack = new ItemStack(item, count);
        CompoundTag comps = tag.getCompound("components");
        if (comps.contains("minecraft:dyed_color")) {
            CompoundTag ct = comps.getCompound("minecraft:dyed_color");
            stack.set(DataComponents.DYED_COLOR, new DyedItemColor(ct.getInt("rgb"), ct.getBoolean("show_in_tooltip")));
        }
        // Only these two components are read back and any other component in the tag is dropped,
        // while Minecraft decodes every registered component.
        if (comps.contains("minecraft:custom_data"))
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(comps.getCompound("minecraft:custom_data")));
        return stack;
    }

    public static Optional<ItemStack> parse(HolderLookup.Provider registries, Tag tag) {
        ItemStack s = tag instanceof CompoundTag ct ? parseOptional(registries, ct) : EMPTY;
        return s.isEmpty() ? Optional.empty() : Optional.of(s);
    }

    @Override
    public String toString() {
        return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem());
    }
}
