package com.velleria.create_lac.network;

import com.velleria.create_lac.block.BoardTextHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BoardSetTextPacket(BlockPos pos, String line0, String line1, String line2)
        implements CustomPacketPayload {

    public static final Type<BoardSetTextPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("create_lac", "board_set_text"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BoardSetTextPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public BoardSetTextPacket decode(RegistryFriendlyByteBuf buf) {
                    return new BoardSetTextPacket(
                            buf.readBlockPos(),
                            buf.readUtf(12),
                            buf.readUtf(12),
                            buf.readUtf(12));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, BoardSetTextPacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeUtf(packet.line0(), 12);
                    buf.writeUtf(packet.line1(), 12);
                    buf.writeUtf(packet.line2(), 12);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BoardSetTextPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            var be = context.player().level().getBlockEntity(packet.pos());
            if (be instanceof BoardTextHolder board) {
                board.setLine(0, packet.line0());
                board.setLine(1, packet.line1());
                board.setLine(2, packet.line2());
            }
        });
    }
}
