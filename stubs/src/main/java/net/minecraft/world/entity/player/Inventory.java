// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 the hotbar), armour and
// offhand, with the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;

    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() { return items.get(selected); }

    private List<ItemStack> listFor(int slot) {
        if (slot < INVENTORY_SIZE) return items;
        if (slot < INVENTORY_SIZE + 4) return armor;
        return offhand;
    }

    private int indexFor(int slot) {
        if (slot < INVENTORY_SIZE) return slot;
        if (slot < INVENTORY_SIZE + 4) return slot - INVENTORY_SIZE;
        return slot - INVENTORY_SIZE - 4;
    }

    @Override public int getContainerSize() { return INVENTORY_SIZE + 4 + 1; }

    @Override public boolean isEmpty() {
        for (int i = 0; i < getContainerSize(); i++) if (!getItem(i).isEmpty()) return false;
        return true;
    }

    @Override public ItemStack getItem(int slot) {
        return slot >= 0 && slot < getContainerSize() ? listFor(slot).get(indexFor(slot)) : ItemStack.EMPTY;
    }

    @Override public void setItem(int slot, ItemStack stack) {
        listFor(slot).set(indexFor(slot), stack.isEmpty() ? ItemStack.EMPTY : stack);
    }

    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack cur = getItem(slot);
        if (cur.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = cur.split(count);
        if (cur.isEmpty()) setItem(slot, ItemStack.EMPTY);
        return taken;
    }


    /**
     * Does nothing here; Minecraft's Inventory counts its changes.
     */
    @Override public void setChanged() {}

    /**
     * Always true here, unlike Minecraft's, which rejects a removed owner or a player too far
     * away.
     */
    @Override public boolean stillValid(Player player) { return true; }


    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    /**
     * Puts the stack into the main slots, topping up matching stacks first; what fits is taken off
     * the given stack. True if all of it fitted.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        // Stacks are topped up in slot order from 0; Minecraft's tries the selected slot and the
        // offhand first.
        for (ItemStack s : items) {
            if (stack.isEmpty()) break;
            if (!s.isEmpty() && ItemStack.isSameItemSameComponents(s, stack)) {
                int move = Math.min(stack.getCount(), getMaxStackSize(s) - s.getCount());
                if (move > 0) {
                    s.grow(move);
                    stack.shrink(move);
                }
            }
        }
        while (!stack.isEmpty()) {
            int free = getFreeSlot();
            // Returns false here even when part of the stack went in; Minecraft's reports true
            // once any of it fitted.
            if (free < 0) return false;
            items.set(free, stack.split(getMaxStackSize(stack)));
        }
        return true;
    }
}
