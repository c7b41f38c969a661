// Stand-in for catnip's SuperBufferFactory: makes SuperByteBuffers from baked models (no geometry here).
package net.createmod.catnip.render;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class SuperBufferFactory {
    private static final SuperBufferFactory INSTANCE = new SuperBufferFactory();

    public static SuperBufferFactory getInstance() { return INSTANCE; }

    public SuperByteBuffer createForBlock(BakedModel model, BlockState referenceState) {
        return new SuperByteBuffer();
    }
}
