/*
 * Runs a text command loop on standard input that drives a RoomController directly, with no GUI.
 * Each line is split on single spaces. The first token picks the action, and later tokens are
 * parsed as an appliance type or slot numbers and passed to the room's add, delete, get, swap,
 * save and load methods. The constructor holds the loop itself, so creating the object blocks
 * until the q command, and then it ends the process through Shcp.quit.
 */
package shcp;

import java.util.Scanner;

import shcp.appliances.Appliance;

class CpCliDriver
{
    public CpCliDriver(RoomController room)
    {
        System.out.println("Running program in cli mode");
        System.out.println("The cli is intended for testing / debugging the backend logic without a gui in the way");
        System.out.println("It is not recommended for use under normal circumstances as it has no documentation and decreased functionality. Some commands may crash this program");
        System.out.println();
        Scanner scanner = new Scanner(System.in);
        boolean loop = true;
        while (loop)
        {
            System.out.print("# ");
            // Tokens are split on one space, so doubled spaces give empty tokens. A missing token
            // raises an index exception, and a slot that is not a number raises
            // NumberFormatException; neither is caught here.
            String[] in = scanner.nextLine().split(" ");
            if (in[0].equalsIgnoreCase("a"))
            {
                // An unknown type name after a matches none of the three branches, so nothing is
                // added. For example, "a lamp 3" calls appAdd with APPLIANCE_LAMP at slot 3.
                if (in[1].equalsIgnoreCase("lamp"))
                    room.appAdd(RoomController.ApplianceEnums.APPLIANCE_LAMP, Integer.parseInt(in[2]));
                else if (in[1].equalsIgnoreCase("clock"))
                    room.appAdd(RoomController.ApplianceEnums.APPLIANCE_CLOCK, Integer.parseInt(in[2]));
                else if (in[1].equalsIgnoreCase("television"))
                    room.appAdd(RoomController.ApplianceEnums.APPLIANCE_TELEVISION, Integer.parseInt(in[2]));
            }
            else if (in[0].equalsIgnoreCase("r"))
                room.appDelete(Integer.parseInt(in[1]));
            else if (in[0].equalsIgnoreCase("g"))
            {
                // Passing false leaves the room's saved flag unchanged, because viewing is not an
                // edit.
                Appliance tmp = room.appGet(Integer.parseInt(in[1]), false);
                if (tmp == null)
                    System.out.println("Null appliance slot");
                else
                    System.out.println(tmp.toString());
            }
            else if (in[0].equalsIgnoreCase("l"))
            {
                // Nine matches the size of the room's slot array, so l lists slots 0 to 8.
                for (int i = 0; i < 9; i++)
                {
                    Appliance tmp = room.appGet(i, false);
                    if (tmp == null)
                        System.out.println(i + " Null appliance slot");
                    else
                        System.out.println(i + " " + tmp.toString());
                }
            }
            else if (in[0].equalsIgnoreCase("swp"))
                room.appSwap(Integer.parseInt(in[1]), Integer.parseInt(in[2]));
            else if (in[0].equalsIgnoreCase("saved"))
                System.out.println(room.roomSaved());
            else if (in[0].equalsIgnoreCase("s"))
                room.roomSave("testRoom");
            else if (in[0].equalsIgnoreCase("o"))
                room.roomLoad("testRoom");
            else if (in[0].equalsIgnoreCase("m"))
                System.out.println("Fix me");
            else if (in[0].equalsIgnoreCase("q"))
                loop = false;
            else
                System.out.println("Command not found");
            System.out.println();
        }
        System.out.println("Program will now quit");
        Shcp.quit(0);
    }
}
