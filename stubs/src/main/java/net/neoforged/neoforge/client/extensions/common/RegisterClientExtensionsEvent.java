// Stand-in for NeoForge's RegisterClientExtensionsEvent (mod bus): mods attach client extensions to their blocks.
// The stand-in makes no particles, so the extensions are not kept.
package net.neoforged.neoforge.client.extensions.common;

import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
    public void registerBlock(IClientBlockExtensions extensions, Block... blocks) {
    }
}
