/*
 * Calls JSON endpoints over HTTP and decodes the reply into RestResponse<T>, with T given as a
 * Class. getJson fetches the URL and throws RuntimeException on any I/O failure, while postJson
 * sends a JSON body and returns null when the call fails. Both build a parametric Jackson type so
 * the generic part of RestResponse is deserialized as T.
 */
package si.zennonex.utils;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import org.apache.commons.io.IOUtils;

import si.zennonex.json.RestResponse;

import org.apache.log4j.Logger;

public class RemoteCall 
{
	private static final Logger		log		= Logger.getLogger( RemoteCall.class );

	public static <T> RestResponse<T> getJson( final String url, final Class<T> type)
	{
		try {
			final URL sistem = new URL(url);
			// Reads the whole body as UTF-8 before parsing; the reader is closed in finally even
			// when reading fails.
			final InputStreamReader reader = new InputStreamReader(sistem.openStream(), Charset.forName("UTF-8"));
			
			final String json;
			try {
				json = IOUtils.toString( reader );
			} finally {
				reader.close();
			}
			log.debug( json );	
			final ObjectMapper mapper = new ObjectMapper(); 
			final JavaType javaType = mapper.getTypeFactory().constructParametricType(RestResponse.class, type);        
			return mapper.readValue(json, javaType);            
		} catch (IOException e) {
			// Jackson parse errors are IOExceptions too, so malformed JSON also ends up here.
			throw new RuntimeException(e);
		}		
	}
	
	public static <T> RestResponse<T> postJson( final String url, Object payload, final Class<T> type)
	{
		HttpURLConnection conn = null;
		BufferedReader 	reader = null;
		try{
			
			final String encoding 	= "utf-8";
			long currentTime 		= System.currentTimeMillis();
			URL mUrl 				= new URL(url); 
			conn 					= (HttpURLConnection) mUrl.openConnection();
			
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// Waits up to 20 seconds to connect and up to 60 seconds for each read.
			conn.setConnectTimeout(20 * 1000);
			conn.setReadTimeout(60 * 1000);
			conn.addRequestProperty("Host", mUrl.getHost());
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			
			// The payload is serialized with Jackson's default pretty printer and written as
			// UTF-8, matching the charset in the Content-Type header.
			String   json = new ObjectMapper().writer().withDefaultPrettyPrinter().writeValueAsString(payload);
			OutputStreamWriter	outputStreamWriter 	= new OutputStreamWriter(conn.getOutputStream(), encoding);
	
			outputStreamWriter.write(json);
			// Closing the writer flushes the request body before the response is requested.
			try{outputStreamWriter.close();}catch(IOException expt){ }
			
			reader = new BufferedReader(
					new InputStreamReader( conn.getInputStream(), encoding ));
		
		    StringBuilder jsonBld = new StringBuilder();
		    String line;
		    
		    // readLine drops line breaks; the joined text is still valid JSON because line breaks
		    // in JSON can only be whitespace.
		    while((line = reader.readLine()) != null) {
		      jsonBld.append(line);
		    }
		    log.debug( jsonBld.toString() );
			
		    final ObjectMapper mapper = new ObjectMapper(); 
			final JavaType javaType = mapper.getTypeFactory().constructParametricType(RestResponse.class, type);        
			return mapper.readValue(jsonBld.toString(), javaType); 
			
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}catch (UnknownHostException e) { 
			System.err.println("Najverjetneni ni povezave z SpletSISCC sistemom ali ni internetne povezave");
			
		} catch (IOException e) {
			log.error("Napaka pri povezavi na SPLETISIS sistem.", e);
		} finally {
			if (reader != null) {
				try {reader.close();} catch (IOException e) { }
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
