package com.brisaria.utility;

public class Utilities
{

	/**
	 * Method to check whether the String is not null and has atleast one 
	 * non white space character
	 * @param str The string to be validated
	 * @return True if String is valid else False
	 */
	public static boolean isValidString(String str)
	{
		return ( str != null && !str.trim().equals("") );
	}
	
	
	
	/**
	 * Method to check whether the String which is Aadhar (uid) no is 
	 * valid or not
	 * @param str The string to be validated
	 * @return True if String is valid else False
	 */
	public static boolean isValidAadharNo(String str)
	{
		return ( str != null && str.length() == 12 );
	}

	/**
	 * Method to check whether the String is Valid Integer
	 * @param str The string to be validated
	 * @return True if String is valid else False
	 */
	public static boolean isValidInt(String str)
	{
	    boolean result = false;
	    if( isValidString(str) )
	    try
	    {
	    	Integer.valueOf( str );
	    	result=true;
	    }
	    catch (Exception e)
	    {
			e.printStackTrace();
		}
	    return result;
	}
	
}
