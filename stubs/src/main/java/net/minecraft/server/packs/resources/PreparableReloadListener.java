// Stand-in for Minecraft's PreparableReloadListener: told when resources are (re)loaded. The stand-in reloads at once
// on the calling thread instead of in prepare/apply stages.
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager resourceManager);
}
