// Stand-in for Minecraft's RegistryAccess: the registries a level hands to codecs; the stand-in's
// registries are global, so this is a marker with one shared instance.
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
    };
}
