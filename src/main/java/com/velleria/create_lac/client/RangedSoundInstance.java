/*
 * Plays a sound from a block centre with vanilla attenuation turned off, recomputing volume each
 * tick from the local player's distance. Volume falls linearly to zero at range plus 5 blocks;
 * with range 15, a player 10 blocks away hears half volume and one 20 or more away hears nothing.
 * The sound stops once there is no local player.
 */
package com.velleria.create_lac.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public class RangedSoundInstance extends AbstractTickableSoundInstance {

    private final double sx, sy, sz;
    private final int range;

    public RangedSoundInstance(SoundEvent event, BlockPos pos, int range) {
        super(event, SoundSource.RECORDS, RandomSource.create());
        this.sx = pos.getX() + 0.5;
        this.sy = pos.getY() + 0.5;
        this.sz = pos.getZ() + 0.5;
        this.range = range;
        this.x = sx;
        this.y = sy;
        this.z = sz;
        // With no built-in attenuation, the tick-driven volume is the only distance falloff.
        this.attenuation = Attenuation.NONE;
        this.looping = false;
        this.delay = 0;
        this.relative = false;
        this.pitch = 1.0f;
        this.volume = 1.0f;
    }

    private float curve(double dist) {
        double maxDist = range + 5.0;
        double v = 1.0 - (dist / maxDist);
        return (float) Math.max(0.0, Math.min(1.0, v));
    }

    @Override
    public void tick() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            this.stop();
            return;
        }
        double d = Math.sqrt(player.distanceToSqr(sx, sy, sz));
        this.volume = curve(d);
    }
}
