/*
 * Glass keycard door entity: all behaviour comes from KeycardDoorBlockEntity, bound to the
 * GLASS_KEYCARD_DOOR block entity type.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class GlassKeycardDoorBlockEntity extends KeycardDoorBlockEntity {

	public GlassKeycardDoorBlockEntity(BlockPos pos, BlockState state) {
		super(ModBlockEntityTypes.GLASS_KEYCARD_DOOR.get(), pos, state);
	}
}
