/*
 * Program entry point and shared helpers. main prints a banner, installs the Nimbus look and feel,
 * and creates one empty RoomController. It hands that room to the command-line driver if any
 * argument is -c (in any case), and to the GUI driver otherwise. The static helpers convert
 * between space-separated strings and int arrays for clock times, reduce a path to its file name,
 * and end the process.
 */
package shcp;

import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

public class Shcp
{
    public static final String ln = "\n";
    
    public static final String progNameFull = "Smart Home Control Panel";
    public static final String progNameShort = "Shcp";
    public static final int progVer = 1;
    public static final String progDate = "23/5/2016";
    public static final String progTitle = progNameFull + " v" + progVer + " (" + progDate + ")";

    public static final String resourceAddress = "shcp/resources/";
    
    /**
     * Evaluated once when the class loads; an empty path resolves to the working directory, so
     * this gives its absolute form.
     */
    public static final String progRoot = progRoot();

    public static void main(String[] args)
    {
        System.out.println(progTitle);
        System.out.println("Built by Sam Example - builder@mail.example");
        System.out.println("Running from '" + progRoot + "'");
        System.out.println();
        System.out.println("Start this program with the switch -c to run with cli controls instead of a gui");
        System.out.println();
        JFrame.setDefaultLookAndFeelDecorated(true);
        JDialog.setDefaultLookAndFeelDecorated(true);
        try
        {
            UIManager.setLookAndFeel(new NimbusLookAndFeel());
        }
        catch (Exception e)
        {
            // A look-and-feel failure only shows a dialog, and startup continues with the default
            // look.
            JOptionPane.showMessageDialog(null, e.getMessage(), "Could not set default look and feel", JOptionPane.ERROR_MESSAGE);
        }
        RoomController room = new RoomController();
        boolean cliMode = false;
        for (String arg : args)
        {
            if (arg.equalsIgnoreCase("-c"))
                cliMode = true;
        }
        if (cliMode)
            new CpCliDriver(room);
        else
            new CpDriver(room);
    }

    public static void quit(int code)
    {
        System.out.println("Program will now exit");
        System.exit(code);
    }

    public static String stripName(String filePath)
    {
        Path p = Paths.get(filePath);
        return p.getFileName().toString();
    }
    
    /**
     * Inverse of stringToIntArray: {23, 5, 9} becomes "23 5 9", with no trailing space.
     */
    public static String intArrayToString(int[] input)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < input.length; i++)
        {
            sb.append(input[i]);
            if (i < input.length - 1)
                sb.append(" ");
        }
        return sb.toString();
    }
    
    /**
     * Any token that is not an integer makes the whole result {-1} rather than a partial array.
     * For example, "12 30 x" gives {-1}, while "12 30 0" gives {12, 30, 0}.
     */
    public static int[] stringToIntArray(String input)
    {
        String[] splits = input.split(" ");
        int[] time = new int[splits.length];
        for (int i = 0; i < time.length; i++)
        {
            try
            {
                time[i] = Integer.parseInt(splits[i]);
            }
            catch (Exception e)
            {
                return new int[]{-1};
            }
        }
        return time;
    }

    private static String progRoot()
    {
        return Paths.get("").toAbsolutePath().toString();
    }
}
