// Stand-in for NeoForge's RegisterColorHandlersEvent (mod bus): mods register block and item tint handlers.
// The handlers are kept; the static getColor helpers give the tint the game would use (-1 = untinted).
package net.neoforged.neoforge.client.event;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    private static final Map<Object, BlockColor> BLOCK_COLORS = new HashMap<>();
    private static final Map<Object, ItemColor> ITEM_COLORS = new HashMap<>();

    public static class Block extends RegisterColorHandlersEvent {
        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) BLOCK_COLORS.put(block, color);
        }

        /** The tint of a layer of the block at pos; -1 when the block has no handler. */
        public static int getColor(BlockState state, BlockGetter level, BlockPos pos, int tintIndex) {
            BlockColor color = BLOCK_COLORS.get(state.getBlock());
            return color == null ? -1 : color.getColor(state, level, pos, tintIndex);
        }
    }

    public static class Item extends RegisterColorHandlersEvent {
        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) ITEM_COLORS.put(item, color);
        }

        /** The tint of a layer of the stack; -1 when its item has no handler. */
        public static int getColor(ItemStack stack, int tintIndex) {
            ItemColor color = ITEM_COLORS.get(stack.getItem());
            return color == null ? -1 : color.getColor(stack, tintIndex);
        }
    }
}
