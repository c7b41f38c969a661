// Stand-in for NeoForge's ModelEvent: RegisterAdditional (mod bus) takes the standalone models to bake; the stand-in
// bakes none, so they are not kept.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class ModelEvent extends Event {
    public static class RegisterAdditional extends ModelEvent implements IModBusEvent {
        public void register(ModelResourceLocation model) {
        }
    }
}
