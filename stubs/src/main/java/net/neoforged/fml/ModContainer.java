// Stand-in for NeoForge's ModContainer: the loaded mod's container, handed to the mod's constructor.
package net.neoforged.fml;

public class ModContainer {
    public ModContainer(String modId) {}
}
