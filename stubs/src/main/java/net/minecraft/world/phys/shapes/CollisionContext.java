// Stand-in for Minecraft's CollisionContext: who asks for a shape (unused by the stand-in's logic).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() { return new CollisionContext() {}; }
}
