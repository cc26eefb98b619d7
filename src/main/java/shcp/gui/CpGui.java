package shcp.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import shcp.CpDriver;
import shcp.RoomController;
import shcp.Shcp;
import shcp.appliances.Appliance;
import shcp.appliances.Clock;
import shcp.appliances.Lamp;
import shcp.appliances.Television;

/**
 * Class to assemble graphical user interface components using Java's Swing GUI toolkit
 * And to set them up with listeners
 */
public class CpGui extends JFrame implements ActionListener {

    // Control Panel component
    CpDriver cpDriver;
    /**
     * Replaced wholesale by the Room New command, so the card and title code always reads the room
     * through this field instead of keeping its own reference.
     */
    RoomController room;

    // GUI Size constants
    public static final int guiHeight = 720;
    /**
     * The options column and the display share the height; their widths are preferred sizes and
     * the frame is packed and not resizable.
     */
    public static final int optionsWidth = 320;
    public static final int displayWidth = 640;
    public static final int cardGap = 8;
    /**
     * gridX * gridY sets the card count, and loops over the cards and the Delete All command all
     * use cards.length, so changing these resizes everything together.
     */
    public static final int gridX = 3;
    public static final int gridY = 3;
    public static final int buttonImageSize = 32;
    public static final int cardImageSize = 150;

    // Cards and tracking of the active and hovered ones
    protected JPanel[] cards = new JPanel[gridX * gridY];
    /**
     * Only set on mouseEntered, never cleared on exit, so after leaving the grid it still holds
     * the last card entered.
     */
    protected int mouseOverCard = 0;
    protected int activeCard = 0;
    protected boolean mouseDown = false;

    // Pane to store and draw selected appliance's properties
    protected JPanel propertiesPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
    /**
     * Filled in display order by drawProperties: type specific fields first, name always last. The
     * Properties command reads them by position, so that order must be kept.
     */
    protected ArrayList<JTextField> textFields = new ArrayList<>();
    protected String cardProperties = "";

    /**
     * Constructor for CpGui - builds and populates the GUI
     */
    public CpGui(CpDriver driver, RoomController room) {
        this.cpDriver = driver;
        this.room = room;

        // Create the 2 top level panels and the two sub panels of the options panel
        JPanel root = new JPanel();
        JPanel display = new JPanel();
        JPanel options = new JPanel(new GridLayout(3,1));
        JPanel filePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel appliancePane = new JPanel(new FlowLayout(FlowLayout.LEFT));

        // Set up cards
        for(int i = 0; i < cards.length; i++) {
            // Copied into a final local so each listener captures its own index and not the loop
            // variable.
            final int cardId = i;
            JPanel card = new JPanel(new BorderLayout());
            cards[i] = card;
            drawBorder(i);
            card.addMouseListener(new MouseListener() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // Card has been middle clicked, delete it
                    if(SwingUtilities.isMiddleMouseButton(e)) {
                        // mouseClicked runs after mousePressed, so by now this card is already the
                        // active one.
                        cmdIssue(CpGui.this, "Appliance Delete Selected", cardId);
                    }
                    // Card has been right clicked, toggle power
                    if(SwingUtilities.isRightMouseButton(e)) {
                        cmdIssue(CpGui.this, "Appliance PowerToggle", cardId);
                    }
                }

                // Runs before mouseReleased and mouseClicked, so the active card and the
                // properties pane are switched before any drag or click command uses them.
                @Override
                public void mousePressed(MouseEvent e) {
                    // Card has been pressed, make it active and draw the card's properties
                    activeCard = cardId;
                    // Every border is redrawn because the card that was active before must lose
                    // its red border too.
                    for(int i = 0; i < cards.length; i++) drawBorder(i);
                    drawProperties(cardId);
                    // Card can be dragged so set mouse to down
                    if(SwingUtilities.isLeftMouseButton(e)) mouseDown = true;
                }

                // Swing sends the release to the card where the press began, so cardId is the drag
                // origin and mouseOverCard is where the drag ended.
                @Override
                public void mouseReleased(MouseEvent e) {
                    // End the drag, swapping if released over another card
                    mouseDown = false;
                    // Must run while activeCard still holds the origin, since the swap command is
                    // issued with activeCard. Changing activeCard first would swap the target with
                    // itself.
                    mouseUpCard(cardId);
                    // The selection follows the dragged appliance to its new slot. If there was no
                    // drag, it stays on the same card.
                    activeCard = mouseOverCard;
                    for(int i = 0; i < cards.length; i++) drawBorder(i);
                }

                @Override
                public void mouseEntered(MouseEvent e) {
                    // During a drag Swing sends mouseEntered to the card under the pointer, which
                    // is what lets the release find the target card.
                    mouseOverCard(cardId);
                    for(int i = 0; i < cards.length; i++) drawBorder(i);
                }

                @Override
                public void mouseExited(MouseEvent e) {
                }
            });
            display.add(card);

        }

        root.add(display);
        root.add(options);

        // GridLayout takes rows then columns; with both set to 3 the order of the two constants
        // makes no difference.
        GridLayout displayLayout = new GridLayout(CpGui.gridX, CpGui.gridY, cardGap, cardGap);
        display.setLayout(displayLayout);
        display.setPreferredSize(new Dimension(displayWidth, guiHeight));
        options.setPreferredSize(new Dimension(optionsWidth, guiHeight));

        options.add(filePane);
        options.add(appliancePane);
        options.add(propertiesPane);

        filePane.setBorder(BorderFactory.createTitledBorder("Room"));
        appliancePane.setBorder(BorderFactory.createTitledBorder("Appliances"));
        propertiesPane.setBorder(BorderFactory.createTitledBorder("Properties"));

        // Create JButtons from CpGuiActionController parallel arrays for file and appliance options
        for(int i = 0; i < CpGuiActionController.fileButtons.length; i++) {
            // The icon path is loaded as a classpath resource and scaled to buttonImageSize square
            // (32x32).
            JButton newButton = new JButton(new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource(CpGuiActionController.fileButtons[i][0])).getImage().getScaledInstance(buttonImageSize, buttonImageSize, java.awt.Image.SCALE_SMOOTH)));
            newButton.setToolTipText(CpGuiActionController.fileButtons[i][1]);
            newButton.setActionCommand(CpGuiActionController.fileButtons[i][2]);
            // Each button's action command is its column 2 string, which is the text passed to the
            // command parser.
            newButton.addActionListener(this); // CpGui implements ActionListener itself using it's actionPerformed method and cmdIssue
            filePane.add(newButton);
        }

        for(int i = 0; i < CpGuiActionController.applianceButtons.length; i++) {
            JButton newButton = new JButton(CpGuiActionController.applianceButtons[i][0]);
            newButton.setToolTipText(CpGuiActionController.applianceButtons[i][1]);
            newButton.setActionCommand(CpGuiActionController.applianceButtons[i][2]);
            newButton.addActionListener(this);
            appliancePane.add(newButton);
        }

        // Fills the properties pane for card 0 before the window is shown, so it is never empty at
        // start.
        drawProperties(activeCard);

        // Closing the window goes through the quit command, which prompts about unsaved changes
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // The room is looked up from activeCard, and a save prompt can stop the quit.
                cmdIssue(CpGui.this, "Shcp Quit", activeCard);
            }
        });

        // Needed so the window listener decides whether to close. With the default setting the
        // window would hide even when the user cancels.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(guiTitle(this));
        setResizable(false);

        add(root);
        pack();

        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Mouse over methods used for drag and drop
     */
    private void mouseOverCard(int hoverCard) {
        this.mouseOverCard = hoverCard;
    }

    private void mouseUpCard(int originCard) {
        // Do nothing if released over the origin card
        if(mouseOverCard != originCard) {
            // The target index is put in the command text and the origin goes in as the card
            // index, giving "Appliance Swap <target>" on the origin.
            cmdIssue(this, "Appliance Swap " + mouseOverCard, activeCard);
            // This only takes effect if cmdIssue did not already redraw, because drawProperties
            // clears the pane and redraws it each time.
            drawProperties(mouseOverCard);
        }
    }

    /**
     * Handle action event for elements that implement ActionListener
     * Issues the command using cmdIssue() condition is that the thing that has been triggered is a JButton
     */
    public void actionPerformed(ActionEvent e) {
        // Only button clicks are forwarded. Every command acts on the currently active card.
        if(e.getSource() instanceof JButton) cmdIssue(this, e.getActionCommand(), activeCard);
    }

    /**
     * Local version of command issuer - wraps CpGuiCmdParser.cmdIssue() and, if the command
     * completed, redraws the properties pane and the rest of the GUI
     */
    void cmdIssue(CpGui cpGui, String cmd, int cardIndex) {
        System.out.println("CMD: " + cmd + " (CardId " + cardIndex + ")");
        // The parser returns false on cancel, bad input or failure, and the GUI is then left as it
        // was.
        if(!CpGuiCmdParser.cmdIssue(this, cmd, cardIndex)) System.out.println("Command did not complete");
        else {
            // Redraws the pane for the command's card, so values the user typed but did not apply
            // are thrown away after any command that completes.
            drawProperties(cardIndex);
            // All cards are redrawn, not just one, because commands such as Room Open replace the
            // whole room.
            CpGuiCmdParser.rebuildGui(cpGui);
        }
    }

    /**
     * String representing the title of the GUI as concatenation of the application name, version number,
     * and currently loaded room
     */
    String guiTitle(CpGui cpGui) {
        return Shcp.progTitle + " - " + cpGui.room.roomName();
    }

    /**
     * Draws the border for the card determined by matching index to activeCard of mouseOver flags
     */
    private void drawBorder(int index) {
        // Red for active wins over green for hover. Green only shows while the left button is
        // held, and the active card is never shown green.
        if (index == activeCard) {
            // Active card
            cards[index].setBorder(BorderFactory.createLineBorder(Color.RED));
        } else if (index == mouseOverCard && mouseDown) {
            // MouseOver card
            cards[index].setBorder(BorderFactory.createLineBorder(Color.GREEN));
        } else {
            // Normal card
            cards[index].setBorder(BorderFactory.createLineBorder(Color.BLUE));
        }
    }

    /**
     * Draws the properties pane for the card: usage tips if the slot is empty, otherwise
     * the appliance type specific fields, the name field and the control buttons
     */
    private void drawProperties(int index) {
        // Both the components and textFields are reset together, so the Properties command never
        // sees fields left over from another card.
        propertiesPane.removeAll();
        textFields.clear();
        // Tool tips with useful information if there is no active app
        if(room.appNull(index)) {
            for(int i = 0; i < CpGuiActionController.propertiesNullTips.length; i++) {
                propertiesPane.add(new JLabel("- " + CpGuiActionController.propertiesNullTips[i]));
            }
        } else {
            // Add generic app properties to the pane. Add type specific properties in following if statement
            Appliance app = room.appGet(index, false);
            // Type is GENERIC unless a subclass check below matches. It is appended to the Apply
            // and Cancel commands, and the parser turns it back into the enum by name.
            RoomController.ApplianceEnums type = RoomController.ApplianceEnums.APPLIANCE_GENERIC;

            // This is a separate if, not part of the else chain below, so a Clock that also
            // matched Lamp or Television would collect both sets of fields.
            if(app instanceof Clock) {
                type = RoomController.ApplianceEnums.APPLIANCE_CLOCK;

                propertiesPane.add(new JLabel("Time: "));
                JTextField time = new JTextField(20);
                // The time is shown in the same text form that the Properties command parses back
                // with stringToIntArray.
                time.setText(Shcp.intArrayToString(((Clock) app).time()));
                textFields.add(time);
                propertiesPane.add(time);
            }
            if(app instanceof Lamp) {
                type = RoomController.ApplianceEnums.APPLIANCE_LAMP;
            } else if(app instanceof Television) {
                type = RoomController.ApplianceEnums.APPLIANCE_TELEVISION;

                propertiesPane.add(new JLabel("Channel :"));
                // Channel must stay at index 0 and volume at index 1, because the parser reads the
                // fields in that order.
                JTextField channel = new JTextField(((Television) app).channel() + "", 5);
                textFields.add(channel);
                propertiesPane.add(channel);

                propertiesPane.add(new JLabel("Volume :"));
                JTextField volume = new JTextField(((Television) app).volume() + "", 5);
                textFields.add(volume);
                propertiesPane.add(volume);
            }
            // Add the app name and props buttons - because they are the same regardless of app type
            propertiesPane.add(new JLabel("Name: "));
            // Added last, because the Properties command always takes the name from the last
            // field.
            JTextField name = new JTextField(app.name(), 20);
            textFields.add(name);
            name.setActionCommand(cardProperties);
            propertiesPane.add(name);

            for(int i = 0; i < CpGuiActionController.propertiesButtons.length; i++) {
                JButton newButton = new JButton(new ImageIcon(new ImageIcon(getClass().getClassLoader().getResource(CpGuiActionController.propertiesButtons[i][0])).getImage().getScaledInstance(buttonImageSize, buttonImageSize, java.awt.Image.SCALE_SMOOTH)));
                newButton.setToolTipText(CpGuiActionController.propertiesButtons[i][1]);
                // Example: the Apply button on a television sends "Appliance Properties
                // APPLIANCE_TELEVISION".
                newButton.setActionCommand(CpGuiActionController.propertiesButtons[i][2] + " " + type);
                newButton.addActionListener(this); // CpGui implements ActionListener itself using it's actionPerformed method and cmdIssue
                propertiesPane.add(newButton);
            }
        }

        // Components were added after layout, so the pane has to be revalidated before it shows
        // them.
        propertiesPane.revalidate();
        propertiesPane.repaint();
    }

    /**
     * Builds new string from all items in parameter ArrayList
     */
    private String textFieldItterator(ArrayList<JTextField> fields) {
        StringBuilder sb = new StringBuilder();
        for(JTextField field : fields) {
            sb.append(field.getText());
            sb.append(" ");
        }
        return sb.toString();
    }

    public JPanel getPropPane() {
        return this.propertiesPane;
    }
}
