/*
 * Client block extension that draws break and hit particles with another block's texture, found by
 * registry id, instead of the block's own. Hit particles spawn just outside the struck face of the
 * block's actual shape.
 */
package com.velleria.create_lac.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.client.extensions.common.IClientBlockExtensions;

public class CasingBlockExtensions implements IClientBlockExtensions {

    private final ResourceLocation casing;

    public CasingBlockExtensions(ResourceLocation casing) {
        this.casing = casing;
    }

    private BlockState casingState() {
        // The casing block is looked up from the registry on every call.
        return BuiltInRegistries.BLOCK.get(casing).defaultBlockState();
    }

    @Override
    public boolean addDestroyEffects(BlockState state, Level level, BlockPos pos, ParticleEngine engine) {
        // Returning true stops the default destroy particles for this block.
        engine.destroy(pos, casingState());
        return true;
    }

    @Override
    public boolean addHitEffects(BlockState state, Level level, HitResult target, ParticleEngine engine) {
        // Returning false leaves non-block hits and non-client levels to the default handling.
        if (!(target instanceof BlockHitResult bhr) || !(level instanceof ClientLevel cl)) return false;
        BlockPos pos = bhr.getBlockPos();
        Direction side = bhr.getDirection();
        // Bounds of the block's own shape, so particles spawn around the real outline and not a
        // full cube.
        AABB box = state.getShape(level, pos).bounds();
        var rnd = cl.random;
        double px = pos.getX() + box.minX + rnd.nextDouble() * (box.maxX - box.minX);
        double py = pos.getY() + box.minY + rnd.nextDouble() * (box.maxY - box.minY);
        double pz = pos.getZ() + box.minZ + rnd.nextDouble() * (box.maxZ - box.minZ);
        // The coordinate on the struck axis is pushed 0.1 past that face. Example: hitting UP on a
        // shape with maxY 0.5 puts the particle at pos.y + 0.6.
        switch (side) {
            case DOWN  -> py = pos.getY() + box.minY - 0.1;
            case UP    -> py = pos.getY() + box.maxY + 0.1;
            case NORTH -> pz = pos.getZ() + box.minZ - 0.1;
            case SOUTH -> pz = pos.getZ() + box.maxZ + 0.1;
            case WEST  -> px = pos.getX() + box.minX - 0.1;
            case EAST  -> px = pos.getX() + box.maxX + 0.1;
        }
        TerrainParticle p = new TerrainParticle(cl, px, py, pz, 0, 0, 0, casingState(), pos);
        // Slows and shrinks the particle.
        p.setPower(0.2f);
        p.scale(0.6f);
        engine.add(p);
        return true;
    }
}
