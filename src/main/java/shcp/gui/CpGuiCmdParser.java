package shcp.gui;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import shcp.RoomController;
import shcp.Shcp;
import shcp.appliances.Appliance;
import shcp.appliances.Clock;
import shcp.appliances.Television;

/**
 * Parses space separated GUI commands and carries them out on the room and the GUI
 */
public class CpGuiCmdParser {

    /**
     * Issues command to machine using the current Cp instance and the users argument string
     */
    static boolean cmdIssue(CpGui cpGui, String cmd, int cardIndex) {
        // Commands are space separated words. params[1] and params[2] are read without a length
        // check, so commands need to have them.
        String[] params = cmd.split(" ");

        // Shcp: Quit - exits, asking first whether to save if there are unsaved changes
        if(params[0].equalsIgnoreCase("Shcp") && params[1].equalsIgnoreCase("Quit")) {
            // Handles the quit itself and does not return; it falls through to the final return
            // true if the program is still running.
            if(!cpGui.room.roomSaved()) {
                int responce = userConfirmYNC(cpGui, "There are unsaved changes in this room\nDo you want to save before quitting", "Save before quit");
                switch(responce) {
                    case JOptionPane.YES_OPTION:
                        // Save first, and only quit if the room was saved
                        if(cmdIssue(cpGui, "Room Save", cardIndex)) Shcp.quit(0);
                        break;
                    case JOptionPane.NO_OPTION:
                        Shcp.quit(0);
                        break;
                    default:
                        // Cancel: stay open
                }
            } else {
                Shcp.quit(0);
            }
        }

        // Room: ..
        if(params[0].equalsIgnoreCase("Room")) {
            // New - Returns as false (0) if the user cancels
            if(params[1].equalsIgnoreCase("New")) {
                // New: Save dialog
                int userSave = -2;
                // -2 means no prompt was shown, so the code goes straight on to create the room.
                if(!cpGui.room.roomSaved()) userSave = userConfirmYNC(cpGui, "There are unsaved changes in this room\nDo you want to save them before creating a new room", "Save changes");
                // The new room is only created if that save succeeds.
                if(userSave == JOptionPane.YES_OPTION) {
                    if(!cmdIssue(cpGui, "Room Save", cardIndex)) return false;
                } else if(userSave == JOptionPane.CLOSED_OPTION || userSave == JOptionPane.CANCEL_OPTION) return false;
                // New: Create new room
                cpGui.room = new RoomController();
                rebuildGui(cpGui);
                return true;
            }

            // Open - Returns as false (0) if the user cancels or another room could not be opened
            if(params[1].equalsIgnoreCase("Open")) {
                String filePath = null;
                // Room: Save - prompt if unsaved changes exist
                int userSave = -2;
                // Same save prompt as Room New: a cancelled or closed dialog, or a failed save,
                // stops the open.
                if(!cpGui.room.roomSaved()) userSave = userConfirmYNC(cpGui, "There are unsaved changes in this room\nDo you want to save them before opening another room", "Save changes");
                if(userSave == JOptionPane.YES_OPTION) {
                    if(!cmdIssue(cpGui, "Room Save", cardIndex)) return false;
                } else if(userSave == JOptionPane.CLOSED_OPTION || userSave == JOptionPane.CANCEL_OPTION) return false;
                // Room: Open - get file path
                JFileChooser fileChooser = new JFileChooser(Shcp.progRoot);
                int response = fileChooser.showOpenDialog(cpGui);
                if(response == JFileChooser.APPROVE_OPTION) {
                    filePath = fileChooser.getSelectedFile().getAbsolutePath();
                    // Room: Open - open
                    if(cpGui.room.roomLoad(filePath)) {
                        rebuildGui(cpGui);
                        return true;
                    } else {
                        JOptionPane.showMessageDialog(cpGui, "Could not read '" + filePath + "'", "Failed to open", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                } else {
                    // User decided to cancel from file picker
                    return false;
                }
            }

            // Save - Returns as true (1) if room was saved else false (0)
            if(params[1].equalsIgnoreCase("Save")) {
                // A room with no file path has never been saved, so the user is sent to the file
                // picker to choose one.
                if(cpGui.room.roomFilePath() == null) {
                    // Room: Save as
                    return cmdIssue(cpGui, "Room SaveAs", cardIndex);
                } else {
                    // Room: Save
                    if(cpGui.room.roomSave(cpGui.room.roomFilePath())) return true;
                    else {
                        JOptionPane.showMessageDialog(cpGui, "Could not save room\n'" + cpGui.room.roomFilePath() + "'", "Failed to save", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }

            // SaveAs - Returns as true (1) if room was saved else false (0)
            if(params[1].equalsIgnoreCase("SaveAs")) {
                String filePath = null;
                JFileChooser filePicker = new JFileChooser(Shcp.progRoot);
                int response = filePicker.showSaveDialog(cpGui);
                if(response == JFileChooser.APPROVE_OPTION) {
                    filePath = filePicker.getSelectedFile().getAbsolutePath();
                    if(cpGui.room.roomSave(filePath)) return true;
                    else {
                        JOptionPane.showMessageDialog(cpGui, "Could not save room\n'" + filePath + "'", "Could not save", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                } else {
                    // User decided to cancel from file picker
                    return false;
                }
            }
        }


        // Appliance: ..
        if(params[0].equalsIgnoreCase("Appliance")) {
            if(params[1].equalsIgnoreCase("Go")) {
                for(JTextField field : cpGui.textFields) System.out.println(field.getText());
            }

            // Add - Returns as true (1) if operation completed (some errors will be handled in function calls)
            if(params[1].equalsIgnoreCase("Add") && (cpGui.room.appNull(cardIndex) || userConfirmYN(cpGui, "An appliance already occupies this slot\nOverwrite it?", "Overwrite appliance"))) {

                // Add: Clock
                if(params[2].equalsIgnoreCase("Clock")) {
                    // Overwrite was already confirmed by the condition above, so appAdd simply
                    // replaces whatever is in this slot.
                    cpGui.room.appAdd(RoomController.ApplianceEnums.APPLIANCE_CLOCK, cardIndex);
                    drawCard(cpGui, cardIndex);
                    return true;
                }

                // Add: Lamp
                if(params[2].equalsIgnoreCase("Lamp")) {
                    cpGui.room.appAdd(RoomController.ApplianceEnums.APPLIANCE_LAMP, cardIndex);
                    drawCard(cpGui, cardIndex);
                    return true;
                }

                // Add: Television
                if(params[2].equalsIgnoreCase("Television")) {
                    cpGui.room.appAdd(RoomController.ApplianceEnums.APPLIANCE_TELEVISION, cardIndex);
                    drawCard(cpGui, cardIndex);
                    return true;
                }
                // The appliance type is not recognised. False is returned after any overwrite
                // confirmation, with nothing changed.
                return false;
            }

            // Delete - Returns as true if operation was completed without errors
            if(params[1].equalsIgnoreCase("Delete")) {
                // Delete: Selected
                if(params[2].equalsIgnoreCase("Selected")) {
                    // App is null, return as abort
                    if(cpGui.room.appNull(cardIndex)) return false;
                    else if(userConfirmYN(cpGui, "Do you want to delete this appliance?", "Delete appliance")) {
                        cpGui.room.appDelete(cardIndex);
                        drawCard(cpGui, cardIndex);
                        return true;
                    } else return false;
                }

                // Delete: All
                if(params[2].equalsIgnoreCase("All")) {
                    if(userConfirmYN(cpGui, "Do you want to delete all appliances", "Delete all appliances")) {
                        // Goes over every slot, whether or not it is empty. Returns true even when
                        // the user declines.
                        for(int i = 0; i < cpGui.cards.length; i++) {
                            cpGui.room.appDelete(i);
                            drawCard(cpGui, i);

                        }
                    }
                    return true;
                }
            }

            // PowerToggle
            if(params[1].equalsIgnoreCase("PowerToggle")) {
                if(cpGui.room.appNull(cardIndex)) return false;
                else {
                    // PowerToggle is called on the appliance that appGet returns for this card.
                    cpGui.room.appGet(cardIndex, true).powerToggle();
                    drawCard(cpGui, cardIndex);
                    return true;
                }
            }

            // Swap
            if(params[1].equalsIgnoreCase("Swap")) {
                // cardIndex is the drag origin and params[2] is the target. Both cards are
                // redrawn.
                cpGui.room.appSwap(cardIndex, Integer.parseInt(params[2]));
                drawCard(cpGui, cardIndex);
                drawCard(cpGui, Integer.parseInt(params[2]));
                return true;
            }

            // Properties - validate the edited fields and apply them to the appliance
            if(params[1].equalsIgnoreCase("Properties")) {
                // Copies the field text in the order drawProperties built it; the last entry is
                // always the name.
                String[] fields = new String[cpGui.textFields.size()];
                for (int i = 0; i < cpGui.textFields.size();i++) {
                    fields[i] = cpGui.textFields.get(i).getText();
                    System.out.print(fields[i]);
                    if (i < cpGui.textFields.size() - 1) System.out.print(" | ");
                }
                System.out.println();
                Appliance app = cpGui.room.appGet(cardIndex, true);
                // valueOf needs the exact enum constant name that drawProperties appended to the
                // command.
                RoomController.ApplianceEnums type = RoomController.ApplianceEnums.valueOf(params[2]);
                // Clock
                if(type == RoomController.ApplianceEnums.APPLIANCE_CLOCK) {
                    int[] time = Shcp.stringToIntArray(fields[0]);

                    // Example: "13 5 0" parses to three ints, and each must lie within the clock's
                    // lower and upper limit for its position.
                    if(time.length != 3) { // Checks length of user input arg
                        JOptionPane.showMessageDialog(cpGui, "Please enter 3 ints representing 24 hour time in hours, minutes, and seconds separated by spaces", "Bad user input", JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else { // Checks if each time cell from the user is within the 24 hour bounds
                        for(int i = 0; i < time.length; i++) {
                            if(time[i] < Clock.timeLowerLimit[i] || time[i] > Clock.timeUpperLimit[i]) {
                                JOptionPane.showMessageDialog(cpGui, "'" + time[i] + "' in position " + (i + 1) +" is out of the 24 hour clock bounds", "Bad user input", JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        }
                    }
                    ((Clock)app).time(time);
                }
                // Television
                if(type == RoomController.ApplianceEnums.APPLIANCE_TELEVISION) {
                    try {
                        // A channel below 1 only shows a message and does not abort, so the volume
                        // and name are still applied.
                        if(Integer.parseInt(fields[0]) >= Television.channelLowerLimit) ((Television) app).channel(Integer.parseInt(fields[0]));
                        else JOptionPane.showMessageDialog(cpGui, "Channel must be no less than 1", "Bad user input", JOptionPane.ERROR_MESSAGE);
                    } catch(Exception e) {
                        JOptionPane.showMessageDialog(cpGui, "Channel must be an int", "Bad user input", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                    try {
                        if(Integer.parseInt(fields[1]) >= Television.volumeLowerLimit) ((Television) app).volume(Integer.parseInt(fields[1]));
                        else JOptionPane.showMessageDialog(cpGui, "Volume must be no less than 0", "Bad user input", JOptionPane.ERROR_MESSAGE);
                    } catch(Exception e) {
                        JOptionPane.showMessageDialog(cpGui, "Volume must be an int", "Bad user input", JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }

                // The name is applied last, after validation, so a rejected clock time or a
                // non-number channel or volume leaves the name unchanged.
                app.name(fields[fields.length - 1]);
            }
        }
        // Commands that do not match, like "Appliance Go", end up here and count as done.
        return true;
    }

    /**
     * Redraws a card in the GUI with it's properties specified by or located in room using the card index
     */
    static void drawCard(CpGui cpGui, int index) {
        // Cards use BorderLayout. The image goes in the centre by default and the name goes at the
        // bottom.
        cpGui.cards[index].removeAll(); // Empties the card of all components before running the methods to add everything
        // If the app is null then the card is cleared
        if(cpGui.room.appNull(index)) {
            // Clearing the tooltip keeps an empty slot from showing the old appliance's text.
            cpGui.cards[index].setToolTipText(null);
        } else {
            // Loads card with the appliance's picture and name
            cpGui.cards[index].setToolTipText(cpGui.room.appGet(index, false).toString());
            cpGui.cards[index].add(new JLabel(new ImageIcon(cpGui.room.appGet(index, false).picture().getImage().getScaledInstance(CpGui.cardImageSize, CpGui.cardImageSize, java.awt.Image.SCALE_SMOOTH))));
            JLabel label = new JLabel(cpGui.room.appGet(index, false).name());
            label.setHorizontalAlignment(JLabel.CENTER);
            cpGui.cards[index].add(label, BorderLayout.PAGE_END);
        }
        // The whole frame is revalidated, so this cost is repeated for each card when rebuildGui
        // redraws them all.
        cpGui.revalidate();
        cpGui.repaint();
    }

    /**
     * Prints a 'new room' style (Y/N/C) dialog
     */
    private static int userConfirmYNC(CpGui cpGui, String message, String title) {
        // Returns 0 for yes, 1 for no, 2 for cancel and -1 if the dialog is closed; the callers
        // check for these numbers.
        return JOptionPane.showConfirmDialog(cpGui, message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Prints a 'are you sure' style (Y/N) dialog
     */
    private static boolean userConfirmYN(CpGui cpGui, String message, String title) {
        // Only an explicit yes counts. No or closing the dialog returns false.
        return JOptionPane.showConfirmDialog(cpGui, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
    }

    /**
     * Used to reload the gui visually from data in a room object (for example a saved room just loaded)
     */
    protected static void rebuildGui(CpGui cpGui) {
        // Resets and loads each GUI card with it's associated template JPanel
        for(int i = 0; i < cpGui.cards.length; i++) drawCard(cpGui, i);
        // Reset the main window title because the room name might have changed
        cpGui.setTitle(cpGui.guiTitle(cpGui));
    }
}
