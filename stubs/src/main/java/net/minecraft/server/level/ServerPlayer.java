// Stand-in for Minecraft's ServerPlayer: the player on the integrated server. Opening a menu
// builds the server menu, then (for the player the client plays) the client's copy from the written
// bytes through the menu type's factory, and the screen registered for that type, as the game does
// over its connection. Each tick it closes a menu that is no longer valid.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode;
    private int containerCounter;

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }

    /** Each tick the open menu is checked and closed once it is no longer valid, as the game does. */
    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null && !containerMenu.stillValid(this)) closeContainer();
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;

        // What the open-screen packet carries: the extra bytes the opener writes.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        extraData.accept(buf);

        LocalPlayer client = Minecraft.getInstance().player;
        if (client != null && client.getUUID().equals(getUUID())) {
            MenuType<?> type = menu.getType();
            AbstractContainerMenu clientMenu = type.create(menu.containerId, client.getInventory(), buf);
            client.containerMenu = clientMenu;
            Screen screen = RegisterMenuScreensEvent.createScreen(type, clientMenu, client.getInventory(),
                    provider.getDisplayName());
            if (screen != null) Minecraft.getInstance().setScreen(screen);
        }
        return OptionalInt.of(menu.containerId);
    }
}
