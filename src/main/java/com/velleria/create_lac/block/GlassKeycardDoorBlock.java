/*
 * Registers the glass variant of the keycard door. The block behaves exactly as KeycardDoorBlock
 * and differs only in the block entity it creates.
 */
package com.velleria.create_lac.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class GlassKeycardDoorBlock extends KeycardDoorBlock {

	/**
	 * The codec rebuilds the block from its properties alone, since the class adds no fields.
	 */
	public static final MapCodec<GlassKeycardDoorBlock> CODEC = simpleCodec(GlassKeycardDoorBlock::new);

	@Override
	public MapCodec<? extends BaseEntityBlock> codec() {
		return CODEC;
	}

	public GlassKeycardDoorBlock(BlockBehaviour.Properties props) {
		super(props);
	}

	@Override
	public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
		return new GlassKeycardDoorBlockEntity(pos, state);
	}
}
