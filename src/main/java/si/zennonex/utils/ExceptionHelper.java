/*
 * Detects duplicate-key database errors by searching the SQLException messages in an exception's
 * cause chain.
 */
package si.zennonex.utils;

import java.sql.SQLException;

public class ExceptionHelper {

	public static String isDuplicateKey(Exception exc)
	{
		Throwable s = exc;
		StringBuilder sb = new StringBuilder();
		
		// Only causes are inspected, not exc itself; each SQLException adds its whole
		// getNextException chain to one buffer.
		while(s.getCause()!=null) {
			s = s.getCause();
			if(s instanceof java.sql.SQLException) {
				SQLException sql =(SQLException) s;
				while(sql!=null) {
					sb.append(sql.getMessage());
					sql = sql.getNextException();
				}
			}
		}
		
		if(sb.indexOf("duplicate key")!=-1) {
			// Takes the text between the first "(" anywhere in the buffer and the next ")", e.g.
			// "Key (id)=(5)" yields "id".
			int b = sb.indexOf("(");
			return sb.substring(b+1, sb.indexOf(")", b));
			
		}
		return null;
	}
	
	public static boolean isDuplicatePrimaryKey(Exception exc)
	{
		return ("id".equals( isDuplicateKey( exc ) )); 
	}
}
