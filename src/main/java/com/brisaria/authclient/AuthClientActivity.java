/*
 * Collects an Aadhar number from a text field and optional fingerprint and demographic data from
 * three paged fragments, then sends them in one authentication request off the UI thread and shows
 * a success or failure image. The pager adapter creates the fragments, and onAttachFragment stores
 * each instance in a field; authenticate() later reads those fields and skips any that are still
 * null. The Progress task runs authenticate() in the background. When the first reply carries
 * error "998", it may run performBFD and a second authentication before onPostExecute displays the
 * final AuthRes. clearData resets the number field, the result images and each attached fragment.
 */
package com.brisaria.authclient;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brisaria.app.ErrorCodeDescriptions;
import com.brisaria.bean.AuthRes;
import com.brisaria.bean.BfdRes;
import com.brisaria.bean.Bio;
import com.brisaria.bean.Demo;
import com.brisaria.bean.Pa;
import com.brisaria.bean.Pi;
import com.brisaria.helper.PerformDummyBfd;
import com.brisaria.httpclient.AuthRequest;
import com.brisaria.logger.Logger;
import com.brisaria.utility.Utilities;

import java.util.List;

public class AuthClientActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = AuthClientActivity.class.getName();
	
	ImageView upperResultImgView, lowerResultImgView;
	EditText aadharNumTxtView;
	Button authenticateButton, clearButton;
	
	 /**
	  * Filled by onAttachFragment, not by the adapter. Each stays null until its page's fragment
	  * attaches, which is why authenticate and clearData check for null first.
	  */
	 BiometricAuthFragment biometricAuthFragment;
	 IdentityAuthFragment identityAuthFragment;
	 AddressAuthFragment addressAuthFragment;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auth_client);
		ViewPager pager=(ViewPager)findViewById(R.id.pager);
		FragmentManager fm = getSupportFragmentManager();
		AuthFragmentPagerAdapter pagerAdapter=new AuthFragmentPagerAdapter(fm);
		pager.setAdapter(pagerAdapter);
		// Opens on page 1, the identity page in the adapter's order. An offscreen limit of 3
		// covers all three pages, so no fragment's view is torn down while paging and entered data
		// stays in place.
		pager.setCurrentItem(1);
		pager.setOffscreenPageLimit(3);
				
		
		aadharNumTxtView=(EditText)findViewById(R.id.aadharNumTxtView);
		upperResultImgView=(ImageView)findViewById(R.id.upperResultImgView);
		lowerResultImgView=(ImageView)findViewById(R.id.lowerResultImgView);
		
		authenticateButton=(Button)findViewById(R.id.authenticateButton);
		authenticateButton.setOnClickListener(this);
		clearButton=(Button)findViewById(R.id.clearButton);
		clearButton.setOnClickListener(this);
		
		
		final AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		
	}
	
	@Override
	public void onAttachFragment(Fragment fragment) {
		// Called for each fragment the pager adds; keeping the instance here is what makes its
		// data reachable from authenticate() and clearData().
		if(fragment instanceof BiometricAuthFragment) {
			biometricAuthFragment =  (BiometricAuthFragment)fragment;
			Logger.d(TAG, "onAttachFragment() : biometricAuthFragment attached");
		} else if(fragment instanceof IdentityAuthFragment) {
			identityAuthFragment = (IdentityAuthFragment)fragment;
			Logger.d(TAG, "onAttachFragment() : IdentityAuthFragment attached");
		}
		
		if(fragment instanceof AddressAuthFragment) {
			addressAuthFragment = (AddressAuthFragment)fragment;
			Logger.d(TAG, "onAttachFragment() : AddressAuthFragment attached");
		}
	}
	
	@Override
	public void onClick(View view) {
		int clickedViewId = view.getId();
		switch(clickedViewId) {
		case R.id.authenticateButton:
			// Validation runs on the UI thread before any task starts; an invalid number only
			// shows a toast and sends nothing.
			boolean isValid =Utilities.isValidAadharNo(aadharNumTxtView.getText().toString());
			if(isValid) {
				// A new task is created per click because an AsyncTask instance can be executed
				// only once; the empty String array is never read by doInBackground.
				new Progress().execute(new String[0]);
			} else {
				Toast.makeText(this, "Please Enter Valid Aadhar Number", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.clearButton:
			clearData();
			break;
		}
	}	
	
	/**
	 * Runs on the Progress worker thread. bios, pi and pa each stay null when their fragment is
	 * not attached or returns null, and those nulls are passed to authenticateRequest unchanged; a
	 * null result ends up as the network toast in onPostExecute.
	 */
	private AuthRes authenticate() {
		//Collect Bio Data
		List<Bio> bios = null;
		if(biometricAuthFragment != null) {
			bios = biometricAuthFragment.getBios();
		}
		
		//Collect PI data
		Pi pi = null;
		if(identityAuthFragment != null) {
			pi = identityAuthFragment.getPi();
		}
		
		//Collect PA data
		Pa pa = null;
		if(addressAuthFragment != null) {
			pa = addressAuthFragment.getPa();
		}
		
		//Create Demo element
		Demo demo = null;
		// Demo is built only if Pi or Pa is present, so a request with neither sends a null Demo
		// rather than an empty one; with Pi set and Pa null, the Demo holds only Pi.
		if(pi != null || pa != null) {
			demo = new Demo();
			demo.setPi(pi);
			demo.setPa(pa);
		}
		
		AuthRequest authRequest = new AuthRequest();
		return authRequest.authenticateRequest(aadharNumTxtView.getText().toString(), bios, demo, null);
	}
	
	private void clearData() {
		// The images are hidden rather than reset, since showResult always sets both the drawable
		// and the visibility again.
		upperResultImgView.setVisibility(ImageView.GONE);
		lowerResultImgView.setVisibility(ImageView.GONE);
		aadharNumTxtView.setText("");
		if(biometricAuthFragment != null) {
			biometricAuthFragment.clear();
		}
		if(identityAuthFragment != null) {
			identityAuthFragment.clear();
		}
		if(addressAuthFragment != null) {
			addressAuthFragment.clear();
		}
	}
	
	/**
	 * Both images always show the same outcome: success drawables when result is true, failure
	 * drawables otherwise.
	 */
	private void showResult(boolean result) {
		upperResultImgView.setVisibility(ImageView.VISIBLE);
		lowerResultImgView.setVisibility(ImageView.VISIBLE);
		if(result) {
			upperResultImgView.setImageResource(R.drawable.success);
			lowerResultImgView.setImageResource(R.drawable.success);
		}else {
			upperResultImgView.setImageResource(R.drawable.failure);
			lowerResultImgView.setImageResource(R.drawable.failure);
		}
	}
	
	/**
	 * onPreExecute on the UI thread hides old results and shows a cancelable dialog.
	 * doInBackground runs one or two authentications, and onPostExecute shows the outcome and
	 * dismisses the dialog.
	 */
	class Progress extends AsyncTask<String, Void, AuthRes> {
		ProgressDialog dialog;
		@Override
		protected void onPreExecute() {
			upperResultImgView.setVisibility(ImageView.GONE);
			lowerResultImgView.setVisibility(ImageView.GONE);
		    // The dialog is cancelable, so cancelling it calls cancel(true). AsyncTask then skips
		    // onPostExecute, so no result is shown and the dialog has already closed itself.
		    dialog = ProgressDialog.show(AuthClientActivity.this, "", "    Please wait...    ", true, true, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					cancel(true);
				}
			});
		    dialog.show();
		}
		
		@Override
		protected AuthRes doInBackground(String... params) {
			AuthRes authRes = authenticate();
			// Checked only after the blocking call returns, so a cancel during the request takes
			// effect afterwards; this null is never delivered to onPostExecute.
			if(isCancelled()){
				Logger.w(TAG, "Progress.doInBackground() : First Auth in background is cancelled.11");
				return null;
			}
			// Only error "998" triggers performBFD. The second authenticate() runs only when
			// performBFD returns a non-null result whose error is something other than "998". If
			// the BFD reply is null or also "998", the first reply is returned unchanged.
			if(authRes != null && authRes.getErr().trim()
					.equalsIgnoreCase("998")) {
				Logger.d(TAG, "Progress.doInBackground() : Request for performing BFD");
				BfdRes bfdRes = new PerformDummyBfd().performBFD(aadharNumTxtView.getText().toString());
				
				if(isCancelled()){
					Logger.w(TAG, "Progress.doInBackground() : Second Auth in background is cancelled.22");
					return null;
				}
				if(bfdRes != null) {
					if(bfdRes.getErr().trim().equalsIgnoreCase("998")) {
						//do nothing
					}else {
						Logger.d(TAG, "Progress.doInBackground() : Request for performing Authentication again");
						// The fragments' data are gathered again from scratch, so this request
						// uses whatever they hold at this moment.
						authRes = authenticate();
					}
				}
				
			}
			return authRes;
		}
		
		@Override
		protected void onPostExecute(AuthRes authRes)	{
			// Cancelled runs never reach this method, so null here means authenticate() itself
			// returned null.
			if(authRes == null) {
				Toast.makeText(AuthClientActivity.this,"Please check your network connection", Toast.LENGTH_SHORT).show();
				Logger.e(TAG, "authenticate() : auth Res is null");
			}else {
				// Success is a ret value of "y" in any letter case. Any other value shows the
				// failure images plus a toast with the description ErrorCodeDescriptions gives for
				// the error code.
				if(authRes.getRet().value()
						.equalsIgnoreCase("y")) {
					showResult(true);
				}else {
					showResult(false);
					Toast.makeText(AuthClientActivity.this, "Error : "
							+ErrorCodeDescriptions.getDescription(authRes.getErr()), Toast.LENGTH_LONG).show();
					
					// The two checks are independent and both need the biometric fragment to be
					// attached: "300" advances its scan cycle through scanAgain(), and "998" means
					// the BFD path above did not produce a different reply.
					if(authRes.getErr().equalsIgnoreCase("300") && biometricAuthFragment != null) {
						//retry for biometric capture
						biometricAuthFragment.scanAgain();
					}
					if(authRes.getErr().equalsIgnoreCase("998") && biometricAuthFragment != null) {
						//ask the user to register in the test database
						requestAlert();
					}

				}
			}
		    // Runs in both branches, after the outcome has been shown.
		    dialog.dismiss();
		}

	}
	
	/**
	 * Shown on the UI thread from onPostExecute. Yes dismisses the dialog and opens the form link
	 * in whatever app handles ACTION_VIEW; No only dismisses it.
	 */
	private void requestAlert() {
		DialogInterface.OnClickListener onclicklistener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					
							Intent intent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://docs.google.com/spreadsheet/viewform?formkey=FORM_KEY_PLACEHOLDER&theme=THEME_ID_PLACEHOLDER&ifq"));
							startActivity(intent);

					break;

				case DialogInterface.BUTTON_NEGATIVE:

					dialog.dismiss();
					break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Register Request Alert");
		builder.setMessage("Your Aadhaar Number is not registered in Test Database. Do you want to register?")
				.setPositiveButton("Yes", onclicklistener)
				.setNegativeButton("No", onclicklistener).show();
	}

}
