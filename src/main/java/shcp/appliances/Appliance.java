/*
 * Base appliance with a name, an on/off power flag and two icons; picture returns the icon that
 * matches the current power state. It is Serializable so that a room's appliance array can be
 * serialised, and subclasses add their own fields and icons.
 */
package shcp.appliances;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Appliance implements Serializable
{
    protected boolean power = false;
    protected ImageIcon onIcon;
    protected ImageIcon offIcon;
    protected String name;

    public Appliance()
    {
        setImages();
        name = "Unnamed appliance";
    }
    
    public String name()
    {
        return name;
    }
    
    public void name(String newName)
    {
        name = newName;
    }

    public boolean power()
    {
        return power;
    }

    public void powerToggle()
    {
        power = !power;
    }

    public void power(boolean newPower)
    {
        power = newPower;
    }

    public ImageIcon picture()
    {
        return power ? onIcon : offIcon;
    }

    /**
     * This method is private, so the Appliance constructor always runs this version. Subclass
     * constructors then call their own setImages to replace both icons.
     */
    private void setImages()
    {
        onIcon = new ImageIcon(getClass().getClassLoader().getResource("shcp/resources/none.png"));
        offIcon = new ImageIcon(getClass().getClassLoader().getResource("shcp/resources/none.png"));
    }

    @Override
    public String toString()
    {
        return "Generic appliance (" + name + "), Power: " + (power ? "On" : "Off");
    }

}
