// Stand-in for Minecraft's ServerLevel: the server's world, which runs scheduled block ticks and
// block-entity tickers on tick().
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) { this.server = server; }

    @Override public MinecraftServer getServer() { return server; }
    @Override public List<ServerPlayer> players() { return server.getPlayerList().getPlayers(); }

    /** One game tick: time advances, due block ticks run, then every block entity's ticker. */
    public void tick() {
        storage.gameTime++;
        List<ScheduledTick> due = new ArrayList<>();
        for (Iterator<ScheduledTick> it = storage.scheduled.iterator(); it.hasNext(); ) {
            ScheduledTick t = it.next();
            if (t.due() <= getGameTime()) { due.add(t); it.remove(); }
        }
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos());
            if (state.is(t.block())) state.tick(this, t.pos(), random);
        }
        // The ticker is asked for anew on every tick. The game gets it once, when the block entity
        // or its state is set, and keeps it.
        for (Map.Entry<BlockPos, BlockEntity> e : List.copyOf(storage.blockEntities.entrySet())) {
            BlockEntity be = e.getValue();
            if (be.isRemoved()) continue;
            BlockState state = be.getBlockState();
            if (state.getBlock() instanceof EntityBlock eb) tickOne(eb, be, state);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tickOne(EntityBlock block, T be, BlockState state) {
        BlockEntityTicker<T> ticker = block.getTicker(this, state,
                (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.getType());
        if (ticker != null) ticker.tick(this, be.getBlockPos(), state, be);
    }
}
