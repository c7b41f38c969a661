package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The quad lever panel's levers, light, link channels and bulb dyes, driven by right-clicks. */
class QuadLeverPanelJobsTest {
    final Launcher.World w = Launcher.newWorld();
    /** On the wall's south face, in front of the player (WALL, FACING north). */
    final BlockPos panel = new BlockPos(0, 2, -1);

    /** Right-clicks the panel's front at a block-local x and y. */
    void clickPanel(double x, double y, ItemStack held) {
        w.player().setItemInHand(InteractionHand.MAIN_HAND, held);
        BlockHitResult hit = new BlockHitResult(Vec3.atLowerCornerOf(panel).add(x, y, 0.125), Direction.SOUTH, panel, false);
        w.player().gameMode.useItemOn(w.player(), w.level(), held, InteractionHand.MAIN_HAND, hit);
    }

    void placePanel() {
        BlockPos wall = panel.north();
        w.player().setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.QUAD_LEVER_PANEL.get()));
        w.player().gameMode.useItemOn(w.player(), w.level(), new ItemStack(ModItems.QUAD_LEVER_PANEL.get()),
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(wall).add(0, 0, 0.5), Direction.SOUTH, wall, false));
    }

    BlockState state() { return w.level().getBlockState(panel); }

    @Test
    void leverColumnsLightAndTransmitOnTheirChannel() {
        placePanel();
        assertEquals(QuadLeverPanelBlock.PanelAttach.WALL, state().getValue(QuadLeverPanelBlock.FACE));
        var be = (QuadLeverPanelBlockEntity) w.level().getBlockEntity(panel);
        be.freqContainers[0].setItem(0, new ItemStack(Items.DIAMOND));
        BlockPos lampPos = new BlockPos(3, 1, 2);
        w.level().setBlock(lampPos, ModBlocks.CRYSTAL_LAMPS.get("blue").get().defaultBlockState(), 3);
        ((LampBlockEntity) w.level().getBlockEntity(lampPos)).frequencySlots.setItem(0, new ItemStack(Items.DIAMOND));

        clickPanel(0.1, 0.25, ItemStack.EMPTY); // lower half, viewer's left: column 0
        assertTrue(state().getValue(QuadLeverPanelBlock.LEVER_1));
        assertEquals(9, state().getLightEmission());
        assertTrue(w.level().getBlockState(lampPos).getValue(LampBlock.POWERED));

        clickPanel(0.9, 0.25, ItemStack.EMPTY); // column 3
        assertEquals(11, state().getLightEmission());
        clickPanel(0.1, 0.25, ItemStack.EMPTY);
        assertFalse(state().getValue(QuadLeverPanelBlock.LEVER_1));
        assertTrue(state().getValue(QuadLeverPanelBlock.LEVER_4));
        assertFalse(state().getValue(QuadLeverPanelBlock.LEVER_2) || state().getValue(QuadLeverPanelBlock.LEVER_3));
        assertFalse(w.level().getBlockState(lampPos).getValue(LampBlock.POWERED), "column 3 has no frequency");
    }

    /** A dye on the upper half tints that column's bulb; on the lower half it flips the lever instead. */
    @Test
    void dyeTintsTheUpperHalfColumnAndFlipsOnTheLowerHalf() {
        placePanel();
        clickPanel(0.4, 0.75, new ItemStack(Items.PURPLE_DYE)); // column 1 (red by default)
        int tint = RegisterColorHandlersEvent.Block.getColor(state(), w.level(), panel, 1);
        assertEquals(0xFF000000 | DyeColor.PURPLE.getFireworkColor(), tint);
        assertEquals(0xFF000000 | QuadLeverPanelBlockEntity.DEFAULT_COLORS[0],
                RegisterColorHandlersEvent.Block.getColor(state(), w.level(), panel, 0));
        assertFalse(state().getValue(QuadLeverPanelBlock.LEVER_2));

        clickPanel(0.4, 0.25, new ItemStack(Items.RED_DYE));
        assertTrue(state().getValue(QuadLeverPanelBlock.LEVER_2));
    }
}
