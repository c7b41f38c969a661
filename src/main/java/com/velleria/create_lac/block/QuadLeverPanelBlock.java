/*
 * Runs a wall, floor or ceiling panel whose blockstate stores its attachment face, a horizontal
 * facing and four lever booleans. Placement takes the first looked-at direction whose supporting
 * neighbour has a sturdy face, and a neighbour update breaks the panel once that support is gone.
 * One floor slab is rotated by X and then Y turns into the outline and collision shape, which is
 * cached per state. Clicks go through toLocal and columnIndex to pick a column and a half: the
 * lower half flips a lever property and notifies the block entity, and the upper half recolours a
 * bulb or opens the menu.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModSounds;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Floor/wall/ceiling-mounted panel with four toggle levers.
 *
 * <ul>
 *   <li>Right-clicking the lower half of the panel toggles the lever
 *       in the hit column.</li>
 *   <li>Right-clicking the upper half opens the block entity's menu;
 *       with a dye in hand it sets the bulb colour of the hit
 *       column instead.</li>
 * </ul>
 */
public class QuadLeverPanelBlock extends BaseEntityBlock implements IWrenchable {

    /**
     * Built by simpleCodec from the single-Properties constructor; codec() hands back this same
     * instance.
     */
    public static final com.mojang.serialization.MapCodec<QuadLeverPanelBlock> CODEC = simpleCodec(QuadLeverPanelBlock::new);

    @Override
    public com.mojang.serialization.MapCodec<? extends net.minecraft.world.level.block.BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Values of the face property; getSerializedName gives the lowercase strings stored as that
     * property's values in blockstate data.
     */
    public enum PanelAttach implements StringRepresentable {
        FLOOR("floor"),
        WALL("wall"),
        CEILING("ceiling");

        private final String name;

        PanelAttach(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    /**
     * Which surface the panel hangs on; together with FACING it fixes both the supporting
     * neighbour and the shape rotation.
     */
    public static final EnumProperty<PanelAttach> FACE =
        EnumProperty.create("face", PanelAttach.class);
    /**
     * Limited to the four horizontal directions. For WALL it is the side of the supporting block;
     * for FLOOR and CEILING it only turns the panel and its hit mapping.
     */
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /** Per-column lever state. */
    public static final BooleanProperty LEVER_1 = BooleanProperty.create("lever_1");
    public static final BooleanProperty LEVER_2 = BooleanProperty.create("lever_2");
    public static final BooleanProperty LEVER_3 = BooleanProperty.create("lever_3");
    public static final BooleanProperty LEVER_4 = BooleanProperty.create("lever_4");

    /** All four levers, indexed by {@link #columnIndex}. */
    public static final BooleanProperty[] LEVERS =
        { LEVER_1, LEVER_2, LEVER_3, LEVER_4 };

    public QuadLeverPanelBlock(BlockBehaviour.Properties props) {
        super(props);
        // A floor panel facing north with all levers off; getStateForPlacement also falls back to
        // this state when no direction gives a surviving state.
        registerDefaultState(stateDefinition.any()
            .setValue(FACE, PanelAttach.FLOOR)
            .setValue(FACING, net.minecraft.core.Direction.NORTH)
            .setValue(LEVER_1, false)
            .setValue(LEVER_2, false)
            .setValue(LEVER_3, false)
            .setValue(LEVER_4, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // Every property passed to setValue in this class must be registered here, or setValue
        // throws for a property the state lacks.
        b.add(FACE, FACING, LEVER_1, LEVER_2, LEVER_3, LEVER_4);
    }

    // ── Placement ────────────────────────────────────────────────────────

    @Override
    public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext ctx) {
        // Tries directions in the order the player is most nearly looking, so the first with solid
        // support wins. Example: looking mostly down gives DOWN first, a FLOOR state facing back
        // toward the player; if the block below is not sturdy, the next direction is tried.
        for (net.minecraft.core.Direction dir : ctx.getNearestLookingDirections()) {
            BlockState state;
            if (dir.getAxis() == net.minecraft.core.Direction.Axis.Y) {
                state = defaultBlockState()
                    .setValue(FACE, dir == net.minecraft.core.Direction.UP
                        ? PanelAttach.CEILING : PanelAttach.FLOOR)
                    .setValue(FACING, ctx.getHorizontalDirection().getOpposite());
            } else {
                // WALL keeps the look direction as FACING, which canSurvive treats as the side of
                // the supporting block.
                state = defaultBlockState()
                    .setValue(FACE, PanelAttach.WALL)
                    .setValue(FACING, dir);
            }
            if (state.canSurvive(ctx.getLevel(), ctx.getClickedPos())) return state;
        }
        // Reached when no candidate survives; the floor default is returned as is.
        return defaultBlockState();
    }

    @Override
    public boolean canSurvive(BlockState state, net.minecraft.world.level.LevelReader level, BlockPos pos) {
        // Direction of the supporting block: below for FLOOR, above for CEILING, FACING for WALL.
        net.minecraft.core.Direction attached = switch (state.getValue(FACE)) {
            case FLOOR   -> net.minecraft.core.Direction.DOWN;
            case WALL    -> state.getValue(FACING);
            case CEILING -> net.minecraft.core.Direction.UP;
        };
        BlockPos attachPos = pos.relative(attached);
        // The neighbour's face pointing back at the panel must be sturdy; for a FLOOR panel that
        // is the up face of the block below.
        return level.getBlockState(attachPos).isFaceSturdy(level, attachPos, attached.getOpposite());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block block, BlockPos fromPos, boolean isMoving) {
        // Server only. When the support is lost, the panel breaks and drops as an item.
        if (!level.isClientSide() && !canSurvive(state, level, pos)) level.destroyBlock(pos, true);
    }

    // ── BE plumbing ──────────────────────────────────────────────────────

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each panel gets its own QuadLeverPanelBlockEntity, which receives bulb colours and lever
        // changes from the interaction methods below.
        return new QuadLeverPanelBlockEntity(pos, state);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) {
        // MODEL draws the block through its blockstate model; BaseEntityBlock would otherwise
        // render nothing.
        return RenderShape.MODEL;
    }

    // ── Geometry ─────────────────────────────────────────────────────────

    /** Panel shape per blockstate, computed lazily on first use. */
    private static final java.util.Map<BlockState, net.minecraft.world.phys.shapes.VoxelShape> PANEL_CACHE =
        new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state,
            net.minecraft.world.level.BlockGetter world, BlockPos pos,
            net.minecraft.world.phys.shapes.CollisionContext ctx) {
        // The key is the whole state, lever values included, so up to 3 faces × 4 facings × 16
        // lever combinations = 192 entries, each computed once; the shape itself does not depend
        // on the levers.
        return PANEL_CACHE.computeIfAbsent(state, QuadLeverPanelBlock::computePanelShape);
    }

    @Override
    public net.minecraft.world.phys.shapes.VoxelShape getCollisionShape(BlockState state,
            net.minecraft.world.level.BlockGetter world, BlockPos pos,
            net.minecraft.world.phys.shapes.CollisionContext ctx) {
        // Collision uses the same cached shape as the outline.
        return PANEL_CACHE.computeIfAbsent(state, QuadLeverPanelBlock::computePanelShape);
    }

    /** Rotates the FLOOR/NORTH panel slab into the orientation given by
     *  {@code FACE} and {@code FACING}: WALL and CEILING first tilt the
     *  slab by 90°/180° about X, then every face is Y-rotated to its
     *  horizontal facing. */
    private static net.minecraft.world.phys.shapes.VoxelShape computePanelShape(BlockState state) {
        // Panel slab: [1,0,1] → [15,2,15] in 1/16 units.
        net.minecraft.world.phys.shapes.VoxelShape panel =
            net.minecraft.world.level.block.Block.box(1, 0, 1, 15, 2, 15);
        // Worked numbers: the floor slab spans x and z 0.0625–0.9375 and y 0–0.125 in block units.
        net.minecraft.core.Direction facing = state.getValue(FACING);
        return switch (state.getValue(FACE)) {
            case FLOOR   -> rotateY(panel, facing);
            // rotateX90 stands the slab against the north side (z 0–0.125, y 0.0625–0.9375), then
            // rotateY turns it onto the FACING side, e.g. EAST gives x 0.875–1.
            case WALL    -> rotateY(rotateX90(panel), facing);
            // rotateX180 moves the slab to y 0.875–1; because the slab is centred in X and Z, the
            // Y rotation leaves its box unchanged here, as it also does for FLOOR.
            case CEILING -> rotateY(rotateX180(panel), facing.getOpposite());
        };
    }

    private static net.minecraft.world.phys.shapes.VoxelShape rotateY(
            net.minecraft.world.phys.shapes.VoxelShape s, net.minecraft.core.Direction facing) {
        // NORTH is the unrotated orientation, so the shape is returned untouched.
        if (facing == net.minecraft.core.Direction.NORTH) return s;
        java.util.List<net.minecraft.world.phys.AABB> out = new java.util.ArrayList<>();
        // Each box is mapped on its own and the results are unioned again below; mirrored axes
        // swap min and max through 1 - value so every new box keeps min ≤ max.
        s.forAllBoxes((x1, y1, z1, x2, y2, z2) -> {
            // Rotate about the vertical axis through the block centre.
            double minX, maxX, minZ, maxZ;
            switch (facing) {
                // Quarter turn sending x to 1 - z and z to x; the wall slab at z 0–0.125 becomes x
                // 0.875–1, z 0.0625–0.9375.
                case EAST  -> { minX = 1 - z2; maxX = 1 - z1; minZ = x1;     maxZ = x2; }
                // Half turn mirroring both x and z.
                case SOUTH -> { minX = 1 - x2; maxX = 1 - x1; minZ = 1 - z2; maxZ = 1 - z1; }
                // The opposite quarter turn to EAST, sending x to z and z to 1 - x; the wall slab
                // ends up at x 0–0.125.
                case WEST  -> { minX = z1;     maxX = z2;     minZ = 1 - x2; maxZ = 1 - x1; }
                default    -> { minX = x1;     maxX = x2;     minZ = z1;     maxZ = z2; }
            }
            out.add(new net.minecraft.world.phys.AABB(minX, y1, minZ, maxX, y2, maxZ));
        });
        // Starts from an empty shape and ORs in each rotated box; Shapes.create turns an AABB into
        // a VoxelShape.
        net.minecraft.world.phys.shapes.VoxelShape r = net.minecraft.world.phys.shapes.Shapes.empty();
        for (net.minecraft.world.phys.AABB b : out) r = net.minecraft.world.phys.shapes.Shapes.or(
            r, net.minecraft.world.phys.shapes.Shapes.create(b));
        return r;
    }

    private static net.minecraft.world.phys.shapes.VoxelShape rotateX90(
            net.minecraft.world.phys.shapes.VoxelShape s) {
        // Pivot at (*, 0.5, 0.5). Author +Y (top) → +Z; author +Z (back) → -Y.
        java.util.List<net.minecraft.world.phys.AABB> out = new java.util.ArrayList<>();
        // New y runs 1 - z2 to 1 - z1 and new z runs y1 to y2; the floor slab (z 0.0625–0.9375, y
        // 0–0.125) thus becomes y 0.0625–0.9375, z 0–0.125.
        s.forAllBoxes((x1, y1, z1, x2, y2, z2) -> out.add(
            new net.minecraft.world.phys.AABB(x1, 1 - z2, y1, x2, 1 - z1, y2)));
        net.minecraft.world.phys.shapes.VoxelShape r = net.minecraft.world.phys.shapes.Shapes.empty();
        for (net.minecraft.world.phys.AABB b : out) r = net.minecraft.world.phys.shapes.Shapes.or(
            r, net.minecraft.world.phys.shapes.Shapes.create(b));
        return r;
    }

    private static net.minecraft.world.phys.shapes.VoxelShape rotateX180(
            net.minecraft.world.phys.shapes.VoxelShape s) {
        // +Y → -Y, +Z → -Z.
        java.util.List<net.minecraft.world.phys.AABB> out = new java.util.ArrayList<>();
        // Mirrors y and z through 1 - value with min and max swapped, keeping x; the floor slab's
        // y 0–0.125 becomes 0.875–1.
        s.forAllBoxes((x1, y1, z1, x2, y2, z2) -> out.add(
            new net.minecraft.world.phys.AABB(x1, 1 - y2, 1 - z2, x2, 1 - y1, 1 - z1)));
        net.minecraft.world.phys.shapes.VoxelShape r = net.minecraft.world.phys.shapes.Shapes.empty();
        for (net.minecraft.world.phys.AABB b : out) r = net.minecraft.world.phys.shapes.Shapes.or(
            r, net.minecraft.world.phys.shapes.Shapes.create(b));
        return r;
    }

    // ── Hit-position helpers (used by useItemOn / useWithoutItem) ───────

    /** Maps a raycast hit to panel-local 2D coords {@code (h, v)}:
     *  {@code h} selects the lever column (see {@link #columnIndex}),
     *  {@code v < 0.5} is the lower (lever) half of the panel and
     *  {@code v >= 0.5} the upper half. Coordinates are the hit
     *  position relative to the block origin, rotated by FACE and
     *  FACING. */
    private float[] toLocal(BlockHitResult hit, BlockPos pos, PanelAttach face, net.minecraft.core.Direction facing) {
        // Hit position relative to the block origin, so each component normally lies in 0–1.
        double wx = hit.getLocation().x - pos.getX();
        double wy = hit.getLocation().y - pos.getY();
        double wz = hit.getLocation().z - pos.getZ();
        float h, v;
        switch (face) {
            case FLOOR -> {
                // Each facing reads h from a different axis or its mirror, e.g. SOUTH uses 1 - x
                // where NORTH uses x, and EAST uses z.
                h = switch (facing) {
                    case SOUTH -> (float) (1 - wx);
                    case EAST  -> (float) wz;
                    case WEST  -> (float) (1 - wz);
                    default    -> (float) wx;
                };
                v = switch (facing) {
                    case SOUTH -> (float) (1 - wz);
                    case EAST  -> (float) (1 - wx);
                    case WEST  -> (float) wx;
                    default    -> (float) wz;
                };
            }
            case WALL -> {
                switch (facing) {
                    // On walls v is the height y, so the lower half is y < 0.5; h runs along the
                    // wall, e.g. a NORTH wall hit at x 0.8 gives h 0.2, which is column 3.
                    case NORTH -> {
                        h = (float) (1 - wx); v = (float) wy;
                    }
                    case SOUTH -> {
                        h = (float) wx; v = (float) wy;
                    }
                    case EAST  -> {
                        h = (float) (1 - wz); v = (float) wy;
                    }
                    default    -> { // WEST
                        h = (float) wz; v = (float) wy;
                    }
                }
            }
            case CEILING -> {
                // CEILING NORTH takes h as 1 - x and v as z, unlike FLOOR NORTH, which takes x and
                // z.
                h = switch (facing) {
                    case SOUTH -> (float) wx;
                    case EAST  -> (float) (1 - wz);
                    case NORTH -> (float) (1 - wx);
                    default    -> (float) wz;
                };
                v = switch (facing) {
                    case SOUTH -> (float) (1 - wz);
                    case EAST  -> (float) (1 - wx);
                    case NORTH -> (float) wz;
                    default    -> (float) wx;
                };
            }
            // The three cases above cover every face; this branch still gives h and v a value,
            // which a switch statement needs for definite assignment.
            default -> { h = (float) wx; v = (float) wz; }
        }
        return new float[] { h, v };
    }

    /** Column index (0-3) of a panel-local horizontal coord. Column
     *  boundaries sit at 0.6875, 0.5 and 0.3125; index 0 is the
     *  column with the highest {@code h}. */
    private int columnIndex(float h) {
        // Strict comparisons put a boundary value in the next column: h 0.6875 gives 1 and h 0.5
        // gives 2. Within the slab's 0.0625–0.9375 span the outer columns are 0.25 wide and the
        // inner two 0.1875.
        if (h > 0.6875f) return 0;
        if (h > 0.5f)    return 1;
        if (h > 0.3125f) return 2;
        return 3;
    }

    // ── Interaction ──────────────────────────────────────────────────────

    /** A dye used on the upper half tints the bulb of the hit column;
     *  everything else falls through to {@link #useWithoutItem}. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // Any dye item qualifies; the hit half is checked before anything is stored.
        if (held.getItem() instanceof DyeItem dye) {
            float[] local = toLocal(hit, pos, state.getValue(FACE), state.getValue(FACING));
            if (local[1] >= 0.5f) {
                int col = columnIndex(local[0]);
                // Only the server stores the colour, as the dye's firework RGB value; the client
                // still reports success.
                if (!level.isClientSide() && level.getBlockEntity(pos) instanceof QuadLeverPanelBlockEntity be) {
                    be.setBulbColor(col, dye.getDyeColor().getFireworkColor());
                }
                return ItemInteractionResult.sidedSuccess(level.isClientSide());
            }
        }
        // Non-dye items, and dyes on the lower half, go on to the default interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Lower half: toggles the lever in the hit column. Upper half:
     *  opens the block entity's menu. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        float[] local = toLocal(hit, pos, state.getValue(FACE), state.getValue(FACING));
        if (local[1] < 0.5f) {
            int col = columnIndex(local[0]);
            if (!level.isClientSide()) {
                // Read from the state passed in, so each click flips only the one column's
                // property.
                boolean newVal = !state.getValue(LEVERS[col]);
                // UPDATE_ALL notifies neighbours and sends the new state to clients.
                level.setBlock(pos, state.setValue(LEVERS[col], newVal), Block.UPDATE_ALL);
                // A null player makes the sound play for every nearby listener, the clicking
                // player included.
                level.playSound(null, pos, ModSounds.LEVER_SWITCH.get(), SoundSource.BLOCKS, 0.9f, 1.0f);
                if (level.getBlockEntity(pos) instanceof QuadLeverPanelBlockEntity be) {
                    // Called after setBlock, once the level already holds the new lever value.
                    be.onLeverChanged(col);
                }
            }
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        // Upper half without a dye: only the server opens the menu, and only if the block entity
        // provides one.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider mp) {
            // The position is written into the extra data sent with the menu, so the client side
            // can find the same block.
            player.openMenu(mp, buf -> buf.writeBlockPos(pos));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }
}
