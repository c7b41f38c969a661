// Stand-in for Minecraft's LocalPlayer: the player on the client side of the integrated game. Closing its container
// also closes the server side's, as the close packet would.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerSide;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }

    @Override
    public void closeContainer() {
        ServerPlayer server = ServerSide.of(this);
        if (server != null && server.containerMenu != null) server.closeContainer();
        super.closeContainer();
    }
}
