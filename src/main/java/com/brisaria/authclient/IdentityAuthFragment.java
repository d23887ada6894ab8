package com.brisaria.authclient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.brisaria.bean.Gender;
import com.brisaria.bean.Pi;
import com.brisaria.logger.Logger;
import com.brisaria.utility.Utilities;

/**
 * Form for the identity fields, read out as a Pi.
 */
public class IdentityAuthFragment extends Fragment 
{
	private final static String TAG = IdentityAuthFragment.class.getName();
	
	EditText nameTxtView;
	Spinner genderSpinner;
	EditText dobTxtView;
	EditText ageTxtView;
	EditText phoneTxtView;
	EditText emailTxtView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager adds the view to the container
		// itself.
		return inflater.inflate(R.layout.identity_fragment_layout, container, false);
	}
	
	/**
	 * Looks up each field once and caches it. Returns false while getView() is null.
	 */
	private boolean initializeView()
	{
		View v = getView();
		
		if (null == v)
			return false;
		
		if (null == nameTxtView)
			nameTxtView = (EditText) v.findViewById(R.id.nameTxtView);
		
		if (null == genderSpinner)
			genderSpinner = (Spinner) v.findViewById(R.id.genderSpinner);
		
		if (null == dobTxtView)
			dobTxtView = (EditText) v.findViewById(R.id.dobTxtView);
		
		if (null == ageTxtView)
			ageTxtView = (EditText) v.findViewById(R.id.ageTxtView);
		
		if (null == phoneTxtView)
			phoneTxtView = (EditText) v.findViewById(R.id.phoneTxtView);
		
		if (null == emailTxtView)
			emailTxtView = (EditText) v.findViewById(R.id.emailTxtView);
		
		return true;
	}
	
	/**
	 * Returns null if the view is unavailable or no field holds a value. Otherwise only the
	 * fields that hold one are set on the Pi; the spinner's first entry means no gender, and the
	 * age counts only when it is a number.
	 */
	public Pi getPi()
	{
		if (initializeView() == false)
		{
			Logger.e(TAG, "getPi() : Unable to initialialze view of IdentityAuthFragment");
			return null;
		}
		
		String nameStr = nameTxtView.getText().toString();
		int genderPosition = genderSpinner.getSelectedItemPosition();
		String dobStr = dobTxtView.getText().toString();
		String ageStr = ageTxtView.getText().toString();
		String phoneStr = phoneTxtView.getText().toString();
		String emailStr = emailTxtView.getText().toString();
		
		if (!(Utilities.isValidString(nameStr) || genderPosition > 0 || Utilities.isValidString(dobStr)
				|| Utilities.isValidInt(ageStr) || Utilities.isValidString(phoneStr)
				|| Utilities.isValidString(emailStr)))
			return null;
		
		Pi pi = new Pi();
		
		if (Utilities.isValidString(nameStr))
			pi.setName(nameStr);
		
		if (genderPosition > 0)
			pi.setGender(Gender.valueOf(genderSpinner.getSelectedItem().toString()));
		
		if (Utilities.isValidString(dobStr))
			pi.setDob(dobStr);
		
		if (Utilities.isValidInt(ageStr))
			pi.setAge(Integer.parseInt(ageStr));
		
		if (Utilities.isValidString(phoneStr))
			pi.setPhone(phoneStr);
		
		if (Utilities.isValidString(emailStr))
			pi.setEmail(emailStr);
		
		return pi;
	}
	
	/**
	 * Empties every field. Does nothing but log when the view is unavailable.
	 */
	public void clear()
	{
		if (initializeView() == false)
		{
			Logger.e(TAG, "clear() : Unable to initialialze view of IdentityAuthFragment");
			return;
		}
		
		nameTxtView.setText("");
		genderSpinner.setSelection(0);
		dobTxtView.setText("");
		ageTxtView.setText("");
		phoneTxtView.setText("");
		emailTxtView.setText("");
	}
}
