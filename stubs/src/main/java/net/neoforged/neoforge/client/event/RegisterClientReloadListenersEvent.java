// Stand-in for NeoForge's RegisterClientReloadListenersEvent (mod bus): collects client resource reload listeners;
// reloadAll runs them as a resource reload (F3+T) would.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientReloadListenersEvent extends Event implements IModBusEvent {
    private static final List<PreparableReloadListener> LISTENERS = new ArrayList<>();

    public void registerReloadListener(PreparableReloadListener listener) {
        LISTENERS.add(listener);
    }

    public static void reloadAll(ResourceManager resourceManager) {
        for (PreparableReloadListener listener : LISTENERS) listener.reload(resourceManager);
    }
}
