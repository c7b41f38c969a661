// Stand-in for Minecraft's integrated server: one overworld, its players and its command dispatcher.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class MinecraftServer {
    private static MinecraftServer current;

    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** Starts a new integrated server with an empty overworld; it becomes the current one. */
    public MinecraftServer() {
        current = this;
        overworld = new ServerLevel(this);
    }

    public static MinecraftServer current() { return current; }

    public ServerLevel overworld() { return overworld; }
    public PlayerList getPlayerList() { return playerList; }
    public CommandDispatcher<CommandSourceStack> getCommandDispatcher() { return dispatcher; }

    /** Runs one game tick: the world, then each player. */
    public void tick() {
        overworld.tick();
        for (ServerPlayer p : List.copyOf(playerList.getPlayers())) p.tick();
    }

    public static class PlayerList {
        private final List<ServerPlayer> players = new ArrayList<>();

        public List<ServerPlayer> getPlayers() { return players; }
    }
}
