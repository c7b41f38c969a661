// Stand-in for Minecraft's SimpleContainer: a list-backed container; every change calls setChanged.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Minecraft's SimpleContainer, which keeps listeners and tells each of every change, this
 * stub has none, so only a subclass overriding setChanged hears of changes.
 */
public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.EMPTY));
    }

    @Override public int getContainerSize() { return items.size(); }

    @Override public boolean isEmpty() {
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override public ItemStack getItem(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.EMPTY;
    }

    @Override public ItemStack removeItem(int slot, int count) {
        ItemStack cur = getItem(slot);
        if (cur.isEmpty() || count <= 0) return ItemStack.EMPTY;
        ItemStack taken = cur.split(count);
        if (cur.isEmpty()) items.set(slot, ItemStack.EMPTY);
        setChanged();
        return taken;
    }


    @Override public void setItem(int slot, ItemStack stack) {
        if (!stack.isEmpty() && stack.getCount() > getMaxStackSize(stack)) stack.setCount(getMaxStackSize(stack));
        items.set(slot, stack.isEmpty() ? ItemStack.EMPTY : stack);
        setChanged();
    }

    /** Called after every change; subclasses hook it. */
    @Override public void setChanged() {}

    @Override public boolean stillValid(Player player) { return true; }

}
