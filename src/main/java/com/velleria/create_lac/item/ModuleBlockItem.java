package com.velleria.create_lac.item;

import com.velleria.create_lac.block.ModuleAnchorBlock;
import com.velleria.create_lac.block.ModuleAnchorBlockEntity;
import com.velleria.create_lac.block.ModuleAnchorLayouts;
import com.velleria.create_lac.block.ModuleType;
import com.velleria.create_lac.network.ServerModuleSelection;
import com.velleria.create_lac.register.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Module block items share this class; the {@link ModuleType} discriminator picks the role.
 *
 * Right-click semantics:
 *  - Shift + right-click (on a module anchor or next to a replaceable block) -
 *    install the module into the targeted slot, placing the anchor block if needed. On success
 *    one item is consumed unless the player is in creative.
 *  - Plain right-click - PASS so vanilla fall-through (block interaction etc.) keeps working.
 */
public class ModuleBlockItem extends BlockItem {

    private final ModuleType moduleType;

    public ModuleBlockItem(Block block, Item.Properties props, ModuleType moduleType) {
        super(block, props);
        this.moduleType = moduleType;
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Player player = ctx.getPlayer();
        // No player (e.g. a non-player use) or no sneak: fall through to normal interaction.
        if (player == null || !player.isShiftKeyDown()) return InteractionResult.PASS;

        Level level = ctx.getLevel();
        BlockPos clickedPos = ctx.getClickedPos();
        Direction face = ctx.getClickedFace();

        // Resolve the host anchor: clicked-on existing anchor, OR a block adjacent to clicked face.
        BlockState clickedState = level.getBlockState(clickedPos);
        BlockPos hostPos;
        if (clickedState.getBlock() instanceof ModuleAnchorBlock) {
            hostPos = clickedPos;
        } else {
            hostPos = clickedPos.relative(face);
            // This check runs on both sides before the client returns, so the client does not
            // report success for a spot the server would refuse.
            if (!level.getBlockState(hostPos).canBeReplaced()) return InteractionResult.FAIL;
        }

        // The client only swings the hand; all state changes happen on the server.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        // If an anchor already sits at hostPos, reuse its state. Otherwise, compute a new state
        // via getStateForPlacement.
        ModuleAnchorBlockEntity existingBe = level.getBlockEntity(hostPos) instanceof ModuleAnchorBlockEntity e ? e : null;
        BlockState hostState;
        if (existingBe != null) {
            hostState = level.getBlockState(hostPos);
        } else {
            // The placement context carries the clicked face, which decides the new anchor's
            // orientation.
            hostState = ModBlocks.MODULE_ANCHOR.get()
                    .getStateForPlacement(new net.minecraft.world.item.context.BlockPlaceContext(ctx));
            if (hostState == null) return InteractionResult.FAIL;
        }

        // The layout the existing anchor already uses takes precedence over the player's
        // selection; the selection is only used when there is no anchor yet or its layout
        // index is unset (negative).
        int layoutIdx = (existingBe != null && existingBe.getLayoutIndex() >= 0)
                ? existingBe.getLayoutIndex()
                : ServerModuleSelection.get(player.getUUID());
        // resolveIndex maps the raw index against the host state; resolvedIdx indexes LAYOUTS and
        // the ray test, while tryPlace below receives the unresolved layoutIdx.
        int resolvedIdx = ModuleAnchorLayouts.resolveIndex(layoutIdx, hostState);
        ModuleAnchorLayouts.Layout layout = ModuleAnchorLayouts.LAYOUTS[resolvedIdx];

        // Ray-based slot selection from the player's eye through the click location.
        int slot = ModuleAnchorBlock.slotByRay(hostPos, hostState, layout, resolvedIdx,
                true /* authoritative */, player.getEyePosition(), ctx.getClickLocation());
        // Returned before any block is placed, so a missed slot never leaves a new anchor behind.
        if (slot < 0) return InteractionResult.FAIL;

        ModuleAnchorBlockEntity be = existingBe;
        if (be == null) {
            // Place the block first so BlockEntity exists for tryPlace.
            level.setBlock(hostPos, hostState, Block.UPDATE_ALL);
            if (!(level.getBlockEntity(hostPos) instanceof ModuleAnchorBlockEntity fresh)) return InteractionResult.FAIL;
            be = fresh;
        }

        // On a refused placement no item is consumed and no sound plays.
        if (!be.tryPlace(layoutIdx, slot, moduleType)) return InteractionResult.FAIL;

        // Placement sound — reuse vanilla sounds: buttons use stone placement, levers wood,
        // item frames item-frame placement, lights lantern placement. Other types are silent.
        switch (moduleType) {
            // A null player in playSound means every nearby client, the placer included, hears it.
            case BUTTON -> level.playSound(null, hostPos, SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            case LEVER -> level.playSound(null, hostPos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            case ITEM_FRAME, ITEM_FRAME_DARK -> level.playSound(null, hostPos, SoundEvents.ITEM_FRAME_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            case SMALL_TINT_LIGHT_ANDESITE, SMALL_TINT_LIGHT_BRASS,
                 SMALL_TINT_LIGHT_COPPER, SMALL_TINT_LIGHT_INDUSTRIAL ->
                level.playSound(null, hostPos, SoundEvents.LANTERN_PLACE, SoundSource.BLOCKS, 1.0F, 1.0F);
            default -> {}
        }

        // The item is consumed only after tryPlace succeeded, and never in creative.
        if (!player.getAbilities().instabuild) {
            ctx.getItemInHand().shrink(1);
        }
        return InteractionResult.SUCCESS;
    }
}
