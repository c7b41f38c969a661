/*
 * Sets the toggle-mode flag of one module slot on a module anchor block entity. It has the same
 * shape as the inverted-flag module packet: a slot index checked against MAX_SLOTS, the loaded,
 * permission and reach checks, and then a single setter call on the anchor.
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

public record ModuleToggleModePacket(BlockPos pos, int slotIndex, boolean toggleMode) implements CustomPacketPayload {

    /**
     * This channel path is distinct from the emergency button's toggle packet, which sends the
     * same kind of flag for a different block.
     */
    public static final Type<ModuleToggleModePacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "module_toggle_mode")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ModuleToggleModePacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public ModuleToggleModePacket decode(RegistryFriendlyByteBuf buf) {
                    // The wire order is position, varint slot index, then boolean, and encode
                    // writes the same sequence.
                    return new ModuleToggleModePacket(buf.readBlockPos(), buf.readVarInt(), buf.readBoolean());
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, ModuleToggleModePacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeVarInt(packet.slotIndex());
                    buf.writeBoolean(packet.toggleMode());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ModuleToggleModePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // For example, when slotIndex equals MAX_SLOTS the handler returns before any world
            // access, so setSlotToggleMode never sees that value.
            if (packet.slotIndex() < 0 || packet.slotIndex() >= ModuleAnchorBlockEntity.MAX_SLOTS) return;

            Player player = context.player();
            // isLoaded is tested before mayInteract and the reach check, so an unloaded position
            // is never queried any further.
            if (!player.level().isLoaded(packet.pos())
                    || !player.level().mayInteract(player, packet.pos())
                    || !player.canInteractWithBlock(packet.pos(), 1.0)) return;

            BlockEntity be = player.level().getBlockEntity(packet.pos());
            if (be instanceof ModuleAnchorBlockEntity anchor)
                anchor.setSlotToggleMode(packet.slotIndex(), packet.toggleMode());
        });
    }
}
