// Stand-in for Create's clipboard item. Right-clicking a ClipboardCloneable block entity with it
// copies that block's values, left-clicking pastes the copied ones (if any under the block's key);
// the click is then consumed. Sneaking does neither (RightClickBlock and LeftClickBlock listeners
// added by Create.init).
package com.simibubi.create.content.equipment.clipboard;

import com.simibubi.create.AllDataComponents;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ClipboardItem extends Item {

    public ClipboardItem(Item.Properties properties) {
        super(properties);
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!onClickBlock(event, true)) return;
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.sidedSuccess(event.getLevel().isClientSide()));
    }

    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (onClickBlock(event, false)) event.setCanceled(true);
    }

    /** Copies on a right click, else pastes; true if the click is consumed. */
    private static boolean onClickBlock(PlayerInteractEvent event, boolean copy) {
        ItemStack stack = event.getItemStack();
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        Player player = event.getEntity();
        // Only the block entity itself is checked, while Create also copies and pastes through the
        // ClipboardCloneable behaviours of a SmartBlockEntity.
        if (!(stack.getItem() instanceof ClipboardItem) || player.isShiftKeyDown()
            || !(level.getBlockEntity(pos) instanceof ClipboardCloneable cloneable))
            return false;
        ClipboardContent content = stack.getOrDefault(AllDataComponents.CLIPBOARD_CONTENT, ClipboardContent.EMPTY);
        String key = cloneable.getClipboardKey();
        CompoundTag values = content.copiedValues().orElse(null);
        if (!copy && (values == null || !values.contains(key)))
            return false;

        if (!level.isClientSide()) {
            HolderLookup.Provider registries = level.registryAccess();
            Component name = level.getBlockState(pos).getBlock().getName().copy().withStyle(ChatFormatting.WHITE);
            if (copy) {
                CompoundTag data = new CompoundTag();
                if (cloneable.writeToClipboard(registries, data, event.getFace())) {
                    CompoundTag copied = new CompoundTag();
                    copied.put(key, data);
                    stack.set(AllDataComponents.CLIPBOARD_CONTENT,
                        content.setType(ClipboardOverrides.ClipboardType.WRITTEN).setCopiedValues(copied));
                    player.displayClientMessage(Component.translatable("create.clipboard.copied_from", name)
                        .withStyle(ChatFormatting.GREEN), true);
                }
            } else if (cloneable.readFromClipboard(registries, values.getCompound(key), player, event.getFace(), false)) {
                player.displayClientMessage(Component.translatable("create.clipboard.pasted_to", name)
                    .withStyle(ChatFormatting.GREEN), true);
            }
        }
        return true;
    }
}
