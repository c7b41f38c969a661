// Stand-in for Minecraft's SoundSource: the sound volume categories.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, RECORDS, BLOCKS;
}
