package com.velleria.create_lac.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;

/**
 * The access card. Its code and colour live on the stack (see {@link CardHelper}); readers,
 * keycard doors and the inscriber do the work, so the item itself only has to let a sneaking
 * use reach them.
 */
public class CardItem extends Item {

    public CardItem(Item.Properties props) {
        super(props);
    }

    /**
     * Sneak + use with a card reconfigures a card reader or keycard door, so the block's
     * useItemOn must still run while the player sneaks.
     */
    @Override
    public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
        return true;
    }
}
