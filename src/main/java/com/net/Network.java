/*
 * Sends simple text requests through URLConnection and returns the whole response body as a
 * String. The two shorter sendRequest overloads fill in defaults and call the three-argument
 * version. That version first checks connectivity, then opens the connection, optionally writes a
 * body, and reads until end of stream. Errors are caught, printed, and recorded in lastError for
 * getLastError, and the method returns null instead. lastError is never set back to NO_ERROR, so
 * it describes the latest failure, not the latest call.
 */
package com.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class Network
{
	/* Member variables */
	private NetworkConstants lastError =  NetworkConstants.NO_ERROR;
	/**
	 * Timeouts are in milliseconds: 20 * 1000 gives a 20 second connect limit, and readTimeout
	 * gives 30 seconds.
	 */
	private int connectionTimeout = 20 * 1000;
	private int readTimeout = 30 * 1000; 
	
	private Context context;
	
	/* Constructors */
	public Network(Context context)
	{
		this.context = context;
	}

	/* Methods */
	
	/**
	 * Method to check network availability
	 * @return true if network available otherwise false
	 */
	public boolean isNetworkAvailable()
	{
		boolean result = false;
		
		try
		{
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			
			// All three conditions must hold; if there is no active network, getActiveNetworkInfo
			// returns null and the method reports unavailable.
			if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable())
				result = true;
			else
				result = false;
			
			if (result == false)
			{
				lastError = NetworkConstants.NETWORK_NOT_AVAILABLE;
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			lastError = NetworkConstants.NETWORK_CHECK_ERROR;
		}
		
		return result;
	}
	
	public String sendRequest(String strUrl)
	{
		return sendRequest(strUrl, null);
	}
	
	public String sendRequest(String strUrl, String data)
	{
		// With no body no Content-Type header is sent; any body is labelled text/xml.
		String contentType = null;
		
		if (data == null)
			contentType = null;
		else
			contentType = "text/xml";
		
		return sendRequest(strUrl, data, contentType);
	}
	
	public String sendRequest(String strUrl, String data, String contentType)
	{
		String response = null;
		
		// lastError has already been set by isNetworkAvailable, so this returns null without
		// touching the URL.
		if (!isNetworkAvailable())
			return response;
		
		URL u = null;
		URLConnection con = null;
		OutputStreamWriter writer = null;
		InputStreamReader reader = null;
		StringBuilder strBuilder;
		int num;
		
		try 
		{
			u = new URL(strUrl);
			con = u.openConnection();
		} 
		catch (MalformedURLException e) 
		{
			e.printStackTrace();
			lastError = NetworkConstants.INVALID_URL;
		}
		catch (IOException e) 
		{
			e.printStackTrace();
			lastError = NetworkConstants.UNABLE_OPEN_CONNECTION;
		}
		
		// con is still null when parsing or opening failed, which skips straight to returning
		// null.
		if (con != null)
		{
			try
			{
				con.setConnectTimeout(connectionTimeout);
				con.setReadTimeout(readTimeout);
				
				if (contentType != null)
					con.setRequestProperty("Content-Type", contentType);
				
				if (data != null)
				{
					// setDoOutput must come before getOutputStream; for HTTP URLs it also makes
					// the request a POST.
					con.setDoOutput(true);
					writer = new OutputStreamWriter(con.getOutputStream());
					writer.write(data);
					writer.flush();
					writer.close();
				}
				
				reader = new InputStreamReader(con.getInputStream());
				strBuilder = new StringBuilder();
				
				final int BUFFER_SIZE = 2048;
				char[] buffer = new char[BUFFER_SIZE];
				
				// read returns up to 2048 chars, or -1 at end of stream; appending only num chars
				// keeps a short final read unpadded, so a 5000-char body arrives as 2048, 2048,
				// 904, then -1.
				while (true)
				{
					num = reader.read(buffer);
					
					if (-1 == num)
						break;
					
					strBuilder.append(buffer, 0, num);
				}
				
				response = strBuilder.toString();
			}
			catch (SocketTimeoutException ste)
			{
				ste.printStackTrace();
				lastError = NetworkConstants.CONNECTION_TIMEOUT;
			}
			catch(IOException e)
			{
				e.printStackTrace();
				lastError = NetworkConstants.READ_OR_WRITE_DATA_ERROR;
			}
			catch(Exception e)
			{
				e.printStackTrace();
				lastError = NetworkConstants.UNKNOWN_ERROR;
			}
			finally
			{
				// Closes whichever streams were opened; on any exception above, response stays
				// null.
				try
				{
					if (writer != null)
						writer.close();
					if (reader != null)
						reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		
		return response;
	}

	/* Property getters and setters */
	
	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public void setConnectionTimeout(int connectionTimeout) {
		this.connectionTimeout = connectionTimeout;
	}
	
	public NetworkConstants getLastError()
	{
		return lastError;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
