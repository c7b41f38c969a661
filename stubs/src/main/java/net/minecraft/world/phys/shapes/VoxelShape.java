// Stand-in for Minecraft's VoxelShape: a union of boxes in block-local coordinates.
package net.minecraft.world.phys.shapes;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class VoxelShape {
    final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }

    public boolean isEmpty() { return boxes.isEmpty(); }
    public List<AABB> toAabbs() { return boxes; }

    public AABB bounds() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        double x0 = 1e9, y0 = 1e9, z0 = 1e9, x1 = -1e9, y1 = -1e9, z1 = -1e9;
        for (AABB b : boxes) {
            x0 = Math.min(x0, b.minX); y0 = Math.min(y0, b.minY); z0 = Math.min(z0, b.minZ);
            x1 = Math.max(x1, b.maxX); y1 = Math.max(y1, b.maxY); z1 = Math.max(z1, b.maxZ);
        }
        return new AABB(x0, y0, z0, x1, y1, z1);
    }
    /**
     * On an empty shape these throw through bounds(); Minecraft's min and max give positive and
     * negative infinity.
     */
    public double min(net.minecraft.core.Direction.Axis a) { AABB b = bounds(); return a.choose(b.minX, b.minY, b.minZ); }
    public double max(net.minecraft.core.Direction.Axis a) { AABB b = bounds(); return a.choose(b.maxX, b.maxY, b.maxZ); }

    public VoxelShape move(double dx, double dy, double dz) {
        return new VoxelShape(boxes.stream().map(b -> b.move(dx, dy, dz)).toList());
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
        for (AABB b : boxes) action.consume(b.minX, b.minY, b.minZ, b.maxX, b.maxY, b.maxZ);
    }

    /** The nearest hit of the segment from a to b on this shape placed at pos, or null. */
    public BlockHitResult clip(Vec3 a, Vec3 b, BlockPos pos) {
        BlockHitResult best = null;
        double bestD = Double.MAX_VALUE;
        for (AABB box : boxes) {
            AABB w = box.move(pos);
            Optional<Vec3> hit = w.clip(a, b);
            if (hit.isEmpty()) continue;
            double d = hit.get().distanceToSqr(a);
            if (d < bestD) {
                bestD = d;
                best = new BlockHitResult(hit.get(), faceOf(w, hit.get()), pos, false);
            }
        }
        return best;
    }

    private static net.minecraft.core.Direction faceOf(AABB w, Vec3 p) {
        double e = 1e-7;
        if (Math.abs(p.x - w.minX) < e) return net.minecraft.core.Direction.WEST;
        if (Math.abs(p.x - w.maxX) < e) return net.minecraft.core.Direction.EAST;
        if (Math.abs(p.y - w.minY) < e) return net.minecraft.core.Direction.DOWN;
        if (Math.abs(p.y - w.maxY) < e) return net.minecraft.core.Direction.UP;
        if (Math.abs(p.z - w.minZ) < e) return net.minecraft.core.Direction.NORTH;
        return net.minecraft.core.Direction.SOUTH;
    }
}
