/*
 * Sets the INVERTED state property on the block at a position chosen by the player, then passes
 * the change on to the signal logic of that block. After the usual loaded, permission and reach
 * checks, the new state is written with full block updates. Refreshes then run according to the
 * block's class: the gear switch and the card reader get neighbour updates plus a refresh of
 * Create's redstone link network, and the broadcast node re-reads its neighbours. Blocks without
 * the property are left alone.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.BroadcastNodeBlock;
import com.velleria.create_lac.block.BroadcastNodeBlockEntity;
import com.velleria.create_lac.block.CardReaderBlock;
import com.velleria.create_lac.block.CardReaderBlockEntity;
import com.velleria.create_lac.block.IndustrialGearSwitchBlock;
import com.velleria.create_lac.block.IndustrialGearSwitchBlockEntity;
import com.velleria.create_lac.block.LampBlock;
import com.simibubi.create.Create;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record LampModePacket(BlockPos pos, boolean inverted) implements CustomPacketPayload {

    public static final Type<LampModePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "lamp_mode")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, LampModePacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public LampModePacket decode(RegistryFriendlyByteBuf buf) {
                    return new LampModePacket(buf.readBlockPos(), buf.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, LampModePacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeBoolean(packet.inverted());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(LampModePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player player = context.player();
            Level level = player.level();
            BlockPos pos = packet.pos();
            if (!level.isLoaded(pos)
                    || !level.mayInteract(player, pos)
                    || !player.canInteractWithBlock(pos, 1.0)) return;
            // Only the block state is read here, so any block whose state has LampBlock.INVERTED
            // takes this path, not just lamps.
            BlockState state = level.getBlockState(pos);

            // Check if the state has the INVERTED property before setting it
            if (state.hasProperty(LampBlock.INVERTED)) {
                BlockState ns = state.setValue(LampBlock.INVERTED, packet.inverted());
                // UPDATE_ALL notifies neighbours and sends the change to clients. The state is
                // written before the refreshes below so that they read the new value.
                level.setBlock(pos, ns, Block.UPDATE_ALL);

                // Signal update for Industrial Gear Switch
                if (ns.getBlock() instanceof IndustrialGearSwitchBlock gsb) {
                    gsb.updateNeighbours(ns, level, pos);
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be instanceof IndustrialGearSwitchBlockEntity) {
                        // Asks Create's redstone link handler to recalculate the network this
                        // block entity belongs to, using the new state.
                        Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, (IndustrialGearSwitchBlockEntity) be);
                    }
                }
                // Signal update for Card Reader
                if (ns.getBlock() instanceof CardReaderBlock reader) {
                    reader.updateNeighbours(ns, level, pos);
                    BlockEntity be = level.getBlockEntity(pos);
                    if (be instanceof CardReaderBlockEntity) {
                        // Applies the same link-network refresh as for the gear switch, here to
                        // the card reader's block entity.
                        Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, (CardReaderBlockEntity) be);
                    }
                }
                // Signal update for Broadcast Node
                if (ns.getBlock() instanceof BroadcastNodeBlock) {
                    BlockEntity be = level.getBlockEntity(pos);
                    // The broadcast node gets no link-network refresh here; instead it recomputes
                    // its state from its neighbours.
                    if (be instanceof BroadcastNodeBlockEntity) {
                        ((BroadcastNodeBlockEntity) be).updateFromNeighbors();
                    }
                }
            }
        });
    }
}
