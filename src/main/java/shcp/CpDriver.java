/*
 * Starts GUI mode by handing the shared RoomController and this driver to a new CpGui window.
 */
package shcp;

import shcp.gui.CpGui;

public class CpDriver
{
    public RoomController room = new RoomController();
    public CpDriver(RoomController roomMain)
    {
        room = roomMain;
        System.out.println("Running program in gui mode\n");
        new CpGui(this, room);
    }
}
