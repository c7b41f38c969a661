package com.velleria.create_lac.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;

/**
 * Layout definitions for the Module Anchor.
 *
 * Each Layout stores the 2D texture name, a display name, and
 * slot center UV coordinates (0.0–1.0).
 */
public final class ModuleAnchorLayouts {

    /// Half the size of a slot square in UV space
    public static final float SLOT_HALF = 0.125f;

    /// Layout definition
    public record Layout(String textureName, String displayName, float[] x, float[] y) {
        /// Slot count = array length
        public int slotCount() {
            // x and y must have the same length; the count is taken from x alone.
            return x.length;
        }
    }

    /// All layouts in canonical order.
    public static final Layout[] LAYOUTS = {
            // ── 1 slot ─────────────────────────────────────────────────────
            new Layout("overlay_1_anchor", "1 Anchor",
                    new float[]{0.5f},
                    new float[]{0.5f}
            ),

            // ── 2 slots ────────────────────────────────────────────────────
            new Layout("overlay_2_anchor_horizontal", "2 Anchors (Horizontal)",
                    new float[]{0.25f, 0.75f},
                    new float[]{0.5f, 0.5f}
            ), new Layout("overlay_2_anchor_vertical", "2 Anchors (Vertical)",
                    new float[]{0.5f, 0.5f},
                    new float[]{0.75f, 0.25f}
            ),

            // ── 3 slots ────────────────────────────────────────────────────
            new Layout("overlay_3_anchor", "3 Anchors",
                    new float[]{0.25f, 0.75f, 0.5f},
                    new float[]{0.25f, 0.25f, 0.75f}
            ), new Layout("overlay_3_anchor_inverted", "3 Anchors (Inverted)",
                    new float[]{0.25f, 0.75f, 0.5f},
                    new float[]{0.75f, 0.75f, 0.25f}
            ),

            // ── 4 slots ────────────────────────────────────────────────────
            new Layout("overlay_4_anchor", "4 Anchors",
                    new float[]{0.25f, 0.75f, 0.25f, 0.75f},
                    new float[]{0.75f, 0.75f, 0.25f, 0.25f}
            ),

            // ── 6 slots ────────────────────────────────────────────────────
            new Layout("overlay_6_anchor", "6 Anchors",
                    new float[]{0.188f, 0.500f, 0.812f, 0.188f, 0.500f, 0.812f},
                    new float[]{0.75f, 0.75f, 0.75f, 0.25f, 0.25f, 0.25f}
            ),
    };

    /** On the floor facing east or west, the two 3-slot layouts swap with each other. */
    public static int resolveIndex(int layoutIdx, BlockState state) {
        // Only the two 3-slot layouts swap, and only for floor-mounted states that have both
        // properties; all other indices pass through.
        if ((layoutIdx == 3 || layoutIdx == 4)
                && state.hasProperty(ModuleAnchorBlock.FACE)
                && state.hasProperty(ModuleAnchorBlock.FACING)
                && state.getValue(ModuleAnchorBlock.FACE) == AttachFace.FLOOR) {
            Direction facing = state.getValue(ModuleAnchorBlock.FACING);
            if (facing == Direction.EAST || facing == Direction.WEST) {
                return layoutIdx == 3 ? 4 : 3;
            }
        }
        return layoutIdx;
    }

    private ModuleAnchorLayouts() {
    }
}
