// Stand-in for Create's AllSoundEvents: the Create sounds the mod plays, played through the
// level's playSound (which the stand-in world records).
package com.simibubi.create;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class AllSoundEvents {

    public static final SoundEntry CONFIRM = new SoundEntry("confirm");
    public static final SoundEntry DENY = new SoundEntry("deny");
    public static final SoundEntry SCHEMATICANNON_FINISH = new SoundEntry("schematicannon_finish");
    public static final SoundEntry WRENCH_REMOVE = new SoundEntry("wrench_remove");

    public static class SoundEntry {

        private final SoundEvent event;

        SoundEntry(String id) {
            event = SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(Create.ID, id));
        }

        public SoundEvent getMainEvent() {
            return event;
        }

        /** Heard by everyone near the block. */
        public void playOnServer(Level level, BlockPos pos) {
            play(level, null, pos, 1f, 1f);
        }

        public void play(Level level, Player player, BlockPos pos, float volume, float pitch) {
            // Create gives each entry its own sound source, blocks unless the entry names another;
            // this stub plays every entry under BLOCKS.
            level.playSound(player, pos, event, SoundSource.BLOCKS, volume, pitch);
        }
    }
}
