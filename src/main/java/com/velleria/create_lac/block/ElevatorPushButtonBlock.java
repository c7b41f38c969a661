/*
 * Defines a push button that builds on the emergency button and adds its own block entity, quieter
 * press and release sounds, dye tinting and a selection outline that follows its placement. The
 * rot helper turns the FACE and FACING state values into quarter-turn counts, and getShape applies
 * those turns to a floor plate, doing the X turns before the Y turns.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.velleria.create_lac.register.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ElevatorPushButtonBlock extends EmergencyButtonBlock {
    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    /**
     * Returned by codec() above, so this subclass is the one that gets serialised, not the parent
     * button.
     */
    public static final MapCodec<ElevatorPushButtonBlock> CODEC = simpleCodec(ElevatorPushButtonBlock::new);

    // 8x8 plate lying on the floor; getShape rotates it for other placements.
    private static final VoxelShape SHAPE_FLOOR = Block.box(4, 0, 4, 12, 2.15, 12);

    public ElevatorPushButtonBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ElevatorPushButtonBlockEntity(pos, state);
    }

    // MODULAR_BUTTON for both press and release: lower pitch on press,
    // higher pitch on release.
    @Override protected SoundEvent pressSoundEvent() { return ModSounds.MODULAR_BUTTON.get(); }
    @Override protected SoundEvent releaseSoundEvent() { return ModSounds.MODULAR_BUTTON.get(); }
    @Override protected float pressPitch() { return 0.8f; }
    @Override protected float releasePitch() { return 1.4f; }
    // Half volume.
    @Override protected float soundVolume() { return 0.5f; }

    /** Dyes recolour the button's bulb; white restores the default colour. */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (held.getItem() instanceof DyeItem dye) {
            // Only the server changes the colour; the client just reports success so the hand
            // swing plays without changing any state.
            if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ElevatorPushButtonBlockEntity be) {
                // White maps to the block entity's default colour, and every other dye uses its
                // firework colour.
                int color = dye.getDyeColor() == DyeColor.WHITE
                        ? ElevatorPushButtonBlockEntity.DEFAULT_COLOR
                        : dye.getDyeColor().getFireworkColor();
                be.setBulbColor(color);
            }
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Any item that is not a dye falls through to the default block interaction.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Returns the {x, y} angles in degrees for a (FACE, FACING) pose, and getShape divides each
     * one by 90 to count quarter turns.
     */
    private static int[] rot(AttachFace face, Direction facing) {
        int x = switch (face) {
            case FLOOR -> 0;
            case WALL -> 270;
            case CEILING -> 180;
        };
        int y = switch (facing) {
            case NORTH -> 180;
            case EAST -> 270;
            case WEST -> 90;
            default -> 0;
        };
        // A FLOOR pose flips the Y angle by half a turn, so NORTH gives 0 instead of 180; the
        // centred 8x8 plate has the same outline either way.
        if (face == AttachFace.FLOOR) y = (y + 180) % 360;
        return new int[]{x, y};
    }

    /** Rotates 90 degrees about X: (x, y, z) -> (x, z, 1 - y). */
    private static VoxelShape rotX90(VoxelShape shape) {
        // The one-element array lets the lambda build up the union. Each box's normalised bounds
        // are swapped and multiplied by 16 because Block.box takes pixel units.
        VoxelShape[] result = { Shapes.empty() };
        shape.forAllBoxes((x0, y0, z0, x1, y1, z1) -> {
            result[0] = Shapes.or(result[0], Block.box(
                    x0 * 16, z0 * 16, (1 - y1) * 16,
                    x1 * 16, z1 * 16, (1 - y0) * 16));
        });
        return result[0];
    }

    /** Rotates 90 degrees about Y: (x, y, z) -> (1 - z, y, x). */
    private static VoxelShape rotY90(VoxelShape shape) {
        // Using 1 - z1 as the new minimum and 1 - z0 as the maximum keeps each box's minimum below
        // its maximum after the turn.
        VoxelShape[] result = { Shapes.empty() };
        shape.forAllBoxes((x0, y0, z0, x1, y1, z1) -> {
            result[0] = Shapes.or(result[0], Block.box(
                    (1 - z1) * 16, y0 * 16, x0 * 16,
                    (1 - z0) * 16, y1 * 16, x1 * 16));
        });
        return result[0];
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        int[] xy = rot(state.getValue(FACE), state.getValue(FACING));
        VoxelShape shape = SHAPE_FLOOR;
        // Trace for WALL with FACING NORTH: rot gives {270, 180}, so three X turns move the plate
        // from the floor to the south side, then the ceiling, then the north side (Z 0..2.15). Two
        // Y turns then leave it against the south side at Z 13.85..16.
        for (int i = 0, n = (xy[0] / 90) % 4; i < n; i++) shape = rotX90(shape);
        for (int i = 0, n = (xy[1] / 90) % 4; i < n; i++) shape = rotY90(shape);
        return shape;
    }
}
