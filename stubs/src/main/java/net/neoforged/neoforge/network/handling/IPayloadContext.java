// Stand-in for NeoForge's IPayloadContext: the receiving side's player; work runs at once, as the
// stand-in delivers packets on the calling thread.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The server player on the server side, the local player on the client side. */
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable work);
}
