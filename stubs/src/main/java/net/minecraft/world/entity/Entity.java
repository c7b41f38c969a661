// Stand-in for Minecraft's Entity: something in a level with a position, a rotation (which gives
// its view) and an id.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private Level level;
    private UUID uuid;
    private double x, y, z;
    private float yRot, xRot;
    private boolean shiftKeyDown;

    protected Entity(Level level) {
        this.level = level;
        this.uuid = UUID.randomUUID();
    }

    public Level level() { return level; }

    public UUID getUUID() { return uuid; }

    public void setUUID(UUID uuid) { this.uuid = uuid; }

    /**
     * Gives the class's simple name here, whereas Minecraft's gives the custom name or else the
     * entity type's name.
     */
    public Component getName() { return Component.literal(getClass().getSimpleName()); }

    public Component getDisplayName() { return getName(); }

    // ---- position and view ----

    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public void setPos(Vec3 pos) { setPos(pos.x, pos.y, pos.z); }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vec3 position() { return new Vec3(x, y, z); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public void setXRot(float xRot) { this.xRot = Math.max(-90f, Math.min(90f, xRot)); }

    /**
     * Always 0 in this stub; Minecraft's takes the eye height from the entity's dimensions and
     * pose.
     */
    public float getEyeHeight() { return 0f; }

    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }

    /**
     * The partial tick is ignored here; Minecraft's interpolates between the last and current
     * position.
     */
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }

    /** Unit vector along the rotation: yRot 0 looks south (+z), xRot 90 looks down. */
    public Vec3 getViewVector(float partialTick) { return Vec3.directionFromRotation(xRot, yRot); }

    public Vec3 getLookAngle() { return getViewVector(1f); }

    /** The horizontal direction the entity faces. */
    public Direction getDirection() { return Direction.fromYRot(yRot); }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Vec3 v) { return distanceToSqr(v.x, v.y, v.z); }

    public double distanceToSqr(Entity e) { return distanceToSqr(e.x, e.y, e.z); }

    // ---- state ----

    public boolean isShiftKeyDown() { return shiftKeyDown; }

    public void setShiftKeyDown(boolean down) { this.shiftKeyDown = down; }

    public void tick() {}
}
