/*
 * Request from a player to replace the three text lines of a board block. The codec writes the
 * position and then each line as a UTF string limited to BoardBlockEntity.MAX_TEXT_LENGTH.
 * Decoding reads them back in the same order with the same limit. handle runs on the main thread
 * through enqueueWork, checks the sender against the target position, and writes the lines through
 * the BoardTextHolder interface.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.BoardBlockEntity;
import com.velleria.create_lac.block.BoardTextHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record BoardSetTextPacket(BlockPos pos, String line0, String line1, String line2)
        implements CustomPacketPayload {

    /**
     * Channel id create_lac:board_set_text, which identifies this payload on the wire.
     */
    public static final Type<BoardSetTextPacket> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("create_lac", "board_set_text"));

    public static final StreamCodec<RegistryFriendlyByteBuf, BoardSetTextPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public BoardSetTextPacket decode(RegistryFriendlyByteBuf buf) {
                    // readUtf with a limit fails decoding when a line is longer than
                    // MAX_TEXT_LENGTH, so over-long text never reaches handle.
                    return new BoardSetTextPacket(
                            buf.readBlockPos(),
                            buf.readUtf(BoardBlockEntity.MAX_TEXT_LENGTH),
                            buf.readUtf(BoardBlockEntity.MAX_TEXT_LENGTH),
                            buf.readUtf(BoardBlockEntity.MAX_TEXT_LENGTH));
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, BoardSetTextPacket packet) {
                    buf.writeBlockPos(packet.pos());
                    // writeUtf with the same limit throws on the sending side when a line is too
                    // long, so callers must trim text before building the packet.
                    buf.writeUtf(packet.line0(), BoardBlockEntity.MAX_TEXT_LENGTH);
                    buf.writeUtf(packet.line1(), BoardBlockEntity.MAX_TEXT_LENGTH);
                    buf.writeUtf(packet.line2(), BoardBlockEntity.MAX_TEXT_LENGTH);
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(BoardSetTextPacket packet, IPayloadContext context) {
        // Level and block entity access is deferred to the main thread instead of running on the
        // network thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            // Rejects unloaded positions, blocks this player may not modify and anything beyond
            // reach plus 1.0 block.
            if (!player.level().isLoaded(packet.pos())
                    || !player.level().mayInteract(player, packet.pos())
                    || !player.canInteractWithBlock(packet.pos(), 1.0)) return;
            var be = player.level().getBlockEntity(packet.pos());
            // Any block entity implementing BoardTextHolder is accepted and any other is ignored.
            // The lines are written by index 0, 1 and 2 in that order.
            if (be instanceof BoardTextHolder board) {
                board.setLine(0, packet.line0());
                board.setLine(1, packet.line1());
                board.setLine(2, packet.line2());
            }
        });
    }
}
