/*
 * Container menu for the card inscriber. It has two machine slots: one takes only the mod's card
 * item and one takes only dye items. After them come the player's 27 main-inventory slots and 9
 * hotbar slots. On the server it wraps the block entity's own container. On the client,
 * fromNetwork reads the block position and uses the local block entity's container when one is
 * found, else a fresh two-slot container. quickMoveStack routes shift-clicks between the two
 * groups. stillValid keeps the menu open only while the same container remains at the position
 * within reach.
 */
package com.velleria.create_lac.menu;

import com.velleria.create_lac.block.CardInscriberBlockEntity;
import com.velleria.create_lac.register.ModItems;
import com.velleria.create_lac.register.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;

public class CardInscriberMenu extends AbstractContainerMenu {

    /**
     * These menu slot indexes equal the container indexes because addSlots adds these two slots
     * first. CardInscriberConfirmPacket reads the block entity's container by the same indexes.
     */
    public static final int CARD_SLOT = 0;
    public static final int DYE_SLOT  = 1;

    public final Container items;
    public final BlockPos pos;

    public CardInscriberMenu(int id, Inventory playerInv, CardInscriberBlockEntity be) {
        super(ModMenuTypes.CARD_INSCRIBER.get(), id);
        // Shares the block entity's container by reference, so slot edits write straight into the
        // machine and stillValid can compare identity.
        this.items = be.items;
        this.pos   = be.getBlockPos();
        addSlots(playerInv);
    }

    public static CardInscriberMenu fromNetwork(int id, Inventory playerInv, RegistryFriendlyByteBuf buf) {
        BlockPos p  = buf.readBlockPos();
        var      be = playerInv.player.level().getBlockEntity(p);
        if (be instanceof CardInscriberBlockEntity ib) {
            return new CardInscriberMenu(id, playerInv, ib);
        }
        // Block entity not available on this side: use a detached container
        return new CardInscriberMenu(id, playerInv, p);
    }

    private CardInscriberMenu(int id, Inventory playerInv, BlockPos pos) {
        super(ModMenuTypes.CARD_INSCRIBER.get(), id);
        this.items = new SimpleContainer(2);
        this.pos   = pos;
        addSlots(playerInv);
    }

    private void addSlots(Inventory playerInv) {
        addSlot(new Slot(items, CARD_SLOT, 60, 28) {
            @Override public boolean mayPlace(ItemStack stack) { return stack.is(ModItems.CARD.get()); }
        });
        addSlot(new Slot(items, DYE_SLOT, 124, 28) {
            @Override public boolean mayPlace(ItemStack stack) { return stack.getItem() instanceof DyeItem; }
        });

        // Player inventory indexes 9..35 form the main grid (row 0 col 0 gives 9, row 2 col 8
        // gives 35), spaced 18 pixels apart, and become menu slots 2..28.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, col + row * 9 + 9,    10 + col * 18, 148 + row * 18));
        // Hotbar indexes 0..8 become menu slots 29..37, drawn in one row at y 206 below the grid.
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col,                       10 + col * 18, 206));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (slot == null || !slot.hasItem()) return ItemStack.EMPTY;
        ItemStack stack = slot.getItem();
        ItemStack copy  = stack.copy();
        // Menu slots 0 and 1 belong to the machine. Moving out of them fills player slots from the
        // end backwards (reverse is true), so the hotbar is tried before the main grid.
        if (index < 2) {
            if (!moveItemStackTo(stack, 2, slots.size(), true)) return ItemStack.EMPTY;
        } else {
            boolean isDye  = stack.getItem() instanceof DyeItem;
            boolean isCard = stack.is(ModItems.CARD.get());
            // A card may only go to CARD_SLOT and a dye only to DYE_SLOT. If nothing could move,
            // EMPTY is returned so the caller stops repeating the shift-click.
            if (isCard && !moveItemStackTo(stack, CARD_SLOT, CARD_SLOT + 1, false)) return ItemStack.EMPTY;
            if (isDye  && !moveItemStackTo(stack, DYE_SLOT, DYE_SLOT + 1, false)) return ItemStack.EMPTY;
            // Items that are neither cards nor dyes stay where they are.
            if (!isCard && !isDye) return ItemStack.EMPTY;
        }
        // moveItemStackTo shrinks stack in place, so an emptied source slot is cleared and a
        // partly moved one is marked changed. Returning the pre-move copy tells the caller
        // something moved.
        if (stack.isEmpty()) slot.set(ItemStack.EMPTY); else slot.setChanged();
        return copy;
    }

    /** Closes once the inscriber is gone or the player is out of reach. */
    @Override
    public boolean stillValid(Player player) {
        // The == test compares references, so a replaced block entity with a new container fails
        // it. 4.0 is the extra reach passed to canInteractWithBlock.
        return player.level().getBlockEntity(pos) instanceof CardInscriberBlockEntity be && be.items == items
                && player.canInteractWithBlock(pos, 4.0);
    }
}
