// Stand-in for Minecraft's Particle: particles are never drawn or moved, so motion and size are not kept.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
    }

    public Particle setPower(float power) {
        return this;
    }

    public Particle scale(float scale) {
        return this;
    }
}
