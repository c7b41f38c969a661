package com.velleria.create_lac.menu;

import com.velleria.create_lac.block.QuadLeverPanelBlockEntity;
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
 * Menu of the quad lever panel: four channels of two ghost frequency slots each, which
 * QuadLeverPanelScreen draws at FREQ_X and edits through packets keyed by panelPos.
 */
public class QuadLeverPanelMenu extends AbstractContainerMenu {

    /**
     * X of each channel's pair of ghost slots, centred under that channel's 10 px colour diode
     * (diodes at 25, 63, 101, 139).
     */
    public static final int[] FREQ_X = {22, 60, 98, 136};

    // The panel is 213 high, 8 more than the single-channel screens, so the inventory moves down by 8.
    public static final int PLAYER_INV_X = 8;
    public static final int PLAYER_INV_Y = 131;
    public static final int HOTBAR_Y     = 189;

    public final BlockPos panelPos;
    public final Container[] freqContainers;
    /** Null when the panel's block entity is not loaded on this side. */
    private final QuadLeverPanelBlockEntity be;

    public QuadLeverPanelMenu(int id, Inventory inv, QuadLeverPanelBlockEntity be) {
        super(ModMenuTypes.QUAD_LEVER_PANEL.get(), id);
        this.be = be;
        this.panelPos = be.getBlockPos();
        this.freqContainers = be.freqContainers;
        addPlayerInventory(inv);
    }

    public static QuadLeverPanelMenu fromNetwork(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        BlockPos p = buf.readBlockPos();
        var b = inv.player.level().getBlockEntity(p);
        if (b instanceof QuadLeverPanelBlockEntity panel) {
            return new QuadLeverPanelMenu(id, inv, panel);
        }
        return new QuadLeverPanelMenu(id, inv, p);
    }

    private QuadLeverPanelMenu(int id, Inventory inv, BlockPos p) {
        super(ModMenuTypes.QUAD_LEVER_PANEL.get(), id);
        this.be = null;
        this.panelPos = p;
        this.freqContainers = new Container[4];
        for (int i = 0; i < 4; i++) freqContainers[i] = new SimpleContainer(2);
        addPlayerInventory(inv);
    }

    /**
     * Read live from the block entity, so a dye applied while the screen is open shows at once;
     * without one, the panel's default colour. ch must be 0..3.
     */
    public int getBulbColor(int ch) {
        return be != null ? be.getBulbColor(ch) : QuadLeverPanelBlockEntity.DEFAULT_COLORS[ch];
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
