// Stand-in for Minecraft's Player: a named living entity with an inventory, abilities, an open
// menu and chat/overlay messages (recorded); tick() posts NeoForge's PlayerTickEvent.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** The menu the player has open, or null. */
    public AbstractContainerMenu containerMenu;
    /** Operator level; the stand-in host's player is a single-player owner with cheats on. */
    private int permissionLevel = 4;
    private final List<Component> displayedMessages = new ArrayList<>();

    protected Player(Level level, UUID uuid, String name) {
        super(level);
        this.name = name;
        setUUID(uuid);
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    public Abilities getAbilities() { return abilities; }

    public boolean isCreative() { return abilities.instabuild; }


    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }

    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    // ---- hands: the main hand is the selected hotbar slot ----

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) inventory.items.set(inventory.selected, stack);
        else inventory.offhand.set(0, stack);
    }

    // ---- messages ----

    /** Recorded, newest last; overlay (action bar) or chat alike. */
    public void displayClientMessage(Component message, boolean overlay) {
        displayedMessages.add(message);
    }

    public List<Component> getDisplayedMessages() { return displayedMessages; }

    // ---- reach ----

    public double blockInteractionRange() { return isCreative() ? 5.0 : 4.5; }

    /** Whether the block is within reach (plus extra) of the eyes. */
    public boolean canInteractWithBlock(BlockPos pos, double extra) {
        var eye = getEyePosition();
        double dx = Math.max(Math.max(pos.getX() - eye.x, eye.x - (pos.getX() + 1)), 0);
        double dy = Math.max(Math.max(pos.getY() - eye.y, eye.y - (pos.getY() + 1)), 0);
        double dz = Math.max(Math.max(pos.getZ() - eye.z, eye.z - (pos.getZ() + 1)), 0);
        double r = blockInteractionRange() + extra;
        return dx * dx + dy * dy + dz * dz < r * r;
    }

    // ---- menus ----

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, buf -> {});
    }

    /** Only the server player opens menus; elsewhere this does nothing. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        return OptionalInt.empty();
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    @Override
    public void tick() {
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(this));
        super.tick();
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
