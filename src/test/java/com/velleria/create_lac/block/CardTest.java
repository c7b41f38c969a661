/*
 * Tests the card system end to end: the inscriber's menu and screen write a code and a dye colour
 * onto a card; a card reader is bound to the player who first uses it and gives a timed redstone
 * pulse for the matching card; keycard doors store a code and open for a set time. Tests drive it
 * with harness clicks, screen clicks, menu shift-clicks and CardInscriberConfirmPacket sends,
 * which take effect before the next assertion. They then count client-bound payloads through
 * Game.sent and NetworkRegistry.sentPayloads, check state and sounds, and step timed behaviour
 * with g.tick.
 */
package com.velleria.create_lac.block;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import com.simibubi.create.AllSoundEvents;
import com.velleria.create_lac.Game;
import com.velleria.create_lac.client.AccessCardSwipeAnim;
import com.velleria.create_lac.client.CardSwipeAnim;
import com.velleria.create_lac.client.screen.CardInscriberScreen;
import com.velleria.create_lac.item.CardHelper;
import com.velleria.create_lac.network.*;
import com.velleria.create_lac.register.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.junit.jupiter.api.Test;

/** Cards: inscriber and its screen, card reader, keycard doors. */
class CardTest {
    final Game g = new Game();
    final BlockPos wall = new BlockPos(0, 2, -2), floor = new BlockPos(2, 0, 0);

    /**
     * Every test card starts with colour 0x3366FF. A confirm without dye must leave this colour in
     * place.
     */
    static ItemStack card(int code) { return CardHelper.encode(new ItemStack(ModItems.CARD.get()), code, 0x3366FF); }

    /**
     * Clicks at the block's centre, with a choice of sneaking.
     */
    void use(BlockPos pos, Direction face, ItemStack held, boolean sneak) {
        g.click(pos, face, new Vec3(0.5, 0.5, 0.5), held, sneak);
    }

    boolean on(BlockPos pos, BooleanProperty p) { return g.state(pos).getValue(p); }

    /**
     * The sound log only grows during a test, so once a deny sound has played this stays true.
     */
    boolean denied() { return g.level.sounds.stream().anyMatch(s -> s.sound() == AllSoundEvents.DENY.getMainEvent()); }

    @Test
    void inscriberScreenCodesAndDyesTheCard() {
        BlockPos pos = g.place(ModItems.CARD_INSCRIBER.get(), floor, Direction.UP);
        g.click(pos, Direction.UP, ItemStack.EMPTY);
        g.player.getInventory().add(new ItemStack(ModItems.CARD.get()));
        g.player.getInventory().add(new ItemStack(Items.RED_DYE, 3));
        Minecraft mc = Minecraft.getInstance();
        CardInscriberScreen screen = assertInstanceOf(CardInscriberScreen.class, g.screen());
        // shift-clicks on the first two hotbar slots (menu slots 2 + 27 on)
        mc.gameMode.handleInventoryMouseClick(mc.player.containerMenu.containerId, 29, 0, ClickType.QUICK_MOVE, mc.player);
        mc.gameMode.handleInventoryMouseClick(mc.player.containerMenu.containerId, 30, 0, ClickType.QUICK_MOVE, mc.player);
        // The panel is 180 by 230 and centred, so the button offsets below are measured from its
        // top-left corner.
        int x = (screen.width - 180) / 2, y = (screen.height - 230) / 2;
        screen.mouseClicked(x + 46, y + 55, 0);  // first digit up: 1
        screen.mouseClicked(x + 96, y + 55, 0);
        screen.mouseClicked(x + 96, y + 55, 0);  // third: 2
        // Digits untouched stay 0, so the code reads 1, 0, 2, 9, which is 1029.
        screen.mouseClicked(x + 121, y + 82, 0); // last down from 0: 9
        screen.mouseClicked(x + 156, y + 105, 0); // confirm
        assertNull(g.screen());
        CardInscriberBlockEntity be = (CardInscriberBlockEntity) g.level.getBlockEntity(pos);
        assertEquals(1029, CardHelper.getCode(be.items.getItem(0)));
        assertEquals(DyeColor.RED.getFireworkColor(), CardHelper.getColor(be.items.getItem(0)));
        // Confirming with a dye uses up one of the three.
        assertEquals(2, be.items.getItem(1).getCount());
    }

    /** Without a dye the card keeps its colour; without a card, or out of reach, nothing happens. */
    @Test
    void inscriberWithoutDyeOrCard() {
        BlockPos pos = g.place(ModItems.CARD_INSCRIBER.get(), floor, Direction.UP);
        CardInscriberBlockEntity be = (CardInscriberBlockEntity) g.level.getBlockEntity(pos);
        be.items.setItem(0, card(5));
        // With no dye present the code changes from 5 to 6 and the colour stays 0x3366FF.
        PacketDistributor.sendToServer(new CardInscriberConfirmPacket(pos, 6));
        assertEquals(6, CardHelper.getCode(be.items.getItem(0)));
        assertEquals(0x3366FF, CardHelper.getColor(be.items.getItem(0)));
        be.items.setItem(0, ItemStack.EMPTY);
        be.items.setItem(1, new ItemStack(Items.RED_DYE));
        PacketDistributor.sendToServer(new CardInscriberConfirmPacket(pos, 6));
        assertTrue(be.items.getItem(0).isEmpty());
        // With no card, the confirm leaves the single dye unspent.
        assertEquals(1, be.items.getItem(1).getCount());
        // Out of reach the packet changes nothing, and the open menu closes on the next tick.
        g.click(pos, Direction.UP, ItemStack.EMPTY);
        be.items.setItem(0, card(5));
        // The inscriber is at floor.above(), about 18 blocks from here, which is beyond reach.
        g.player.setPos(20, 1, 0);
        PacketDistributor.sendToServer(new CardInscriberConfirmPacket(pos, 6));
        assertEquals(5, CardHelper.getCode(be.items.getItem(0)));
        assertEquals(1, be.items.getItem(1).getCount());
        g.tick(1);
        assertNull(g.player.containerMenu);
    }

    /** A menu still open on an inscriber that another player breaks finds its dye gone: it dropped once; the menu closes. */
    @Test
    void brokenInscriberDropsItsItemsOnce() {
        BlockPos pos = g.place(ModItems.CARD_INSCRIBER.get(), floor, Direction.UP);
        g.click(pos, Direction.UP, ItemStack.EMPTY);
        g.player.getInventory().add(new ItemStack(Items.RED_DYE, 2));
        Minecraft mc = Minecraft.getInstance();
        int id = mc.player.containerMenu.containerId;
        // Moves both dyes from hotbar slot 0 into the inscriber.
        mc.gameMode.handleInventoryMouseClick(id, 29, 0, ClickType.QUICK_MOVE, mc.player);
        new ServerPlayer(g.level, UUID.randomUUID(), "Other").gameMode.destroyBlock(pos);
        // Slot 1 is the dye slot. The quick-move comes after the block is broken, so it would
        // duplicate the dye if the drop had left it in the menu.
        mc.gameMode.handleInventoryMouseClick(id, 1, 0, ClickType.QUICK_MOVE, mc.player);
        int dropped = g.level.entities.stream().mapToInt(e -> e instanceof ItemEntity ie
                && ie.getItem().is(Items.RED_DYE) ? ie.getItem().getCount() : 0).sum();
        int taken = g.player.getInventory().items.stream().filter(s -> s.is(Items.RED_DYE)).mapToInt(ItemStack::getCount).sum();
        // The dye dropped on the ground plus the dye taken back by the menu must equal the two put
        // in, so nothing is counted twice.
        assertEquals(2, dropped + taken);
        g.tick(1);
        assertNull(g.player.containerMenu, "the menu closes with its inscriber gone");
    }

    @Test
    void readerConfiguredByTheOwnerGrantsAPulse() {
        // Payloads are counted from here, so this test sees only the packets it causes.
        NetworkRegistry.sentPayloads().clear();
        BlockPos lamp = g.place(ModItems.CRYSTAL_LAMPS.values().iterator().next().get(), new BlockPos(4, 0, 4), Direction.UP);
        ((LampBlockEntity) g.level.getBlockEntity(lamp)).frequencySlots.setItem(0, new ItemStack(Items.DIAMOND));
        BlockPos pos = g.place(ModItems.CARD_READER.get(), wall, Direction.SOUTH);
        ((LampBlockEntity) g.level.getBlockEntity(pos)).frequencySlots.setItem(0, new ItemStack(Items.DIAMOND));
        // The owner's first card swipe configures the reader with code 1234 and sends one
        // ChannelSetPacket. The second swipe is then read as a check and sends a
        // CardReaderSwipePacket.
        g.click(pos, Direction.SOUTH, card(1234));
        assertEquals(1, Game.sent(ChannelSetPacket.class));
        g.click(pos, Direction.SOUTH, card(1234));
        assertEquals(1, Game.sent(CardReaderSwipePacket.class));
        assertEquals(0x3366FF, CardSwipeAnim.getColor(pos, -1));
        g.tick(2);
        assertFalse(on(pos, CardReaderBlock.POWERED));
        g.tick(1); // the third tick after the swipe
        // Trace: off at tick 2, on at tick 3. It emits 15 into the block in front and lights the
        // lamp by link.
        assertTrue(on(pos, CardReaderBlock.POWERED));
        assertEquals(15, g.level.getBestNeighborSignal(pos.south()));
        assertTrue(on(lamp, LampBlock.POWERED)); // link transmission
        g.tick(49);
        assertTrue(on(pos, CardReaderBlock.POWERED));
        g.tick(1);
        // Still on at tick 3 + 49 = 52 and off at 53, so the pulse lasts 50 ticks.
        assertFalse(on(pos, CardReaderBlock.POWERED));
        assertFalse(on(lamp, LampBlock.POWERED));
    }

    /** Only the owner configures or opens the reader; a wrong code is denied; sneaking reconfigures. */
    @Test
    void readerRefusesStrangersAndWrongCards() {
        BlockPos pos = g.place(ModItems.CARD_READER.get(), wall, Direction.SOUTH);
        ServerPlayer other = new ServerPlayer(g.level, UUID.randomUUID(), "Other");
        // Joins the server's player list next to the harness player.
        g.world.server().getPlayerList().getPlayers().add(other);
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.SOUTH, pos, false);
        for (ItemStack held : new ItemStack[] {card(5), ItemStack.EMPTY}) {
            other.setItemInHand(InteractionHand.MAIN_HAND, held);
            other.gameMode.useItemOn(other, g.level, held, InteractionHand.MAIN_HAND, hit);
        }
        assertNull(g.screen());
        // Both of the stranger's uses, with a card and with an empty hand, get the not-owner
        // message once each. The reader stays unconfigured and no screen opens.
        assertEquals(2, other.getDisplayedMessages().stream()
                .filter(m -> m.getString().contains("create_lac.card_reader.not_owner")).count());
        assertFalse(((CardReaderBlockEntity) g.level.getBlockEntity(pos)).isConfigured());
        g.click(pos, Direction.SOUTH, card(1));
        // The owner configures with code 1, then reconfigures to 2 by sneaking with card 2. Card 1
        // is now denied, and card 2 powers the reader within five ticks.
        use(pos, Direction.SOUTH, card(2), true);
        g.click(pos, Direction.SOUTH, card(1));
        g.tick(5);
        assertTrue(denied());
        assertFalse(on(pos, CardReaderBlock.POWERED));
        g.click(pos, Direction.SOUTH, card(2));
        g.tick(5);
        assertTrue(on(pos, CardReaderBlock.POWERED));
        g.click(pos, Direction.SOUTH, ItemStack.EMPTY);
        // An empty-hand click by the owner opens the reader's screen.
        assertNotNull(g.screen());
    }

    @Test
    void inscribedCardOpensAKeycardDoor() {
        NetworkRegistry.sentPayloads().clear();
        BlockPos ins = g.place(ModItems.CARD_INSCRIBER.get(), new BlockPos(-2, 0, 0), Direction.UP);
        CardInscriberBlockEntity inscriber = (CardInscriberBlockEntity) g.level.getBlockEntity(ins);
        inscriber.items.setItem(0, new ItemStack(ModItems.CARD.get()));
        inscriber.items.setItem(1, new ItemStack(Items.BLUE_DYE));
        // Writes code 77 and blue dye onto a blank card, as the screen's confirm does.
        PacketDistributor.sendToServer(new CardInscriberConfirmPacket(ins, 77));
        ItemStack card = inscriber.items.getItem(0);
        BlockPos low = g.place(ModItems.KEYCARD_DOOR.get(), floor, Direction.UP), up = low.above();
        assertEquals(DoubleBlockHalf.UPPER, g.state(up).getValue(KeycardDoorBlock.HALF));
        // The first card click on an unprogrammed door stores its code. The click on the upper
        // half is the swipe, so exactly one swipe packet is sent. Copies keep the inscriber's
        // stack untouched.
        g.click(low, Direction.SOUTH, card.copy());
        g.click(up, Direction.SOUTH, card.copy()); // the front, on the upper half
        assertEquals(1, Game.sent(KeycardDoorSwipePacket.class));
        // A swipe on the south face of the upper half counts as the front, and the animation uses
        // the card's blue.
        assertTrue(AccessCardSwipeAnim.isFront(low, false));
        assertEquals(DyeColor.BLUE.getFireworkColor(), AccessCardSwipeAnim.getColor(low, -1));
        g.tick(6);
        assertTrue(on(up, KeycardDoorBlock.CONFIRM));
        g.tick(4);
        assertFalse(on(low, KeycardDoorBlock.OPEN));
        g.tick(1);
        // Confirm shows by tick 6. The door is still shut at 10 and both halves open at 11.
        assertTrue(on(low, KeycardDoorBlock.OPEN) && on(up, KeycardDoorBlock.OPEN));
        g.tick(99);
        assertTrue(on(low, KeycardDoorBlock.OPEN));
        g.tick(1);
        // Open at 11 + 99 = 110 and closed at 111, so it stays open 100 ticks, and CONFIRM clears
        // with it.
        assertFalse(on(up, KeycardDoorBlock.OPEN) || on(up, KeycardDoorBlock.CONFIRM));
    }

    /** A wrong card is denied, a swipe during the cycle is refused, and breaking a half removes both. */
    @Test
    void glassDoorDeniesRefusesWhileBusyAndBreaksWhole() {
        NetworkRegistry.sentPayloads().clear();
        BlockPos low = g.place(ModItems.GLASS_KEYCARD_DOOR.get(), floor, Direction.UP);
        // Card 9 programs the door through its upper half, so the lower half shares the code. Card
        // 8 then plays the deny sound within 12 ticks and the door stays shut.
        g.click(low.above(), Direction.NORTH, card(9));
        g.click(low, Direction.NORTH, card(8));
        g.tick(12);
        assertTrue(denied());
        assertFalse(on(low, KeycardDoorBlock.OPEN));
        g.click(low, Direction.NORTH, card(9));
        // The card is clicked on the north face, which the animation counts as the back.
        assertFalse(AccessCardSwipeAnim.isFront(low, true));
        g.click(low, Direction.NORTH, card(9));
        g.tick(12);
        use(low, Direction.NORTH, card(7), true); // no reprogramming while open
        assertEquals(9, ((KeycardDoorBlockEntity) g.level.getBlockEntity(low)).getStoredCode());
        // Only one swipe packet is sent over the three swipes, and card 7 did not reprogram the
        // door while it stood open.
        assertEquals(1, Game.sent(KeycardDoorSwipePacket.class));
        g.player.gameMode.destroyBlock(low.above());
        // Breaking the upper half also clears the lower one.
        assertTrue(g.state(low).isAir());
    }

    /** Through their loot tables: a reader whose wall is broken drops a reader, a door broken at its top one door. */
    @Test
    void brokenBlocksDropTheirItem() {
        g.place(ModItems.CARD_READER.get(), wall, Direction.SOUTH);
        BlockPos low = g.place(ModItems.KEYCARD_DOOR.get(), floor, Direction.UP);
        g.player.gameMode.destroyBlock(wall);
        g.player.gameMode.destroyBlock(low.above());
        // The list must match exactly: one reader from breaking its wall, and a single door from
        // the two-block door.
        assertEquals(List.of(ModItems.CARD_READER.get(), ModItems.KEYCARD_DOOR.get()), g.level.entities.stream()
                .filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem().getItem()).toList());
    }
}
