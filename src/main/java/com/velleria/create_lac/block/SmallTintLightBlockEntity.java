package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Lamp block entity of the small tint light, plus the dyeable bulb colour; the large tint light
 * uses it under its own type.
 */
public class SmallTintLightBlockEntity extends LampBlockEntity {

    /** 0xRRGGBB; white until dyed. */
    private int bulbColor = 0xFFFFFF;

    protected SmallTintLightBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public SmallTintLightBlockEntity(BlockPos pos, BlockState state) {
        this(ModBlockEntityTypes.SMALL_TINT_LIGHT.get(), pos, state);
    }

    public int getBulbColor() { return bulbColor; }

    public void setBulbColor(int color) {
        this.bulbColor = color & 0x00FFFFFF;
        setChanged();
        sendData();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putInt("BulbColor", bulbColor);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        if (tag.contains("BulbColor"))
            bulbColor = tag.getInt("BulbColor");
        // Client sync: redraw so the block colour handler picks up the new bulb colour.
        if (clientPacket && level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }
}
