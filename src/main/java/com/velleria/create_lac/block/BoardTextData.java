/*
 * Stores a board's three text lines and its text, face and bulb colors as mutable state with NBT
 * round-tripping. Color setters keep only the low 24 RGB bits, so a value of 0xFF123456 is stored
 * as 0x123456. The face color also records whether it was ever set. Reading falls back to the
 * defaults for any missing key.
 */
package com.velleria.create_lac.block;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeColor;

/**
 * Text and color data of a board.
 */
public class BoardTextData {

    public static final int LINES = 3;

    public static final int DEFAULT_TEXT_COLOR = DyeColor.BLACK.getTextColor();
    public static final int DEFAULT_FACE_COLOR = 0xFFFFFF;
    public static final int DEFAULT_BULB_COLOR = 0xFFFFFF;

    /**
     * The array always has LINES entries, so line indices outside 0..2 throw.
     */
    private final String[] lines = {"", "", ""};

    private int textColor = DEFAULT_TEXT_COLOR;
    private int faceColor = DEFAULT_FACE_COLOR;
    private boolean hasFaceColor = false;
    private boolean glowing = false;
    private int bulbColor = DEFAULT_BULB_COLOR;

    public String getLine(int i) { return lines[i]; }
    public void setLine(int i, String s) { lines[i] = s; }

    public int getTextColor() { return textColor; }
    public void setTextColor(int c) { textColor = c & 0xFFFFFF; }

    public boolean hasFaceColor() { return hasFaceColor; }
    public int getFaceColor() { return faceColor; }
    /**
     * Only read can clear hasFaceColor; no setter resets it.
     */
    public void setFaceColor(int c) {
        faceColor = c & 0xFFFFFF;
        hasFaceColor = true;
    }

    public boolean isGlowing() { return glowing; }
    public void setGlowing(boolean v) { glowing = v; }

    public int getBulbColor() { return bulbColor; }
    public void setBulbColor(int c) { bulbColor = c & 0xFFFFFF; }

    public void write(CompoundTag tag) {
        // Writes the keys Line0, Line1 and Line2.
        for (int i = 0; i < LINES; i++) tag.putString("Line" + i, lines[i]);
        tag.putInt("TextColor", textColor);
        tag.putInt("FaceColor", faceColor);
        tag.putBoolean("HasFaceColor", hasFaceColor);
        tag.putBoolean("Glowing", glowing);
        tag.putInt("BulbColor", bulbColor);
    }

    public void read(CompoundTag tag) {
        for (int i = 0; i < LINES; i++) {
            lines[i] = tag.contains("Line" + i) ? tag.getString("Line" + i) : "";
        }
        // Stored values are not masked again on read, because write only ever stores
        // already-masked colors.
        textColor = tag.contains("TextColor") ? tag.getInt("TextColor") : DEFAULT_TEXT_COLOR;
        faceColor = tag.contains("FaceColor") ? tag.getInt("FaceColor") : DEFAULT_FACE_COLOR;
        // A missing boolean key reads as false, which matches the field defaults.
        hasFaceColor = tag.getBoolean("HasFaceColor");
        glowing = tag.getBoolean("Glowing");
        bulbColor = tag.contains("BulbColor") ? tag.getInt("BulbColor") : DEFAULT_BULB_COLOR;
    }
}
