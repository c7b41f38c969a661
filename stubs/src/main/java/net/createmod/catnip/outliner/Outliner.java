// Stand-in for catnip's Outliner: the client's outlined boxes keyed by a slot object. Boxes are kept until removed;
// nothing is drawn.
package net.createmod.catnip.outliner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.phys.AABB;

public class Outliner {
    private static final Outliner INSTANCE = new Outliner();

    private final Map<Object, Outline> outlines = new HashMap<>();

    public static Outliner getInstance() { return INSTANCE; }

    /** Shows (or moves) the box under the slot key and returns its parameters for chaining. */
    public Outline.OutlineParams showAABB(Object slot, AABB box) {
        Outline outline = outlines.computeIfAbsent(slot, k -> new Outline(box));
        outline.setBounds(box);
        return outline.getParams();
    }

    public void remove(Object slot) {
        outlines.remove(slot);
    }

    public Map<Object, Outline> getOutlines() {
        return Collections.unmodifiableMap(outlines);
    }
}
