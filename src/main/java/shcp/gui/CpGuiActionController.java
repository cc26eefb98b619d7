package shcp.gui;

/**
  * Controls the naming and action commands of GUI buttons and the tips shown in CpGui
  * Components are made with these and the action commands are handled by CpGuiCmdParser
*/
public class CpGuiActionController {

    // Icon path or button name, tool tip, action command
    final static String[][] fileButtons = {
            {"shcp/resources/file_new.png", "New room (close current room)", "Room New"},
            {"shcp/resources/open.png", "Open room (close current room)", "Room Open"},
            {"shcp/resources/save.png", "Save room", "Room Save"},
            {"shcp/resources/save_as.png", "Save room as", "Room SaveAs"},
            {"shcp/resources/quit.png", "Quit Shcp", "Shcp Quit"}
    };

    /**
     * Column 0 here is the button's text label, not an icon path as in fileButtons.
     */
    final static String[][] applianceButtons = {
            {"Add clock", "Add a new clock", "Appliance Add Clock"},
            {"Add lamp", "Add a new lamp", "Appliance Add Lamp"},
            {"Add television", "Add a new television", "Appliance Add Television"},
            {"Remove selected", "Remove selected appliance", "Appliance Delete Selected"},
            {"Remove all", "Remove all appliances", "Appliance Delete All"}
    };

    /**
     * Shown in the properties pane when the selected slot has no appliance.
     */
    final static String[] propertiesNullTips = {
            "Click and drag appliances to rearrange them",
            "Middle click an appliance to delete it",
            "Right click an appliance to toggle it's power",
            "Hover over an appliance or button for information"
    };

    /**
     * Each command gets the appliance type enum name added to it when its button is built. The
     * parser needs that name to pick out the fields.
     */
    final static String[][] propertiesButtons = {
            {"shcp/resources/apply.png", "Apply", "Appliance Properties"},
            {"shcp/resources/cancel.png", "Cancel", "Appliance Reset"}
    };
}
