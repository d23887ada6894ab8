/*
 * Tests the fingerprint page under Robolectric, with a scanner that reads its finger image from
 * the path given in a system property. The scan helper picks a device, places the image and waits
 * until the processing dialog closes. The tests then check the shown bitmap, the stored template,
 * the authentication outcome, the scan-button swaps, the no-device and capture-failed alerts, and
 * bitmap sizing.
 */
package com.brisaria.authclient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.Spinner;

import com.brisaria.bean.Bio;
import com.brisaria.bean.BiometricPosition;
import com.futronictech.Scanner;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class BiometricAuthFragmentTest extends ScreenTestBase {
	/**
	 * Chooses the device, lays the finger image on the scanner, presses the first Scan button and
	 * waits until the capture's answer has closed the "being processed" dialog.
	 */
	void scan(int device, String finger) throws InterruptedException {
		((Spinner) activity.findViewById(R.id.deviceSpinner)).setSelection(device);
		// Runs any work posted by the spinner selection before the scan starts.
		shadowOf(getMainLooper()).idle();
		// A null finger leaves the property as it is; the no-device test depends on this.
		if (finger != null)
			System.setProperty(Scanner.FINGER_PROPERTY, finger);
		activity.findViewById(R.id.scan_button1).performClick();
		// Read right after the click, the latest dialog is the processing dialog.
		AlertDialog processing = ShadowAlertDialog.getLatestAlertDialog();
		// That dialog closing marks the end of the capture, so the test waits for it.
		idleUntil(() -> !processing.isShowing());
	}

	/**
	 * The captured image shows in the first slot and its template is kept as the left thumb.
	 */
	void assertLeftThumbCaptured() {
		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.firstFingerImage)).getDrawable()).getBitmap();
		// The shown bitmap must be 256 wide and 360 high.
		assertEquals(256, shown.getWidth());
		assertEquals(360, shown.getHeight());
		List<Bio> bios = activity.biometricAuthFragment.getBios();
		assertEquals(1, bios.size());
		assertEquals(BiometricPosition.LEFT_THUMB, bios.get(0).getPosh());
		// Decoding the stored base64 value must give a template whose first four bytes are "FMR"
		// followed by a zero byte.
		assertArrayEquals("FMR\0".getBytes(), Arrays.copyOf(Base64.decode(bios.get(0).getValue(), Base64.DEFAULT), 4));
	}

	@Test
	public void futronicsScanOfTheResidentsThumbAuthenticates() throws Exception {
		// Device 0 scans the resident's finger, and the test expects a capture and then a success.
		scan(0, "stubs/fingers/finger-a-scan.png");
		assertLeftThumbCaptured();
		authenticate(RESIDENT);
		assertResult(R.drawable.success);
	}

	@Test
	public void et500ScanGoesThroughTheAuthenticScannerAgainAfterClear() throws Exception {
		// Device 1 has to capture the same way on a second scan that follows a clear.
		scan(1, "stubs/fingers/finger-a-scan.png");
		activity.findViewById(R.id.clearButton).performClick();
		scan(1, "stubs/fingers/finger-a-scan.png");
		assertLeftThumbCaptured();
	}

	@Test
	public void anotherPersonsFingerFailsAndSwapsTheScanButtons() throws Exception {
		// A different finger fails with the text for code 300, and afterwards only the second scan
		// button is enabled.
		scan(0, "stubs/fingers/finger-b.png");
		authenticate(RESIDENT);
		assertResult(R.drawable.failure);
		assertEquals("Error : Biometric data did not match", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.biometricAuthFragment.scan1.isEnabled());
		assertTrue(activity.biometricAuthFragment.scan2.isEnabled());
	}

	@Test
	public void unconnectedScannerOffersToBuyADevice() throws Exception {
		// With no finger property no device is found, and the alert's positive button starts a
		// chooser.
		scan(0, null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Device not connected. Do you want to buy a finger print device?", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
	}

	@Test
	public void unreadableImageShowsTheCaptureFailedAlert() throws Exception {
		// A file that is not an image makes the capture fail, so no bios are kept.
		scan(1, "stubs/authservice/residents.xml");
		assertEquals("Image capturing failed. Try again....", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(activity.biometricAuthFragment.getBios());
	}

	@Test
	public void scanAgainSwapsTheButtonsAndResetsOnTheFourthCall() {
		BiometricAuthFragment fragment = activity.biometricAuthFragment;
		fragment.finger1 = new byte[] { 1 };
		// Traces the attempts. The first call disables scan1 and enables scan2, and the second
		// call swaps them back. After the third call, two templates give two bios. The fourth call
		// clears the captures, restores the buttons and shows the maximum-attempts toast.
		fragment.scanAgain();
		assertFalse(fragment.scan1.isEnabled());
		assertTrue(fragment.scan2.isEnabled());
		fragment.scanAgain();
		assertTrue(fragment.scan1.isEnabled());
		assertFalse(fragment.scan2.isEnabled());
		fragment.scanAgain();
		fragment.finger2 = new byte[] { 2 };
		assertEquals(2, fragment.getBios().size());
		fragment.scanAgain();
		assertNull(fragment.getBios());
		assertTrue(fragment.scan1.isEnabled());
		assertFalse(fragment.scan2.isEnabled());
		assertEquals("You have reached maximum number of attempts! Try Again...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bitmapHeightIsLengthOverWidth() {
		// 1010 bytes at width 40 give a height of 1010 / 40 = 25 by integer division, which drops
		// the 0.25.
		Bitmap bitmap = activity.biometricAuthFragment.createBitmap(new byte[1010], 40);
		assertEquals(40, bitmap.getWidth());
		assertEquals(25, bitmap.getHeight());
	}
}
