// Stand-in for Minecraft's HolderLookup: only the Provider type the save/load methods pass around;
// the stand-in keeps its registries in BuiltInRegistries, so a provider carries nothing.
package net.minecraft.core;

public interface HolderLookup<T> {
    interface Provider {
    }
}
