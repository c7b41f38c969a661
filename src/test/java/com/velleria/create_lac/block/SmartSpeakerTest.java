/*
 * Tests a smart speaker using an emergency button that the constructor places on the wall north of
 * the button's position. speaker() places and configures a speaker, press() right-clicks the
 * button, and sent() counts PlaySpeakerSoundPacket payloads for one position. Between presses the
 * tests tick the game so the button releases and a fresh rising edge can happen. Each assertion
 * counts only packets sent after this instance was built.
 */
package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.velleria.create_lac.Game;
import com.velleria.create_lac.client.RangedSoundInstance;
import com.velleria.create_lac.network.PlaySpeakerSoundPacket;
import com.velleria.create_lac.network.SpeakerFreqPacket;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** The smart speaker plays its sound on a rising redstone edge or a rising link strength. */
class SmartSpeakerTest {
    final Game g = new Game();
    final BlockPos button = new BlockPos(0, 2, -1);
    /**
     * Records how many payloads were already in the list when this instance was made, so sent()
     * slices from this index and ignores packets from earlier tests.
     */
    final int before = NetworkRegistry.sentPayloads().size();

    SmartSpeakerTest() {
        g.place(ModItems.EMERGENCY_BUTTON.get(), button.north(), Direction.SOUTH);
    }

    /**
     * The block is placed with UPDATE_ALL and its block entity is cast back. Sound and range are
     * set only after placement.
     */
    SmartSpeakerBlockEntity speaker(BlockPos pos, String sound, int range) {
        g.level.setBlock(pos, ModBlocks.SMART_SPEAKER.get().defaultBlockState(), Block.UPDATE_ALL);
        var be = (SmartSpeakerBlockEntity) g.level.getBlockEntity(pos);
        be.setSoundId(sound);
        be.setRange(range);
        return be;
    }

    /**
     * Keeps only the payloads past the before index whose position equals pos, so packets for any
     * other speaker are not counted.
     */
    long sent(BlockPos pos) {
        var all = NetworkRegistry.sentPayloads();
        return all.subList(before, all.size()).stream()
                .filter(p -> p instanceof PlaySpeakerSoundPacket s && s.pos().equals(pos)).count();
    }

    void press() {
        g.click(button, Direction.SOUTH, ItemStack.EMPTY);
    }

    /** A rising redstone edge plays the speaker's sound at the speaker, fading out at range + 5. */
    @Test
    void risingRedstoneEdgePlaysRangedSound() {
        // The speaker sits directly beside the button (1, 2, -1), so the button's redstone reaches
        // it, and the sound's centre is at (1.5, 2.5, -0.5).
        BlockPos pos = button.east();
        speaker(pos, "create_lac:spray", 4);
        press();
        assertEquals(1, sent(pos));
        var mc = Minecraft.getInstance();
        var sound = assertInstanceOf(RangedSoundInstance.class, mc.getSoundManager().played.get(mc.getSoundManager().played.size() - 1));
        assertEquals("create_lac:spray", sound.getLocation().toString());
        assertEquals(new Vec3(1.5, 2.5, -0.5), new Vec3(sound.getX(), sound.getY(), sound.getZ()));
        mc.player.setPos(1.5, 2.5, 4.0); // 4.5 blocks off: half of range + 5
        mc.getSoundManager().tick();
        // With range 4 the sound fades out at 4 + 5 = 9 blocks, and at 4.5 blocks off the expected
        // volume is half, 0.5.
        assertEquals(0.5f, sound.getVolume(), 1e-4);
        // At z 8.5 the player is 9 blocks off, exactly range + 5, where the volume is expected to
        // reach 0.
        mc.player.setPos(1.5, 2.5, 8.5);
        mc.getSoundManager().tick();
        assertEquals(0f, sound.getVolume());

        g.level.setBlock(pos.above(), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL); // still powered: no new edge
        assertEquals(1, sent(pos));
        // 40 ticks let the button release, so the next press is a new rising edge and yields a
        // second packet.
        g.tick(40);
        press();
        assertEquals(2, sent(pos));
    }

    /** A link strength rising on the speaker's frequency plays it, but not within 10 ticks of loading (resync). */
    @Test
    void risingLinkStrengthPlaysSoundAfterLoadGrace() {
        // This speaker is not next to the button, so it can only hear it through the link
        // frequency.
        BlockPos pos = new BlockPos(3, 1, 1);
        speaker(pos, "create_lac:spray", 16);
        ((EmergencyButtonBlockEntity) g.level.getBlockEntity(button)).freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        // The speaker's frequency is set through the same packet a client would send, and it
        // matches the button's diamond.
        PacketDistributor.sendToServer(new SpeakerFreqPacket(pos, 0, new ItemStack(Items.DIAMOND)));
        press();
        // This first press comes within the speaker's post-load grace window, so no sound is sent.
        assertEquals(0, sent(pos));
        g.tick(40);
        press();
        assertEquals(1, sent(pos));
    }

    /** No sound chosen, an unregistered sound, or no player within range + 12: no packet. */
    @Test
    void nothingSentWithoutSoundOrListener() {
        BlockPos pos = button.east();
        // An empty sound id: the press must send nothing.
        speaker(pos, "", 4);
        press();
        g.tick(40);
        // Re-places a speaker at the same position with a sound id that is not registered. The
        // 40-tick gaps let the button release between cases.
        speaker(pos, "create_lac:no_such_sound", 4);
        press();
        g.tick(40);
        speaker(pos, "create_lac:spray", 4);
        // With range 4 the listener limit is 4 + 12 = 16. The player stands 16 blocks along z from
        // the sound centre, and the test still expects no packet, so a listener exactly at the
        // limit gets nothing.
        g.player.setPos(1.5, 2.5, -0.5 + 16); // exactly range + 12 away
        press();
        assertEquals(0, sent(pos));
    }
}
