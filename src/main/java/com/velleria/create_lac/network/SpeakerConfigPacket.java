/*
 * Sends a smart speaker's sound id and range from the client and applies them on the server. The
 * codec writes the position, then the id as a UTF string, then the range as a var-int. Decode
 * reads them in that order within one constructor call, relying on Java's left-to-right argument
 * evaluation. The handler runs on the game thread and, after the permission and reach checks,
 * passes both values to the speaker's setters.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.SmartSpeakerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SpeakerConfigPacket(BlockPos pos, String soundId, int range) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<SpeakerConfigPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("create_lac", "speaker_config"));

    public static final StreamCodec<RegistryFriendlyByteBuf, SpeakerConfigPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public SpeakerConfigPacket decode(RegistryFriendlyByteBuf buf) {
                    // The argument order matters here: position, id and range must be read in
                    // exactly the sequence encode writes them.
                    return new SpeakerConfigPacket(buf.readBlockPos(), buf.readUtf(), buf.readVarInt());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, SpeakerConfigPacket p) {
                    buf.writeBlockPos(p.pos());
                    buf.writeUtf(p.soundId());
                    buf.writeVarInt(p.range());
                }
            };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SpeakerConfigPacket p, IPayloadContext ctx) {
        ctx.enqueueWork(() -> {
            // This is the same gate as the panel packets use: permission to modify the position
            // and a reach of 4 blocks.
            if (!ctx.player().level().mayInteract(ctx.player(), p.pos())
                    || !ctx.player().canInteractWithBlock(p.pos(), 4.0)) return;
            var be = ctx.player().level().getBlockEntity(p.pos());
            if (be instanceof SmartSpeakerBlockEntity speaker) {
                // Both values are applied only when a smart speaker is at the position, with the
                // sound id set before the range.
                speaker.setSoundId(p.soundId());
                speaker.setRange(p.range());
            }
        });
    }
}
