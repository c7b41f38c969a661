/*
 * Menu for editing the frequency container of one module slot on a module anchor. The public
 * constructor takes the anchor's container, position and module type for slotIndex. The network
 * path reads a position and then a var-int slot index, and falls back to a fresh two-slot
 * container with a null module type when no anchor is found locally. The same class serves the
 * lever, button and tint-light menus, which differ only in the MenuType passed in. Only the 36
 * player-inventory slots are registered as menu slots, while freq is exposed as a field.
 */
package com.velleria.create_lac.menu;

import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleType;
import com.velleria.create_lac.register.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ModuleSlotFreqMenu extends AbstractContainerMenu {

    /**
     * Layout constants in screen pixels. The player constants place the grid rows at y 123, 141
     * and 159 and the hotbar at y 181.
     */
    public static final int FREQ_SLOT_X  = 25;
    public static final int FREQ_SLOT_Y1 = 24;
    public static final int FREQ_SLOT_Y2 = 48;

    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 123;
    public static final int HOTBAR_Y     = 181;

    public final Container freq;
    public final BlockPos hostPos;
    public final int slotIndex;
    public final ModuleType moduleType;

    public ModuleSlotFreqMenu(MenuType<?> type, int id, Inventory playerInv,
                              ModuleAnchorBlockEntity be, int slotIndex) {
        super(type, id);
        // The caller must pass a slotIndex inside freqContainers, because an out-of-range value
        // throws ArrayIndexOutOfBoundsException.
        this.freq       = be.freqContainers[slotIndex];
        this.hostPos    = be.getBlockPos();
        this.slotIndex  = slotIndex;
        this.moduleType = be.getSlotType(slotIndex);
        addPlayerInventory(playerInv);
    }

    private ModuleSlotFreqMenu(MenuType<?> type, int id, Inventory playerInv,
                               BlockPos pos, int slotIndex) {
        super(type, id);
        this.freq       = new SimpleContainer(2);
        this.hostPos    = pos;
        this.slotIndex  = slotIndex;
        // moduleType is null on this path, so screen code reading it must handle null.
        this.moduleType = null;
        addPlayerInventory(playerInv);
    }

    /**
     * Each of these three factories fixes the MenuType for its module kind and shares the decoding
     * in fromNetwork.
     */
    public static ModuleSlotFreqMenu fromNetworkLever(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        return fromNetwork(ModMenuTypes.MODULE_LEVER_FREQ.get(), id, inv, buf);
    }

    public static ModuleSlotFreqMenu fromNetworkButton(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        return fromNetwork(ModMenuTypes.MODULE_BUTTON_FREQ.get(), id, inv, buf);
    }

    public static ModuleSlotFreqMenu fromNetworkTintLight(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        return fromNetwork(ModMenuTypes.MODULE_TINT_LIGHT_FREQ.get(), id, inv, buf);
    }

    private static ModuleSlotFreqMenu fromNetwork(MenuType<?> type, int id, Inventory inv,
                                                  RegistryFriendlyByteBuf buf) {
        // Reads the position before the slot index, so whatever writes this buffer must use the
        // same order.
        BlockPos pos  = buf.readBlockPos();
        int slotIndex = buf.readVarInt();
        var be = inv.player.level().getBlockEntity(pos);
        if (be instanceof ModuleAnchorBlockEntity anchor) {
            return new ModuleSlotFreqMenu(type, id, inv, anchor, slotIndex);
        }
        return new ModuleSlotFreqMenu(type, id, inv, pos, slotIndex);
    }

    private void addPlayerInventory(Inventory playerInv) {
        // With no slots added before these, main inventory indexes 9..35 become menu slots 0..26
        // and hotbar indexes 0..8 become menu slots 27..35.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, col + row * 9 + 9,
                        PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
    }

    /**
     * Returns EMPTY for every index, so shift-clicking moves nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    /**
     * Returns true for any player, so neither distance nor removal of the anchor closes the menu
     * from here.
     */
    @Override
    public boolean stillValid(Player player) { return true; }
}
