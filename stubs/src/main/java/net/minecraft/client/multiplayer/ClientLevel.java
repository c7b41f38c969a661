// Stand-in for Minecraft's ClientLevel: the client's view of the one integrated world. It shares the server world's
// block states and keeps its own copies of the block entities (see Level(Level shared)); isClientSide() is true.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel world) {
        super(world);
    }
}
