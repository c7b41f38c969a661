// Stand-in for Create's clipboard item: used on a ClipboardCloneable block entity it copies its
// settings while sneaking, else pastes the copied ones (the server does the work).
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
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class ClipboardItem extends Item {

    public ClipboardItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        if (player == null || !(level.getBlockEntity(pos) instanceof ClipboardCloneable cloneable))
            return InteractionResult.PASS;
        if (level.isClientSide())
            return InteractionResult.SUCCESS;

        HolderLookup.Provider registries = level.registryAccess();
        ItemStack stack = context.getItemInHand();
        ClipboardContent content = stack.getOrDefault(AllDataComponents.CLIPBOARD_CONTENT, ClipboardContent.EMPTY);
        String key = cloneable.getClipboardKey();
        Component name = level.getBlockState(pos).getBlock().getName().copy().withStyle(ChatFormatting.WHITE);

        if (player.isShiftKeyDown()) {
            CompoundTag data = new CompoundTag();
            if (!cloneable.writeToClipboard(registries, data, context.getClickedFace()))
                return InteractionResult.PASS;
            CompoundTag values = new CompoundTag();
            values.put(key, data);
            stack.set(AllDataComponents.CLIPBOARD_CONTENT,
                content.setType(ClipboardOverrides.ClipboardType.WRITTEN).setCopiedValues(values));
            player.displayClientMessage(Component.translatable("create.clipboard.copied_from", name)
                .withStyle(ChatFormatting.GREEN), true);
            return InteractionResult.CONSUME;
        }

        CompoundTag values = content.copiedValues().orElse(null);
        if (values == null || !values.contains(key)
            || !cloneable.readFromClipboard(registries, values.getCompound(key), player, context.getClickedFace(), false))
            return InteractionResult.PASS;
        player.displayClientMessage(Component.translatable("create.clipboard.pasted_to", name)
            .withStyle(ChatFormatting.GREEN), true);
        return InteractionResult.CONSUME;
    }
}
