// Stand-in for Minecraft's Camera: first person, at the local player's eyes (origin when there is no player).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    public Vec3 getPosition() {
        Minecraft mc = Minecraft.getInstance();
        return mc.player != null ? mc.player.getEyePosition() : new Vec3(0, 0, 0);
    }
}
