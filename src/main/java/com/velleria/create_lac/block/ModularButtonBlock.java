/*
 * Defines a standalone button block that keeps the emergency button's behaviour but makes its own
 * block entity, uses a fixed sound set and handles dyes. Using a dye looks up an RGB value in
 * ModularButtonColors and stores it through the block entity's setBulbColor, which saves it and
 * sends it to clients. Any other held item falls through to the block's empty-hand interaction.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;
import com.velleria.create_lac.register.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Standalone modular button: an emergency button (pulse/toggle, link frequencies, menu on
 * sneak-use) with the modular button's sound and a dyeable colour from ModularButtonColors.
 */
public class ModularButtonBlock extends EmergencyButtonBlock {
    @Override
    public MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    public static final MapCodec<ModularButtonBlock> CODEC = simpleCodec(ModularButtonBlock::new);

    public ModularButtonBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // This entity type adds the saved bulb colour to the emergency button's data, and the dye
        // branch below only acts when it finds this type.
        return new ModularButtonBlockEntity(pos, state);
    }

    // Same sound, pitch and volume as a button slot on a module anchor.
    @Override protected SoundEvent pressSoundEvent() { return ModSounds.MODULAR_BUTTON.get(); }
    @Override protected SoundEvent releaseSoundEvent() { return ModSounds.MODULAR_BUTTON.get(); }
    @Override protected float pressPitch() { return 0.8f; }
    /**
     * A release pitch higher than the press pitch lets the two sounds be told apart, though they
     * play the same sound event.
     */
    @Override protected float releasePitch() { return 1.4f; }
    @Override protected float soundVolume() { return 0.5f; }

    /** 染料：按按钮调色板改色（仅服务端写入）。 */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack held, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        if (held.getItem() instanceof DyeItem dye) {
            // The colour is written only on the server, and the client gets it from the block
            // entity's sync; a missing or other entity changes nothing, yet the use still counts
            // as handled.
            if (!level.isClientSide() && level.getBlockEntity(pos) instanceof ModularButtonBlockEntity be) {
                be.setBulbColor(ModularButtonColors.rgbFor(dye.getDyeColor()));
            }
            // sidedSuccess gives SUCCESS on the client, which swings the arm, and CONSUME on the
            // server, so a dye never reaches the press logic.
            return ItemInteractionResult.sidedSuccess(level.isClientSide());
        }
        // Non-dye items go on to useWithoutItem, so pressing while holding something else acts as
        // with an empty hand.
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
