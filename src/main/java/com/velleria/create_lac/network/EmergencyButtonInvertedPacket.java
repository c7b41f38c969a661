/*
 * Carries a block position and an inverted flag from a player, checks that this player may reach
 * and edit that block, and then writes the flag onto the emergency button block entity there. The
 * codec and the handler are paired, so decode must read the fields in the same order that encode
 * writes them.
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

public record EmergencyButtonInvertedPacket(BlockPos pos, boolean inverted) implements CustomPacketPayload {

    public static final Type<EmergencyButtonInvertedPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "emergency_button_inverted")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, EmergencyButtonInvertedPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public EmergencyButtonInvertedPacket decode(RegistryFriendlyByteBuf buf) {
                    return new EmergencyButtonInvertedPacket(buf.readBlockPos(), buf.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, EmergencyButtonInvertedPacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeBoolean(packet.inverted());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EmergencyButtonInvertedPacket packet, IPayloadContext context) {
        // enqueueWork defers the checks and the write to the main game thread, where reading the
        // level and its block entities is expected.
        context.enqueueWork(() -> {
            Player player = context.player();
            // Any failed check drops the packet silently. The 1.0 argument allows one block of
            // reach beyond the player's normal interaction range.
            if (!player.level().isLoaded(packet.pos())
                    || !player.level().mayInteract(player, packet.pos())
                    || !player.canInteractWithBlock(packet.pos(), 1.0)) return;

            BlockEntity be = player.level().getBlockEntity(packet.pos());
            // Any other block entity at the position, or none at all, leaves the world unchanged.
            if (be instanceof EmergencyButtonBlockEntity emergency)
                emergency.setInverted(packet.inverted());
        });
    }
}
