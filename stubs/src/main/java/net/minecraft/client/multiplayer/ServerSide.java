// Stand-in only (no Minecraft counterpart): finds the integrated server's player behind a client player, i.e. where
// that client's packets arrive.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class ServerSide {
    private ServerSide() {
    }

    /** The server player with the same UUID, or null when there is no server or no such player. */
    public static ServerPlayer of(Player clientPlayer) {
        MinecraftServer server = MinecraftServer.current();
        if (server == null || clientPlayer == null) return null;
        for (ServerPlayer sp : server.getPlayerList().getPlayers()) {
            if (sp.getUUID().equals(clientPlayer.getUUID())) return sp;
        }
        return null;
    }
}
