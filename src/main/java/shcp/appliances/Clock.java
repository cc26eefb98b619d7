/*
 * Clock appliance that keeps its time as an hour, minute, second int array and shows clock icons.
 * toString renders the time through Shcp.intArrayToString, for example "Time: 23 59 59".
 */
package shcp.appliances;

import java.io.Serializable;

import javax.swing.ImageIcon;

import shcp.Shcp;

public class Clock extends Appliance implements Serializable
{
    //time format: [0] hr [1] min [2] sec
    protected int[] time;
    /**
     * Inclusive bounds for each element, matched to time by index; the setters here store any
     * array as given.
     */
    public static final int[] timeLowerLimit = {0, 0, 0};
    public static final int[] timeUpperLimit = {23, 59, 59};

    public Clock()
    {
        power = false;
        time = new int[]{23, 59, 59};
        setImages();
        name = "Unnamed clock";
    }

    /**
     * Unlike the no-argument constructor, this one leaves the name at the base default set by
     * Appliance.
     */
    public Clock(boolean newPower, int[] newTime)
    {
        power = newPower;
        time = newTime;
        setImages();
    }

    /**
     * Stores the caller's array reference, so later changes to that array also change the clock.
     */
    public void time(int[] newTime)
    {
        time = newTime;
    }

    public int[] time()
    {
        return time;
    }

    private void setImages()
    {
        onIcon = new ImageIcon(getClass().getClassLoader().getResource("shcp/resources/clock_on.png"));
        offIcon = new ImageIcon(getClass().getClassLoader().getResource("shcp/resources/clock_off.png"));
    }

    @Override
    public String toString()
    {
        return "Clock (" + name + "), Power: " + (power ? "On" : "Off") + ", Time: " + Shcp.intArrayToString(time);
    }
}
