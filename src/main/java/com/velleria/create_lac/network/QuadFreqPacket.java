/*
 * Carries a client's request to put an item into one frequency slot of a quad lever panel, and
 * applies it on the server. The codec writes position, channel, slot and stack in that order and
 * reads them back in the same order, so both sides must agree on that sequence. The handler queues
 * its work to the game thread. There it checks the indices and the player's reach, then writes a
 * single-count copy of the stack into the panel's container for the chosen channel.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.QuadLeverPanelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record QuadFreqPacket(BlockPos pos, int channel, int slot, ItemStack stack) implements CustomPacketPayload {
    /**
     * The id create_lac:quad_freq ties this payload to its registration, and both ends must use
     * the same one.
     */
    public static final CustomPacketPayload.Type<QuadFreqPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("create_lac", "quad_freq"));

    public static final StreamCodec<RegistryFriendlyByteBuf, QuadFreqPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public QuadFreqPacket decode(RegistryFriendlyByteBuf buf) {
                    BlockPos pos = buf.readBlockPos();
                    int channel = buf.readVarInt();
                    int slot = buf.readVarInt();
                    // The optional codec also accepts an empty stack, so clearing a slot is sent
                    // as an empty item.
                    ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
                    return new QuadFreqPacket(pos, channel, slot, stack);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, QuadFreqPacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeVarInt(packet.channel());
                    buf.writeVarInt(packet.slot());
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, packet.stack());
                }
            };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(QuadFreqPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only four channels (0 to 3), each with two slots (0 or 1), are accepted; any other
            // value would index past freqContainers or the slot container, so the packet is
            // dropped.
            if (packet.channel() < 0 || packet.channel() > 3 || packet.slot() < 0 || packet.slot() > 1) return;
            // The player must be allowed to modify this position and be within 4 blocks of it,
            // otherwise nothing changes.
            if (!context.player().level().mayInteract(context.player(), packet.pos())
                    || !context.player().canInteractWithBlock(packet.pos(), 4.0)) return;
            var be = context.player().level().getBlockEntity(packet.pos());
            // Acts only if a quad lever panel is at the position. The count is capped at one, so a
            // stack of 16 is stored as 1 and an empty stack leaves the slot empty.
            if (be instanceof QuadLeverPanelBlockEntity quad) {
                // Force 1 item per slot
                quad.freqContainers[packet.channel()].setItem(packet.slot(), packet.stack().copyWithCount(Math.min(1, packet.stack().getCount())));
            }
        });
    }
}
