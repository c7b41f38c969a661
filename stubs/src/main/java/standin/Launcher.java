// Stand-in for the host (NeoForge's loader and the integrated game): boots the mod as NeoForge does,
// then reads commands from standard input as a server console does and runs them for an operator
// player standing in a small world, printing the feedback. Tests boot the mod through the same class.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.simibubi.create.Create;
import com.velleria.create_lac.CreateLAC;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterRenderBuffersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    private static IEventBus modBus;
    private static CommandDispatcher<CommandSourceStack> dispatcher;

    /** The world a run or a test plays in: the server, its level and the operator player. */
    public record World(MinecraftServer server, ServerLevel level, ServerPlayer player) {
        /** Runs one command line for the player; returns the feedback or failure lines. */
        public String run(String command) {
            CommandSourceStack source = new CommandSourceStack(player, level, player.position(), 4);
            StringBuilder out = new StringBuilder();
            try {
                dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
            } catch (CommandSyntaxException e) {
                out.append(e.getMessage()).append('\n');
            }
            for (Component c : source.getFeedback()) out.append(c.getString()).append('\n');
            for (Component c : source.getFailures()) out.append(c.getString()).append('\n');
            return out.toString().strip();
        }
    }

    private Launcher() {}

    /** Boots the mod once per JVM, as NeoForge does on the client; returns the registration summary. */
    public static synchronized String boot() {
        if (modBus != null) return summary();
        modBus = BusBuilder.builder().build();
        Create.init(modBus);
        new CreateLAC(modBus, new ModContainer(CreateLAC.MODID), Dist.CLIENT);
        for (Registry<?> registry : DeferredRegister.registrationOrder()) modBus.post(new RegisterEvent(registry));
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new RegisterColorHandlersEvent.Block());
        modBus.post(new RegisterColorHandlersEvent.Item());
        modBus.post(new RegisterClientExtensionsEvent());
        modBus.post(new ModelEvent.RegisterAdditional());
        modBus.post(new RegisterRenderBuffersEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        modBus.post(new RegisterClientReloadListenersEvent());
        RegisterClientReloadListenersEvent.reloadAll(Minecraft.getInstance().getResourceManager());
        dispatcher = new MinecraftServer().getCommandDispatcher();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
        return summary();
    }

    private static String summary() {
        return "create_lac registered: "
                + count(BuiltInRegistries.BLOCK) + " blocks, "
                + count(BuiltInRegistries.ITEM) + " items, "
                + count(BuiltInRegistries.BLOCK_ENTITY_TYPE) + " block-entity types, "
                + count(BuiltInRegistries.MENU) + " menus, "
                + count(BuiltInRegistries.SOUND_EVENT) + " sounds, "
                + count(BuiltInRegistries.CREATIVE_MODE_TAB) + " creative tabs, "
                + NetworkRegistry.payloadIds().stream().filter(id -> id.getNamespace().equals(CreateLAC.MODID)).count() + " payloads, "
                + RegisterMenuScreensEvent.registeredCount() + " screens, "
                + dispatcher.getRoot().getChild(CreateLAC.MODID).getChildren().size() + " commands";
    }

    private static long count(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(CreateLAC.MODID)).count();
    }

    /**
     * A fresh world: a stone floor around the origin and a stone wall two blocks north of the
     * operator player, who stands at (0, 1, 0) looking at it; the client sees the same world.
     */
    public static World newWorld() {
        boot();
        MinecraftServer server = new MinecraftServer();
        // The commands live in the first server's dispatcher; each new world reuses them.
        ServerLevel level = server.overworld();
        for (int x = -8; x <= 8; x++)
            for (int z = -8; z <= 8; z++) level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        for (int x = -3; x <= 3; x++)
            for (int y = 1; y <= 4; y++) level.setBlock(new BlockPos(x, y, -2), Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        UUID id = UUID.nameUUIDFromBytes("Dev".getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(level, id, "Dev");
        player.setPos(0.5, 1, 0.5);
        player.setYRot(180); // north
        server.getPlayerList().getPlayers().add(player);
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.level = new ClientLevel(level);
        mc.player = new LocalPlayer(mc.level, id, "Dev");
        mc.player.setPos(0.5, 1, 0.5);
        mc.player.setYRot(180);
        return new World(server, level, player);
    }

    public static void main(String[] args) throws Exception {
        System.out.println(boot());
        World world = newWorld();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            if (line.strip().equals("stop")) break;
            System.out.println(world.run(line.strip()));
            world.server().tick();
        }
    }
}
