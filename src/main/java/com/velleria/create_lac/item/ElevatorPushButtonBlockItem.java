/*
 * A block item for the elevator push button that carries an elevator contact position over to the
 * button it places. When the held item is this type and the clicked block is an
 * ElevatorContactBlock, onRightClickBlock writes the contact's coordinates into the stack's custom
 * data and consumes the click. useOn reads that link before normal placement. If placement
 * succeeded on the server, it passes the link to the new ElevatorPushButtonBlockEntity. The tag is
 * not removed, so later buttons from the same stack link to the same contact.
 */
package com.velleria.create_lac.item;

import com.velleria.create_lac.block.ElevatorPushButtonBlockEntity;
import com.simibubi.create.content.contraptions.elevator.ElevatorContactBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public class ElevatorPushButtonBlockItem extends BlockItem {

    /**
     * Key of the compound in CUSTOM_DATA that holds the linked contact's X, Y and Z.
     */
    private static final String TAG_KEY = "LinkedContact";

    public ElevatorPushButtonBlockItem(Block block, Item.Properties props) {
        super(block, props);
    }

    // Store the position of the elevator contact the player right-clicked on the held item.
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        if (!(level.getBlockState(pos).getBlock() instanceof ElevatorContactBlock))
            return;

        ItemStack held = event.getItemStack();
        if (!(held.getItem() instanceof ElevatorPushButtonBlockItem))
            return;

        // Only the server writes the tag and sends the message, but both sides still reach the
        // cancel below, so the click is consumed on each side.
        if (!level.isClientSide()) {
            // Copying the existing tag keeps any other custom data on the item, and a repeat link
            // overwrites the previous LinkedContact.
            CompoundTag data = held.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
            CompoundTag link = new CompoundTag();
            link.putInt("X", pos.getX());
            link.putInt("Y", pos.getY());
            link.putInt("Z", pos.getZ());
            data.put(TAG_KEY, link);
            held.set(DataComponents.CUSTOM_DATA, CustomData.of(data));

            Player player = event.getEntity();
            player.displayClientMessage(
                Component.translatable("create_lac.elevator_push_button.linked",
                    pos.getX(), pos.getY(), pos.getZ()), true);
        }

        // Cancel the interaction so the click is consumed by the linking.
        event.setCanceled(true);
        // Gives SUCCESS on the client, which swings the arm, and CONSUME on the server.
        event.setCancellationResult(InteractionResult.sidedSuccess(level.isClientSide()));
    }

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        ItemStack held = ctx.getItemInHand();

        CompoundTag data = held.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        // Read before super.useOn, since placement may consume the held stack.
        BlockPos linkedPos = data.contains(TAG_KEY)
            ? new BlockPos(data.getCompound(TAG_KEY).getInt("X"),
                           data.getCompound(TAG_KEY).getInt("Y"),
                           data.getCompound(TAG_KEY).getInt("Z"))
            : null;
        // Taken from the same context that super.useOn uses, so it names the cell where the button
        // lands: the clicked block if it is replaceable, otherwise its neighbour on the clicked
        // face.
        BlockPos placePos = new BlockPlaceContext(ctx).getClickedPos();

        InteractionResult result = super.useOn(ctx);

        // Linking happens only when placement actually consumed the action, on the server, and
        // when a link was stored; otherwise the button is placed unlinked.
        if (result.consumesAction() && !level.isClientSide() && linkedPos != null
            && level.getBlockEntity(placePos) instanceof ElevatorPushButtonBlockEntity be)
            be.setLinkedContact(linkedPos);

        return result;
    }
}
