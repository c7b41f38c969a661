// Stand-in for Minecraft's DataComponents: the vanilla component types the mod reads and writes.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.DyedItemColor;

public final class DataComponents {
    private DataComponents() {}

    /**
     * Built without the codecs that the game's component types carry for saving and syncing.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.<CustomData>builder().name("minecraft:custom_data").build();
    public static final DataComponentType<DyedItemColor> DYED_COLOR = DataComponentType.<DyedItemColor>builder().name("minecraft:dyed_color").build();
    public static final DataComponentType<Boolean> ENCHANTMENT_GLINT_OVERRIDE = DataComponentType.<Boolean>builder().name("minecraft:enchantment_glint_override").build();
}
