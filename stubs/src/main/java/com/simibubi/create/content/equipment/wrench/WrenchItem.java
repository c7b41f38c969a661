// Stand-in for Create's wrench item: used on an IWrenchable block it calls onWrenched, or
// onSneakWrenched while the player sneaks.
package com.simibubi.create.content.equipment.wrench;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;

public class WrenchItem extends Item {

    public WrenchItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockState state = context.getLevel().getBlockState(context.getClickedPos());
        if (!(state.getBlock() instanceof IWrenchable wrenchable))
            return InteractionResult.PASS;
        Player player = context.getPlayer();
        return player != null && player.isShiftKeyDown()
            ? wrenchable.onSneakWrenched(state, context)
            : wrenchable.onWrenched(state, context);
    }
}
