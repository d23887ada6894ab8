/*
 * Checks the Logger's level bounds, its filtering by level and its file logging, with ShadowLog
 * capturing the Android log output. Logger settings are static, so resetLogger puts back level ALL
 * and file logging off after each test, keeping one test's settings from leaking into the next.
 */
package com.brisaria.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
	@After
	public void resetLogger() {
		Logger.setCurrentLogLevel(Logger.ALL);
		Logger.isFileLogEnabled = false;
	}

	@Test
	public void levelOutsideAllToErrorIsRefused() {
		// Only levels from ALL to ERROR are accepted; one step past either end must throw.
		assertThrows(IllegalArgumentException.class, () -> Logger.setCurrentLogLevel(Logger.ALL - 1));
		assertThrows(IllegalArgumentException.class, () -> Logger.setCurrentLogLevel(Logger.ERROR + 1));
	}

	@Test
	public void lowerPriorityMessageIsNotLoggedAtAHigherLevel() {
		// At ERROR the debug call is expected to be dropped, leaving exactly one entry under the
		// tag.
		Logger.setCurrentLogLevel(Logger.ERROR);
		Logger.d("LoggerTest", "debug");
		Logger.e("LoggerTest", "error");
		assertEquals(1, ShadowLog.getLogsForTag("LoggerTest").size());
		assertEquals("error", ShadowLog.getLogsForTag("LoggerTest").get(0).msg);
	}

	@Test
	public void fileLogIsOffWithoutExternalStorageAndWrittenOnItAndBackedUpPastOneMegabyte() throws Exception {
		// With storage unmounted, a logging call is expected to switch file logging off rather
		// than fail.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		Logger.isFileLogEnabled = true;
		Logger.e("LoggerTest", "no storage");
		assertFalse(Logger.isFileLogEnabled);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new Logger().close();
		Logger.isFileLogEnabled = true;
		// 1024 * 1024 'x' characters make a single message of 1,048,576 bytes, pushing the file
		// past one megabyte; the next message is expected to move that file to .backup and start a
		// fresh log that holds only "[INFO] LoggerTest.after backup".
		char[] big = new char[1024 * 1024];
		Arrays.fill(big, 'x');
		Logger.i("LoggerTest", new String(big));
		File log = new File(Environment.getExternalStorageDirectory(), Logger.getLogFileName());
		assertTrue(log.length() > 1024 * 1024);
		Logger.i("LoggerTest", "after backup");
		File backup = new File(Environment.getExternalStorageDirectory(), Logger.getLogFileName() + ".backup");
		assertTrue(backup.length() > 1024 * 1024);
		assertTrue(new String(Files.readAllBytes(log.toPath())).contains("[INFO] LoggerTest.after backup"));
	}
}
