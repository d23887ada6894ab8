/*
 * Drives a fingerprint scanner through the shared Engine to capture up to two fingerprints, which
 * getBios() packs for the activity's request as encoded ISO templates. A scan button click starts
 * engine.captureImage with that button's id, and the engine answers through uiHandler. On success,
 * the handler turns the raw bytes into a grayscale preview and stores the template in finger1 or
 * finger2, chosen by that id. The spinner picks which driver the engine loads, and onStop closes
 * the device connection. clear() and scanAgain() reset or alternate the enabled scan button and
 * the stored fingers.
 */
package com.brisaria.authclient;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.brisaria.bean.Bio;
import com.brisaria.bean.BiometricPosition;
import com.brisaria.fingerscan.Engine;
import com.brisaria.fingerscan.FingerConstants;
import com.brisaria.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class BiometricAuthFragment extends Fragment implements View.OnClickListener{
	private static final String TAG = "BiometricAuthFragment";
	Button scan1 ,scan2;
	/**
	 * Encoded templates, null until a capture succeeds; getBios maps finger1 to LEFT_THUMB and
	 * finger2 to RIGHT_THUMB.
	 */
	public byte[] finger1, finger2;
	/**
	 * Created once per view and reused as the busy indicator: shown on each scan click and
	 * dismissed by uiHandler after any engine message.
	 */
	private AlertDialog alertDialog;
	private ImageView firstFingerImage;
	private ImageView secondFingerImage;
	private Engine engine;
	private Handler uiHandler;
	/**
	 * Counts scanAgain() calls; reset to 0 by clear() and when it reaches 4.
	 */
	private int attempts=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		engine = Engine.getInstance(getActivity().getApplicationContext());
	}
	
	@Override
	public void onStop() {
		if (engine != null) {
			// Runs on every stop of the fragment, such as when the app moves to the background.
			engine.closeDeviceConnection();
		}
		super.onStop();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.biometric_fragment_layout, container, false);
		
		firstFingerImage = (ImageView) v.findViewById(R.id.firstFingerImage);
		secondFingerImage = (ImageView) v.findViewById(R.id.secondFingerImage);
		scan1 = (Button) v.findViewById(R.id.scan_button1);
		scan2 = (Button) v.findViewById(R.id.scan_button2);
		
		final Spinner deviceSpinner = (Spinner) v.findViewById(R.id.deviceSpinner);
		
		scan1.setOnClickListener(this);
		scan2.setOnClickListener(this);
		// Only the first scan button is active at start; scanAgain() and clear() move the enabled
		// state between the two.
		scan2.setEnabled(false);
		
		alertDialog = new AlertDialog.Builder(getActivity()).create();
		
		// Created on the UI thread without a Looper argument, so it binds to the main looper and
		// can touch views. For a successful capture, arg1 carries the button id given to
		// captureImage and obj carries the raw image bytes.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				// message codes sent by the scan engine
				switch (message.what) {
				case FingerConstants.IMAGE_CAPTURE_SUCCESS:
					Logger.d("Authenticate ", "Image captured");
					handleEvent(message.arg1, message.obj);
					break;
				 case FingerConstants.IMAGE_CAPTURE_FAILED:
					final AlertDialog alert1 = new AlertDialog.Builder(getActivity()).create();
					alert1.setTitle("Image capturing failed. Try again....");
					alert1.setButton("OK", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							alert1.dismiss();
						}
					});

					alert1.show();
					break;
				case FingerConstants.DEVICE_NOT_CONNECTED:
					
					DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					    @Override
					    public void onClick(DialogInterface dialog, int which) {
					        switch (which){
					        case DialogInterface.BUTTON_POSITIVE:
					            //Yes button clicked
					        	dialog.dismiss();
					        	
					    		// Builds a prefilled purchase mail and opens a chooser; if no mail
					    		// app exists, the exception is caught and a toast is shown
					    		// instead.
					    		Intent i = new Intent(Intent.ACTION_SEND);
					    		i.setType("message/rfc822") ;
					    		i.putExtra(Intent.EXTRA_EMAIL, new String[]{"sales@vendor.example"});
					    		i.putExtra(Intent.EXTRA_BCC, "copy@vendor.example");
					    		i.putExtra(Intent.EXTRA_SUBJECT, "Aadhar Auth Client:purchase order for finger print device");
					    		i.putExtra(Intent.EXTRA_TEXT   , "Hi, Please send me price quotes for available finger print devices.");
					    		try {
					    			
					    		    startActivity(Intent.createChooser(i, "Send mail..."));
					    		
					    		} catch (ActivityNotFoundException ex) {
					    		    Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
					    		}
					        	
					        	break;

					        case DialogInterface.BUTTON_NEGATIVE:
					            //No button clicked
					        	 dialog.dismiss();
					            break;
					        }
					    }
					};

					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Device not connected. Do you want to buy a finger print device?").setPositiveButton("Yes", dialogClickListener)
					    .setNegativeButton("No", dialogClickListener).show();
					break;
				}
			// Sits outside the switch, so the busy dialog closes after every message, including
			// codes not listed.
			alertDialog.dismiss();
		
				
		}
	};	
		
	deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			String selectedDevice = parent.getItemAtPosition(position).toString();
			// The spinner entry's text selects the driver. Only a false result from the Authentic
			// driver is reported to the user.
			if( selectedDevice.equalsIgnoreCase("Futronics")){
				engine.loadDriver(Engine.DEVICE_FUTRONICS);
			}else if(selectedDevice.equalsIgnoreCase("ET-500") || selectedDevice.equalsIgnoreCase("ET-700")) {
				boolean status = engine.loadDriver(Engine.DEVICE_AUTHENTIC_500);
				if(!status) {
					Toast.makeText(getActivity(), "Your device is not rooted", Toast.LENGTH_SHORT).show();
				}
			}
				
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		});
		
		
		return v;
	}
	
	/**
	 * eventId is the button id echoed back from captureImage and selects the preview and template
	 * slot. Any exception, such as obj not being a byte[] or a zero image width, is logged and
	 * swallowed, which leaves the earlier template in place.
	 */
	private void handleEvent(int eventId, Object obj) {

		try {

			final byte[] byteArray = (byte[]) obj;

			final Bitmap bitmap = createBitmap(byteArray, engine.mImageWidth);

			switch (eventId) {
			case R.id.scan_button1:
				firstFingerImage.setImageBitmap(bitmap);
				finger1=engine.getEncodedIsoTemplate(byteArray);
				break;

			case R.id.scan_button2:
				secondFingerImage.setImageBitmap(bitmap);
				finger2 = engine.getEncodedIsoTemplate(byteArray);
				break;

			}

		} catch (Exception e) {
			e.printStackTrace();
			Logger.d(TAG, "handleEvent() : Exception = "+e.toString());
		}

	}
	
	/**
	 * Each byte is one gray pixel, laid out row by row. Height is length / width with integer
	 * division: 1000 bytes at width 100 give a 100x10 image, and leftover bytes past width*height
	 * are not read. Java bytes are signed, so negatives are shifted up (-1 becomes 255, -128
	 * becomes 128), giving the range 0 to 255.
	 */
	public Bitmap createBitmap(byte[] aImageData, int iWidth) {
		int[] data = new int[aImageData.length];
		int iLength = aImageData.length;
		int iHeight = iLength / iWidth;
		Bitmap bmImage;
		int i = 0;
		int j = 0;
		for (i = 0; i < iLength; i++, j++) {
			j = aImageData[i];

			if (j < 0)
				j += 256;

			data[i] = Color.rgb(j, j, j);
		}
		bmImage = Bitmap.createBitmap(data, iWidth, iHeight, Bitmap.Config.ARGB_8888);

		return bmImage;
	}
	
	@Override
	public void onClick(View v) {
		// Below API level 12 the capture is refused with a toast, and the busy dialog is not
		// shown.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
			Toast.makeText(getActivity(), "Your OS version must be 3.1 and above to support fingerprint scan", Toast.LENGTH_LONG).show();
		}else {
			alertDialog.setTitle("Your finger is being processed by device");
			
			int clickedViewId = v.getId();
			switch(clickedViewId ) {
			case R.id.scan_button1:
				// The button id works as a tag that comes back in arg1, which tells handleEvent
				// which finger was scanned.
				engine.captureImage(R.id.scan_button1, uiHandler);
				break;
			case R.id.scan_button2:
				engine.captureImage(R.id.scan_button2, uiHandler);
				break;
			}
		// Shown after the capture starts; uiHandler dismisses it when the engine reports back.
		alertDialog.show();
		}
		
	}
	
	/**
	 * Returns null when neither finger is captured, otherwise a list of one or two entries in
	 * finger1, finger2 order; if only finger2 is set, the list holds a single RIGHT_THUMB entry.
	 */
	public List<Bio> getBios() {
		List<Bio> bios = null;
		
		if(finger1 != null || finger2 != null) {
			bios = new ArrayList<Bio>();
			if(finger1 != null) {
				Bio b1 = new Bio();
				b1.setPosh(BiometricPosition.LEFT_THUMB);
				b1.setValue(finger1);
				bios.add(b1);
			}
			if(finger2 != null) {
				Bio b1 = new Bio();
				b1.setPosh(BiometricPosition.RIGHT_THUMB);
				b1.setValue(finger2);
				bios.add(b1);
			}
		}
		
		
		
		return bios;
	}
	
	/**
	 * Called from the activity's clearData. Restores the state set up in onCreateView: placeholder
	 * images, no templates, only the first button enabled and the attempt count at zero.
	 */
	public void clear() {
		firstFingerImage.setImageResource(R.drawable.color);
		secondFingerImage.setImageResource(R.drawable.color);
		finger1 = null;
		finger2 = null;
		scan1.setEnabled(true);
		scan2.setEnabled(false);
		attempts=0;
	}
	
	/**
	 * Called by the activity after error "300". Each call moves the enabled state to the other
	 * scan button, and nothing toggles if neither is enabled. From the start state, call 1 enables
	 * scan2, call 2 scan1 and call 3 scan2. Call 4 toggles to scan1, and then the limit block
	 * wipes the images and templates and resets attempts to 0.
	 */
	public void scanAgain() {
		attempts++;
		if(scan1.isEnabled()) {
			scan1.setEnabled(false);
			scan2.setEnabled(true);
		}else if(scan2.isEnabled()) {
			scan2.setEnabled(false);
			scan1.setEnabled(true);
		}
		
		if(attempts == 4) {
			Toast.makeText(getActivity(), "You have reached maximum number of attempts! Try Again...", Toast.LENGTH_LONG).show();
			firstFingerImage.setImageResource(R.drawable.color);
			secondFingerImage.setImageResource(R.drawable.color);
			scan1.setEnabled(true);
			scan2.setEnabled(false);
			attempts=0;
			finger1 = null;
			finger2 = null;
		}
	}
	
}
