/*
 * Checks Item's hash and equality: the hash is a fixed long computed over the string fields, where
 * null and empty strings add the same, and equality and hashCode ignore the first constructor
 * argument but compare every string.
 */
package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ItemTest {

    @Test
    public void hashWalksEachStringFromItsLastCharacter() {
        assertEquals(20120287155L, new Item(0, "ab", null, null).hash);
        // null and empty strings add nothing
        assertEquals(new Item(0, "ab", "", null).hash, new Item(0, "ab", null, "").hash);
    }

    @Test
    public void equalityIgnoresTimestampButNotFields() {
        final Item key = new Item(1, "player.additem f 100", "Gold", "Adds gold");
        final Item same = new Item(99, "player.additem f 100", "Gold", "Adds gold");
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        // A null third string differs from a set one.
        assertNotEquals(key, new Item(1, "player.additem f 100", "Gold", null));
        assertNotEquals(key, new Item(1, "player.additem f 10", "Gold", "Adds gold"));
    }
}
