// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions that go to the server. A slot click goes, as the
// click packet would, to the same menu of the local player's server side, whose slots then sync back to the client
// menu; a right click on a block runs on the client, then on the server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;

public class MultiPlayerGameMode {
    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType clickType,
                                          Player player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == null || menu.containerId != containerId) return;
        ServerPlayer server = ServerSide.of(player);
        if (server == null || server.containerMenu == null || server.containerMenu.containerId != containerId) {
            menu.clicked(slotId, button, clickType, player);
            return;
        }
        AbstractContainerMenu sm = server.containerMenu;
        sm.clicked(slotId, button, clickType, server);
        for (int i = 0; i < Math.min(menu.slots.size(), sm.slots.size()); i++) {
            ItemStack s = sm.slots.get(i).getItem();
            if (!ItemStack.matches(menu.slots.get(i).getItem(), s)) menu.slots.get(i).set(s.copy());
        }
        menu.setCarried(sm.getCarried().copy());
    }

    /**
     * A right click on a block: the event and the block on the client (where client-only screens
     * open), then the whole click on the server, as the use packet would. The client's item use is
     * left to the server: the world is shared, so a client prediction would act twice.
     */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit.getBlockPos(), hit));
        InteractionResult result = event.getCancellationResult();
        boolean hasItem = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
        BlockState state = player.level().getBlockState(hit.getBlockPos());
        boolean bypass = player.getMainHandItem().doesSneakBypassUse(player.level(), hit.getBlockPos(), player)
                && player.getOffhandItem().doesSneakBypassUse(player.level(), hit.getBlockPos(), player);
        if (!event.isCanceled() && (!(player.isSecondaryUseActive() && hasItem) || bypass)) {
            ItemInteractionResult r = state.useItemOn(player.getItemInHand(hand), player.level(), player, hand, hit);
            result = r.result();
            if (r == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND)
                result = state.useWithoutItem(player.level(), player, hit);
        }
        ServerPlayer server = ServerSide.of(player);
        if (server != null) server.gameMode.useItemOn(server, server.serverLevel(), server.getItemInHand(hand), hand, hit);
        return result;
    }
}
