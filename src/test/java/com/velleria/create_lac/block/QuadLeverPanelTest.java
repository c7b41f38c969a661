package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.Game;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import org.junit.jupiter.api.Test;

/** The quad lever panel's levers, light, link channels and bulb dyes, driven by right-clicks. */
class QuadLeverPanelTest {
    final Game g = new Game();
    /** On the wall's south face, in front of the player (WALL, FACING north). */
    final BlockPos panel = new BlockPos(0, 2, -1);

    /** Right-clicks the panel's front at a block-local x and y. */
    void clickPanel(double x, double y, ItemStack held) { g.click(panel, Direction.SOUTH, new Vec3(x, y, 0.125), held, false); }

    void placePanel() { g.place(ModItems.QUAD_LEVER_PANEL.get(), panel.north(), Direction.SOUTH); }

    BlockState state() { return g.state(panel); }

    @Test
    void leverColumnsLightAndTransmitOnTheirChannel() {
        placePanel();
        assertEquals(QuadLeverPanelBlock.PanelAttach.WALL, state().getValue(QuadLeverPanelBlock.FACE));
        var be = (QuadLeverPanelBlockEntity) g.level.getBlockEntity(panel);
        be.freqContainers[0].setItem(0, new ItemStack(Items.DIAMOND));
        BlockPos lampPos = g.diamondLamp();

        clickPanel(0.1, 0.25, ItemStack.EMPTY); // lower half, viewer's left: column 0
        assertTrue(state().getValue(QuadLeverPanelBlock.LEVER_1));
        assertEquals(9, state().getLightEmission());
        assertTrue(g.state(lampPos).getValue(LampBlock.POWERED));

        clickPanel(0.9, 0.25, ItemStack.EMPTY); // column 3
        assertEquals(11, state().getLightEmission());
        clickPanel(0.1, 0.25, ItemStack.EMPTY);
        assertFalse(state().getValue(QuadLeverPanelBlock.LEVER_1));
        assertTrue(state().getValue(QuadLeverPanelBlock.LEVER_4));
        assertFalse(state().getValue(QuadLeverPanelBlock.LEVER_2) || state().getValue(QuadLeverPanelBlock.LEVER_3));
        assertFalse(g.state(lampPos).getValue(LampBlock.POWERED), "column 3 has no frequency");
        g.player.gameMode.destroyBlock(panel.north());
        assertTrue(state().isAir(), "the panel goes with its wall");
    }

    /** A dye on the upper half tints that column's bulb; on the lower half it flips the lever instead. */
    @Test
    void dyeTintsTheUpperHalfColumnAndFlipsOnTheLowerHalf() {
        placePanel();
        clickPanel(0.4, 0.75, new ItemStack(Items.PURPLE_DYE)); // column 1 (red by default)
        int tint = RegisterColorHandlersEvent.Block.getColor(state(), g.client, panel, 1);
        assertEquals(0xFF000000 | DyeColor.PURPLE.getFireworkColor(), tint);
        assertEquals(0xFF000000 | QuadLeverPanelBlockEntity.DEFAULT_COLORS[0],
                RegisterColorHandlersEvent.Block.getColor(state(), g.client, panel, 0));
        assertFalse(state().getValue(QuadLeverPanelBlock.LEVER_2));

        clickPanel(0.4, 0.25, new ItemStack(Items.RED_DYE));
        assertTrue(state().getValue(QuadLeverPanelBlock.LEVER_2));
    }
}
