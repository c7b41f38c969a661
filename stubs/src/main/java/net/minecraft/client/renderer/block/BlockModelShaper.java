// Stand-in for Minecraft's BlockModelShaper: every block state maps to the no-op model.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    public BakedModel getBlockModel(BlockState state) {
        return BakedModel.EMPTY;
    }
}
