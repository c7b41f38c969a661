// Stand-in for Create's IWrenchable: a block that reacts to Create's wrench. Sneak-wrenching
// breaks the block (drops outside creative) with the wrench-remove sound.
package com.simibubi.create.content.equipment.wrench;

import com.simibubi.create.AllSoundEvents;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface IWrenchable {

    /** Plain wrench use; every block of the mod decides for itself, so the default does nothing. */
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        return InteractionResult.PASS;
    }

    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        if (!level.isClientSide()) {
            level.destroyBlock(pos, player == null || !player.isCreative());
            playRemoveSound(level, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    static void playRemoveSound(Level level, BlockPos pos) {
        AllSoundEvents.WRENCH_REMOVE.playOnServer(level, pos);
    }
}
