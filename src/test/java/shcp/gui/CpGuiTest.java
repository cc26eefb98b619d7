/*
 * Tests the GUI in-process. Setup calls Shcp.main, picks the showing CpGui frame and then reads
 * its package-visible room, cards, textFields and activeCard to check results. Commands go through
 * cmdIssue, mouse events are sent to card components, and the properties buttons are found by tool
 * tip. All of them run through onEdt, so a helper thread can answer modal dialogs in the order
 * given. A reply is a JOptionPane code or a File for a chooser, and a test fails if a listed reply
 * never meets a dialog within the wait.
 */
package shcp.gui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import shcp.Shcp;
import shcp.appliances.Clock;
import shcp.appliances.Lamp;
import shcp.appliances.Television;

/**
 * Drives the window that Shcp.main opens the way its buttons and mouse listeners do, answering
 * each dialog from a second thread.
 */
public class CpGuiTest {

    /**
     * These are short names for JOptionPane's return codes, passed as replies.
     */
    static final int YES = JOptionPane.YES_OPTION, NO = JOptionPane.NO_OPTION, CANCEL = JOptionPane.CANCEL_OPTION;

    @Rule
    public Timeout timeout = Timeout.seconds(60);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    CpGui gui;

    @Before
    public void start() {
        Shcp.main(new String[0]);
        // Only showing frames count, so frames disposed by earlier tests are skipped, and the
        // window must already be visible when main returns.
        for(Frame frame : Frame.getFrames()) if(frame instanceof CpGui && frame.isShowing()) gui = (CpGui) frame;
    }

    @After
    public void close() {
        gui.dispose();
    }

    /**
     * Issues the command on the event thread while the replies answer the dialogs it opens, in
     * order: an Integer for a JOptionPane, a File for a JFileChooser.
     */
    void run(String cmd, int card, Object... replies) throws Exception {
        // card is the slot the command targets, such as the slot that receives an added appliance.
        onEdt(() -> gui.cmdIssue(gui, cmd, card), replies);
    }

    void onEdt(Runnable action, Object... replies) throws Exception {
        // The answerer runs off the event thread because invokeAndWait blocks until the action
        // returns. A modal dialog opened by the action holds that return until something closes
        // the dialog.
        Thread answerer = new Thread(() -> {
            for(Object reply : replies) {
                Window dialog = null;
                // It polls every 20 ms for a showing JDialog, and if several are showing, the last
                // one found is used.
                while(dialog == null) {
                    sleep();
                    for(Window window : Window.getWindows()) if(window instanceof JDialog && window.isShowing()) dialog = window;
                }
                // Which of the two gets used depends only on the reply's type: a File goes to the
                // chooser and anything else to the pane.
                JOptionPane pane = find(dialog, JOptionPane.class);
                JFileChooser chooser = find(dialog, JFileChooser.class);
                // The change is made on the event thread. setValue closes an option dialog with
                // that option, and approveSelection closes a chooser's dialog as if its approve
                // button were pressed.
                SwingUtilities.invokeLater(() -> {
                    if(reply instanceof File) {
                        chooser.setSelectedFile((File) reply);
                        chooser.approveSelection();
                    } else pane.setValue(reply);
                });
                while(dialog.isShowing()) sleep();
            }
        });
        answerer.start();
        SwingUtilities.invokeAndWait(action);
        // The join is bounded. If the action opened fewer dialogs than there are replies, the
        // answerer is still polling and the assertion fails instead of hanging.
        answerer.join(5000);
        assertFalse("a dialog was not shown", answerer.isAlive());
    }

    static void sleep() {
        try {
            Thread.sleep(20);
        } catch(InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Searches the component tree depth-first and returns the first match, or null.
     */
    static <T> T find(Container container, Class<T> type) {
        for(Component child : container.getComponents()) {
            if(type.isInstance(child)) return type.cast(child);
            if(child instanceof Container) {
                T found = find((Container) child, type);
                if(found != null) return found;
            }
        }
        return null;
    }

    void mouse(int id, int card, int button, Object... replies) throws Exception {
        // The mask sets the modifier bit for that button, such as the button-3 down mask for
        // BUTTON3, so listeners that read modifiers see a real press of that button.
        int mask = InputEvent.getMaskForButton(button);
        // The event is placed at point (5, 5) with a click count of 1 and goes straight to the
        // card component, so its listeners run on the event thread.
        onEdt(() -> gui.cards[card].dispatchEvent(new MouseEvent(gui.cards[card], id, 0, mask, 5, 5, 1, false, button)), replies);
    }

    void select(int card) throws Exception {
        // A left press on a card selects it.
        mouse(MouseEvent.MOUSE_PRESSED, card, MouseEvent.BUTTON1);
    }

    void field(int index, String text) {
        // The index follows the order the properties pane lists fields: a clock has time then
        // name, and a television has channel, volume, then name.
        gui.textFields.get(index).setText(text);
    }

    /** Clicks the properties pane's button with the given tool tip, Apply or Cancel. */
    void click(String tip, Object... replies) throws Exception {
        // Every button with a matching tip is clicked, and each click gets the same replies.
        for(Component c : gui.getPropPane().getComponents())
            if(c instanceof JButton && tip.equals(((JButton) c).getToolTipText())) onEdt(((JButton) c)::doClick, replies);
    }

    String cardName(int card) {
        // An empty card has no children. Otherwise its second child is the name label, so an empty
        // slot gives null.
        return gui.cards[card].getComponentCount() == 0 ? null : ((JLabel) gui.cards[card].getComponent(1)).getText();
    }

    @Test
    public void addsAppliancesAndAsksBeforeOverwriting() throws Exception {
        run("Appliance Add Clock", 0);
        run("Appliance Add Lamp", 1);
        run("Appliance Add Television", 2);
        assertTrue(gui.room.appGet(0, false) instanceof Clock);
        assertTrue(gui.room.appGet(1, false) instanceof Lamp);
        assertTrue(gui.room.appGet(2, false) instanceof Television);
        // The card's tool tip is the appliance's full description, while its label shows only the
        // name.
        assertEquals("Lamp (Unnamed lamp), Power: Off", gui.cards[1].getToolTipText());
        assertEquals("Unnamed television", cardName(2));
        // Adding onto an occupied slot asks first: NO keeps the clock and YES replaces it.
        run("Appliance Add Lamp", 0, NO);
        assertTrue(gui.room.appGet(0, false) instanceof Clock);
        run("Appliance Add Lamp", 0, YES);
        assertTrue(gui.room.appGet(0, false) instanceof Lamp);
        assertFalse(gui.room.roomSaved());
    }

    @Test
    public void selectingShowsTipsOrTheAppliancesFields() throws Exception {
        select(4);
        assertTrue(gui.textFields.isEmpty());
        // An empty slot shows no text fields and the first null tip as a label starting with a
        // dash.
        assertEquals("- " + CpGuiActionController.propertiesNullTips[0], ((JLabel) gui.getPropPane().getComponent(0)).getText());
        run("Appliance Add Television", 5);
        run("Appliance Add Clock", 6);
        select(5);
        assertEquals(5, gui.activeCard);
        // A new television starts at channel 1 and volume 5.
        assertEquals("1 5 Unnamed television", gui.textFields.get(0).getText() + " " + gui.textFields.get(1).getText() + " " + gui.textFields.get(2).getText());
        select(6);
        assertEquals(2, gui.textFields.size());
        // A new clock starts at 23 59 59.
        assertEquals("23 59 59", gui.textFields.get(0).getText());
        assertEquals("Unnamed clock", gui.textFields.get(1).getText());
    }

    @Test
    public void applySetsTimeChannelVolumeAndName() throws Exception {
        run("Appliance Add Clock", 0);
        run("Appliance Add Television", 1);
        select(0);
        // Time is typed as hours, minutes and seconds separated by spaces.
        field(0, "7 30 0");
        field(1, "Alarm");
        click("Apply");
        Clock clock = (Clock) gui.room.appGet(0, false);
        assertArrayEquals(new int[]{7, 30, 0}, clock.time());
        assertEquals("Alarm", clock.name());
        // Apply also updates the card's label.
        assertEquals("Alarm", cardName(0));
        select(1);
        field(0, "4");
        field(1, "9");
        field(2, "Den");
        click("Apply");
        assertEquals("Television (Den), Power: Off, Channel: 4, Volume: 9", gui.cards[1].getToolTipText());
    }

    @Test
    public void applyRefusesBadValues() throws Exception {
        run("Appliance Add Clock", 0);
        run("Appliance Add Television", 1);
        select(0);
        field(1, "Alarm");
        // A non-number token and an hour of 24 are each refused with a message that OK closes. The
        // clock keeps its time and also its name, even though the name field was changed.
        for(String time : new String[]{"7 x 0", "24 0 0"}) {
            field(0, time);
            click("Apply", JOptionPane.OK_OPTION);
            assertEquals("Clock (Unnamed clock), Power: Off, Time: 23 59 59", gui.room.appGet(0, false).toString());
        }
        select(1);
        // A bad channel, and then a bad volume, each bring up a message and leave the whole
        // television unchanged, name included.
        field(0, "x");
        field(2, "Den");
        click("Apply", JOptionPane.OK_OPTION);
        field(1, "y");
        click("Apply", JOptionPane.OK_OPTION);
        assertEquals("Television (Unnamed television), Power: Off, Channel: 1, Volume: 5", gui.room.appGet(1, false).toString());
        // Channel 0 brings up a message and stays at 1, while volume 3 and the name Den are stored
        // anyway.
        select(1);
        field(0, "0");
        field(1, "3");
        field(2, "Den");
        click("Apply", JOptionPane.OK_OPTION);
        assertEquals("Television (Den), Power: Off, Channel: 1, Volume: 3", gui.room.appGet(1, false).toString());
    }

    @Test
    public void cancelPutsTheFieldsBack() throws Exception {
        run("Appliance Add Clock", 3);
        select(3);
        field(0, "1 2 3");
        field(1, "Alarm");
        // Cancel reloads the fields from the stored clock and leaves the clock unchanged.
        click("Cancel");
        assertEquals("23 59 59", gui.textFields.get(0).getText());
        assertEquals("Unnamed clock", gui.textFields.get(1).getText());
        assertEquals("Unnamed clock", gui.room.appGet(3, false).name());
    }

    @Test
    public void rightClickTogglesPower() throws Exception {
        run("Appliance Add Lamp", 2);
        // A right click turns the power on and updates the tool tip, and a second right click
        // turns it off.
        mouse(MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON3);
        assertTrue(gui.room.appGet(2, false).power());
        assertEquals("Lamp (Unnamed lamp), Power: On", gui.cards[2].getToolTipText());
        mouse(MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON3);
        assertFalse(gui.room.appGet(2, false).power());
    }

    /**
     * A drag is a press on the source, an enter on the target, then a release sent to the source
     * card, since Swing reports a release to the component where the press began.
     */
    void drag(int from, int to) throws Exception {
        select(from);
        mouse(MouseEvent.MOUSE_ENTERED, to, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, from, MouseEvent.BUTTON1);
    }

    @Test
    public void dragSwapsOrMovesIntoAnEmptySlot() throws Exception {
        run("Appliance Add Lamp", 0);
        run("Appliance Add Clock", 1);
        // Dropping onto an occupied slot swaps the two, and the selection follows the dragged lamp
        // to slot 1.
        drag(0, 1);
        assertTrue(gui.room.appGet(0, false) instanceof Clock);
        assertTrue(gui.room.appGet(1, false) instanceof Lamp);
        assertEquals(1, gui.activeCard);
        // Dropping onto an empty slot moves the lamp there and clears the source card's tip.
        drag(1, 8);
        assertTrue(gui.room.appNull(1));
        assertNull(gui.cards[1].getToolTipText());
        assertEquals("Unnamed lamp", cardName(8));
    }

    @Test
    public void removesTheSelectedApplianceAfterAYes() throws Exception {
        run("Appliance Add Lamp", 4);
        // Delete Selected asks first, and NO leaves the lamp.
        run("Appliance Delete Selected", 4, NO);
        assertFalse(gui.room.appNull(4));
        select(4);
        // A middle click on the selected card asks the same question, and YES empties both the
        // slot and its card.
        mouse(MouseEvent.MOUSE_CLICKED, 4, MouseEvent.BUTTON2, YES);
        assertTrue(gui.room.appNull(4));
        assertNull(cardName(4));
    }

    @Test
    public void removesAllAfterAYes() throws Exception {
        run("Appliance Add Lamp", 0);
        run("Appliance Add Clock", 8);
        run("Appliance Delete All", 0, NO);
        assertFalse(gui.room.appNull(8));
        run("Appliance Delete All", 0, YES);
        // Delete All empties all nine slots.
        for(int i = 0; i < 9; i++) assertTrue(gui.room.appNull(i));
        assertNull(gui.cards[8].getToolTipText());
    }

    @Test
    public void saveAsAsksForAFileThenSaveWritesToIt() throws Exception {
        File file = new File(folder.getRoot(), "kitchen");
        run("Appliance Add Lamp", 0);
        // SaveAs opens a chooser, writes the chosen file and puts its name at the end of the
        // title.
        run("Room SaveAs", 0, file);
        assertTrue(file.exists());
        assertTrue(gui.room.roomSaved());
        assertTrue(gui.getTitle().endsWith(" - kitchen"));
        run("Appliance Add Clock", 1);
        // With the file deleted, Save writes again to the remembered path without showing a
        // chooser.
        file.delete();
        run("Room Save", 1);
        assertTrue(file.exists());
        assertTrue(gui.room.roomSaved());
    }

    @Test
    public void openReadsTheRoomBack() throws Exception {
        File file = new File(folder.getRoot(), "den");
        run("Appliance Add Television", 2);
        select(2);
        field(0, "7");
        field(2, "Den");
        click("Apply");
        mouse(MouseEvent.MOUSE_CLICKED, 2, MouseEvent.BUTTON3);
        run("Room SaveAs", 2, file);
        run("Room New", 0);
        run("Appliance Add Lamp", 0);
        // With unsaved changes, Open asks whether to save first, and CANCEL stops before any
        // chooser.
        run("Room Open", 0, CANCEL);
        assertTrue(gui.room.appGet(0, false) instanceof Lamp);
        // YES asks for a save file. A path in a missing folder fails, OK closes the message, and
        // the open is abandoned with the room unchanged.
        run("Room Open", 0, YES, new File(folder.getRoot(), "missing/den"), JOptionPane.OK_OPTION);
        assertTrue(gui.room.appGet(0, false) instanceof Lamp);
        // NO skips saving and goes straight to the open chooser. The loaded file replaces every
        // slot, restores the television's channel, name and power, and sets the title and the
        // saved flag.
        run("Room Open", 0, NO, file);
        assertTrue(gui.room.appNull(0));
        assertEquals("Television (Den), Power: On, Channel: 7, Volume: 5", gui.room.appGet(2, false).toString());
        assertEquals("Den", cardName(2));
        assertTrue(gui.room.roomSaved());
        assertTrue(gui.getTitle().endsWith(" - den"));
    }

    @Test
    public void newEmptiesTheRoom() throws Exception {
        run("Appliance Add Lamp", 0);
        // New follows the same ask-to-save flow as Open: CANCEL or a failed save keeps the room,
        // and NO empties it.
        run("Room New", 0, CANCEL);
        assertFalse(gui.room.appNull(0));
        run("Room New", 0, YES, new File(folder.getRoot(), "missing/room"), JOptionPane.OK_OPTION);
        assertFalse(gui.room.appNull(0));
        run("Room New", 0, NO);
        assertTrue(gui.room.appNull(0));
        assertNull(gui.cards[0].getToolTipText());
        assertTrue(gui.getTitle().endsWith(" - New room"));
    }

    @Test
    public void cancellingQuitKeepsTheWindowAndRoom() throws Exception {
        run("Appliance Add Lamp", 0);
        // Closing the window with unsaved changes asks to save, and CANCEL keeps both the window
        // and the room.
        onEdt(() -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)), CANCEL);
        assertTrue(gui.isShowing());
        assertFalse(gui.room.appNull(0));
    }
}
