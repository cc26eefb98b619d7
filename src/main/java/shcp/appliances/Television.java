/*
 * Television appliance that adds a channel and a volume to the base power flag and uses television
 * icons. update sets all three values at once, while the single-value setters change one each.
 * None of them checks the lower limits declared as constants. A new default set starts switched
 * off on channel 1 at volume 5.
 */
package shcp.appliances;

import java.io.Serializable;

import javax.swing.ImageIcon;

public class Television extends Appliance implements Serializable
{
    protected int channel;
    protected int volume;
    /**
     * Minimums for channel and volume; no upper limits are declared.
     */
    public static final int channelLowerLimit = 1;
    public static final int volumeLowerLimit = 0;

    public Television()
    {
        power = false;
        channel = 1;
        volume = 5;
        setImages();
        name = "Unnamed television";
    }

    /**
     * Leaves the name at the base default set by Appliance, unlike the no-argument constructor.
     */
    public Television(boolean newPower, int newChannel, int newVolume)
    {
        power = newPower;
        channel = newChannel;
        volume = newVolume;
        setImages();
    }

    public void update(boolean newPower, int newChannel, int newVolume)
    {
        power = newPower;
        channel = newChannel;
        volume = newVolume;
    }

    public void channel(int newChannel)
    {
        channel = newChannel;
    }

    public int channel()
    {
        return channel;
    }

    public void volume(int newVolume)
    {
        volume = newVolume;
    }

    public int volume()
    {
        return volume;
    }

    private void setImages()
    {
        onIcon = new ImageIcon(getClass().getClassLoader().getResource("shcp/resources/television_on.png"));
        offIcon = new ImageIcon(getClass().getClassLoader().getResource("shcp/resources/television_off.png"));
    }

    @Override
    public String toString()
    {
        return "Television (" + name + "), Power: " + (power ? "On" : "Off") + ", Channel: " + channel + ", Volume: " + volume;
    }
}
