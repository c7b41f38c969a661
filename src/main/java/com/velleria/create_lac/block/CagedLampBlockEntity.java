/*
 * A lamp block entity for the caged lamp that only binds the caged-lamp block entity type and
 * leaves all behaviour to LampBlockEntity.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CagedLampBlockEntity extends LampBlockEntity {
    public CagedLampBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.CAGED_LAMP.get(), pos, state);
    }
}
