/*
 * Drives the authentication screen end to end under Robolectric, using the base class's activity,
 * background task queue, service and input helpers. Each test types into fields and presses
 * buttons, then checks the result images, toasts, dialogs or started intents that follow. The
 * cases cover number validation, identity and address outcomes, the path from an unknown number to
 * the register form, a stopped service, cancelling while a request is pending, and clearing.
 */
package com.brisaria.authclient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.brisaria.bean.Gender;
import com.brisaria.bean.Pi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AuthClientActivityTest extends ScreenTestBase {
	@Test
	public void startsWithThreePagesAttachedAndResultsHidden() {
		assertNotNull(activity.biometricAuthFragment);
		assertNotNull(activity.identityAuthFragment);
		assertNotNull(activity.addressAuthFragment);
		assertEquals(View.GONE, activity.findViewById(R.id.upperResultImgView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lowerResultImgView).getVisibility());
	}

	@Test
	public void refusesNumberThatIsNotTwelveCharacters() {
		// The number has eleven characters, one short of twelve, so the button rejects it before
		// any task is queued or a progress dialog opens.
		type(R.id.aadharNumTxtView, "99994105705");
		activity.findViewById(R.id.authenticateButton).performClick();
		assertEquals("Please Enter Valid Aadhar Number", ShadowToast.getTextOfLatestToast());
		assertFalse(background.hasQueuedTasks());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void identityFieldsGiveOnlyTheFilledOnes() {
		// With every field empty, getPi returns null.
		assertNull(activity.identityAuthFragment.getPi());
		type(R.id.nameTxtView, "Asha Verma");
		type(R.id.ageTxtView, "forty");
		((Spinner) activity.findViewById(R.id.genderSpinner)).setSelection(2);
		// Spinner position 2 holds F, because position 0 means no gender. dob, phone and email
		// were left empty, so they stay null.
		Pi pi = activity.identityAuthFragment.getPi();
		assertEquals("Asha Verma", pi.getName());
		assertEquals(Gender.F, pi.getGender());
		assertEquals(0, pi.getAge());
		assertNull(pi.getDob());
		assertNull(pi.getPhone());
		assertNull(pi.getEmail());
	}

	@Test
	public void matchingIdentityShowsSuccess() {
		type(R.id.nameTxtView, "Asha Verma");
		((Spinner) activity.findViewById(R.id.genderSpinner)).setSelection(2);
		type(R.id.phoneTxtView, "9800000001");
		authenticate(RESIDENT);
		// Name, gender and phone all match the resident on record, so the success image is shown.
		assertResult(R.drawable.success);
	}

	@Test
	public void wrongIdentityShowsFailureAndDescription() {
		type(R.id.nameTxtView, "Ravi Kumar");
		authenticate(RESIDENT);
		assertResult(R.drawable.failure);
		// The toast puts "Error : " in front of the description for code 100.
		assertEquals("Error : Personal identity (Pi) data did not match", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongAddressShowsFailureAndDescription() {
		type(R.id.stateTxtView, "Karnataka");
		type(R.id.pinCodeTxtView, "110001");
		authenticate(RESIDENT);
		assertResult(R.drawable.failure);
		// Same pattern as the identity case, here with the description for code 200.
		assertEquals("Error : Personal address (Pa) data did not match", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownNumberGoesThroughBestFingerToTheRegisterForm() {
		type(R.id.nameTxtView, "Asha Verma");
		// The service does not know this number, so the result is a failure, followed by the
		// register alert.
		authenticate("999900000000");
		assertResult(R.drawable.failure);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Register Request Alert", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the main looper run whatever the click posted, before the started intent is read.
		shadowOf(getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("/spreadsheet/viewform", intent.getData().getPath());
	}

	@Test
	public void serviceDownAsksToCheckTheNetwork() {
		// With the service stopped no answer comes back, so the network toast appears and the
		// result images stay hidden.
		service.stop(0);
		type(R.id.nameTxtView, "Asha Verma");
		authenticate(RESIDENT);
		assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.upperResultImgView).getVisibility());
	}

	@Test
	public void cancellingTheProgressDialogDropsTheAnswer() {
		type(R.id.nameTxtView, "Asha Verma");
		type(R.id.aadharNumTxtView, RESIDENT);
		activity.findViewById(R.id.authenticateButton).performClick();
		// The progress dialog is cancelled before the queued work runs.
		ShadowDialog.getLatestDialog().cancel();
		// The background work runs and the looper idles, but the late answer must be dropped: no
		// image and no toast appear.
		background.runAll();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.upperResultImgView).getVisibility());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void clearEmptiesNumberFieldsCapturesAndResults() {
		type(R.id.nameTxtView, "Asha Verma");
		type(R.id.streetTxtView, "MG Road");
		// Sets both captured templates directly, without scanning.
		activity.biometricAuthFragment.finger1 = new byte[] { 1 };
		activity.biometricAuthFragment.finger2 = new byte[] { 2 };
		authenticate(RESIDENT);
		// Clear, pressed after a finished authentication, must empty the number, all three pages,
		// the captures and both result images.
		activity.findViewById(R.id.clearButton).performClick();
		assertEquals("", ((EditText) activity.findViewById(R.id.aadharNumTxtView)).getText().toString());
		assertNull(activity.identityAuthFragment.getPi());
		assertNull(activity.addressAuthFragment.getPa());
		assertNull(activity.biometricAuthFragment.getBios());
		assertEquals(View.GONE, activity.findViewById(R.id.upperResultImgView).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.lowerResultImgView).getVisibility());
	}
}
