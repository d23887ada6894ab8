/*
 * Lists the error codes that Network stores in lastError, and value() returns each code's readable
 * description for logging or display.
 */
package com.net;

public enum NetworkConstants {

	NO_ERROR("NO ERROR"),
	UNKNOWN_ERROR("An unknown error is occurred"),
	INVALID_URL("Url is not valid"),
	UNABLE_OPEN_CONNECTION("Unable to open a connection for specifird URL"),
	NETWORK_CHECK_ERROR("Unable to get network state of device"),
	READ_OR_WRITE_DATA_ERROR("Problem in reading/writing data from/to socket"),
	CONNECTION_TIMEOUT("Connection timeout"),
	NETWORK_NOT_AVAILABLE("Network not reachable"); 
	
	String desc;
	
	NetworkConstants(String desc)
	{
		this.desc = desc;
	}
	
	public String value()
	{
		return desc;
	}
}
