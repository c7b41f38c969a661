/*
 * Menu behind the smart speaker screen. It registers no slots and exposes the speaker's position,
 * its frequency container and read accessors for the sound id and range. On the client,
 * fromNetwork reads the block position and wraps the local block entity when one is found.
 * Otherwise be stays null and the accessors return fixed defaults.
 */
package com.velleria.create_lac.menu;

import com.velleria.create_lac.block.SmartSpeakerBlockEntity;
import com.velleria.create_lac.register.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class SmartSpeakerMenu extends AbstractContainerMenu {

    /**
     * Null when built through the position-only constructor; soundId and range check for that.
     */
    public final SmartSpeakerBlockEntity be;
    public final BlockPos pos;
    public final Container frequencySlots;

    public SmartSpeakerMenu(int id, Inventory inv, SmartSpeakerBlockEntity be) {
        super(ModMenuTypes.SMART_SPEAKER.get(), id);
        this.be = be;
        this.pos = be.getBlockPos();
        this.frequencySlots = be.frequencySlots;
    }

    public static SmartSpeakerMenu fromNetwork(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        BlockPos p  = buf.readBlockPos();
        var b  = inv.player.level().getBlockEntity(p);
        if (b instanceof SmartSpeakerBlockEntity s) {
            return new SmartSpeakerMenu(id, inv, s);
        }
        return new SmartSpeakerMenu(id, inv, p);
    }

    private SmartSpeakerMenu(int id, Inventory inv, BlockPos p) {
        super(ModMenuTypes.SMART_SPEAKER.get(), id);
        this.be = null;
        this.pos = p;
        // A fresh container of size 2 keeps frequencySlots non-null for screen code when no block
        // entity was found.
        this.frequencySlots = new SimpleContainer(2);
    }

    /**
     * Without a block entity these return an empty id and a range of 16.
     */
    public String soundId() {
        return be != null ? be.getSoundId() : "";
    }
    public int range() {
        return be != null ? be.getRange() : 16;
    }

    /**
     * With no slots registered there is nothing to shift-click, so every index returns EMPTY.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    /**
     * Returns true for every player, so this menu does not close itself on distance or block
     * removal.
     */
    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}
