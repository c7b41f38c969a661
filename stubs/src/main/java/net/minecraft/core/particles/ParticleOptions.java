// Stand-in for Minecraft's ParticleOptions: what Level.addParticle takes (particles draw nothing).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
