/*
 * Carries a door position, a colour int and a front/back flag, and on receipt starts the
 * card-swipe animation at that door through AccessCardSwipeAnim. Unlike the block-editing packets,
 * this handler runs no reach or permission checks and only forwards the three values.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.client.AccessCardSwipeAnim;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record KeycardDoorSwipePacket(BlockPos pos, int color, boolean front)
        implements CustomPacketPayload {

    public static final Type<KeycardDoorSwipePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "keycard_door_swipe"));

    public static final StreamCodec<RegistryFriendlyByteBuf, KeycardDoorSwipePacket> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public KeycardDoorSwipePacket decode(RegistryFriendlyByteBuf buf) {
                // Reads the position, then a full four-byte int, then the boolean, in the same
                // order that encode writes them.
                return new KeycardDoorSwipePacket(
                        buf.readBlockPos(), buf.readInt(), buf.readBoolean());
            }
            @Override
            public void encode(RegistryFriendlyByteBuf buf, KeycardDoorSwipePacket p) {
                buf.writeBlockPos(p.pos());
                buf.writeInt(p.color());
                buf.writeBoolean(p.front());
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(KeycardDoorSwipePacket p, IPayloadContext ctx) {
        // The call is deferred with enqueueWork so the animation starts on the main thread rather
        // than on the network thread.
        ctx.enqueueWork(() -> AccessCardSwipeAnim.trigger(p.pos(), p.color(), p.front()));
    }
}
