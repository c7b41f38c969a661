// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays (recorded, not played).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}

    public static final SoundEvent ITEM_FRAME_ADD_ITEM = event("entity.item_frame.add_item");
    public static final SoundEvent ITEM_FRAME_PLACE = event("entity.item_frame.place");
    public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = event("entity.item_frame.remove_item");
    public static final SoundEvent ITEM_PICKUP = event("entity.item.pickup");
    public static final SoundEvent LANTERN_PLACE = event("block.lantern.place");
    public static final SoundEvent STONE_BUTTON_CLICK_OFF = event("block.stone_button.click_off");
    public static final SoundEvent STONE_BUTTON_CLICK_ON = event("block.stone_button.click_on");
    public static final SoundEvent STONE_PLACE = event("block.stone.place");
    public static final SoundEvent WOOD_PLACE = event("block.wood.place");
    /**
     * These are direct holders of unregistered events, while the game's are registry references.
     */
    public static final Holder<SoundEvent> NOTE_BLOCK_BELL = Holder.direct(event("block.note_block.bell"));
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = Holder.direct(event("ui.button.click"));

    private static SoundEvent event(String path) {
        return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
    }
}
