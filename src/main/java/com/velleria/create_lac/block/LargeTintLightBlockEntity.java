package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lamp block entity of the large tint light: the small tint light's dyeable bulb colour, under the
 * large light's registered type.
 */
public class LargeTintLightBlockEntity extends SmallTintLightBlockEntity {

    public LargeTintLightBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.LARGE_TINT_LIGHT.get(), pos, state);
    }
}
