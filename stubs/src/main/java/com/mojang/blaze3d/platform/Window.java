// Stand-in for Minecraft's (blaze3d) Window: a fixed 1280x720 window at GUI scale 3; no real window is opened.
package com.mojang.blaze3d.platform;

public class Window {
    public int getGuiScaledWidth() { return 427; }

    public int getGuiScaledHeight() { return 240; }
}
