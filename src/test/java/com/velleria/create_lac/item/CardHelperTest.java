/*
 * Checks that CardHelper reads and writes a card's code and colour on an ItemStack: a fresh card
 * is blank, with code -1 and the default colour, and encode returns one card carrying the given
 * code and colour.
 */
package com.velleria.create_lac.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.velleria.create_lac.register.ModItems;

import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import standin.Launcher;

/** A card keeps its code and colour on the stack through CardHelper. */
class CardHelperTest {
    @Test
    void blankCardThenEncodedCard() {
        Launcher.boot();
        ItemStack blank = new ItemStack(ModItems.CARD.get(), 3);
        assertTrue(CardHelper.isBlank(blank));
        assertEquals(-1, CardHelper.getCode(blank));
        assertEquals(CardHelper.DEFAULT_COLOR, CardHelper.getColor(blank));
        ItemStack card = CardHelper.encode(blank, 0, 0x3366FF);
        assertFalse(CardHelper.isBlank(card)); // code 0 is a real code
        assertEquals(0, CardHelper.getCode(card));
        assertEquals(0x3366FF, CardHelper.getColor(card));
        // Encoding a stack of three still yields a stack of one.
        assertEquals(1, card.getCount());
        // Encoding an already encoded card replaces its code, here 0 with 4321.
        assertEquals(4321, CardHelper.getCode(CardHelper.encode(card, 4321, 0)));
    }
}
