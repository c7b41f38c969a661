/*
 * Payload carrying a block position and a color int; handling it starts the client-side card swipe
 * animation at that position. The color is written as a fixed four-byte int rather than a var-int,
 * and decode reads the position first, then the color.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.client.CardSwipeAnim;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CardReaderSwipePacket(BlockPos pos, int color) implements CustomPacketPayload {

    /**
     * Channel id create_lac:card_reader_swipe, which identifies this payload on the wire.
     */
    public static final Type<CardReaderSwipePacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("create_lac", "card_reader_swipe"));

    public static final StreamCodec<RegistryFriendlyByteBuf, CardReaderSwipePacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public CardReaderSwipePacket decode(RegistryFriendlyByteBuf buf) {
                    return new CardReaderSwipePacket(buf.readBlockPos(), buf.readInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, CardReaderSwipePacket p) {
                    buf.writeBlockPos(p.pos());
                    buf.writeInt(p.color());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(CardReaderSwipePacket p, IPayloadContext ctx) {
        // enqueueWork moves the call onto the main thread, and no position or player checks run
        // before CardSwipeAnim.trigger.
        ctx.enqueueWork(() -> CardSwipeAnim.trigger(p.pos(), p.color()));
    }
}
