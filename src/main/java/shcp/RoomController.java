/*
 * Holds a room as nine appliance slots, a saved flag, and the path of the last save or load. Every
 * change made through appAdd, appDelete, appSwap or an editing appGet clears the flag. A
 * successful roomSave or roomLoad sets the flag again and records the path, which roomName
 * shortens to a file name. Slot numbers are not range-checked, so callers must pass 0 to 8.
 */
package shcp;

import shcp.appliances.Appliance;
import shcp.appliances.Clock;
import shcp.appliances.Lamp;
import shcp.appliances.Television;
import shcp.utils.Io;

public class RoomController
{
    private Appliance[] appliances = new Appliance[9];
    private String filePath;
    /**
     * True when the slots match the last save or load; a new, empty room starts as saved.
     */
    private boolean saved;

    public enum ApplianceEnums
    {
        APPLIANCE_GENERIC,
        APPLIANCE_CLOCK,
        APPLIANCE_LAMP,
        APPLIANCE_TELEVISION
    }

    public RoomController()
    {
        for (int i = 0; i < appliances.length; i++)
            appliances[i] = null;
        filePath = null;
        saved = true;
    }

    public boolean roomSaved()
    {
        return saved;
    }

    public String roomName()
    {
        return filePath == null ? "New room" : Shcp.stripName(filePath);
    }

    public void appAdd(ApplianceEnums newAppliance, int pos)
    {
        if (appliances[pos] == null)
            System.out.println("Adding new appliance #" + pos);
        else
            System.out.println("Overriting existing appliance #" + pos);
        // The slot is replaced whether it was empty or occupied, and APPLIANCE_GENERIC creates a
        // plain Appliance.
        switch (newAppliance)
        {
            case APPLIANCE_CLOCK:
                appliances[pos] = new Clock();
                break;
            case APPLIANCE_LAMP:
                appliances[pos] = new Lamp();
                break;
            case APPLIANCE_TELEVISION:
                appliances[pos] = new Television();
                break;
            case APPLIANCE_GENERIC:
                appliances[pos] = new Appliance();
                break;
            default:
                break;
        }
        saved = false;
    }

    public void appDelete(int pos)
    {
        System.out.println("Removing appliance #" + pos);
        appliances[pos] = null;
        saved = false;
    }

    /**
     * The appliance is returned by reference, so changes made through it land in the room
     * directly. Passing edit as true marks the room unsaved up front for that reason.
     */
    public Appliance appGet(int pos, boolean edit)
    {
        if (appliances[pos] != null)
        {
            if (edit)
                saved = false;
            return appliances[pos];
        }
        return null;
    }

    public boolean appNull(int pos)
    {
        return appliances[pos] == null;
    }

    public void appSwap(int pos1, int pos2)
    {
        Appliance tmp = appliances[pos1];
        appliances[pos1] = appliances[pos2];
        appliances[pos2] = tmp;
        saved = false;
    }

    public boolean roomSave(String path)
    {
        System.out.println("Writing appliances to '" + path + "'");
        // The path and the flag change only when Io.serialise reports success, so a failed write
        // leaves both as they were.
        if (Io.serialise(path, appliances))
        {
            saved = true;
            filePath = path;
            return true;
        }
        else
            return false;
    }

    public boolean roomLoad(String path)
    {
        System.out.println("Reading appliances from '" + path + "'");
        // A null result counts as failure. A result that is not an Appliance array fails the cast
        // before the assignment, so the method returns false and the current slots stay untouched.
        if (Io.deserialise(path) == null)
            return false;
        else
        {
            try
            {
                appliances = (Appliance[])Io.deserialise(path);
                saved = true;
                filePath = path;
                return true;
            }
            catch (Exception e)
            {
                return false;
            }
        }
    }

    public String roomFilePath()
    {
        return filePath;
    }
}
