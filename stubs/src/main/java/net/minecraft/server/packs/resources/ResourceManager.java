// Stand-in for Minecraft's ResourceManager: opens a resource (assets/data file) by id.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceManager {
    /** Throws FileNotFoundException when no pack has the resource. */
    InputStream open(ResourceLocation id) throws IOException;
}
