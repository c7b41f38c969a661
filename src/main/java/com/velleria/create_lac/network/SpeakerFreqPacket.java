/*
 * Lets a client place an item into one of a smart speaker's two frequency slots, with the server
 * applying the change. Encoding writes the position, the slot index and an optional item stack,
 * and decoding reads them back in that order. The work is queued to the game thread. There the
 * slot index and the player's permission and reach are checked before the speaker's frequencySlots
 * container is updated with at most one item.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.SmartSpeakerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpeakerFreqPacket(BlockPos pos, int slot, ItemStack stack) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SpeakerFreqPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("create_lac", "speaker_freq"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SpeakerFreqPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SpeakerFreqPacket decode(RegistryFriendlyByteBuf buf) {
                    // The slot is read before the stack, matching the order encode writes them.
                    return new SpeakerFreqPacket(buf.readBlockPos(), buf.readVarInt(),
                            ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, SpeakerFreqPacket p) {
                    buf.writeBlockPos(p.pos());
                    buf.writeVarInt(p.slot());
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, p.stack());
                }
            };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SpeakerFreqPacket p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // Only slots 0 and 1 exist; any other index is discarded before the world is touched.
            if (p.slot() < 0 || p.slot() > 1) return;
            if (!ctx.player().level().mayInteract(ctx.player(), p.pos())
                    || !ctx.player().canInteractWithBlock(p.pos(), 4.0)) return;
            var be = ctx.player().level().getBlockEntity(p.pos());
            if (be instanceof SmartSpeakerBlockEntity speaker) {
                // The count is capped at one, so sending 64 stores 1 and sending an empty stack
                // empties the slot.
                speaker.frequencySlots.setItem(p.slot(), p.stack().copyWithCount(Math.min(1, p.stack().getCount())));
            }
        });
    }
}
