/*
 * Tests the mod's wall-mounted redstone modules through the shared Game harness: each test places
 * a block with a real item click or a direct setBlock, presses it with an empty-hand click on its
 * south face, advances ticks, then checks block state, redstone signal, link-network receivers,
 * drops and recorded sounds. An item used on the south face of support lands at wallSpot, so
 * wallSpot always hangs on support. Each test gets its own Game, so the level, its sound log and
 * its entity list start empty.
 */
package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.elevator.ElevatorColumn;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import org.junit.jupiter.api.Test;

/** The emergency, elevator and standalone modular buttons, the modular lever and item frame, run as the game does. */
class ButtonTest {
    /**
     * JUnit 5 makes a new instance for each test method, so this harness and its level are never
     * shared between tests.
     */
    final Game g = new Game();
    /** On the wall's south face, in front of the player. */
    final BlockPos wallSpot = new BlockPos(0, 1, -1), support = new BlockPos(0, 1, -2);

    /** The standalone module blocks have no placing item (theirs install into an anchor): set as /setblock does. */
    void setOnWall(net.minecraft.world.level.block.Block block) {
        // Flag 3 notifies both neighbours and clients, the same as Block.UPDATE_ALL. FACE WALL
        // with FACING SOUTH hangs the block on the block north of wallSpot, which is support.
        g.level.setBlock(wallSpot, block.defaultBlockState().setValue(EmergencyButtonBlock.FACE, AttachFace.WALL)
                .setValue(EmergencyButtonBlock.FACING, Direction.SOUTH), 3);
    }

    /** A redstone lamp behind the wall, lit only through the wall's strong power. */
    BlockPos lampBehindWall() {
        // The lamp touches only support and not wallSpot, so it lights only if power is conducted
        // through support.
        g.level.setBlock(support.north(), ModBlocks.CRYSTAL_LAMPS.get("red").get().defaultBlockState(), Block.UPDATE_ALL);
        return support.north();
    }

    boolean lit(BlockPos lamp) { return g.state(lamp).getValue(LampBlock.POWERED); }

    void press(BlockPos pos) { g.click(pos, Direction.SOUTH, ItemStack.EMPTY); }

    boolean powered(BlockPos pos) { return g.state(pos).getValue(EmergencyButtonBlock.POWERED); }

    @Test
    void emergencyButtonPulsesForThirtyTicksAndTransmits() {
        // Using the item on the south face of support puts the button at wallSpot, where its block
        // entity is found on the next line.
        g.click(support, Direction.SOUTH, new ItemStack(ModItems.EMERGENCY_BUTTON.get()));
        var be = assertInstanceOf(EmergencyButtonBlockEntity.class, g.level.getBlockEntity(wallSpot));
        // Slot 0 diamond and slot 1 empty give the same key as rx's (DIAMOND, EMPTY) pair, so rx
        // shares the button's frequency.
        be.freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        Game.Receiver rx = new Game.Receiver(new ItemStack(Items.DIAMOND), ItemStack.EMPTY);
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(g.level, rx);

        press(wallSpot);
        assertTrue(powered(wallSpot));
        assertEquals(15, g.level.getSignal(wallSpot, Direction.SOUTH));
        assertEquals(15, rx.received);
        g.tick(20);
        press(wallSpot); // ignored while powered: no second click sound
        g.tick(9);
        // 20 + 9 = 29 ticks after the press the button is still on. The next tick makes 30, and
        // the release drops both the local signal and rx's received strength to 0.
        assertTrue(powered(wallSpot));
        g.tick(1);
        assertFalse(powered(wallSpot));
        assertEquals(0, rx.received);
        // The log holds exactly two sounds, so the press at tick 20 added no click.
        assertEquals(List.of(SoundEvents.STONE_BUTTON_CLICK_ON, SoundEvents.STONE_BUTTON_CLICK_OFF),
                g.level.sounds.stream().map(Level.PlayedSound::sound).toList());
    }

    @Test
    void toggleModeFlipsOnEachPress() {
        g.click(support, Direction.SOUTH, new ItemStack(ModItems.EMERGENCY_BUTTON.get()));
        ((EmergencyButtonBlockEntity) g.level.getBlockEntity(wallSpot)).setToggleMode(true);
        press(wallSpot);
        g.tick(40);
        assertTrue(powered(wallSpot));
        press(wallSpot);
        assertFalse(powered(wallSpot));
    }

    @Test
    void elevatorButtonLinksToContactAndCallsTheElevator() {
        BlockPos contact = new BlockPos(2, 3, 1);
        g.level.setBlock(contact, Create.ELEVATOR_CONTACT.get().defaultBlockState(), Block.UPDATE_ALL);
        ItemStack stack = new ItemStack(ModItems.ELEVATOR_PUSH_BUTTON.get());
        // Using the button item on the contact's top face stores a link and places nothing, so the
        // space above stays air and one chat line appears.
        g.click(contact, Direction.UP, stack);
        assertTrue(g.state(contact.above()).isAir(), "the click links, it does not place");
        assertEquals(1, g.player.getDisplayedMessages().size(), "link message shown");

        // The same stack is used again here, so the placed button starts with the contact recorded
        // by the earlier click.
        g.click(support, Direction.SOUTH, stack);
        var be = assertInstanceOf(ElevatorPushButtonBlockEntity.class, g.level.getBlockEntity(wallSpot));
        assertEquals(contact, be.getLinkedContact());
        press(wallSpot);
        // The column is looked up by the contact's x and z (2, 1), and pressing the button sets
        // its target to the contact's y of 3.
        ElevatorColumn column = ElevatorColumn.get(g.level, new ElevatorColumn.ColumnCoords(2, 1));
        assertEquals(3, column.getTargetedYLevel());

        g.click(wallSpot, Direction.SOUTH, new ItemStack(Items.BLUE_DYE));
        assertEquals(DyeColor.BLUE.getFireworkColor(), be.getBulbColor());
        // White dye does not give plain white here: it returns the bulb to DEFAULT_COLOR.
        g.click(wallSpot, Direction.SOUTH, new ItemStack(Items.WHITE_DYE));
        assertEquals(ElevatorPushButtonBlockEntity.DEFAULT_COLOR, be.getBulbColor());
    }

    @Test
    void standaloneModularButtonPressesAndTakesItsDyeColour() {
        setOnWall(ModBlocks.MODULAR_BUTTON.get());
        press(wallSpot);
        assertTrue(powered(wallSpot));
        assertEquals(15, g.level.getSignal(wallSpot, Direction.SOUTH));

        g.click(wallSpot, Direction.SOUTH, new ItemStack(Items.LIME_DYE));
        // The block colour handler reports the lime RGB from ModularButtonColors with the alpha
        // byte forced to 0xFF.
        assertEquals(0xFF000000 | ModularButtonColors.rgbFor(DyeColor.LIME),
                RegisterColorHandlersEvent.Block.getColor(g.state(wallSpot), g.client, wallSpot, 0));
    }

    /** Covers what ModularLeverBlockTest leaves: strong power through the support, and the drop. */
    @Test
    void modularLeverStronglyPowersItsSupportAndDropsWithoutIt() {
        BlockPos lamp = lampBehindWall();
        setOnWall(ModBlocks.MODULAR_LEVER.get());
        press(wallSpot);
        assertTrue(lit(lamp), "strong power through the wall reaches the lamp behind it");

        // Removing the support breaks the lever at once. The lamp goes dark, and the lever drops
        // as its own item entity.
        g.level.setBlock(support, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
        assertTrue(g.state(wallSpot).isAir());
        assertFalse(lit(lamp));
        assertTrue(g.level.entities.stream().anyMatch(e -> e instanceof ItemEntity ie
                && ie.getItem().is(ModItems.MODULAR_LEVER.get())));
    }

    @Test
    void itemFrameShowsACopyAndClearsAndKeepsItOnSaveLoad() {
        BlockPos frame = new BlockPos(1, 1, 0);
        g.level.setBlock(frame, ModBlocks.MODULAR_ITEM_FRAME.get().defaultBlockState(), Block.UPDATE_ALL);
        ItemStack held = new ItemStack(Items.DIAMOND, 5);
        // The frame is clicked holding five diamonds. It shows a one-item copy, and the held stack
        // keeps all five.
        g.click(frame, Direction.UP, held);
        var be = (ModularItemFrameBlockEntity) g.level.getBlockEntity(frame);
        assertEquals(1, be.getDisplayedItem().getCount());
        assertEquals(5, held.getCount());

        var copy = new ModularItemFrameBlockEntity(frame, g.state(frame));
        // Round trip through the saved tag: a fresh entity loaded from it shows the diamond again.
        copy.loadWithComponents(be.saveWithFullMetadata(g.level.registryAccess()), g.level.registryAccess());
        assertTrue(copy.getDisplayedItem().is(Items.DIAMOND));

        g.click(frame, Direction.UP, ItemStack.EMPTY);
        assertTrue(be.getDisplayedItem().isEmpty());
        g.click(frame, Direction.UP, ItemStack.EMPTY); // an empty frame: no sound
        // Exactly one add sound and one remove sound, so the click on the empty frame added
        // nothing.
        assertEquals(List.of(SoundEvents.ITEM_FRAME_ADD_ITEM, SoundEvents.ITEM_FRAME_REMOVE_ITEM),
                g.level.sounds.stream().map(Level.PlayedSound::sound).toList());
    }

    /** onRemove: a powered button broken by the player withdraws the strong power from its support's neighbours. */
    @Test
    void breakingAPoweredButtonPutsOutWhatItPoweredThroughTheWall() {
        BlockPos lamp = lampBehindWall();
        g.click(support, Direction.SOUTH, new ItemStack(ModItems.EMERGENCY_BUTTON.get()));
        press(wallSpot);
        assertTrue(lit(lamp));
        // The lamp goes dark as soon as the block is destroyed, with no tick in between.
        g.player.gameMode.destroyBlock(wallSpot);
        assertFalse(lit(lamp));
        // The release that the press scheduled 30 ticks ahead still fires. The space must stay air
        // afterwards, so that tick does not restore the button.
        g.tick(30); // the pending release tick finds no button
        assertTrue(g.state(wallSpot).isAir());
    }

    /** A reloaded elevator button keeps link, colour, flags and frequency, and re-joins the link network on load. */
    @Test
    void reloadedButtonKeepsItsSettingsAndRejoinsTheNetwork() {
        g.click(support, Direction.SOUTH, new ItemStack(ModItems.ELEVATOR_PUSH_BUTTON.get()));
        var be = (ElevatorPushButtonBlockEntity) g.level.getBlockEntity(wallSpot);
        be.setLinkedContact(new BlockPos(5, 2, 5));
        be.setBulbColor(0x123456);
        be.setToggleMode(true);
        be.setInverted(true);
        // Slot 1 only, so the saved frequency is (EMPTY, REDSTONE), the same pair the receiver
        // below listens on.
        be.freqContainer.setItem(1, new ItemStack(Items.REDSTONE));

        var loaded = new ElevatorPushButtonBlockEntity(wallSpot, g.state(wallSpot));
        loaded.loadWithComponents(be.saveWithFullMetadata(g.level.registryAccess()), g.level.registryAccess());
        // Setting the loaded entity into the level is what lets it rejoin the network. rx joins
        // only after this and still reads 15 from the inverted idle button.
        g.level.setBlockEntity(loaded);
        assertEquals(new BlockPos(5, 2, 5), loaded.getLinkedContact());
        assertEquals(0x123456, loaded.getBulbColor());
        assertTrue(loaded.isToggleMode());
        Game.Receiver rx = new Game.Receiver(ItemStack.EMPTY, new ItemStack(Items.REDSTONE));
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(g.level, rx);
        assertEquals(15, rx.received, "the idle inverted button sends 15 on its saved frequency");
    }
}
