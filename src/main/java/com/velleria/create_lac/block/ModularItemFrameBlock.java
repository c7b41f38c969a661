/*
 * Places a thin frame on a floor, wall or ceiling that holds one displayed item in its block
 * entity. Placement tries the player's look directions in order and keeps the first orientation
 * whose supporting face is sturdy. Neighbour updates check that support again and break the block
 * once it is gone. Using the block with an item stores a one-count copy, and using it with an
 * empty hand clears it; both changes happen only on the server. The outline and collision shape
 * start from one floor box, which getShape turns through the same x/y angle pair that
 * modelRotation returns.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ModularItemFrameBlock extends BaseEntityBlock implements IWrenchable {
    /**
     * The block carries nothing but its properties, so the constructor reference is enough for the
     * codec to rebuild it.
     */
    public static final MapCodec<ModularItemFrameBlock> CODEC = simpleCodec(ModularItemFrameBlock::new);
    @Override
    @Nonnull
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * FACE chooses floor, wall or ceiling. FACING sets which way a wall mount points, and how far
     * a floor or ceiling mount is turned.
     */
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    /**
     * A 3.5 by 3.5 pixel square, 0.7 pixels thick, centred on the block's floor; getShape derives
     * every other orientation from it.
     */
    private static final VoxelShape SHAPE_FLOOR = Block.box(6.25, 0, 6.25, 9.75, 0.7, 9.75);

    public ModularItemFrameBlock(BlockBehaviour.Properties props) {
        super(props);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(FACE,    AttachFace.FLOOR)
                .setValue(FACING,  Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
        b.add(FACE, FACING);
    }

    @Override
    @Nonnull
    public RenderShape getRenderShape(@Nonnull BlockState state) {
        return RenderShape.MODEL;
    }

    @Nonnull
    @Override
    public BlockEntity newBlockEntity(@Nonnull BlockPos pos, @Nonnull BlockState state) {
        return new ModularItemFrameBlockEntity(pos, state);
    }

    /**
     * Points from the frame away from its support: UP for floor mounts, DOWN for ceiling mounts
     * and along FACING for walls, so canSurvive finds the support in the opposite direction.
     */
    public static Direction connectedDirection(BlockState s) {
        return switch (s.getValue(FACE)) {
            case FLOOR   -> Direction.UP;
            case CEILING -> Direction.DOWN;
            default      -> s.getValue(FACING);
        };
    }

    @Override
    public BlockState getStateForPlacement(@Nonnull BlockPlaceContext ctx) {
        // Directions arrive nearest first. Looking DOWN gives a floor mount and UP a ceiling
        // mount. A horizontal look gives a wall mount facing back at the player, e.g. looking
        // NORTH yields FACING SOUTH with the support to the north.
        for (Direction dir : ctx.getNearestLookingDirections()) {
            BlockState s = dir.getAxis() == Direction.Axis.Y
                    ? defaultBlockState().setValue(FACE, dir == Direction.UP ? AttachFace.CEILING : AttachFace.FLOOR)
                    .setValue(FACING, ctx.getHorizontalDirection())
                    : defaultBlockState().setValue(FACE, AttachFace.WALL)
                    .setValue(FACING, dir.getOpposite());
            if (s.canSurvive(ctx.getLevel(), ctx.getClickedPos())) return s;
        }
        // No direction has a sturdy support, and null tells the caller not to place the block.
        return null;
    }

    @Override
    public boolean canSurvive(@Nonnull BlockState s, @Nonnull LevelReader lvl, @Nonnull BlockPos pos) {
        // Example: a floor mount connects UP, so the block below is checked for a sturdy UP face,
        // which is the face touching the frame.
        Direction attach = connectedDirection(s).getOpposite();
        BlockPos attachPos = pos.relative(attach);
        return lvl.getBlockState(attachPos).isFaceSturdy(lvl, attachPos, attach.getOpposite());
    }

    @Override
    protected void neighborChanged(@Nonnull BlockState s, @Nonnull Level lvl, @Nonnull BlockPos pos, @Nonnull Block blk, @Nonnull BlockPos fp, boolean movedByPiston) {
        // Runs on the server only, so the drop and the removal each happen once and then sync to
        // clients.
        if (!lvl.isClientSide() && !canSurvive(s, lvl, pos)) {
            dropResources(s, lvl, pos);
            lvl.removeBlock(pos, false);
        }
    }

    // PUT ITEM
    @Override
    protected ItemInteractionResult useItemOn(@Nonnull ItemStack stack, @Nonnull BlockState s, @Nonnull Level lvl, @Nonnull BlockPos pos, @Nonnull Player player, @Nonnull InteractionHand hand, @Nonnull BlockHitResult hit) {
        // An empty hand goes on to useWithoutItem, which clears the frame.
        if (stack.isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!lvl.isClientSide() && lvl.getBlockEntity(pos) instanceof ModularItemFrameBlockEntity be) {
            // Stores a one-count copy; the held stack is not shrunk here.
            be.setDisplayedItem(stack.copyWithCount(1));
            // A null player sends the sound to everyone nearby, including the user.
            lvl.playSound(null, pos, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 1, 1);
        }
        // sidedSuccess returns SUCCESS on the client, which swings the arm, and CONSUME on the
        // server.
        return ItemInteractionResult.sidedSuccess(lvl.isClientSide());
    }

    // REMOVE ITEM
    @Override
    protected InteractionResult useWithoutItem(@Nonnull BlockState s, @Nonnull Level lvl, @Nonnull BlockPos pos, @Nonnull Player player, @Nonnull BlockHitResult hit) {
        // Clears only when something is shown, so using an empty frame plays no sound but still
        // reports success.
        if (!lvl.isClientSide() && lvl.getBlockEntity(pos) instanceof ModularItemFrameBlockEntity be
                && !be.getDisplayedItem().isEmpty()) {

            be.setDisplayedItem(ItemStack.EMPTY);
            lvl.playSound(null, pos, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 1, 1);
        }
        return InteractionResult.sidedSuccess(lvl.isClientSide());
    }

    // wrench - no rotate
    @Override
    @Nonnull
    public InteractionResult onWrenched(@Nonnull BlockState state, @Nonnull UseOnContext context) {
        // Returning PASS leaves the state as it is, so a wrench use here does not change FACE or
        // FACING.
        return InteractionResult.PASS;
    }

    // Rotation
    private static int[] rot(AttachFace face, Direction facing) {
        // Floor is the base pose. A ceiling is half a turn about X and a wall is three quarter
        // turns, which getShape applies as repeated rotX90 calls.
        int x = switch (face) { case FLOOR -> 0; case WALL -> 270; case CEILING -> 180; };
        // Floor mounts turn 180 for SOUTH, while wall and ceiling mounts turn 180 for NORTH, so
        // the two groups give NORTH and SOUTH opposite Y angles.
        int y = face == AttachFace.FLOOR
                ? switch (facing){case SOUTH->180;case WEST->90;case EAST->270;default->0;}
                : switch (facing){case NORTH->180;case WEST->90;case EAST->270;default->0;};
        return new int[]{x, y};
    }
    /**
     * Returns the same angle pair that getShape uses for this state.
     */
    public static int[] modelRotation(BlockState s){
        return rot(s.getValue(FACE), s.getValue(FACING));
    }

    private static VoxelShape rotX90(VoxelShape shape) {
        // The one-element array lets the lambda replace the running union, because captured locals
        // must be effectively final.
        VoxelShape[] result = new VoxelShape[]{Shapes.empty()};
        // Maps each corner (x, y, z), in block units, to (x, z, 1 - y) and scales it back to
        // pixels for Block.box. A floor slab from y 0 to 0.7/16 ends up against the south face.
        shape.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) ->
                result[0] = Shapes.or(result[0],
                        Block.box(
                                minX * 16,
                                minZ * 16,
                                (1 - maxY) * 16,
                                maxX * 16,
                                maxZ * 16,
                                (1 - minY) * 16
                        )));
        return result[0];
    }
    private static VoxelShape rotY90(VoxelShape shape) {
        VoxelShape[] result = new VoxelShape[]{ Shapes.empty() };
        // Maps (x, y, z) to (1 - z, y, x), a quarter turn about the vertical axis, so a slab
        // against the north face moves to the east face.
        shape.forAllBoxes((minX, minY, minZ, maxX, maxY, maxZ) ->
                result[0] = Shapes.or(result[0],
                        Block.box(
                                (1 - maxZ) * 16,
                                minY * 16,
                                minX * 16,
                                (1 - minZ) * 16,
                                maxY * 16,
                                maxX * 16
                        )));
        return result[0];
    }

    @Override
    @Nonnull
    public VoxelShape getShape(@Nonnull BlockState s, @Nonnull BlockGetter w, @Nonnull BlockPos pos, @Nonnull CollisionContext c){
        int[] xy = rot(s.getValue(FACE), s.getValue(FACING));
        VoxelShape shape = SHAPE_FLOOR;
        // Example: a wall mount facing EAST has angles 270/270. Three X turns move the slab to the
        // north face, and three Y turns then move it to the west face, where canSurvive looks for
        // the support.
        for(int i=0;i< (xy[0]/90)%4;i++) shape = rotX90(shape);
        for(int i=0;i< (xy[1]/90)%4;i++) shape = rotY90(shape);
        return shape;
    }

}
