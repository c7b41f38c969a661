/*
 * Request from a player to set one of the two frequency slots of an emergency button to a given
 * item. The codec writes the position, the slot index as a var-int and the item through
 * ItemStack.OPTIONAL_STREAM_CODEC. That codec also carries an empty stack, so sending EMPTY clears
 * a slot. handle validates the slot index and the position, then stores a copy of at most one item
 * in the block entity's frequency container.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.EmergencyButtonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record EmergencyButtonFreqPacket(BlockPos pos, int freqSlot, ItemStack stack)
        implements CustomPacketPayload {

    public static final Type<EmergencyButtonFreqPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("create_lac", "emergency_button_freq"));

    public static final StreamCodec<RegistryFriendlyByteBuf, EmergencyButtonFreqPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public EmergencyButtonFreqPacket decode(RegistryFriendlyByteBuf buf) {
                    BlockPos pos = buf.readBlockPos();
                    int freqSlot = buf.readVarInt();
                    ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
                    return new EmergencyButtonFreqPacket(pos, freqSlot, stack);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, EmergencyButtonFreqPacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeVarInt(packet.freqSlot());
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, packet.stack());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(EmergencyButtonFreqPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // Only slot indexes 0 and 1 pass, matching the two frequency slots. This check runs
            // first, so a bad index never reaches setItem.
            if (packet.freqSlot() < 0 || packet.freqSlot() > 1) return;
            Player player = context.player();
            // Rejects unloaded positions, blocks this player may not modify and anything beyond
            // reach plus 1.0 block.
            if (!player.level().isLoaded(packet.pos())
                    || !player.level().mayInteract(player, packet.pos())
                    || !player.canInteractWithBlock(packet.pos(), 1.0)) return;
            var be = player.level().getBlockEntity(packet.pos());
            // Other block entities at the position are ignored. The count is capped at one, so a
            // stack of 16 is stored with count 1, while an empty stack stays empty because min(1,
            // 0) is 0.
            if (be instanceof EmergencyButtonBlockEntity emergency) {
                // Frequency slots hold a single ghost item
                emergency.freqContainer.setItem(packet.freqSlot(),
                        packet.stack().copyWithCount(Math.min(1, packet.stack().getCount())));
            }
        });
    }
}
