// Stand-in for NeoForge's PacketDistributor. The integrated game has one server and one client, so
// a payload is encoded with its STREAM_CODEC, decoded again and handled at once on the other side:
// to the server as the server player of the local client, to the client with the local player.
// A packet for a server player that is not the local client's reaches no client.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {}

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = serverPlayerOfClient();
        if (sender == null) throw new IllegalStateException("No integrated server with a player to send to");
        deliver(payload, sender, true);
        for (CustomPacketPayload p : payloads) deliver(p, sender, true);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        toClient(player, payload);
        for (CustomPacketPayload p : payloads) toClient(player, p);
    }

    /** To every player of {@code level} within {@code radius} of (x, y, z), but {@code excluded}. */
    public static void sendToPlayersNear(ServerLevel level, ServerPlayer excluded, double x, double y, double z,
            double radius, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        MinecraftServer server = MinecraftServer.current();
        if (server == null) return;
        for (ServerPlayer sp : List.copyOf(server.getPlayerList().getPlayers())) {
            if (sp == excluded || sp.level() != level || sp.distanceToSqr(x, y, z) >= radius * radius) continue;
            sendToPlayer(sp, payload, payloads);
        }
    }

    private static void toClient(ServerPlayer target, CustomPacketPayload payload) {
        Player local = Minecraft.getInstance().player;
        if (local != null && target == serverPlayerOfClient()) deliver(payload, local, false);
        else NetworkRegistry.sentPayloads().add(payload);
    }

    /** The server player with the local player's UUID, else the first server player. */
    private static ServerPlayer serverPlayerOfClient() {
        MinecraftServer server = MinecraftServer.current();
        if (server == null || server.getPlayerList().getPlayers().isEmpty()) return null;
        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        Player local = Minecraft.getInstance().player;
        if (local != null) {
            for (ServerPlayer sp : players) if (sp.getUUID().equals(local.getUUID())) return sp;
        }
        return players.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(CustomPacketPayload payload, Player receiver, boolean toServer) {
        NetworkRegistry.sentPayloads().add(payload);
        NetworkRegistry.Registration<T> reg = (NetworkRegistry.Registration<T>) NetworkRegistry.get(payload.type().id());
        if (reg == null) throw new IllegalStateException("Unknown payload " + payload.type().id());
        IPayloadHandler<T> handler = toServer ? reg.serverHandler() : reg.clientHandler();
        if (handler == null)
            throw new IllegalStateException("Payload " + payload.type().id() + " may not be sent to the " + (toServer ? "server" : "client"));
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), receiver.level().registryAccess());
        reg.codec().encode(buf, (T) payload);
        T decoded = reg.codec().decode(buf);
        handler.handle(decoded, new IPayloadContext() {
            @Override public Player player() { return receiver; }

            @Override
            public java.util.concurrent.CompletableFuture<Void> enqueueWork(Runnable work) {
                work.run();
                return java.util.concurrent.CompletableFuture.completedFuture(null);
            }
        });
    }
}
