/*
 * Sets one of two frequency item slots on a lamp block entity from an item stack sent by a player.
 * The handler rejects slot indices outside 0..1 and then applies the same loaded, permission and
 * reach checks as the other block packets. Finally it stores a copy of the stack capped at one
 * item.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.LampBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LampFreqPacket(BlockPos pos, int slot, ItemStack stack) implements CustomPacketPayload {

    public static final Type<LampFreqPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "lamp_freq")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, LampFreqPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public LampFreqPacket decode(RegistryFriendlyByteBuf buf) {
                    BlockPos         pos   = buf.readBlockPos();
                    int              slot  = buf.readVarInt();
                    // OPTIONAL_STREAM_CODEC accepts an empty stack, so a packet can clear a slot
                    // as well as fill it.
                    ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
                    return new LampFreqPacket(pos, slot, stack);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, LampFreqPacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeVarInt(packet.slot());
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, packet.stack());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LampFreqPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // This check runs before the world is touched. For example, slot 2 or -1 returns at
            // once, since the handler accepts only indices 0 and 1.
            if (packet.slot() < 0 || packet.slot() > 1) return;

            Player player = context.player();
            if (!player.level().isLoaded(packet.pos())
                    || !player.level().mayInteract(player, packet.pos())
                    || !player.canInteractWithBlock(packet.pos(), 1.0)) return;

            BlockEntity be = player.level().getBlockEntity(packet.pos());
            if (be instanceof LampBlockEntity lamp) {
                // The count is clamped with min(1, count): a stack of 16 is stored as one item,
                // and an empty stack (count 0) stays empty. Storing a copy leaves the packet's own
                // stack unchanged.
                lamp.frequencySlots.setItem(packet.slot(),
                        packet.stack().copyWithCount(Math.min(1, packet.stack().getCount())));
            }
        });
    }
}
