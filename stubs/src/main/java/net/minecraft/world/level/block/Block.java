// Stand-in for Minecraft's Block: state definition, placement and update flags; drops read from the
// block's loot table on the classpath (data/<ns>/loot_table/blocks/<path>.json), one stack for each
// item entry of each pool whose block_state_property conditions hold (other conditions pass), nothing without a table.
package net.minecraft.world.level.block;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1;
    public static final int UPDATE_CLIENTS = 2;
    public static final int UPDATE_KNOWN_SHAPE = 16;
    public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;

    protected final StateDefinition<Block, BlockState> stateDefinition;
    private BlockState defaultState;
    private Item item;

    public Block(Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        createBlockStateDefinition(builder);
        stateDefinition = builder.create(values -> new BlockState(this, values));
        registerDefaultState(stateDefinition.any());
    }

    protected com.mojang.serialization.MapCodec<? extends Block> codec() { return null; }

    public static <B extends Block> com.mojang.serialization.MapCodec<B> simpleCodec(
            java.util.function.Function<Properties, B> factory) {
        return com.mojang.serialization.MapCodec.unit(() -> factory.apply(Properties.of()));
    }

    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void registerDefaultState(BlockState state) { defaultState = state; }
    public final BlockState defaultBlockState() { return defaultState; }
    public StateDefinition<Block, BlockState> getStateDefinition() { return stateDefinition; }

    public BlockState getStateForPlacement(BlockPlaceContext ctx) { return defaultBlockState(); }
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {}
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) { return state; }
    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {}

    /** The player broke the block: drop what its loot table names (the break flow skips creative). */
    public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity be, ItemStack tool) {
        // Only drops here; the game's playerDestroy also awards the mined-block stat and adds food
        // exhaustion before dropping.
        dropResources(state, level, pos, be, player, tool);
    }

    public static VoxelShape box(double x0, double y0, double z0, double x1, double y1, double z1) {
        return Shapes.box(x0 / 16, y0 / 16, z0 / 16, x1 / 16, y1 / 16, z1 / 16);
    }

    public static void dropResources(BlockState state, Level level, BlockPos pos) { dropResources(state, level, pos, null); }
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity be) {
        dropResources(state, level, pos, be, null, ItemStack.EMPTY);
    }
    /**
     * Pops the items the block's loot table names, the table being blocks/<path> of the block's id
     * (none with noLootTable); a block without a table drops nothing.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity be,
                                     net.minecraft.world.entity.Entity entity, ItemStack tool) {
        if (level.isClientSide() || state.getBlock().properties().noLootTable) return;
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(state.getBlock());
        String table = "data/" + id.getNamespace() + "/loot_table/blocks/" + id.getPath() + ".json";
        try (InputStream in = Block.class.getClassLoader().getResourceAsStream(table)) {
            if (in == null) return;
            // Pool rolls, entry weights and item functions such as set_count are not read here,
            // unlike the game's loot tables: each named entry of a passing pool gives exactly one
            // item, so a pool with rolls 2 still drops one.
            for (JsonElement pool : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("pools")) {
                if (!conditionsHold(state, pool.getAsJsonObject().getAsJsonArray("conditions"))) continue;
                for (JsonElement entry : pool.getAsJsonObject().getAsJsonArray("entries")) {
                    String name = entry.getAsJsonObject().get("name").getAsString();
                    popResource(level, pos, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(name))));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The pool's block_state_property conditions hold for the state; other conditions pass. */
    private static boolean conditionsHold(BlockState state, JsonArray conditions) {
        if (conditions == null) return true;
        for (JsonElement c : conditions) {
            JsonObject condition = c.getAsJsonObject();
            if (!condition.get("condition").getAsString().equals("minecraft:block_state_property")) continue;
            for (Map.Entry<String, JsonElement> p : condition.getAsJsonObject("properties").entrySet()) {
                Property<?> property = state.getBlock().stateDefinition.getProperty(p.getKey());
                if (!p.getValue().getAsString().equals(valueName(state, property))) return false;
            }
        }
        return true;
    }

    private static <T extends Comparable<T>> String valueName(BlockState state, Property<T> property) {
        return property.getName(state.getValue(property));
    }

    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level.isClientSide() || stack.isEmpty()) return;
        // The item appears at the exact block centre here; the game offsets it randomly within the
        // block and skips drops when the doTileDrops game rule is off.
        level.addFreshEntity(new ItemEntity(level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack));
    }

    @Override public Item asItem() {
        // A miss is not kept: the items may not be registered yet.
        if (item == null) {
            for (Item i : BuiltInRegistries.ITEM) {
                if (i instanceof BlockItem bi && bi.getBlock() == this) { item = i; break; }
            }
        }
        return item != null ? item : Items.AIR;
    }

    public String getDescriptionId() {
        var id = BuiltInRegistries.BLOCK.getKey(this);
        return "block." + id.getNamespace() + "." + id.getPath();
    }
    public MutableComponent getName() { return Component.translatable(getDescriptionId()); }

    @Override public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}
