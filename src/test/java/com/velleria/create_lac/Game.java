package com.velleria.create_lac;

import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.velleria.create_lac.block.LampBlockEntity;
import com.velleria.create_lac.register.ModBlocks;

import net.createmod.catnip.data.Couple;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import standin.Launcher;

/** A fresh stand-in world for one test, with the player's clicks as the game makes them. */
public final class Game {
    public final Launcher.World world = Launcher.newWorld();
    public final ServerLevel level = world.level();
    public final ServerPlayer player = world.player();
    /** The client's view of the world, with its own copies of the block entities. */
    public final ClientLevel client = Minecraft.getInstance().level;

    /** Right-clicks a face of a block at a point (block-local 0..1) holding a stack. */
    public InteractionResult click(BlockPos pos, Direction face, Vec3 local, ItemStack held, boolean sneak) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.setShiftKeyDown(sneak);
        BlockHitResult hit = new BlockHitResult(Vec3.atLowerCornerOf(pos).add(local), face, pos, false);
        InteractionResult r = player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, hit);
        player.setShiftKeyDown(false);
        return r;
    }

    /** Right-clicks the centre of a face, sneaking or not. */
    public InteractionResult click(BlockPos pos, Direction face, ItemStack held, boolean sneak) {
        Vec3 c = new Vec3(0.5 + face.getStepX() * 0.5, 0.5 + face.getStepY() * 0.5, 0.5 + face.getStepZ() * 0.5);
        return click(pos, face, c, held, sneak);
    }

    /** Right-clicks the centre of a face. */
    public InteractionResult click(BlockPos pos, Direction face, ItemStack held) { return click(pos, face, held, false); }

    /** Right-clicks as the client does (its side, then the server's): the client player holds the stack, the server one a copy. */
    public InteractionResult clientClick(BlockHitResult hit, ItemStack held, boolean sneak) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer local = mc.player;
        local.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.setItemInHand(InteractionHand.MAIN_HAND, held.copy());
        local.setShiftKeyDown(sneak);
        player.setShiftKeyDown(sneak);
        InteractionResult r = mc.gameMode.useItemOn(local, InteractionHand.MAIN_HAND, hit);
        local.setShiftKeyDown(false);
        player.setShiftKeyDown(false);
        return r;
    }

    /** Places an item's block against a face of a block; returns where it went. */
    public BlockPos place(ItemLike item, BlockPos against, Direction face) {
        click(against, face, new ItemStack(item));
        return against.relative(face);
    }

    /** A blue crystal lamp at (3, 1, 2) listening on the diamond frequency. */
    public BlockPos diamondLamp() {
        BlockPos lamp = new BlockPos(3, 1, 2);
        level.setBlock(lamp, ModBlocks.CRYSTAL_LAMPS.get("blue").get().defaultBlockState(), Block.UPDATE_ALL);
        ((LampBlockEntity) level.getBlockEntity(lamp)).frequencySlots.setItem(0, new ItemStack(Items.DIAMOND));
        return lamp;
    }

    public BlockState state(BlockPos pos) { return level.getBlockState(pos); }

    public void tick(int n) { for (int i = 0; i < n; i++) world.server().tick(); }

    /** Runs a command line as the player; returns its feedback. */
    public String run(String command) { return world.run(command); }

    public Screen screen() { return Minecraft.getInstance().screen; }

    /** Left-clicks a screen at (x, y) from the top left of its centred w x h panel; true if taken. */
    public boolean clickPanel(Screen s, int w, int h, int x, int y) {
        return s.mouseClicked((s.width - w) / 2 + x, (s.height - h) / 2 + y, 0);
    }

    /** The same on the 176 x 205 panel of the frequency screens. */
    public boolean clickPanel(Screen s, int x, int y) { return clickPanel(s, 176, 205, x, y); }

    /** How many payloads of a type have been sent so far. */
    public static long sent(Class<?> type) { return NetworkRegistry.sentPayloads().stream().filter(type::isInstance).count(); }

    /** A listening link member on a frequency, recording what it receives. */
    public static final class Receiver implements IRedstoneLinkable {
        final Couple<Frequency> key;
        public int received;
        public Receiver(ItemStack first, ItemStack last) { key = Couple.create(Frequency.of(first), Frequency.of(last)); }
        @Override public int getTransmittedStrength() { return 0; }
        @Override public void setReceivedStrength(int power) { received = power; }
        @Override public boolean isListening() { return true; }
        @Override public boolean isAlive() { return true; }
        @Override public Couple<Frequency> getNetworkKey() { return key; }
        @Override public BlockPos getLocation() { return BlockPos.ZERO; }
    }
}
