/*
 * Records which module layout index a player has chosen, keyed by that player's UUID in
 * ServerModuleSelection. The packet carries no position, so no world or reach checks apply.
 */
package com.velleria.create_lac.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ModuleLayoutSelectPacket(int layoutIdx) implements CustomPacketPayload {

    public static final Type<ModuleLayoutSelectPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "module_layout_select")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ModuleLayoutSelectPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public ModuleLayoutSelectPacket decode(RegistryFriendlyByteBuf buf) {
                    // The single field is a varint, so small indices take only one byte.
                    return new ModuleLayoutSelectPacket(buf.readVarInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, ModuleLayoutSelectPacket packet) {
                    buf.writeVarInt(packet.layoutIdx());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ModuleLayoutSelectPacket packet, IPayloadContext context) {
        // The work is deferred to the main thread with enqueueWork. The UUID comes from the
        // context's player and never from the payload, so a sender cannot set the selection of a
        // different player.
        context.enqueueWork(() ->
                ServerModuleSelection.set(context.player().getUUID(), packet.layoutIdx()));
    }
}
