// Stand-in for Minecraft's KeyMapping: a key binding; only its GLFW key code is kept.
package net.minecraft.client;

public class KeyMapping {
    private final int key;

    public KeyMapping(String name, int keyCode, String category) {
        this.key = keyCode;
    }

    public boolean matches(int keyCode, int scanCode) {
        return keyCode == key;
    }
}
