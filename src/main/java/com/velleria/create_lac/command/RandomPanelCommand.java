/*
 * Registers a "/create_lac randompanel" command for gamemaster-level sources. When a player runs
 * it, it traces along their view up to their block-interaction reach and places a module anchor on
 * the face it hits. It then fills each slot of layout 6 with a random ModuleType. At each step
 * that cannot go on, run sends a failure message and returns 0: the source is not a player, no
 * block is hit, the target cell is occupied, the placement state is null, or there is no anchor
 * block entity after placing.
 */
package com.velleria.create_lac.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleAnchorLayouts;
import com.velleria.create_lac.block.ModuleType;
import com.velleria.create_lac.register.ModBlocks;

import java.util.Random;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * /create_lac randompanel — debug shortcut for the 6-module panel.
 *
 * Places one {@code ModuleAnchorBlock} on the player's side of the targeted face
 * and fills every slot of layout 6 with a randomly chosen ModuleType.
 */
public class RandomPanelCommand {

    /**
     * Index into ModuleAnchorLayouts.LAYOUTS, used both to read the slot count and as the layout
     * argument to tryPlace, so the two always refer to the same layout.
     */
    private static final int SIX_ANCHOR_LAYOUT = 6;

    /**
     * One unseeded generator shared by all runs; each run draws one value per slot.
     */
    private static final Random RANDOM = new Random();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("create_lac")
                .then(Commands.literal("randompanel")
                        .requires(src -> src.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .executes(RandomPanelCommand::run)));
    }

    /**
     * Brigadier result: 1 when the panel was placed, 0 on every failure path.
     */
    private static int run(CommandContext<CommandSourceStack> ctx) {
        var source = ctx.getSource();
        ServerPlayer player;
        try {
            player = source.getPlayerOrException();
        } catch (Exception e) {
            source.sendFailure(Component.literal("Must be run by a player."));
            return 0;
        }

        Level level = source.getLevel();
        HitResult hit = pickBlock(player);
        // The type check alone is not enough, because a trace that reaches its end without
        // touching a block still returns a BlockHitResult whose type is MISS.
        if (!(hit instanceof BlockHitResult blockHit) || hit.getType() != HitResult.Type.BLOCK) {
            source.sendFailure(Component.literal("Not looking at a block."));
            return 0;
        }

        BlockPos clickedPos = blockHit.getBlockPos();
        Direction face = blockHit.getDirection();
        // The anchor goes into the neighbouring cell on the hit face; e.g. hitting the top face of
        // the block at (0, 64, 0) targets (0, 65, 0).
        BlockPos hostPos = clickedPos.relative(face);
        if (!level.getBlockState(hostPos).canBeReplaced()) {
            source.sendFailure(Component.literal("No room to place a panel there."));
            return 0;
        }

        // Built from the ray hit with an empty stack, so the anchor's placement state comes from
        // the player and hit face rather than from a held item.
        BlockPlaceContext placeCtx = new BlockPlaceContext(player, InteractionHand.MAIN_HAND, ItemStack.EMPTY, blockHit);
        BlockState hostState = ModBlocks.MODULE_ANCHOR.get().getStateForPlacement(placeCtx);
        if (hostState == null) {
            source.sendFailure(Component.literal("Can't place a panel there."));
            return 0;
        }

        // UPDATE_ALL updates neighbours and sends the change to clients.
        level.setBlock(hostPos, hostState, Block.UPDATE_ALL);
        // The block entity is looked up only after setBlock, since it exists only once the block
        // is in the world.
        if (!(level.getBlockEntity(hostPos) instanceof ModuleAnchorBlockEntity be)) {
            source.sendFailure(Component.literal("Panel placement failed."));
            return 0;
        }

        ModuleType[] types = ModuleType.values();
        // Fill every slot of the 6-module layout with a random module type.
        for (int slot = 0; slot < ModuleAnchorLayouts.LAYOUTS[SIX_ANCHOR_LAYOUT].slotCount(); slot++) {
            // Each slot draws independently, so the same type can appear in several slots.
            ModuleType type = types[RANDOM.nextInt(types.length)];
            be.tryPlace(SIX_ANCHOR_LAYOUT, slot, type);
        }

        // Passing true also broadcasts the message to other operators.
        source.sendSuccess(() -> Component.literal(
                "Random 6-module panel placed at " + hostPos.getX() + ", " + hostPos.getY() + ", " + hostPos.getZ()),
                true);
        return 1;
    }

    static HitResult pickBlock(Player player) {
        // Using the player's own interaction range makes the target whatever the player could
        // click normally; e.g. with reach 4.5, looking straight down from an eye height of y
        // 65.62, the ray ends at y 61.12.
        double reach = player.blockInteractionRange();
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F);
        Vec3 end = eye.add(look.scale(reach));
        // Fluid.NONE lets the ray pass through water and lava, and OUTLINE hits blocks by their
        // outline shapes.
        return player.level().clip(new ClipContext(eye, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }
}
