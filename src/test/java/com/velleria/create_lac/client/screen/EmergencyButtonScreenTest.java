package com.velleria.create_lac.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.velleria.create_lac.block.EmergencyButtonBlock;
import com.velleria.create_lac.block.EmergencyButtonBlockEntity;
import com.velleria.create_lac.register.ModItems;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The emergency button's frequency screen, opened by a sneak-click and driven through its clicks. */
class EmergencyButtonScreenTest {
    final Launcher.World world = Launcher.newWorld();
    final ServerPlayer player = world.player();
    final BlockPos button = new BlockPos(0, 1, -1);

    void click(BlockPos pos, ItemStack held, boolean sneak) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.setShiftKeyDown(sneak);
        player.gameMode.useItemOn(player, world.level(), held, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos).add(0, 0, 0.5), Direction.SOUTH, pos, false));
        player.setShiftKeyDown(false);
    }

    boolean powered() { return world.level().getBlockState(button).getValue(EmergencyButtonBlock.POWERED); }

    @Test
    void slotInvertedAndToggleReachTheButton() {
        click(button.north(), new ItemStack(ModItems.EMERGENCY_BUTTON.get()), false);
        var be = (EmergencyButtonBlockEntity) world.level().getBlockEntity(button);
        int[] received = {-1};
        Couple<Frequency> key = Couple.create(Frequency.of(new ItemStack(Items.DIAMOND)), Frequency.EMPTY);
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(world.level(), new IRedstoneLinkable() {
            public int getTransmittedStrength() { return 0; }
            public void setReceivedStrength(int power) { received[0] = power; }
            public boolean isListening() { return true; }
            public boolean isAlive() { return true; }
            public Couple<Frequency> getNetworkKey() { return key; }
            public BlockPos getLocation() { return BlockPos.ZERO; }
        });

        click(button, ItemStack.EMPTY, true);
        var screen = assertInstanceOf(EmergencyButtonScreen.class, Minecraft.getInstance().screen);
        int left = (screen.width - 176) / 2, top = (screen.height - 205) / 2;
        screen.getMenu().setCarried(new ItemStack(Items.DIAMOND, 3));
        screen.mouseClicked(left + 30, top + 28, 0);          // Freq #1 ghost slot
        assertTrue(be.freqContainer.getItem(0).is(Items.DIAMOND));
        assertEquals(1, be.freqContainer.getItem(0).getCount());

        screen.mouseClicked(left + 12, top + 85, 0);          // INVERTED: the idle button now sends 15
        assertTrue(be.isInverted());
        assertEquals(15, received[0], "re-keyed onto the diamond frequency");

        screen.mouseClicked(left + 84, top + 85, 0);          // TOGGLE
        assertTrue(be.isToggleMode());
        click(button, ItemStack.EMPTY, false);
        assertTrue(powered());
        screen.mouseClicked(left + 84, top + 85, 0);          // leaving toggle mode while on turns it off
        assertFalse(be.isToggleMode());
        assertFalse(powered());
        assertEquals(15, received[0]);
    }
}
