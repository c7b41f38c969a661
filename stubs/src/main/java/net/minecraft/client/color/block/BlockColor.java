// Stand-in for Minecraft's BlockColor: the tint of a block's model layer in the world (level and pos may be null).
// The stand-in passes the world as a BlockGetter.
package net.minecraft.client.color.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

@FunctionalInterface
public interface BlockColor {
    int getColor(BlockState state, BlockGetter level, BlockPos pos, int tintIndex);
}
