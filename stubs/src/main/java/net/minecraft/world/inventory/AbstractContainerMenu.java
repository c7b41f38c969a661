// Stand-in for Minecraft's AbstractContainerMenu: slots, the carried stack, pickup and
// shift-click (quick move) clicks and the stack-merging helper menus use.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public static final int SLOT_CLICKED_OUTSIDE = -999;

    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { this.carried = stack; }

    /** Shift-click on a slot: moves its stack elsewhere; returns what was moved, or EMPTY. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** On close the carried stack goes back to the player's inventory. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            // Whatever does not fit is lost here; Minecraft's drops the leftover in the world.
            player.getInventory().add(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** A click on a slot: PICKUP (button 0 whole stack, 1 half / one) or QUICK_MOVE. */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        // Only QUICK_MOVE and PICKUP are handled; the other click types do nothing here, while
        // Minecraft's menu acts on each.
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0) return;
            Slot slot = slots.get(slotId);
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (clickType == ClickType.PICKUP) {
            // Any button clears the whole carried stack here; in Minecraft button 1 drops just one
            // item.
            if (slotId == SLOT_CLICKED_OUTSIDE) {
                carried = ItemStack.EMPTY; // dropped; the stand-in does not spawn it
                return;
            }
            if (slotId < 0) return;
            pickup(slots.get(slotId), button, player);
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack inSlot = slot.getItem();
        if (inSlot.isEmpty()) {
            if (!carried.isEmpty()) carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
        } else if (slot.mayPickup(player)) {
            if (carried.isEmpty()) {
                int n = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                carried = slot.remove(n);
                slot.onTake(player, carried);
            } else if (slot.mayPlace(carried)) {
                if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
                    carried = slot.safeInsert(carried, button == 0 ? carried.getCount() : 1);
                } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                    ItemStack old = inSlot;
                    slot.set(carried);
                    carried = old;
                }
            } else if (ItemStack.isSameItemSameComponents(inSlot, carried)
                    && carried.getCount() + inSlot.getCount() <= carried.getMaxStackSize()) {
                // Taken only when all of it fits, without onTake; Minecraft's takes as many as fit
                // and calls onTake.
                carried.grow(slot.remove(inSlot.getCount()).getCount());
            }
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
        slot.setChanged();
    }

    /**
     * Moves the stack into slots [start, end): first onto matching stacks, then into empty slots
     * that accept it; reverse walks from the end. Returns true if anything moved.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack cur = slot.getItem();
                if (cur.isEmpty() || !ItemStack.isSameItemSameComponents(stack, cur)) continue;
                int room = slot.getMaxStackSize(cur) - cur.getCount();
                if (room <= 0) continue;
                int take = Math.min(room, stack.getCount());
                stack.shrink(take);
                cur.grow(take);
                slot.setChanged();
                moved = true;
            }
        }
        // Keeps filling further empty slots until the stack is used up; Minecraft's fills one
        // empty slot and stops.
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            int take = Math.min(slot.getMaxStackSize(stack), stack.getCount());
            slot.set(stack.split(take));
            moved = true;
        }
        return moved;
    }
}
