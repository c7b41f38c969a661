/*
 * Keeps the one ItemStack a frame shows and keeps the server and client copies in step. The setter
 * marks the entity changed and sends its data, and write/read carry the stack under the "Item" key
 * both for saving and for client packets.
 */
package com.velleria.create_lac.block;

import com.velleria.create_lac.register.ModBlockEntityTypes;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the one item a ModularItemFrameBlock shows; ModularItemFrameRenderer draws it.
 */
public class ModularItemFrameBlockEntity extends SmartBlockEntity {

    private ItemStack displayedItem = ItemStack.EMPTY;

    public ModularItemFrameBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.MODULAR_ITEM_FRAME.get(), pos, state);
    }

    /**
     * It adds no behaviours and uses SmartBlockEntity only for its write/read hooks and sendData.
     */
    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public ItemStack getDisplayedItem() { return displayedItem; }

    /** Saves and sends to clients, so the renderer shows the new item at once. */
    public void setDisplayedItem(ItemStack stack) {
        // The reference is kept as given; no copy is made here.
        displayedItem = stack;
        setChanged();
        sendData();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // saveOptional 也写空物品，读回时清空显示。
        tag.put("Item", displayedItem.saveOptional(registries));
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        // A missing "Item" tag reads as an empty compound, which parseOptional turns into
        // ItemStack.EMPTY, so the frame then shows nothing.
        displayedItem = ItemStack.parseOptional(registries, tag.getCompound("Item"));
    }
}
