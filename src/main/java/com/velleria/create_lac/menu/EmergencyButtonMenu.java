/*
 * Builds the emergency button's frequency menu. The public constructor shares the block entity's
 * two-slot frequency container and position. On the client, fromNetwork reads the position and
 * uses the local block entity if one is there, or else a fresh empty container. Either way, only
 * the 36 player-inventory slots are added as real slots, and the frequency container gets none.
 */
package com.velleria.create_lac.menu;

import com.velleria.create_lac.block.EmergencyButtonBlockEntity;
import com.velleria.create_lac.register.ModMenuTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Frequency menu of the emergency button: two ghost frequency slots (edited by
 * EmergencyButtonScreen through packets keyed by hostPos) above the player inventory.
 */
public class EmergencyButtonMenu extends AbstractContainerMenu {

    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 123;
    public static final int HOTBAR_Y     = 181;

    public final Container freq;
    public final BlockPos hostPos;

    public EmergencyButtonMenu(int id, Inventory inv, EmergencyButtonBlockEntity be) {
        super(ModMenuTypes.EMERGENCY_BUTTON_FREQ.get(), id);
        this.freq    = be.freqContainer;
        this.hostPos = be.getBlockPos();
        addPlayerInventory(inv);
    }

    public static EmergencyButtonMenu fromNetwork(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The position is kept even when no block entity is found, so hostPos still names the
        // block.
        BlockPos p = buf.readBlockPos();
        var b = inv.player.level().getBlockEntity(p);
        if (b instanceof EmergencyButtonBlockEntity button) {
            return new EmergencyButtonMenu(id, inv, button);
        }
        // Block entity not loaded on this side: detached container
        return new EmergencyButtonMenu(id, inv, p);
    }

    private EmergencyButtonMenu(int id, Inventory inv, BlockPos p) {
        super(ModMenuTypes.EMERGENCY_BUTTON_FREQ.get(), id);
        // An empty two-slot container keeps freq non-null, so readers need no null check.
        this.freq    = new SimpleContainer(2);
        this.hostPos = p;
        addPlayerInventory(inv);
    }

    private void addPlayerInventory(Inventory playerInv) {
        // Main inventory indices 9..35: row 1, col 2 is index 2+9+9=20, at x 8+36=44, y
        // 123+18=141.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, col + row * 9 + 9,
                        PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
        // Hotbar indices 0..8 sit 58 px below the first inventory row.
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
    }

    /**
     * Returning EMPTY makes shift-click move nothing.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    /**
     * Always true, so the menu is never closed for distance or a missing block.
     */
    @Override
    public boolean stillValid(Player player) { return true; }
}
