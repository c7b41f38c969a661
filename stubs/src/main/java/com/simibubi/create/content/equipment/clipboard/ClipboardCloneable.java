// Stand-in for Create's ClipboardCloneable: a block entity whose settings Create's clipboard can
// copy (under getClipboardKey) and paste.
package com.simibubi.create.content.equipment.clipboard;

import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

public interface ClipboardCloneable {

    String getClipboardKey();

    boolean writeToClipboard(HolderLookup.Provider registries, CompoundTag tag, Direction side);

    /** With simulate, only tells whether the tag could be pasted. */
    boolean readFromClipboard(HolderLookup.Provider registries, CompoundTag tag, Player player, Direction side,
                              boolean simulate);
}
