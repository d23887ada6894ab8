/*
 * Drives fingerprint scanners of two kinds through one shared instance: the Futronic kind goes
 * through the Scanner library, the Authentic kinds through the PtGlobal and PtConnectionAdvancedI
 * API. A caller gets the instance, then isDeviceConnected records the kind in the static
 * currentDevice and opens the device. captureImage reads one raw frame on a background thread and
 * reports to a Handler with FingerConstants codes. getEncodedIsoTemplate turns that frame into a
 * Base64 ISO 19794-2 template, using the image size the capture left in mImageWidth and
 * mImageHeight. For the Authentic kinds, mPtGlobal and mConn stay open between calls until
 * closeDeviceConnection ends both, and failures leave text in the static lastError.
 */
package com.brisaria.fingerscan;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import com.futronictech.Scanner;
import com.brisaria.logger.Logger;
import com.upek.android.ptapi.PtConnectionAdvancedI;
import com.upek.android.ptapi.PtException;
import com.upek.android.ptapi.PtGlobal;
import com.upek.android.ptapi.struct.PtDeviceListItem;
import com.upek.android.ptapi.struct.PtInfo;
import com.upek.android.ptapi.struct.PtSessionCfgV5;

import in.gov.uidai.auth.biometric.AuthPOC2FingerPrintAPI;
import in.gov.uidai.auth.biometric.Sample;
import in.gov.uidai.auth.biometric.Template;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

/**
 * getInstance keeps a single instance in the static engine field, so the device fields below are
 * reused by every call.
 */
public class Engine {
	private static final String TAG = "Engine";
	/**
	 * Holds -1 until the first loadDriver or isDeviceConnected call sets it; captureImage branches
	 * on it and starts nothing for any other value.
	 */
	public static int currentDevice = -1;
	/**
	 * Successful calls do not reset it, so it holds the most recent failure message.
	 */
	private static String lastError;

	public static final int DEVICE_FUTRONICS = 1;
	public static final int DEVICE_AUTHENTIC_500 = 2;
	public static final int DEVICE_AUTHENTIC_700 = 3;

	// Futronic device handlers
	private Scanner devScan;

	// Authentic device handlers
	private PtInfo mSensorInfo;
	private PtGlobal mPtGlobal;
	private PtConnectionAdvancedI mConn;

	/**
	 * Each capture sets these from the device; getEncodedIsoTemplate reads them, so they must
	 * describe the frame passed to it.
	 */
	public int mImageWidth;
	public int mImageHeight;

	private static Engine engine;
	private Context context;

	private String msNvmPath; // nvmprefix used when opening the Authentic session

	private Engine() {
	}

	/**
	 * The context and the nvm path are fixed on the first call; later calls return the same
	 * instance and ignore ctx.
	 */
	public static Engine getInstance(Context ctx) {
		if (engine == null) {
			engine = new Engine();
			engine.context = ctx;
			// getDir returns a private app directory, creating it if needed; its absolute path
			// becomes the nvmprefix for the Authentic session.
			File fHome = ctx.getDir("tcstore", Context.MODE_PRIVATE);
			if (fHome != null) {
				engine.msNvmPath = fHome.getAbsolutePath();
			}
		}
		return engine;
	}

	/**
	 * currentDevice is set before the branch, so any value changes it; an unsupported device skips
	 * both branches and still returns true.
	 */
	public boolean loadDriver(int device) {

		currentDevice = device;

		 if (device == DEVICE_FUTRONICS) {
		 // A new Scanner replaces any earlier one each time this branch runs.
		 devScan = new Scanner();

		} else if (device == DEVICE_AUTHENTIC_500 || device == DEVICE_AUTHENTIC_700) {

			// The scanner allows one connection: release the last one before a new PtGlobal.
			closeDeviceConnection();
			mPtGlobal = new PtGlobal();
			
			// Open up the USB bus to the app through a root shell.

			try {

				// Starts su and writes a chmod command and then exit to its stdin; waitFor blocks
				// until the shell ends, and a failure to start it returns false.
				Process process = Runtime.getRuntime().exec("su");
				DataOutputStream os = new DataOutputStream(process.getOutputStream());
				DataInputStream osRes = new DataInputStream(process.getInputStream());

				os.writeBytes("chmod -R 777 /dev/bus/usb" + "\n");
				os.flush();

				os.writeBytes("exit\n");
				os.flush();
				process.waitFor();
				process.destroy();
				
			} catch (Exception e) {
				lastError = "Unable to give file permissions";
				Logger.e(TAG, "loadDriver() : lastError = " + lastError + " and Exception = " + e);
				return false;
			}
		}

		Logger.d(TAG, "loadDriver() : Drivers loaded successfully");

		return true;
	}

	/**
	 * Futronic loads its driver only once, but the Authentic branch runs loadDriver and builds a
	 * new PtGlobal on every call, after closing the last connection.
	 */
	public boolean isDeviceConnected(int deviceType) {

		boolean isDeviceConnected = false;
		currentDevice = deviceType;

		if (deviceType == DEVICE_FUTRONICS) {

			// Only a null devScan loads the driver; OpenDeviceUsbHost runs on every call, because
			// each capture closes the USB host when it ends.
			if (devScan == null) {
				loadDriver(deviceType);
			}

			if ( !devScan.OpenDeviceUsbHost(context,false)) {

				Logger.e(TAG,
						"isDeviceConnected() : Unable to detect futronics device and Last Error = "
								+ devScan.GetErrorMessage());

				lastError = "Futronics Device is not connected";

			} else {

				isDeviceConnected = true;

			}

		} else if (deviceType == DEVICE_AUTHENTIC_500
				|| deviceType == DEVICE_AUTHENTIC_700) {

			loadDriver(deviceType);

			try {

				// A failure here is only logged, and the code goes on to enumerate devices.
				mPtGlobal.initialize();

			} catch (Exception ex) {
				Logger.e(TAG,
						"Exception in initialize mPtGlobal. Exception = " + ex);
			}

			try {

				PtDeviceListItem[] items = mPtGlobal.enumerateDevices("usb,timeout=500"); //timeout via 500 ms

				Logger.d(TAG, "isDeviceConnected() : devices.length =    "+items.length);

				String sOpen = "";
				// The first listed device is used; with none listed, the open string holds only
				// the nvmprefix option.
				if (items.length > 0) {
					sOpen = items[0].dsnSubString;
				}
				// Example: a dsn substring D and a store path P give "D,nvmprefix=P/".
				sOpen += ",nvmprefix=" + msNvmPath + "/";

				mConn = (PtConnectionAdvancedI) mPtGlobal.open(sOpen);
				try {
					// Session config version 5 is read, changed and written back; any exception in
					// this block moves control to the recovery branch below.
					PtSessionCfgV5 sessCfg = (PtSessionCfgV5) mConn
							.getSessionCfgEx((short) 5);
					sessCfg.sensorSecurityMode = 0;
					sessCfg.callbackLevel |= 0x40000;
					mConn.setSessionCfgEx((short) 5, sessCfg);

					isDeviceConnected = true;

				} catch (Exception ex) {

					Logger.e(TAG, "Exception in first time session open. Exception = "+ ex);
					// Recovery formats the internal NVM, reopens with the same string, calibrates
					// when bit 0x20000000 of sensorType is clear, and retries the session config.
					mConn.formatInternalNVM(0, null, null);
					mConn.close();
					mConn = null;
					mConn = (PtConnectionAdvancedI) mPtGlobal.open(sOpen);

					mSensorInfo = mConn.info();

					if ((mSensorInfo.sensorType & 0x20000000) == 0) {
					   mConn.calibrate(2);
					   mSensorInfo = mConn.info();
					}

					try {

						PtSessionCfgV5 sessCfg = (PtSessionCfgV5) mConn
								.getSessionCfgEx((short) 5);
						sessCfg.sensorSecurityMode = 0;
						sessCfg.callbackLevel |= 0x40000;
						mConn.setSessionCfgEx((short) 5, sessCfg);

					} catch (Exception be) {

						Logger.e(TAG,
								"Exception in second time session open. Exception = "
										+ be);
					}

					// The device counts as connected even when the second config attempt fails.
					isDeviceConnected = true;

				}

			} catch (PtException ptException) {

				Logger.e(TAG, "isDeviceConnected() : Exception =  " + ptException);

				lastError = "AUTHENTIC Device is not connected";
				// Most PtException codes give false, but code -1096 still counts as connected.
				isDeviceConnected = ptException.getCode() == -1096;

			}
		} else {

			lastError = "Device not supported";
			Logger.e(TAG, "isDeviceConnected() : " + lastError);

		}

		// After true, mConn and mPtGlobal stay open; the Authentic capture grabs through mConn.
		return isDeviceConnected;
	}

	/**
	 * Each call starts a new thread. The buffer and mImageWidth and mImageHeight set here are what
	 * getEncodedIsoTemplate reads, so capture must come first.
	 */
	public void captureImage(final int eventId, final Handler handler) {

		if (currentDevice == DEVICE_FUTRONICS) {
			
			Thread captureImage = new Thread() {

				@Override
				public void run() {
					
					try {

						// Loops until a frame is sent or an error message is sent and run returns;
						// each pass reopens the device through isDeviceConnected.
						while (true) {

							// Check the device on every attempt
							if (!isDeviceConnected(currentDevice)) {

								handler.obtainMessage(
										FingerConstants.DEVICE_NOT_CONNECTED,
										0, 0, "Device not connected")
										.sendToTarget();

								Logger.e(TAG,
										"captureImage().run() : Device not connected");
								return;

							} else if (!devScan.GetImageSize()) {

								devScan.CloseDeviceUsbHost();

								Logger.e(TAG,
										"captureImage().run() : devScan.GetImageSize() is false. Error = "
												+ devScan
														.GetErrorMessage());
								handler.obtainMessage(
										FingerConstants.MESSAGE_ERROR, 0, 0,
										"Unable to get image size")
										.sendToTarget();

								lastError = "Unable to get image size";

								return;

							} else {

								devScan.SetDiodesStatus(0,5);
								devScan.SetOptions(64, 64);

								// Width and height are read on every pass and size the buffer at
								// one byte per pixel: 320 by 480 gives 153600 bytes.
								mImageWidth = devScan.GetImageWidth();

								Logger.d(TAG,"mImageWidth = "+mImageWidth);

								mImageHeight = devScan.GetImaegHeight();
								
								Logger.d(TAG, "mImageHeight = "+mImageHeight);

								// create image buffer
								byte[] byteImage = new byte[mImageWidth
								                            * mImageHeight];

								if (devScan.GetFrame(byteImage)) {

									Logger.d(TAG,"devScan.GetFrame(byteImage)");
								    devScan.SetDiodesStatus(200, 0);
									devScan.CloseDeviceUsbHost();
									Logger.d(TAG, "Images captured successfully");
									// Only this message carries the caller's eventId in arg1;
									// error messages pass 0, and obj holds the raw frame.
									handler.obtainMessage(
											FingerConstants.IMAGE_CAPTURE_SUCCESS,
											eventId, 0, byteImage)
											.sendToTarget();

									break;

								}else{
									
									Logger.d(TAG,"!devScan.GetFrame(byteImage)");
									
									// Three codes close the host, wait 100 ms and try again, with
									// no limit on attempts; any other code ends the thread with
									// MESSAGE_ERROR.
									int ErrorCode = devScan.GetErrorCode();
									
									// Retry on these error codes, give up on any other
									if (ErrorCode == 4306
											|| ErrorCode == 536870913
											|| ErrorCode == 536870914) {

										devScan.CloseDeviceUsbHost();
										Thread.sleep(100);
										continue;

									} else {

										Logger.e(TAG,
												"Frame not found. Error = "
														+ devScan
																.GetErrorMessage());

										devScan.CloseDeviceUsbHost();

										handler.obtainMessage(
												FingerConstants.MESSAGE_ERROR,
												0, 0,
												"Frame not found on device")
												.sendToTarget();
										lastError = "Image Frame not found on device";
										return;
									}
								} // end else

							} // end else
						} // end while

					} catch (Exception ex) {

						// Any exception from the loop, including an interrupted sleep, reports
						// IMAGE_CAPTURE_FAILED.
						Logger.e(TAG, "captureImage().run() : Exception = "
								+ ex);
						handler.obtainMessage(
								FingerConstants.IMAGE_CAPTURE_FAILED, 0, 0,
								"Failed to capture image").sendToTarget();
						lastError = "An unknown error occured";

					}
					
					// Reached after a success break or the catch; the early returns skip it.
					Logger.d(TAG, "Capture image thread is stopped normally");
				}

			};

			captureImage.start();

		} else if (currentDevice == DEVICE_AUTHENTIC_500
				|| currentDevice == DEVICE_AUTHENTIC_700) {
			
			Thread captureImage = new Thread() {

				@Override
				public void run() {

					try {

						// This branch makes one attempt with no retry loop, and a missing device
						// leaves lastError as isDeviceConnected set it.
						if (!isDeviceConnected(currentDevice)) {

							handler.obtainMessage(
									FingerConstants.DEVICE_NOT_CONNECTED, 0, 0,
									"Device not connected").sendToTarget();

							Logger.e(TAG,
									"captureImage().run() : Device not connected");

						} else {

							byte[] byteImage = mConn.grab((byte) 34, -2, true,null, null);

							// The size is read from info() after the grab, for use by
							// getEncodedIsoTemplate.
							mImageWidth = mConn.info().imageWidth;
							mImageHeight = mConn.info().imageHeight;
							
							Logger.d(TAG, "byteImage.length = "+byteImage.length+",mImageWidth = "+mImageWidth);
							
							handler.obtainMessage(
									FingerConstants.IMAGE_CAPTURE_SUCCESS,
									eventId, 0, byteImage).sendToTarget();
						}

					} catch (PtException ptException) {

						Logger.e(TAG,
								"captureImage() : Exception in grabbing the image PtException = "
										+ ptException);

						// Only -1057 tears the connection down and reports not connected; any other
						// code reports a failed capture.
						if (ptException.getCode() == -1057) {
							closeDeviceConnection();
							handler.obtainMessage(
									FingerConstants.DEVICE_NOT_CONNECTED, 0, 0,
									"Device not connected").sendToTarget();
						} else {
							handler.obtainMessage(
									FingerConstants.IMAGE_CAPTURE_FAILED, 0, 0,
									"Failed to capture image").sendToTarget();
						}
						// Set for every PtException after its message is sent; the general catch
						// below leaves lastError as it was.
						lastError = "Unable to grab image";

					} catch (Exception exception) {

						Logger.e(TAG,
								"captureImage() : Exception in grabbing the image Exception = "
										+ exception);
						handler.obtainMessage(
								FingerConstants.IMAGE_CAPTURE_FAILED, 0, 0,
								"Failed to capture image").sendToTarget();

					}
				}

			};

			captureImage.start();

		}
	}

	/**
	 * Static, so it returns the latest failure from any caller.
	 */
	public static String getLastError() {
		return lastError;
	}

	/**
	 * Wraps the raw frame in a Sample at the last capture's size and a fixed 500 dpi, extracts a
	 * template and returns its ISO 19794-2 bytes encoded with Base64.DEFAULT, which adds line
	 * breaks. Returns null for a null image, a null template, or an exception while encoding.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	public byte[] getEncodedIsoTemplate(byte[] byteImage) {

		Template template;
		AuthPOC2FingerPrintAPI blackBox;
		Sample sample;
		byte[] encodedTemplate = null;

		if (byteImage != null) {

			blackBox = new AuthPOC2FingerPrintAPI();
			sample = new Sample();
		    sample.setRawImageSize(mImageWidth*mImageHeight);
		    sample.setRawImageHeight(mImageHeight);
		    sample.setRawImageWidth(mImageWidth);
		    sample.setRawImageDpi(500);
		    sample.setRawImage(byteImage);

			template = blackBox.extractTemplate(sample, 17);

			if (template != null) {
				
				try {
					
					Logger.d(TAG, "getEncodedIsoTemplate() : template.getIso_19794_2_Template().length = "+template.getIso_19794_2_Template().length);
					
					encodedTemplate = template.getIso_19794_2_Template();

					encodedTemplate = Base64.encode(encodedTemplate,
							Base64.DEFAULT);

				} catch (Exception exception) {

					Logger.e(TAG,
							"getEncodedIsoTemplate() : Exception = "
									+ exception);

				}
			}else{
				
				Logger.e(TAG, "getEncodedIsoTemplate() : Extracted template is null");
				
			}

		}
		return encodedTemplate;

	}

	/**
	 * Closes mConn, then terminates mPtGlobal, and sets each to null even when close or terminate
	 * throws; with nothing open it does nothing.
	 */
	public void closeDeviceConnection() {

		if (mConn != null) {

			try {

				mConn.close();

			} catch (PtException e) {
				Logger.e(TAG,"closeDeviceConnection() : mConn.close() Error = "+e);
			}
			mConn = null;

		}
		try {
			if (mPtGlobal != null) {
				mPtGlobal.terminate();
			}
		} catch (PtException e) {
			Logger.e(TAG,"closeDeviceConnection() : mPtGlobal.terminate()() Error = "+e);
		}
		mPtGlobal = null;

	}

}
