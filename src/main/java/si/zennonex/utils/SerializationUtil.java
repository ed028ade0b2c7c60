/*
 * Saves one serializable object to a file and loads it back with standard object streams. Both
 * methods log failures instead of throwing, so a failed load shows only as a null result.
 */
package si.zennonex.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.apache.log4j.Logger;

public class SerializationUtil {
	
	private static final Logger		log		= Logger.getLogger( SerializationUtil.class );
	
	public static Serializable loadFormFile(String path)
	{
		Serializable ret = null;
		try {
			File f = new File(path);
			int s = (int)f.length();
			// A missing or empty file returns null without logging; otherwise the whole file is
			// read into memory and one object is deserialized from it.
			if(f.exists() && s!=0) {
				byte[] buffer = new byte[s];
				
				FileInputStream in = new FileInputStream(f);
				
				try {
					in.read(buffer);	
				} finally {
					in.close();
				}
				ByteArrayInputStream bIn = new ByteArrayInputStream(buffer);
				ObjectInputStream is = new ObjectInputStream(bIn);
				ret = (Serializable) is.readObject();
			}
		} catch (Exception e) {
			log.error("", e);
		}
		return ret;
	}
	
	public static void storeToFile(Serializable s, String path)
	{
		try {
			// Serializing into memory first means a writeObject failure happens before the file is
			// opened and leaves any existing file unchanged; only then is the file overwritten.
			ByteArrayOutputStream bOut = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bOut);
			
			out.writeObject(s);
			out.flush();
			
			FileOutputStream fOut = new FileOutputStream(path, false);
			
			try {
				fOut.write( bOut.toByteArray() );
			} finally {
				fOut.close();
			}
 
		} catch (Exception e) {
			log.error("", e);
		}
	}

}
