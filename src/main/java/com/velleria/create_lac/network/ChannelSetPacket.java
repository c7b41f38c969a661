/*
 * Empty payload whose arrival alone tells the client to show the channel-set overlay.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.client.ChannelSetOverlay;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ChannelSetPacket() implements CustomPacketPayload {

    public static final Type<ChannelSetPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("create_lac", "channel_set"));

    /**
     * StreamCodec.unit writes no bytes and decodes to this one shared instance, which works
     * because the record has no fields.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ChannelSetPacket> STREAM_CODEC =
            StreamCodec.unit(new ChannelSetPacket());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ChannelSetPacket p, IPayloadContext ctx) {
        // The overlay is triggered on the main thread through enqueueWork.
        ctx.enqueueWork(ChannelSetOverlay::trigger);
    }
}
