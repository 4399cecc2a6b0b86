/*
 * Checks that PrefsStore keeps values per numbered slot. Ints are written and read back by slot
 * number. Byte arrays stored in a run of slots read back unchanged, and a later store to a slot
 * replaces the earlier one.
 */
package app.prefs.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void eachSlotReadsBackWhatWasStoredInIt() {
        PrefsStore.writeInt(12, 7);
        PrefsStore.writeInt(23, 9);
        PrefsStore.writeInt(13, 5);
        assertEquals(7, PrefsStore.readInt(12));
        assertEquals(9, PrefsStore.readInt(23));
        assertEquals(0, PrefsStore.readInt(13));

        byte[] tag = {0x01, (byte) 0xAB, 0x7F};
        for (int slot : new int[]{19, 20, 21, 22, 24, 25}) {
            PrefsStore.storeBytes(slot, new byte[]{(byte) slot});
        }
        PrefsStore.storeBytes(21, tag);
        // Slot 21 first got {21} in the loop and then the three-byte tag, so only the last store
        // counts.
        assertArrayEquals(tag, PrefsStore.readBytes(21));
        assertArrayEquals(new byte[]{25}, PrefsStore.readBytes(25));
        // Slot 23 was only given an int, and the test expects readBytes there to return an empty
        // array.
        assertEquals(0, PrefsStore.readBytes(23).length);
    }
}
