/*
 * Sends a block position and a toggle-mode flag, and on receipt sets that mode on the emergency
 * button block entity there if the sending player passes the level's reach and permission checks.
 * Its structure mirrors the inverted-flag packet; only the record field, the channel path and the
 * setter differ.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.EmergencyButtonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record EmergencyButtonTogglePacket(BlockPos pos, boolean toggleMode) implements CustomPacketPayload {

    /**
     * The path must differ from every other payload in this namespace, because the type id selects
     * which codec decodes the incoming bytes.
     */
    public static final Type<EmergencyButtonTogglePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "emergency_button_toggle")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, EmergencyButtonTogglePacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public EmergencyButtonTogglePacket decode(RegistryFriendlyByteBuf buf) {
                    // The field order, position first and then the boolean, must match encode
                    // exactly.
                    return new EmergencyButtonTogglePacket(buf.readBlockPos(), buf.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, EmergencyButtonTogglePacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeBoolean(packet.toggleMode());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EmergencyButtonTogglePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            // isLoaded comes first so that the later lookups never touch an unloaded chunk.
            // mayInteract and canInteractWithBlock then reject senders that lack permission or are
            // out of reach, with one extra block allowed.
            if (!player.level().isLoaded(packet.pos())
                    || !player.level().mayInteract(player, packet.pos())
                    || !player.canInteractWithBlock(packet.pos(), 1.0)) return;

            BlockEntity be = player.level().getBlockEntity(packet.pos());
            if (be instanceof EmergencyButtonBlockEntity emergency)
                emergency.setToggleMode(packet.toggleMode());
        });
    }
}
