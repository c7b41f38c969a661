// Stand-in for NeoForge's IItemExtension: the item hooks NeoForge adds; Item implements it.
package net.neoforged.neoforge.common.extensions;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;

public interface IItemExtension {
    /** True lets a sneaking player's use of this item reach the block's own interaction. */
    default boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
        return false;
    }
}
