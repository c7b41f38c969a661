// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the stand-in world use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.shapes.Shapes;

/**
 * Only air and stone are registered here; the game's Blocks registers every vanilla block.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().noCollission().noLootTable().replaceable()) {
        @Override protected net.minecraft.world.phys.shapes.VoxelShape getShape(
                net.minecraft.world.level.block.state.BlockState s, net.minecraft.world.level.BlockGetter l,
                net.minecraft.core.BlockPos p, net.minecraft.world.phys.shapes.CollisionContext c) {
            return Shapes.empty();
        }
    });
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of().strength(1.5f, 6f)));

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.withDefaultNamespace(id), block);
    }

    private Blocks() {}
}
