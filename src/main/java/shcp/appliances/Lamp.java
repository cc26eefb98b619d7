/*
 * Lamp appliance with no state beyond the base power flag and name; it differs only in its icons
 * and its toString label.
 */
package shcp.appliances;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Lamp extends Appliance implements Serializable
{

    public Lamp()
    {
        power = false;
        setImages();
        name = "Unnamed lamp";
    }

    /**
     * Unlike the no-argument constructor, this one leaves the name at the base default set by
     * Appliance.
     */
    public Lamp(boolean newPower)
    {
        power = newPower;
        setImages();
    }

    private void setImages()
    {
        onIcon = new ImageIcon(getClass().getClassLoader().getResource("shcp/resources/lamp_on.png"));
        offIcon = new ImageIcon(getClass().getClassLoader().getResource("shcp/resources/lamp_off.png"));
    }

    @Override
    public String toString()
    {
        return "Lamp (" + name + "), Power: " + (power ? "On" : "Off");
    }
}
