// Stand-in for Minecraft's ParticleEngine: particles and break effects are accepted and dropped.
package net.minecraft.client.particle;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class ParticleEngine {
    public void add(Particle particle) {
    }

    public void destroy(BlockPos pos, BlockState state) {
    }
}
