/*
 * Checks RoomController's saved flag and the results of its save and load calls against files in a
 * JUnit temporary folder. Each test gets a new controller, and a helper saves it, checks that the
 * flag is set, runs one change and checks that the flag is cleared.
 */
package shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import shcp.appliances.Lamp;

public class RoomControllerTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final RoomController room = new RoomController();

    /**
     * Saving first makes the flag true, so a false afterwards can come only from the change. Every
     * call overwrites the same file.
     */
    private void assertChangeClearsSaved(Runnable change)
    {
        room.roomSave(new File(folder.getRoot(), "room").getPath());
        assertTrue(room.roomSaved());
        change.run();
        assertFalse(room.roomSaved());
    }

    @Test
    public void everyChangeClearsSavedAndSavingOrLoadingSetsIt()
    {
        room.appAdd(RoomController.ApplianceEnums.APPLIANCE_LAMP, 0);
        assertFalse(room.roomSaved());
        assertChangeClearsSaved(() -> room.appSwap(0, 1));
        // Fetching with true counts as a change. Fetching with false, below, leaves the flag set.
        assertChangeClearsSaved(() -> room.appGet(1, true));
        assertChangeClearsSaved(() -> room.appDelete(1));
        room.roomSave(new File(folder.getRoot(), "room").getPath());
        room.appGet(0, false);
        assertTrue(room.roomSaved());
        room.appAdd(RoomController.ApplianceEnums.APPLIANCE_CLOCK, 0);
        // The file was saved while the room was empty, so loading it wipes the clock just added
        // and sets the flag again.
        assertTrue(room.roomLoad(new File(folder.getRoot(), "room").getPath()));
        assertTrue(room.roomSaved());
        assertTrue(room.appNull(0));
    }

    @Test
    public void failedLoadOrSaveKeepsTheRoom()
    {
        room.appAdd(RoomController.ApplianceEnums.APPLIANCE_LAMP, 4);
        assertTrue(room.roomSave(new File(folder.getRoot(), "kitchen").getPath()));
        // A load of a missing file returns false and leaves slot 4's lamp in place.
        assertFalse(room.roomLoad(new File(folder.getRoot(), "missing").getPath()));
        assertTrue(room.appGet(4, false) instanceof Lamp);
        // A save into a folder that does not exist fails and keeps the name taken from the last
        // good save.
        assertFalse(room.roomSave(new File(folder.getRoot(), "no/such/folder").getPath()));
        assertEquals("kitchen", room.roomName());
    }
}
