// Stand-in for Create's ClipboardContent data component: the clipboard's state and the values it
// copied (a tag per ClipboardCloneable key). Immutable; setters return a changed copy.
package com.simibubi.create.content.equipment.clipboard;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public record ClipboardContent(ClipboardOverrides.ClipboardType type, Optional<CompoundTag> copiedValues) {

    public static final ClipboardContent EMPTY = new ClipboardContent(ClipboardOverrides.ClipboardType.EMPTY, Optional.empty());

    public ClipboardContent setType(ClipboardOverrides.ClipboardType type) {
        return new ClipboardContent(type, copiedValues);
    }

    public ClipboardContent setCopiedValues(CompoundTag values) {
        return new ClipboardContent(type, Optional.of(values));
    }
}
