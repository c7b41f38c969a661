package com.velleria.create_lac.block;

/**
 * Mutable per-slot tuning values, one {@link SlotTuning} for every slot
 * of every {@link ModuleAnchorLayouts.Layout} in
 * {@link ModuleAnchorLayouts#LAYOUTS}. Each slot holds a transform plus
 * a placement box and an interaction box.
 */
public final class ModuleMicroTuning {

    /** In-place mutable per-slot transform. */
    public static final class SlotTuning {
        /** Slot-local translation. */
        public float tx = 0.5f, ty = 0.5f, tz = 0.5f;
        /** Slot-local rotation. */
        public float rx = 0.0f, ry = 0.0f, rz = 0.0f;

        // ── Placement box ──
        public float placeOx = 0.0f, placeOy = 0.0f;
        public float placeHalfW = 0.125f, placeHalfH = 0.2f;
        public float placeThickness = 0.011f;
        public float placeScale = 1.0f;

        // ── Interaction box ──
        public float interactOx = 0.0f, interactOy = 0.0f;
        public float interactHalfW = 0.125f, interactHalfH = 0.2f;
        public float interactThickness = 0.075f;
        public float interactScale = 1.0f;
    }

    /** Tuning values indexed by layout, then by slot. */
    public static final SlotTuning[][] SLOTS = build();

    /**
     * Runs once during class initialisation, so the array shape follows the slot counts that
     * LAYOUTS reports at that moment. Each slot gets its own instance, so editing one slot never
     * changes another, and a layout with zero slots gets an empty row.
     */
    private static SlotTuning[][] build() {
        ModuleAnchorLayouts.Layout[] layouts = ModuleAnchorLayouts.LAYOUTS;
        SlotTuning[][] arr = new SlotTuning[layouts.length][];
        for (int i = 0; i < layouts.length; i++) {
            arr[i] = new SlotTuning[layouts[i].slotCount()];
            for (int j = 0; j < arr[i].length; j++) {
                arr[i][j] = new SlotTuning();
            }
        }
        return arr;
    }

    /**
     * Returns the shared live instance, so edits are seen by every caller. Indices out of range
     * throw ArrayIndexOutOfBoundsException.
     */
    public static SlotTuning get(int layoutIdx, int slotIdx) {
        return SLOTS[layoutIdx][slotIdx];
    }
    /**
     * Adds up the row lengths, e.g. layouts with 2 and 4 slots give 6.
     */
    public static int totalSlotCount() {
        int n = 0;
        for (SlotTuning[] layoutSlots : SLOTS) n += layoutSlots.length;
        return n;
    }

    private ModuleMicroTuning() {}
}
