/*
 * Carries a speaker position, a sound id and a range, and on receipt hands all three to
 * SpeakerSoundClientHandler.play. The payload holds only the id of the sound, not the sound event
 * itself, so turning it into a sound is left to that handler.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.client.SpeakerSoundClientHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server -> client: play a sound at a speaker's position. */
public record PlaySpeakerSoundPacket(BlockPos pos, ResourceLocation sound, int range) implements CustomPacketPayload {

    public static final Type<PlaySpeakerSoundPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "play_speaker_sound"));

    public static final StreamCodec<RegistryFriendlyByteBuf, PlaySpeakerSoundPacket> STREAM_CODEC =
        new StreamCodec<>() {
            @Override
            public PlaySpeakerSoundPacket decode(RegistryFriendlyByteBuf buf) {
                // Reads the position, the resource location and then the varint range, matching
                // the order of the writes in encode.
                return new PlaySpeakerSoundPacket(
                        buf.readBlockPos(), buf.readResourceLocation(), buf.readVarInt());
            }
            @Override
            public void encode(RegistryFriendlyByteBuf buf, PlaySpeakerSoundPacket p) {
                buf.writeBlockPos(p.pos());
                buf.writeResourceLocation(p.sound());
                buf.writeVarInt(p.range());
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(PlaySpeakerSoundPacket p, IPayloadContext ctx) {
        // enqueueWork moves playback onto the main thread; the payload's values are passed on
        // without any checks.
        ctx.enqueueWork(() -> SpeakerSoundClientHandler.play(p.pos(), p.sound(), p.range()));
    }
}
