package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Standalone modular button: the emergency button's link behaviour plus a dyeable colour,
 * saved and synced as on ElevatorPushButtonBlockEntity.
 */
public class ModularButtonBlockEntity extends EmergencyButtonBlockEntity {

    /** 0xRRGGBB; white until dyed, matching the undyed item. */
    private int bulbColor = 0xFFFFFF;

    public ModularButtonBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.MODULAR_BUTTON.get(), pos, state);
    }

    public int getBulbColor() { return bulbColor; }

    public void setBulbColor(int color) {
        this.bulbColor = color & 0x00FFFFFF;
        setChanged();
        sendData();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.create_lac.modular_button");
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
        // Client sync only: redraw so the tint handler reads the new colour.
        if (clientPacket && level != null) {
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }
}
