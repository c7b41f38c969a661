// Stand-in for Minecraft's CommandSourceStack: who runs a command (an optional player, the level,
// the position, the permission level); it records the feedback and failures sent to it.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final ServerLevel level;
    private final Vec3 position;
    private final int permissionLevel;
    private final List<Component> feedback = new ArrayList<>();
    private final List<Component> failures = new ArrayList<>();

    /** {@code player} may be null for a console source. */
    public CommandSourceStack(ServerPlayer player, ServerLevel level, Vec3 position, int permissionLevel) {
        this.player = player;
        this.level = level;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }

    public ServerPlayer getPlayer() { return player; }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public ServerLevel getLevel() { return level; }

    public Vec3 getPosition() { return position; }

    /** Records the message; {@code allowLogging} (broadcast to operators) has no effect here. */
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) { feedback.add(message.get()); }

    public void sendFailure(Component message) { failures.add(message); }

    /** Stand-in only: the success messages sent so far. */
    public List<Component> getFeedback() { return feedback; }

    /** Stand-in only: the failure messages sent so far. */
    public List<Component> getFailures() { return failures; }
}
