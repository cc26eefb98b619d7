/*
 * Tests the console end to end by writing commands to its stdin and reading back what it prints. A
 * reader thread copies the child's merged stdout and stderr into a shared buffer. The type method
 * marks where the reply starts, sends the line and returns the text added up to the next prompt.
 * Each test gets a fresh child in its own temporary folder, so the saved flag and the testRoom
 * file start anew. One test calls stringToIntArray directly, without the child process.
 */
package shcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Runs the console (Shcp -c) as a child JVM in a temporary folder, typing each command only once
 * its "# " prompt has appeared.
 */
public class ShcpTest
{
    @Rule
    public Timeout timeout = Timeout.seconds(60);
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Process console;
    /**
     * A StringBuffer is used because the reader thread appends to it while the test thread reads
     * it.
     */
    private final StringBuffer out = new StringBuffer();
    /**
     * This is the buffer length when the last command was sent, and waitForPrompt ignores any text
     * up to it.
     */
    private int seen = 0;

    @Before
    public void start() throws Exception
    {
        // The child reuses this JVM's class path so it finds the compiled classes. It runs in the
        // temporary folder so the files it saves land there.
        console = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), "shcp.Shcp", "-c")
                .directory(folder.getRoot()).redirectErrorStream(true).start();
        // Each byte is cast straight to char, which is enough for the plain text the assertions
        // compare. Exceptions are swallowed, so the thread just ends when the stream fails or
        // closes.
        new Thread(() -> {
            try (InputStream in = console.getInputStream())
            {
                for (int c = in.read(); c != -1; c = in.read())
                    out.append((char)c);
            }
            catch (Exception e)
            {
            }
        }).start();
    }

    @After
    public void stop()
    {
        // A forcible destroy also ends a console that is still waiting for input when a test
        // finishes.
        console.destroyForcibly();
    }

    /**
     * Types the line at the next prompt and returns what the console prints up to the prompt after
     * it, or up to its exit.
     */
    private String type(String line) throws Exception
    {
        waitForPrompt();
        // The mark is set before writing. The prompt already on screen then fails the length
        // check, and only the reply's prompt ends the next wait.
        seen = out.length();
        OutputStream in = console.getOutputStream();
        in.write((line + "\n").getBytes());
        in.flush();
        waitForPrompt();
        return out.substring(seen);
    }

    private void waitForPrompt() throws Exception
    {
        // A prompt counts only if new text has arrived since the mark and the buffer ends in "# ".
        // If the child exits, the loop also stops, so q returns its last output instead of
        // hanging.
        while (!(out.length() > seen && out.toString().endsWith("# ")) && console.isAlive())
            Thread.sleep(10);
    }

    @Test
    public void consoleAddsGetsListsRemovesAndSwaps() throws Exception
    {
        type("a lamp 3");
        type("a clock 0");
        type("a television 8");
        assertTrue(type("g 3").startsWith("Lamp (Unnamed lamp), Power: Off"));
        type("r 0");
        type("swp 8 1");
        String list = type("l");
        // Slot 0 is empty after the remove. Swapping slot 8's television with empty slot 1 leaves
        // slot 8 empty.
        assertTrue(list, list.startsWith("0 Null appliance slot\n1 Television (Unnamed television), Power: Off, Channel: 1, Volume: 5\n"));
        assertTrue(list, list.contains("\n3 Lamp (Unnamed lamp), Power: Off\n"));
        assertTrue(list, list.contains("\n8 Null appliance slot\n"));
    }

    @Test
    public void consoleSavesAndOpensTestRoom() throws Exception
    {
        // A fresh console reports saved before any change.
        assertTrue(type("saved").startsWith("true"));
        type("a lamp 2");
        assertTrue(type("saved").startsWith("false"));
        // With no name given, s writes testRoom in the working folder, and o later reads it back
        // over the removal.
        type("s");
        assertTrue(type("saved").startsWith("true"));
        assertTrue(folder.getRoot().toPath().resolve("testRoom").toFile().exists());
        type("r 2");
        type("o");
        assertTrue(type("saved").startsWith("true"));
        assertTrue(type("g 2").startsWith("Lamp (Unnamed lamp)"));
    }

    @Test
    public void consoleQuitsWithZeroAndRejectsUnknownWords() throws Exception
    {
        assertTrue(type("fly").startsWith("Command not found"));
        assertTrue(type("m").startsWith("Fix me"));
        type("q");
        // q ends the child with exit status 0.
        assertEquals(0, console.waitFor());
    }

    @Test
    public void stringToIntArrayGivesMinusOneForAnyBadToken()
    {
        assertArrayEquals(new int[]{7, 30, 0}, Shcp.stringToIntArray("7 30 0"));
        // A single bad token makes the whole result one -1 rather than a partial array.
        assertArrayEquals(new int[]{-1}, Shcp.stringToIntArray("7 x 0"));
    }
}
