package com.velleria.create_lac;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.register.ModCreativeTabs;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** Boots the mod through the host as NeoForge does and checks what the first commit registers. */
class BootTest {
    @Test
    void bootRegistersEverything() {
        assertEquals("create_lac registered: 69 blocks, 70 items, 20 block-entity types, 8 menus, 7 sounds, "
                + "1 creative tabs, 18 payloads, 8 screens, 2 commands", Launcher.boot());
        // 14 payloads go to the server and 4 (sound, channel set, two swipes) to the client.
        var mod = NetworkRegistry.payloadIds().stream().filter(id -> id.getNamespace().equals(CreateLAC.MODID))
                .map(NetworkRegistry::get).toList();
        assertEquals(14, mod.stream().filter(r -> r.serverHandler() != null && r.clientHandler() == null).count());
        assertEquals(4, mod.stream().filter(r -> r.clientHandler() != null && r.serverHandler() == null).count());
        CreativeModeTab tab = ModCreativeTabs.CREATE_LAC_TAB.get();
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true));
        assertEquals(ModItems.ITEMS.getEntries().size(), tab.getDisplayItems().size());
    }

    /** The console runs the mod's command for the player; a command nobody registered is unknown. */
    @Test
    void randomPanelCommandPlacesThePanelOnTheWall() {
        Game g = new Game();
        String out = g.run("create_lac randompanel");
        assertTrue(out.contains("0, 2, -1"), out);
        assertTrue(g.level.getBlockEntity(new net.minecraft.core.BlockPos(0, 2, -1)) != null);
        assertEquals("Unknown command at position 0: <--[HERE]", g.run("foo"));
    }
}
