/*
 * Wall-mounted lit board that combines BoardBlock's text behaviour with lamp state: its states
 * carry BoardBlock's FACING plus LampBlock's POWERED and INVERTED, and a LitBoardBlockEntity holds
 * the text, colours and glow. Placement and survival both test for a sturdy face on the wall
 * behind the board. On the server, neighbour updates either drop the block or re-run the lamp's
 * powered check. useItemOn routes items: ink sacs set glow, and a dye colours either the bulb or
 * the text depending on where the hit lands. The static RightClickBlock handler catches sneak-use
 * with a dye first and cancels the event to set the face colour.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.velleria.create_lac.client.screen.BoardEditScreen;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Wall-mounted board with a bulb that lights like a lamp. Text, ink and dyes behave as on
 * BoardBlock; a dye used on the bulb recolours the bulb, and sneak-use with an empty hand opens
 * the lamp menu. It is not a BoardBlock, so BoardBlock's handlers leave it alone.
 */
public class LitBoardBlock extends BaseEntityBlock implements IWrenchable {
    public static final MapCodec<LitBoardBlock> CODEC = simpleCodec(LitBoardBlock::new);
    @Override
    public MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    /**
     * Sharing BoardBlock's property keeps the facing values that BoardBlock.modelRotation expects,
     * both for the outline shape and for the bulb hit test.
     */
    public static final DirectionProperty FACING = BoardBlock.FACING;

    // BoardBlock's wall plate plus its bulb, so a click can land on the bulb
    private static final VoxelShape SHAPE_NATIVE =
            Shapes.or(BoardBlock.SHAPE_WALL_NATIVE, BoardBlock.BULB_SHAPE);

    public LitBoardBlock(BlockBehaviour.Properties props) {
        super(props);
        registerDefaultState(stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(LampBlock.POWERED, false)
                .setValue(LampBlock.INVERTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        // POWERED and INVERTED must be registered here, or the constructor's setValue calls on the
        // default state would throw.
        b.add(FACING, LampBlock.POWERED, LampBlock.INVERTED);
    }

    @Override
    public RenderShape getRenderShape(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new LitBoardBlockEntity(pos, state);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        // Same as BoardBlock: the first horizontal direction with a sturdy wall behind it wins.
        for (Direction dir : ctx.getNearestLookingDirections()) {
            if (dir.getAxis() == Direction.Axis.Y) continue;
            BlockState state = defaultBlockState().setValue(FACING, dir.getOpposite());
            // Example: looking south at a wall gives dir SOUTH, so FACING becomes NORTH and
            // canSurvive checks the block to the south; if no direction survives, the null
            // returned after the loop refuses the placement.
            if (state.canSurvive(ctx.getLevel(), ctx.getClickedPos())) return state;
        }
        return null;
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // The supporting wall lies opposite FACING, and its face that points back at the board
        // must be sturdy; e.g. FACING NORTH tests the north face of pos.south().
        Direction attach = state.getValue(FACING).getOpposite();
        BlockPos p = pos.relative(attach);
        return level.getBlockState(p).isFaceSturdy(level, p, attach.getOpposite());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block block, BlockPos fromPos, boolean isMoving) {
        // 仅服务端：失去支撑时掉落并移除；否则红石变化时重新计算灯的通电状态。
        if (level.isClientSide()) return;
        // When support is lost, the board drops its loot and the else branch is skipped, so the
        // lamp check never runs on a block that was just removed.
        if (!canSurvive(state, level, pos)) {
            level.destroyBlock(pos, true);
        } else if (level.getBlockEntity(pos) instanceof LampBlockEntity be) {
            be.updatePoweredState();
        }
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level,
                                             BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Glow ink sac turns glowing on, plain ink sac turns it off.
        if (held.is(Items.GLOW_INK_SAC) || held.is(Items.INK_SAC)) {
            // Checked before the dye branch; both sides report success, but only the server
            // changes the block entity, and glow ink sets the value true while plain ink sets it
            // false.
            if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LitBoardBlockEntity be) {
                be.setGlowing(held.is(Items.GLOW_INK_SAC));
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // A dye on the bulb colours the bulb (lights' rule: white kept pure); elsewhere the text.
        if (held.getItem() instanceof DyeItem dye) {
            if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LitBoardBlockEntity be) {
                if (hitsBulb(state, pos, hit)) {
                    // Apart from white, a dye gives its firework colour to the bulb but its text
                    // colour to the text, so the same dye can produce two different values.
                    be.setBulbColor(dye.getDyeColor() == DyeColor.WHITE
                            ? 0xFFFFFF : dye.getDyeColor().getFireworkColor());
                } else {
                    be.setTextColor(dye.getDyeColor().getTextColor());
                }
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    // Shift + right-click with dye sets the face color, as on BoardBlock.
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Player player = event.getEntity();
        // Non-sneaking clicks and non-dye items return without touching the event, which leaves
        // them to useItemOn.
        if (!player.isShiftKeyDown()) return;
        if (!(event.getItemStack().getItem() instanceof DyeItem dye)) return;

        var level = event.getLevel();
        BlockPos pos = event.getPos();
        if (!(level.getBlockState(pos).getBlock() instanceof LitBoardBlock)) return;

        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LitBoardBlockEntity be) {
            be.setFaceColor(dye.getDyeColor().getTextColor());
        }
        // Cancelling with a success result on both sides stops the block's own item handling, so a
        // sneaking dye use never also reaches useItemOn's bulb or text colouring.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
                                               Player player, BlockHitResult hit) {
        // Sneak-use opens the lamp menu on the server; a plain click opens the edit screen on the
        // client.
        if (player.isShiftKeyDown()) {
            if (!level.isClientSide() && level.getBlockEntity(pos) instanceof MenuProvider mp)
                player.openMenu(mp, buf -> buf.writeBlockPos(pos));
            return InteractionResult.sidedSuccess(level.isClientSide());
        }
        if (level.isClientSide() && level.getBlockEntity(pos) instanceof LitBoardBlockEntity be) {
            // The screen is opened client-side with the first three lines of the current text as
            // its starting content.
            BoardEditScreen.open(
                    pos, be.textData().getLine(0), be.textData().getLine(1), be.textData().getLine(2));
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    private boolean hitsBulb(BlockState state, BlockPos pos, BlockHitResult hit) {
        // The bulb's native shape is turned with the same rotation that getShape applies, so the
        // hit test lines up with the outline that is drawn.
        VoxelShape rotated =
                BoardBlock.rotate(BoardBlock.BULB_SHAPE, BoardBlock.modelRotation(state.getValue(FACING)));
        // Subtracting the block corner from the world hit point gives block-local coordinates;
        // e.g. a hit at (10.5, 64.8, -2.9) on pos (10, 64, -3) gives (0.5, 0.8, 0.1).
        Vec3 local = hit.getLocation().subtract(pos.getX(), pos.getY(), pos.getZ());
        // Only the bounding box of the rotated bulb is tested, grown by 0.05 on each side, so
        // clicks on the bulb's surface or just beside it still count as bulb hits.
        return rotated.bounds().inflate(0.05).contains(local.x, local.y, local.z);
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS; // 扳手无效
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
        return BoardBlock.rotate(SHAPE_NATIVE, BoardBlock.modelRotation(state.getValue(FACING)));
    }
}
