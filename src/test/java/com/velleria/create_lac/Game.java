package com.velleria.create_lac;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import standin.Launcher;

/** A fresh stand-in world for one test, with the player's clicks as the game makes them. */
public final class Game {
    public final Launcher.World world = Launcher.newWorld();
    public final ServerLevel level = world.level();
    public final ServerPlayer player = world.player();

    /** Right-clicks a face of a block at a point (block-local 0..1) holding a stack. */
    public InteractionResult click(BlockPos pos, Direction face, Vec3 local, ItemStack held, boolean sneak) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.setShiftKeyDown(sneak);
        BlockHitResult hit = new BlockHitResult(Vec3.atLowerCornerOf(pos).add(local), face, pos, false);
        InteractionResult r = player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, hit);
        player.setShiftKeyDown(false);
        return r;
    }

    /** Right-clicks the centre of a face. */
    public InteractionResult click(BlockPos pos, Direction face, ItemStack held) {
        Vec3 c = new Vec3(0.5 + face.getStepX() * 0.5, 0.5 + face.getStepY() * 0.5, 0.5 + face.getStepZ() * 0.5);
        return click(pos, face, c, held, false);
    }

    /** Places an item's block against a face of a block; returns where it went. */
    public BlockPos place(ItemLike item, BlockPos against, Direction face) {
        click(against, face, new ItemStack(item));
        return against.relative(face);
    }

    public BlockState state(BlockPos pos) { return level.getBlockState(pos); }

    public void tick(int n) { for (int i = 0; i < n; i++) world.server().tick(); }

    public Screen screen() { return Minecraft.getInstance().screen; }
}
