/*
 * Writes an object to a file by Java serialization and reads an Appliance array back, printing
 * errors and returning false or null instead of throwing.
 */
package shcp.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import shcp.appliances.Appliance;

public class Io {
	
	public static boolean serialise(String path, Object object) {
		// Try-with-resources closes the stream and the file on success or failure, and an existing
		// file at the path is overwritten.
		try (ObjectOutputStream oostream = new ObjectOutputStream(new FileOutputStream(path))) {
            oostream.writeObject(object);
            oostream.flush();
            return true;
		}
		catch (IOException ex) {
			System.out.println("[ERROR] Failed to write to '" + path + "'\nMessage: " + ex.getMessage());
			return false;
		}
	}
	
	public static Object deserialise(String path) {
		try (ObjectInputStream oistream = new ObjectInputStream(new FileInputStream(path))) {
            // The stored object must be an Appliance array; any other type raises a
            // ClassCastException, which this method does not catch.
            return (Appliance[])oistream.readObject();
        } 
		catch (IOException ex) {
        	System.out.println("[ERROR] Failed to read from '" + path + "'\n[ERROR] Message: "+ ex.getMessage());
        	return null;
		}
		catch(ClassNotFoundException ex) {
        	System.out.println("[ERROR] Could not import some objects\n[ERROR] Messsage:" + ex.getMessage());
        	return null;
		} 
	}
}
