package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.elevator.ElevatorColumn;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler.Frequency;
import com.velleria.create_lac.register.ModBlocks;
import com.velleria.create_lac.register.ModItems;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** The emergency, elevator and standalone modular buttons, the modular lever and item frame, run as the game does. */
class ButtonJobsTest {
    final Launcher.World world = Launcher.newWorld();
    final ServerLevel level = world.level();
    final ServerPlayer player = world.player();
    /** On the wall's south face, in front of the player. */
    final BlockPos wallSpot = new BlockPos(0, 1, -1), support = new BlockPos(0, 1, -2);

    /** Right-clicks the centre of a face as the game does (Game's click, which is package-private there). */
    void click(BlockPos pos, Direction face, ItemStack held) {
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        Vec3 hit = Vec3.atCenterOf(pos).add(face.getStepX() * 0.5, face.getStepY() * 0.5, face.getStepZ() * 0.5);
        player.gameMode.useItemOn(player, level, held, InteractionHand.MAIN_HAND, new BlockHitResult(hit, face, pos, false));
    }

    /** The standalone module blocks have no placing item (theirs install into an anchor): set as /setblock does. */
    void setOnWall(net.minecraft.world.level.block.Block block) {
        level.setBlock(wallSpot, block.defaultBlockState().setValue(EmergencyButtonBlock.FACE, AttachFace.WALL)
                .setValue(EmergencyButtonBlock.FACING, Direction.SOUTH), 3);
    }

    /** A redstone lamp behind the wall, lit only through the wall's strong power. */
    BlockPos lampBehindWall() {
        level.setBlock(support.north(), ModBlocks.CRYSTAL_LAMPS.get("red").get().defaultBlockState(), 3);
        return support.north();
    }

    boolean lit(BlockPos lamp) { return level.getBlockState(lamp).getValue(LampBlock.POWERED); }

    void press(BlockPos pos) { click(pos, Direction.SOUTH, ItemStack.EMPTY); }

    void tick(int n) { for (int i = 0; i < n; i++) world.server().tick(); }

    boolean powered(BlockPos pos) { return level.getBlockState(pos).getValue(EmergencyButtonBlock.POWERED); }

    /** A listening link member on a frequency, recording what it receives. */
    static final class Receiver implements IRedstoneLinkable {
        final Couple<Frequency> key;
        int received;
        Receiver(ItemStack first, ItemStack last) { key = Couple.create(Frequency.of(first), Frequency.of(last)); }
        @Override public int getTransmittedStrength() { return 0; }
        @Override public void setReceivedStrength(int power) { received = power; }
        @Override public boolean isListening() { return true; }
        @Override public boolean isAlive() { return true; }
        @Override public Couple<Frequency> getNetworkKey() { return key; }
        @Override public BlockPos getLocation() { return BlockPos.ZERO; }
    }

    @Test
    void emergencyButtonPulsesForThirtyTicksAndTransmits() {
        click(support, Direction.SOUTH, new ItemStack(ModItems.EMERGENCY_BUTTON.get()));
        var be = assertInstanceOf(EmergencyButtonBlockEntity.class, level.getBlockEntity(wallSpot));
        be.freqContainer.setItem(0, new ItemStack(Items.DIAMOND));
        Receiver rx = new Receiver(new ItemStack(Items.DIAMOND), ItemStack.EMPTY);
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, rx);

        press(wallSpot);
        assertTrue(powered(wallSpot));
        assertEquals(15, level.getSignal(wallSpot, Direction.SOUTH));
        assertEquals(15, rx.received);
        tick(20);
        press(wallSpot); // ignored while powered: no second click sound
        tick(9);
        assertTrue(powered(wallSpot));
        tick(1);
        assertFalse(powered(wallSpot));
        assertEquals(0, rx.received);
        assertEquals(List.of(SoundEvents.STONE_BUTTON_CLICK_ON, SoundEvents.STONE_BUTTON_CLICK_OFF),
                level.sounds.stream().map(Level.PlayedSound::sound).toList());
    }

    @Test
    void toggleModeFlipsOnEachPress() {
        click(support, Direction.SOUTH, new ItemStack(ModItems.EMERGENCY_BUTTON.get()));
        ((EmergencyButtonBlockEntity) level.getBlockEntity(wallSpot)).setToggleMode(true);
        press(wallSpot);
        tick(40);
        assertTrue(powered(wallSpot));
        press(wallSpot);
        assertFalse(powered(wallSpot));
    }

    @Test
    void elevatorButtonLinksToContactAndCallsTheElevator() {
        BlockPos contact = new BlockPos(2, 3, 1);
        level.setBlock(contact, Create.ELEVATOR_CONTACT.get().defaultBlockState(), 3);
        ItemStack stack = new ItemStack(ModItems.ELEVATOR_PUSH_BUTTON.get());
        click(contact, Direction.UP, stack);
        assertTrue(level.getBlockState(contact.above()).isAir(), "the click links, it does not place");
        assertEquals(1, player.getDisplayedMessages().size(), "link message shown");

        click(support, Direction.SOUTH, stack);
        var be = assertInstanceOf(ElevatorPushButtonBlockEntity.class, level.getBlockEntity(wallSpot));
        assertEquals(contact, be.getLinkedContact());
        press(wallSpot);
        ElevatorColumn column = ElevatorColumn.get(level, new ElevatorColumn.ColumnCoords(2, 1));
        assertEquals(3, column.getTargetedYLevel());

        click(wallSpot, Direction.SOUTH, new ItemStack(Items.BLUE_DYE));
        assertEquals(DyeColor.BLUE.getFireworkColor(), be.getBulbColor());
        click(wallSpot, Direction.SOUTH, new ItemStack(Items.WHITE_DYE));
        assertEquals(ElevatorPushButtonBlockEntity.DEFAULT_COLOR, be.getBulbColor());
    }

    @Test
    void standaloneModularButtonPressesAndTakesItsDyeColour() {
        setOnWall(ModBlocks.MODULAR_BUTTON.get());
        press(wallSpot);
        assertTrue(powered(wallSpot));
        assertEquals(15, level.getSignal(wallSpot, Direction.SOUTH));

        click(wallSpot, Direction.SOUTH, new ItemStack(Items.LIME_DYE));
        assertEquals(0xFF000000 | ModularButtonColors.rgbFor(DyeColor.LIME),
                RegisterColorHandlersEvent.Block.getColor(level.getBlockState(wallSpot), level, wallSpot, 0));
    }

    /** Covers what ModularLeverBlockTest leaves: strong power through the support, and the drop. */
    @Test
    void modularLeverStronglyPowersItsSupportAndDropsWithoutIt() {
        BlockPos lamp = lampBehindWall();
        setOnWall(ModBlocks.MODULAR_LEVER.get());
        press(wallSpot);
        assertTrue(lit(lamp), "strong power through the wall reaches the lamp behind it");

        level.setBlock(support, Blocks.AIR.defaultBlockState(), 3);
        assertTrue(level.getBlockState(wallSpot).isAir());
        assertFalse(lit(lamp));
        assertTrue(level.entities.stream().anyMatch(e -> e instanceof ItemEntity ie
                && ie.getItem().is(ModItems.MODULAR_LEVER.get())));
    }

    @Test
    void itemFrameShowsACopyAndClearsAndKeepsItOnSaveLoad() {
        BlockPos frame = new BlockPos(1, 1, 0);
        level.setBlock(frame, ModBlocks.MODULAR_ITEM_FRAME.get().defaultBlockState(), 3);
        ItemStack held = new ItemStack(Items.DIAMOND, 5);
        click(frame, Direction.UP, held);
        var be = (ModularItemFrameBlockEntity) level.getBlockEntity(frame);
        assertEquals(1, be.getDisplayedItem().getCount());
        assertEquals(5, held.getCount());

        var copy = new ModularItemFrameBlockEntity(frame, level.getBlockState(frame));
        copy.loadWithComponents(be.saveWithFullMetadata(level.registryAccess()), level.registryAccess());
        assertTrue(copy.getDisplayedItem().is(Items.DIAMOND));

        click(frame, Direction.UP, ItemStack.EMPTY);
        assertTrue(be.getDisplayedItem().isEmpty());
    }

    /** onRemove: a powered button broken by the player withdraws the strong power from its support's neighbours. */
    @Test
    void breakingAPoweredButtonPutsOutWhatItPoweredThroughTheWall() {
        BlockPos lamp = lampBehindWall();
        click(support, Direction.SOUTH, new ItemStack(ModItems.EMERGENCY_BUTTON.get()));
        press(wallSpot);
        assertTrue(lit(lamp));
        player.gameMode.destroyBlock(wallSpot);
        assertFalse(lit(lamp));
        tick(30); // the pending release tick finds no button
        assertTrue(level.getBlockState(wallSpot).isAir());
    }

    /** A reloaded elevator button keeps link, colour, flags and frequency, and re-joins the link network on load. */
    @Test
    void reloadedButtonKeepsItsSettingsAndRejoinsTheNetwork() {
        click(support, Direction.SOUTH, new ItemStack(ModItems.ELEVATOR_PUSH_BUTTON.get()));
        var be = (ElevatorPushButtonBlockEntity) level.getBlockEntity(wallSpot);
        be.setLinkedContact(new BlockPos(5, 2, 5));
        be.setBulbColor(0x123456);
        be.setToggleMode(true);
        be.setInverted(true);
        be.freqContainer.setItem(1, new ItemStack(Items.REDSTONE));

        var loaded = new ElevatorPushButtonBlockEntity(wallSpot, level.getBlockState(wallSpot));
        loaded.loadWithComponents(be.saveWithFullMetadata(level.registryAccess()), level.registryAccess());
        level.setBlockEntity(loaded);
        assertEquals(new BlockPos(5, 2, 5), loaded.getLinkedContact());
        assertEquals(0x123456, loaded.getBulbColor());
        assertTrue(loaded.isToggleMode());
        Receiver rx = new Receiver(ItemStack.EMPTY, new ItemStack(Items.REDSTONE));
        Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(level, rx);
        assertEquals(15, rx.received, "the idle inverted button sends 15 on its saved frequency");
    }
}
