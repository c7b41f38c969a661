/*
 * Resolves a sound id from the registry and plays it through the distance-scaled sound instance.
 * For one specific sound id it also starts the screen overlay, but only when the player is within
 * range plus 5 blocks, the same distance at which that sound's volume reaches zero.
 */
package com.velleria.create_lac.client;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

public class SpeakerSoundClientHandler {

    public static void play(BlockPos pos, ResourceLocation soundId, int range) {
        SoundEvent ev = BuiltInRegistries.SOUND_EVENT.get(soundId);
        // An id with no registered sound event plays nothing and triggers no overlay.
        if (ev == null) return;
        Minecraft.getInstance().getSoundManager().play(new RangedSoundInstance(ev, pos, range));
        if (soundId.equals(ResourceLocation.fromNamespaceAndPath("create_lac", "phoebe_chupi"))) {
            var pl = Minecraft.getInstance().player;
            if (pl != null) {
                double d = Math.sqrt(pl.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
                if (d <= range + 5) PhoebeOverlay.trigger();
            }
        }
    }

    private SpeakerSoundClientHandler() {
    }
}
