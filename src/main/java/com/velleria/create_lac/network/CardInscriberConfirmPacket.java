/*
 * Request from a player to inscribe the card sitting in a card inscriber with a numeric code.
 * After the position and permission checks, handle reads the card and dye slots of the block
 * entity's container using the menu's slot indexes. It then clamps the code and picks a color:
 * from a dye, consuming one, or else the card's current color. It builds the encoded stack through
 * CardHelper, syncs the inscriber and hands the stack to startEncode. The codec carries only the
 * position and the code as a var-int.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.CardInscriberBlockEntity;
import com.velleria.create_lac.item.CardHelper;
import com.velleria.create_lac.menu.CardInscriberMenu;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CardInscriberConfirmPacket(BlockPos pos, int code)
        implements CustomPacketPayload {

    public static final Type<CardInscriberConfirmPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("create_lac", "card_inscriber_confirm"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CardInscriberConfirmPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public CardInscriberConfirmPacket decode(RegistryFriendlyByteBuf buf) {
                    return new CardInscriberConfirmPacket(buf.readBlockPos(), buf.readVarInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, CardInscriberConfirmPacket p) {
                    buf.writeBlockPos(p.pos());
                    buf.writeVarInt(p.code());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CardInscriberConfirmPacket p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            Player player = ctx.player();
            Level level = player.level();
            // Rejects unloaded positions, blocks this player may not modify and anything beyond
            // reach plus 1.0 block.
            if (!level.isLoaded(p.pos())
                    || !level.mayInteract(player, p.pos())
                    || !player.canInteractWithBlock(p.pos(), 1.0)) return;
            var be = level.getBlockEntity(p.pos());
            // Requests aimed at any other kind of block are silently dropped.
            if (!(be instanceof CardInscriberBlockEntity inscriber)) return;

            ItemStack cardStack = inscriber.items.getItem(CardInscriberMenu.CARD_SLOT);
            ItemStack dyeStack = inscriber.items.getItem(CardInscriberMenu.DYE_SLOT);
            // An empty or non-card item ends the request before any dye is consumed.
            if (cardStack.isEmpty() || !cardStack.is(ModItems.CARD.get())) return;

            // Codes are clamped to the 0..9999 range
            int code = Math.max(0, Math.min(9999, p.code()));

            // The clamped code pairs with a color chosen here, for example a sent 12345 becomes
            // 9999, -5 becomes 0 and 42 stays 42.
            int color;
            if (!dyeStack.isEmpty() && dyeStack.getItem() instanceof DyeItem dye) {
                // White dye gives pure white rather than its firework color
                color = dye.getDyeColor() == DyeColor.WHITE ? 0xFFFFFF : dye.getDyeColor().getFireworkColor();
                // One dye is used per confirmation, and only when a dye is present. shrink acts on
                // the stack returned by getItem, and setChanged below marks the container dirty.
                dyeStack.shrink(1);
            } else {
                // Without a dye the card keeps the color CardHelper reads from it.
                color = CardHelper.getColor(cardStack);
            }

            // The encoded result is not placed in a slot here; it is passed to startEncode with
            // the chosen color.
            ItemStack encoded = CardHelper.encode(cardStack, code, color);

            // Marking the container changed and syncing come before startEncode, so the consumed
            // dye is saved and sent to clients.
            inscriber.items.setChanged();
            inscriber.syncToClient();
            inscriber.startEncode(encoded, color);
        });
    }
}
