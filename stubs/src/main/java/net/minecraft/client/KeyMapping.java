// Stand-in for Minecraft's KeyMapping: a named key bound to one GLFW key code.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;

    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.key = keyCode;
        this.category = category;
    }

    public boolean matches(int keyCode, int scanCode) {
        return keyCode == key;
    }
}
