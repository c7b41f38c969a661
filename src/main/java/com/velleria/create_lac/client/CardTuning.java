package com.velleria.create_lac.client;

/**
 * Placement constants for the card drawn in a reader. Positions are block-local, from 0 to 1.
 */
public class CardTuning {

    // Block-local placement of the card in the reader: cx/cz horizontal offset,
    // cy vertical position at rest.
    public static final float cx = 0.640625f;
    public static final float cy = 0.65625f;
    public static final float cz = 0.25f;
    public static final float scale = 0.38f;

    public static final float rotationX = -180f;
    public static final float rotationY = -90f;
    public static final float rotationZ = 90f;

    // On swipe the card moves from cy to SLIDE_END_CY (block-local Y) over SLIDE_TICKS ticks.
    public static final float SLIDE_END_CY = 0.375f;
    /**
     * At 50 ms per tick this is a 200 ms swipe.
     */
    public static final int   SLIDE_TICKS  = 4;
}
