package com.brisaria.logger;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;

public class Logger {

	public static final int ALL = 0;
	public static final int INFO = 1;
	public static final int DEBUG = 2;
	public static final int WARNING = 3;
	public static final int ERROR = 4;

	private static boolean initFlag = false;                //Static flag to determine whether any of static variable has been initialised or not.
	private static int currentLogLevel = ALL;               //log level , if it is ALL then all logs are printed
	public static boolean isConsoleLogEnabled = true;       //Flag in case log has to be saved in console. 
	public static boolean isFileLogEnabled = false;			//Flag to TURN ON/OFF the log writing in FILE
	public static boolean deleteOldLog = true;              //Flag to decide to delete the existing old file or append to it
	
	private static String logFileName = "Aadhar_Log.txt";
	//Name with which log file saved on client.
	// It has been set to a default name in case client does not wish to give file name himself.
	
	private static final long MAXFILE_SIZE = 1024 * 1024;   //The max size of file after which it should be backed uped
	private static File logFileObject = null;

	/*
	* Method to create a File for logger on SDCARD.
	*/
	public static boolean init()
	{
		if ( !initFlag )
		{
			if ( Environment.getExternalStorageState().equals( Environment.MEDIA_MOUNTED ) )
			{//If external storage is Mounted then file can bewritten
				logFileObject = new File( Environment.getExternalStorageDirectory()  , logFileName );
				if ( deleteOldLog && logFileObject.exists())
				{//remove the old File in case new File is required
					System.out.println("Deletion status of old log file = " + logFileObject.delete());
				}
				else
				{
					saveLogOnSdCard("----------------------------New Launch of Application",
									"-----------------------------------------------");
				}
				
				
				if ( logFileObject != null && logFileObject.exists() == false )
				{//on SDCARD since file does not alreday exist try to create it
					try
					{
						logFileObject.createNewFile();
					}
					catch (IOException e)
					{
						System.out.println("Logger.init() : Problem in creating new file on sd card");
						e.printStackTrace();
                        isFileLogEnabled = false;
					}
				}
				else if ( logFileObject != null && logFileObject.length() >= MAXFILE_SIZE)
				{//log file exist and its size exceeds than MAXFILE_SIZE
				 //backup its contents in another file
					boolean flag = backupLogFile();
					if ( flag == false )
					{
						System.out.println("Logger.static{} : Problem with backup log file");
                        isFileLogEnabled = false;
					}
				}
			}
			else
			{
				System.out.println("Logger : init() :: SD Card is not mounted. Log cannot be saved");
                isFileLogEnabled = false;
			}

			initFlag = true;
		}

		return true;
	}

	/**
	 * Method to log any thing at INFO level
	 * @param tag The tag with which message will be printed in LogCat
	 * @param message The message to be printed at INFO level
	 */
	public static synchronized void i(String tag , String message)
	{
		
		if ( currentLogLevel == INFO || currentLogLevel == ALL )
		{
			if ( isConsoleLogEnabled )
			{
				Log.i(tag , message);
			}

			if ( isFileLogEnabled )
			{
				init();
				saveLogOnSdCard(" [INFO] " + tag, message);
			}
		}
	}

	/**
	 * Method to log any thing at DEBUG level
	 * @param tag The tag with which message will be printed in LogCat
	 * @param message The message to be printed at DEBUG level
	 */
	public static synchronized void d(String tag , String message)
	{
		
		if ( currentLogLevel == DEBUG || currentLogLevel == ALL )
		{
			if ( isConsoleLogEnabled )
			{
				Log.d(tag, message);
			}

			if ( isFileLogEnabled )
			{
				init();
				saveLogOnSdCard(" [DEBUG] " + tag, message);
			}

		}
	}

	/**
	 * Method to log any thing at WARNING level
	 * @param tag The tag with which message will be printed in LogCat
	 * @param message The message to be printed at WARNING level
	 */
	public static synchronized void w(String tag , String message)
	{
		
		if ( currentLogLevel == WARNING || currentLogLevel == ALL )
		{
			if ( isConsoleLogEnabled )
			{
				Log.w(tag, message);
			}

			if ( isFileLogEnabled )
			{
				init();
				saveLogOnSdCard(" [WARN] " + tag, message);
			}

		}
	}

	/**
	 * Method to log any thing at ERROR level
	 * @param tag The tag with which message will be printed in LogCat
	 * @param message The message to be printed at ERROR level
	 */
	public static synchronized void e(String tag , String message)
	{
		
		if ( currentLogLevel == ERROR || currentLogLevel == ALL )
		{   
			if ( isConsoleLogEnabled )
			{
				Log.e(tag, message);
			}

			if ( isFileLogEnabled )
			{
				init();
				saveLogOnSdCard(" [ERROR] " + tag, message);
			}

		}
	}
    
	/**
	 * Method to get log level at which logging is done 
	 * @return The int value denoting log level 
	 */
	public static int getCurrentLogLevel()
	{
		return currentLogLevel;
	}

	/**
	 * Method to set level at which logging should be done 
	 * @param currentLogLevel Valid values is 0-4 denoting Logger.ALL to Logger.ERROR
	 */
	public static void setCurrentLogLevel(int currentLogLevel)
	{
		if ( currentLogLevel < ALL || currentLogLevel > ERROR )
		{
			throw new IllegalArgumentException("Log level is not valid");
		}

		Logger.currentLogLevel = currentLogLevel;
	}

    /**
     * Method returns the name of the log file that will be created when Logger.isFileLogEnabled is set to true & when any call
     * to Logger :: i() , d() , e() , w() methods are made
     * @return String name of log file
     */
    public static String getLogFileName()
	{
		return logFileName;
	}

    /**
     * Method set the name of the log file name that will be created when Logger.isFileLogEnabled is set to true & when any call
     * to Logger :: i() , d() , e() , w() methods are made
     * @param logFileName name of the log file
     */
	public static void setLogFileName(String logFileName)
	{
	
		if ( logFileName != null && logFileName.length() == 0 )
		{
			throw new IllegalArgumentException("Log file name is not valid");
		}
		
		Logger.logFileName = logFileName;
		
	}

	/**
	 * Method which saves the contents on client device sd card.
	 * @param tag The TAG with which log saved
	 * @param message The information in form of string which should be saved
	 */
	private static synchronized boolean saveLogOnSdCard(String tag, String message)
	{
		boolean result = true;
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String timestr = fmt.format( System.currentTimeMillis() );
		long threadId = Thread.currentThread().getId();
		String logStr = "[" + timestr + "] [" + threadId + "]  " + tag + "." + message +"<br>";

		if ( logFileObject == null )
		{//init found no mounted storage, so there is no file to write to
			return false;
		}

		if ( logFileObject.length() >= MAXFILE_SIZE  )
		{
			backupLogFile();
		}

		BufferedWriter buf = null;
		try
		{
			buf = new BufferedWriter(new OutputStreamWriter( new FileOutputStream(logFileObject , true ) ) );// The file has been opened in append mode

			if (buf != null)
			{
				buf.append( logStr );
				buf.newLine();
				buf.flush();
				buf.close();

			}

		}
		catch (Exception e)
		{
			System.out.println("saveLogOnSdCard(): Problem in writing to File on SD Card");
			e.printStackTrace();
			result = false;
            isFileLogEnabled = false;
		}
		finally
		{
			try
			{
				if (buf != null)
					buf.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		return result;
	}
    
	/*
	 * static Method to backup the contents of main log file onto a backup file
	 * The file name is given to be same as main log file but with extension ".backup" appended to it
	 */
	private static synchronized boolean backupLogFile()
	{
		String backupFileName = logFileName + ".backup";
		File backUpFile = new File(Environment.getExternalStorageDirectory() ,backupFileName);
		if ( backUpFile.exists() )
		{// Old backup file exist remove it, only one backup file is kept
			 backUpFile.delete();
		}
 
		//Copy the old logs in backUp file by renaming it
		logFileObject.renameTo(backUpFile);
		
		logFileObject = new File(Environment.getExternalStorageDirectory() , logFileName);	//Create new log file
		boolean result = true;

		try
		{ 
			logFileObject.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			result = false;
            isFileLogEnabled = false;
		}

		return result;
	}
    
	
	
	/**
	 * Method resets the initialisation flag so that the log file is set up again on the next log call.
	 * @return always false
	 */
	public boolean close()
	{
		initFlag = false;
		return false;
	}

}
