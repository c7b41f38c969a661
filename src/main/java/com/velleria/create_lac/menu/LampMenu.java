package com.velleria.create_lac.menu;

import com.velleria.create_lac.block.LampBlockEntity;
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
 * Menu of every lamp-like block (crystal lamps, caged lamps, tint lights, lit boards, card readers...).
 * The two frequency slots are ghost slots drawn and hit-tested by LampScreen; only the player
 * inventory is a real slot list, so an item can be picked up and dropped onto them.
 */
public class LampMenu extends AbstractContainerMenu {

    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 123;
    public static final int HOTBAR_Y     = 181;

    public final BlockPos lampPos;
    public final Container frequencySlots;

    public LampMenu(int id, Inventory inv, LampBlockEntity be) {
        super(ModMenuTypes.LAMP.get(), id);
        this.lampPos = be.getBlockPos();
        // The block entity's own container, so edits re-register the link on the server.
        this.frequencySlots = be.frequencySlots;
        addPlayerInventory(inv);
    }

    public static LampMenu fromNetwork(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        BlockPos p = buf.readBlockPos();
        var b = inv.player.level().getBlockEntity(p);
        if (b instanceof LampBlockEntity lamp) {
            return new LampMenu(id, inv, lamp);
        }
        // 客户端没有方块实体：用空的独立容器
        return new LampMenu(id, inv, p);
    }

    private LampMenu(int id, Inventory inv, BlockPos p) {
        super(ModMenuTypes.LAMP.get(), id);
        this.lampPos = p;
        this.frequencySlots = new SimpleContainer(2);
        addPlayerInventory(inv);
    }

    private void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInv, col + row * 9 + 9,
                        PLAYER_INV_X + col * 18, PLAYER_INV_Y + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInv, col, PLAYER_INV_X + col * 18, HOTBAR_Y));
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }

    @Override
    public boolean stillValid(Player player) { return true; }
}
