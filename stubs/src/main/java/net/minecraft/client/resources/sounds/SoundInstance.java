// Stand-in for Minecraft's SoundInstance: one sound to be played at a place, at a volume.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
    float getVolume();

    double getX();

    double getY();

    double getZ();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
