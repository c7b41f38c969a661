package com.velleria.create_lac.client;

import static org.junit.jupiter.api.Assertions.*;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.Create;
import com.simibubi.create.content.equipment.clipboard.ClipboardContent;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.block.*;
import com.velleria.create_lac.item.CardHelper;
import com.velleria.create_lac.network.ChannelSetPacket;
import com.velleria.create_lac.network.PlaySpeakerSoundPacket;
import com.velleria.create_lac.network.ServerModuleSelection;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/** The HUD overlays and the held-card hiding, driven by packets, sounds, clicks and the player's aim. */
class OverlayTest {
    static final BlockPos ANCHOR = new BlockPos(0, 2, -1);
    /** Aims at slot 1 (low right) of a layout-5 anchor on the wall ahead. */
    static final BlockHitResult SLOT_1 = new BlockHitResult(new Vec3(0.75, 2.25, -1 + 3 / 16.0), Direction.SOUTH, ANCHOR, false);
    static final String CHANNEL_SET = "create_lac.card_reader.channel_set", PHOEBE = "textures/gui/container/timer/slot_highlight_2.png";
    final Game g = new Game();
    final Minecraft mc = Minecraft.getInstance();

    { mc.hitResult = null; }

    /** What the overlays draw on one GUI frame: strings and blitted textures. */
    List<String> frame() {
        List<String> drawn = new ArrayList<>();
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(mc, mc.renderBuffers().bufferSource()) {
            @Override public int drawString(Font f, String s, int x, int y, int c, boolean sh) { drawn.add(s); return x; }
            @Override public int drawString(Font f, Component s, int x, int y, int c, boolean sh) { drawn.add(s.getString()); return x; }
            @Override public void blit(ResourceLocation t, int x, int y, int w, int h, float u, float v, int uw, int vh, int tw, int th) { drawn.add(t.getPath()); }
        }));
        return drawn;
    }

    /** A frame's HUD lines, without the timed overlays an earlier test may have left running. */
    List<String> hud() {
        List<String> drawn = frame();
        drawn.removeAll(List.of(CHANNEL_SET, PHOEBE));
        return drawn;
    }

    boolean handHidden(ItemStack held) { return NeoForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, held)).isCanceled(); }

    /** Puts a layout-5 module anchor on the wall ahead with a button in slot 1. */
    static void anchorWithButton(Level level) {
        level.setBlock(ANCHOR, ModBlocks.MODULE_ANCHOR.get().defaultBlockState()
                .setValue(ModuleAnchorBlock.FACE, AttachFace.WALL).setValue(ModuleAnchorBlock.FACING, Direction.SOUTH), 3);
        assertTrue(((ModuleAnchorBlockEntity) level.getBlockEntity(ANCHOR)).tryPlace(5, 1, ModuleType.BUTTON));
    }

    /** The channel-set text and, for the phoebe_chupi sound heard in range, the Phoebe overlay show, then end on time. */
    @Test
    void channelSetAndPhoebeOverlaysRunForTheirTime() throws InterruptedException {
        ResourceLocation phoebe = ResourceLocation.fromNamespaceAndPath("create_lac", "phoebe_chupi");
        PacketDistributor.sendToPlayer(g.player, new ChannelSetPacket());
        int sounds = mc.getSoundManager().played.size();
        PacketDistributor.sendToPlayer(g.player, new PlaySpeakerSoundPacket(new BlockPos(0, 1, 20), phoebe, 16));
        SoundInstance heard = mc.getSoundManager().played.get(sounds);
        mc.getSoundManager().tick();
        assertEquals(1 - 20 / 21f, heard.getVolume(), 0.01, "fades out linearly to range + 5");
        List<String> drawn = frame();
        assertTrue(drawn.contains(CHANNEL_SET), drawn.toString());
        assertTrue(drawn.contains(PHOEBE), drawn.toString());
        Thread.sleep(1350);
        // Heard beyond range + 5 blocks: the sound plays but the overlay stays off. An unknown id plays nothing.
        PacketDistributor.sendToPlayer(g.player, new PlaySpeakerSoundPacket(new BlockPos(0, 1, 23), phoebe, 16));
        PacketDistributor.sendToPlayer(g.player, new PlaySpeakerSoundPacket(BlockPos.ZERO, ResourceLocation.fromNamespaceAndPath("create_lac", "nope"), 16));
        assertEquals(sounds + 2, mc.getSoundManager().played.size());
        assertEquals(List.of(), frame());
    }

    /** Shift + a module aimed at a free wall face names the selected layout; a scroll moves to the next one. */
    @Test
    void moduleAnchorHudNamesTheLayoutOnAFreeFace() {
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.MODULAR_LEVER.get()));
        mc.hitResult = new BlockHitResult(new Vec3(0.5, 2.5, -1), Direction.SOUTH, new BlockPos(0, 2, -2), false);
        assertEquals(List.of(), hud());
        mc.player.setShiftKeyDown(true);
        String name = ModuleAnchorLayouts.LAYOUTS[ModuleAnchorSelection.get()].displayName();
        assertEquals(List.of("Select Anchor (Scroll)", name), hud());
        assertTrue(NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(0, -1)).isCanceled());
        String next = ModuleAnchorLayouts.LAYOUTS[ModuleAnchorSelection.get()].displayName();
        assertNotEquals(name, next);
        assertEquals(ModuleAnchorSelection.get(), ServerModuleSelection.get(g.player.getUUID()));
        assertEquals(List.of("Select Anchor (Scroll)", next), hud());
        g.level.setBlock(ANCHOR, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        assertEquals(List.of(), hud(), "the cell in front is taken");
    }

    /** A clipboard over a filled slot hints copy; paste too once it holds frequencies. */
    @Test
    void clipboardHudHintsCopyAndPasteOverAFilledSlot() {
        anchorWithButton(g.level);
        ItemStack clipboard = new ItemStack(Create.CLIPBOARD.get());
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, clipboard);
        mc.hitResult = new BlockHitResult(new Vec3(0.25, 2.25, -1 + 3 / 16.0), Direction.SOUTH, ANCHOR, false);
        assertEquals(List.of(), hud(), "slot 0 is empty");
        mc.hitResult = SLOT_1;
        assertEquals(List.of("create.clipboard.actions", "create.clipboard.to_copy[key.use]"), hud());
        CompoundTag copied = new CompoundTag();
        copied.put("Frequencies", new CompoundTag());
        clipboard.set(AllDataComponents.CLIPBOARD_CONTENT, ClipboardContent.EMPTY.setCopiedValues(copied));
        assertEquals("create.clipboard.to_paste[key.attack]", hud().get(2));
    }

    /** A granted swipe on a reader hides the held card for 200 ms; a denied swipe and other stacks keep the hand. */
    @Test
    void grantedSwipeHidesTheHeldCard() throws InterruptedException {
        g.level.setBlock(ANCHOR, ModBlocks.CARD_READER.get().defaultBlockState()
                .setValue(CardReaderBlock.FACE, AttachFace.WALL).setValue(CardReaderBlock.FACING, Direction.SOUTH), 3);
        ((CardReaderBlockEntity) g.level.getBlockEntity(ANCHOR)).configure(42, 0xFFFFFF, null);
        Thread.sleep(250); // past any hiding left by an earlier test
        for (int code : new int[]{7, 42}) {
            ItemStack card = CardHelper.encode(new ItemStack(ModItems.CARD.get()), code, 0x3366FF);
            g.clientClick(SLOT_1, card, false);
            assertEquals(code == 42, handHidden(card), "code " + code);
        }
        assertFalse(handHidden(new ItemStack(Items.STONE)));
        Thread.sleep(250);
        assertFalse(handHidden(mc.player.getMainHandItem()));
    }
}
