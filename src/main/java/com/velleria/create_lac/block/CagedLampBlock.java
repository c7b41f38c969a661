package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Caged signal light: a LampBlock whose block entity is of the CAGED_LAMP type.
 */
public class CagedLampBlock extends LampBlock {
    public static final MapCodec<CagedLampBlock> CODEC = simpleCodec(CagedLampBlock::new);
    @Override
    public MapCodec<? extends BaseEntityBlock> codec() { return CODEC; }

    public CagedLampBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // CAGED_LAMP lists only caged lamps, so a plain LampBlockEntity would not fit here.
        return new CagedLampBlockEntity(pos, state);
    }
}
