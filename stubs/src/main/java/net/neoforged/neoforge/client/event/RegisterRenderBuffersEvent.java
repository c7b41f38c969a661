// Stand-in for NeoForge's RegisterRenderBuffersEvent (mod bus): mods ask for a buffer per extra render type.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderBuffersEvent extends Event implements IModBusEvent {
    private final Set<RenderType> renderTypes = new LinkedHashSet<>();

    public void registerRenderBuffer(RenderType renderType) {
        if (!renderTypes.add(renderType)) {
            throw new IllegalStateException("Duplicate attempt to register a render buffer for " + renderType);
        }
    }
}
