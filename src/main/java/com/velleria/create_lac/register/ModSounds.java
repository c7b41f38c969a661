/*
 * Registers the mod's sound events in a deferred sound register. Each one is a variable-range
 * event whose location repeats its registry id. Playing code reads the holders only after register
 * has attached them to the mod event bus.
 */
package com.velleria.create_lac.register;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModSounds {

    /**
     * Every entry is created lazily by its supplier during the sound event registry event.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(BuiltInRegistries.SOUND_EVENT, "create_lac");

    /**
     * The registry path and the event location are the same string. Renaming one without the other
     * leaves them mismatched. A variable-range event lets the audible distance grow with the
     * volume it is played at.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> LEVER_SWITCH =
            SOUND_EVENTS.register("lever_switch",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create_lac", "lever_switch")));

    /**
     * The field name GEAR_SWITCH_ON differs from its id "industrial_gear_switch_lever_on", so look
     * up by id, not by field name.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> GEAR_SWITCH_ON =
            SOUND_EVENTS.register("industrial_gear_switch_lever_on",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create_lac", "industrial_gear_switch_lever_on")));

    public static final DeferredHolder<SoundEvent, SoundEvent> GEAR_SWITCH_OFF =
            SOUND_EVENTS.register("industrial_gear_switch_lever_off",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create_lac", "industrial_gear_switch_lever_off")));

    public static final DeferredHolder<SoundEvent, SoundEvent> PHOEBE_CHUPI =
            SOUND_EVENTS.register("phoebe_chupi",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create_lac", "phoebe_chupi")));

    public static final DeferredHolder<SoundEvent, SoundEvent> SPRAY =
            SOUND_EVENTS.register("spray",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create_lac", "spray")));

    public static final DeferredHolder<SoundEvent, SoundEvent> MODULAR_BUTTON =
            SOUND_EVENTS.register("modular_button",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create_lac", "modular_button")));

    public static final DeferredHolder<SoundEvent, SoundEvent> BEEP_KEYCARD_DOOR =
            SOUND_EVENTS.register("beep_keycard_door",
                    () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("create_lac", "beep_keycard_door")));

    /**
     * The register has to be attached to the bus before the sound registry event fires, or the
     * holders above never resolve.
     */
    public static void register(IEventBus modEventBus) {
        SOUND_EVENTS.register(modEventBus);
    }
}
