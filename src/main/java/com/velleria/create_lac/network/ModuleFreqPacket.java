/*
 * Writes one frequency item into a module anchor block entity, addressing it by a module slot
 * index and by one of two frequency slots within that module. The handler validates both indices
 * before any world access and then runs the loaded, permission and reach checks. Finally it stores
 * a copy of the stack, capped at one item, in the chosen container.
 */
package com.velleria.create_lac.network;

import com.velleria.create_lac.block.ModuleAnchorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ModuleFreqPacket(BlockPos pos, int slotIndex, int freqSlot, ItemStack stack) implements CustomPacketPayload {

    public static final Type<ModuleFreqPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("create_lac", "module_freq")
    );

    public static final StreamCodec<RegistryFriendlyByteBuf, ModuleFreqPacket> STREAM_CODEC =
            new StreamCodec<>() {
                @Override
                public ModuleFreqPacket decode(RegistryFriendlyByteBuf buf) {
                    BlockPos         pos   = buf.readBlockPos();
                    int              slot  = buf.readVarInt();
                    int              fSlot = buf.readVarInt();
                    // Reads the position, the module slot, the frequency slot and an optional item
                    // stack, in the same order that encode writes them; an empty stack is valid.
                    ItemStack stack = ItemStack.OPTIONAL_STREAM_CODEC.decode(buf);
                    return new ModuleFreqPacket(pos, slot, fSlot, stack);
                }

                @Override
                public void encode(RegistryFriendlyByteBuf buf, ModuleFreqPacket packet) {
                    buf.writeBlockPos(packet.pos());
                    buf.writeVarInt(packet.slotIndex());
                    buf.writeVarInt(packet.freqSlot());
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, packet.stack());
                }
            };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(ModuleFreqPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The bound comes from MAX_SLOTS, so an index equal to it is rejected along with
            // negative ones. This guards the freqContainers array lookup below.
            if (packet.slotIndex() < 0 || packet.slotIndex() >= ModuleAnchorBlockEntity.MAX_SLOTS) return;
            // Only frequency slots 0 and 1 are accepted.
            if (packet.freqSlot() < 0 || packet.freqSlot() > 1) return;

            Player player = context.player();
            if (!player.level().isLoaded(packet.pos())
                    || !player.level().mayInteract(player, packet.pos())
                    || !player.canInteractWithBlock(packet.pos(), 1.0)) return;

            BlockEntity be = player.level().getBlockEntity(packet.pos());
            if (be instanceof ModuleAnchorBlockEntity anchor) {
                // freqContainers is indexed by the module slot. The stack is clamped, so 5 items
                // become 1 and an empty stack clears the slot.
                anchor.freqContainers[packet.slotIndex()].setItem(
                        packet.freqSlot(),
                        packet.stack().copyWithCount(Math.min(1, packet.stack().getCount()))
                );
            }
        });
    }
}
