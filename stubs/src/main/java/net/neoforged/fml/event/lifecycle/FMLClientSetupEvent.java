// Stand-in for NeoForge's FMLClientSetupEvent: client setup; enqueued work runs once the listeners
// have returned (runEnqueuedWork, called by the host).
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable r) { work.add(r); }

    public void runEnqueuedWork() { work.forEach(Runnable::run); work.clear(); }
}
