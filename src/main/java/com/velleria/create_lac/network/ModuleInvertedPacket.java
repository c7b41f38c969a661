/*
 * Sets the inverted flag of a single module slot on a module anchor block entity. The slot index
 * is first range-checked against MAX_SLOTS, and then the loaded, permission and reach checks run.
 * If the block entity at the position is an anchor, the flag is passed to setSlotInverted.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.ModuleAnchorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ModuleInvertedPacket(BlockPos pos, int slotIndex, boolean inverted) implements CustomPacketPayload {

    public static final Type<ModuleInvertedPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "module_inverted")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ModuleInvertedPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public ModuleInvertedPacket decode(RegistryFriendlyByteBuf buf) {
                    // The varint slot index sits between the position and the flag, and decode
                    // must keep this order to match encode.
                    return new ModuleInvertedPacket(buf.readBlockPos(), buf.readVarInt(), buf.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, ModuleInvertedPacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeVarInt(packet.slotIndex());
                    buf.writeBoolean(packet.inverted());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ModuleInvertedPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Rejecting out-of-range indices here means setSlotInverted only ever receives values
            // from 0 to MAX_SLOTS minus one.
            if (packet.slotIndex() < 0 || packet.slotIndex() >= ModuleAnchorBlockEntity.MAX_SLOTS) return;

            Player player = context.player();
            // The 1.0 argument allows one block of extra reach beyond the player's interaction
            // range.
            if (!player.level().isLoaded(packet.pos())
                    || !player.level().mayInteract(player, packet.pos())
                    || !player.canInteractWithBlock(packet.pos(), 1.0)) return;

            BlockEntity be = player.level().getBlockEntity(packet.pos());
            // A block entity of any other type at the position is ignored without feedback.
            if (be instanceof ModuleAnchorBlockEntity anchor)
                anchor.setSlotInverted(packet.slotIndex(), packet.inverted());
        });
    }
}
