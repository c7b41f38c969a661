package com.velleria.create_lac.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.block.LampBlock;
import com.velleria.create_lac.block.LampBlockEntity;
import com.velleria.create_lac.block.QuadLeverPanelBlockEntity;
import com.velleria.create_lac.menu.QuadLeverPanelMenu;
import com.velleria.create_lac.network.QuadFreqPacket;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The quad lever panel screen: opened by a right-click on the upper half, re-keys a channel from its ghost slot. */
class QuadLeverPanelScreenTest {
    final Launcher.World w = Launcher.newWorld();
    final BlockPos panel = new BlockPos(0, 2, -1);

    void click(BlockPos pos, Vec3 at, ItemStack held) {
        w.player().setItemInHand(InteractionHand.MAIN_HAND, held);
        w.player().gameMode.useItemOn(w.player(), w.level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(at, Direction.SOUTH, pos, false));
    }

    @Test
    void ghostSlotSendsQuadFreqPacketAndReKeysTheChannel() {
        click(panel.north(), Vec3.atCenterOf(panel.north()).add(0, 0, 0.5), new ItemStack(ModItems.QUAD_LEVER_PANEL.get()));
        click(panel, Vec3.atLowerCornerOf(panel).add(0.5, 0.75, 0.125), ItemStack.EMPTY); // upper half
        var screen = assertInstanceOf(QuadLeverPanelScreen.class, Minecraft.getInstance().screen);

        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND, 3));
        int left = (screen.width - 176) / 2, top = (screen.height - 213) / 2;
        assertTrue(screen.mouseClicked(left + QuadLeverPanelMenu.FREQ_X[2] + 8, top + 36 + 8, 0));

        assertTrue(NetworkRegistry.sentPayloads().stream().anyMatch(p -> p instanceof QuadFreqPacket q
                && q.pos().equals(panel) && q.channel() == 2 && q.slot() == 0));
        var be = (QuadLeverPanelBlockEntity) w.level().getBlockEntity(panel);
        assertEquals(1, be.freqContainers[2].getItem(0).getCount());
        // The channel now transmits on the diamond's network: a lamp there follows the lever.
        BlockPos lamp = new BlockPos(3, 1, 2);
        w.level().setBlock(lamp, ModBlocks.CRYSTAL_LAMPS.get("blue").get().defaultBlockState(), 3);
        ((LampBlockEntity) w.level().getBlockEntity(lamp)).frequencySlots.setItem(0, new ItemStack(Items.DIAMOND));
        click(panel, Vec3.atLowerCornerOf(panel).add(0.6, 0.25, 0.125), ItemStack.EMPTY); // column 2
        assertTrue(w.level().getBlockState(lamp).getValue(LampBlock.POWERED));
    }
}
