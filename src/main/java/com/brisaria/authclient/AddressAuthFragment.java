/*
 * Inflates an address form and turns its eleven text fields into a Pa object on request, or blanks
 * them all. Both getPa and clear first call initializeView, which looks up the EditText fields
 * lazily from the fragment's view. When the fragment has no view yet, getPa logs an error and
 * returns null, and clear logs an error and does nothing. getPa returns null when no field passes
 * Utilities.isValidString; otherwise it copies only the passing fields into Pa.
 */
package com.brisaria.authclient;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brisaria.bean.Pa;
import com.brisaria.logger.Logger;
import com.brisaria.utility.Utilities;

public class AddressAuthFragment extends Fragment 
{
	private final static String TAG = AddressAuthFragment.class.getName();
	
	/**
	 * These stay null until initializeView finds them by id; after that the same references are
	 * reused on every later call.
	 */
	EditText careOfTxtView;
	EditText landMarkTxtView;
	EditText localityTxtView;
	EditText villTownCityTxtView;
	EditText districtTxtView;
	EditText buildingTxtView;
	EditText streetTxtView;
	EditText poNameTxtView;
	EditText subDistTxtView;
	EditText stateTxtView;
	EditText pinCodeTxtView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		return inflater.inflate(R.layout.address_fragment_layout, container, false);
	}
	
	/**
	 * Returns false only when getView() is null, for example before onCreateView has run;
	 * otherwise it fills every still-null field and returns true, so callers may then dereference
	 * all eleven.
	 */
	private boolean initializeView()
	{
		View v = getView();
		
		if (null == v)
			return false;		
		
		// The null check limits each findViewById lookup to the first successful call.
		if (null == careOfTxtView)
			careOfTxtView = (EditText) v.findViewById(R.id.careOfTxtView);
		
		if (null == landMarkTxtView)
			landMarkTxtView = (EditText) v.findViewById(R.id.landMarkTxtView);
		
		if (null == localityTxtView)
			localityTxtView = (EditText) v.findViewById(R.id.localityTxtView);
		
		if (null == villTownCityTxtView)
			villTownCityTxtView = (EditText) v.findViewById(R.id.villTownCityTxtView);
		
		if (null == districtTxtView)
			districtTxtView = (EditText) v.findViewById(R.id.districtTxtView);
		
		if (null == buildingTxtView)
			buildingTxtView = (EditText) v.findViewById(R.id.buildingTxtView);
		
		if (null == streetTxtView)
			streetTxtView = (EditText) v.findViewById(R.id.streetTxtView);
		
		if (null == poNameTxtView)
			poNameTxtView = (EditText) v.findViewById(R.id.poNameTxtView);
		
		if (null == subDistTxtView)
			subDistTxtView = (EditText) v.findViewById(R.id.subDistTxtView);
		
		if (null == stateTxtView)
			stateTxtView = (EditText) v.findViewById(R.id.stateTxtView);
		
		if (null == pinCodeTxtView)
			pinCodeTxtView = (EditText) v.findViewById(R.id.pinCodeTxtView);
		
		return true;
	}
	
	/**
	 * Returns null either when the view is missing or when every field fails
	 * Utilities.isValidString, so callers must treat null as "no address entered" as well as an
	 * error.
	 */
	public Pa getPa()
	{
		Pa pa;
		
		boolean result = initializeView(); 
		
		if (result == false)
		{
			Logger.e(TAG, "getPa() : Unable to initialialze view of AddressAuthFragment");
			return null;
		}
		
		// All eleven values are read up front so that the same strings feed both the any-field
		// test and the setters below.
		String careOfStr = careOfTxtView.getText().toString();
		String landMarkStr = landMarkTxtView.getText().toString();
		String localityStr = localityTxtView.getText().toString();
		String villTownCityStr = villTownCityTxtView.getText().toString();
		String districtStr = districtTxtView.getText().toString();
		String buildingStr = buildingTxtView.getText().toString();
		String streetStr = streetTxtView.getText().toString();
		String poNameStr = poNameTxtView.getText().toString();
		String subDistStr = subDistTxtView.getText().toString();
		String stateStr = stateTxtView.getText().toString();
		String pinCodeStr = pinCodeTxtView.getText().toString();
		
		// One passing field is enough to build a Pa: if only the pin code is filled in, the result
		// has just setPc called on it and nothing else.
		if (Utilities.isValidString(careOfStr) ||
				Utilities.isValidString(landMarkStr) ||
						Utilities.isValidString(localityStr) ||
								Utilities.isValidString(villTownCityStr) ||
										Utilities.isValidString(districtStr) ||
												Utilities.isValidString(buildingStr) ||
														Utilities.isValidString(streetStr) ||
																Utilities.isValidString(poNameStr) ||
																		Utilities.isValidString(subDistStr) ||
																				Utilities.isValidString(stateStr) ||
																						Utilities.isValidString(pinCodeStr))
		{
			pa = new Pa();
			
			// Each setter is guarded separately, so fields that fail the check are left at
			// whatever default Pa gives them rather than set to an empty string.
			if (Utilities.isValidString(careOfStr))
				pa.setCo(careOfStr);
			
			if (Utilities.isValidString(landMarkStr))
				pa.setLm(landMarkStr);
			
			if (Utilities.isValidString(localityStr))
				pa.setLoc(localityStr);
			
			if (Utilities.isValidString(villTownCityStr))
				pa.setVtc(villTownCityStr);
			
			if (Utilities.isValidString(districtStr))
				pa.setDist(districtStr);
			
			if (Utilities.isValidString(buildingStr))
				pa.setHouse(buildingStr);
			
			if (Utilities.isValidString(streetStr))
				pa.setStreet(streetStr);
			
			if (Utilities.isValidString(poNameStr))
				pa.setPo(poNameStr);
			
			if (Utilities.isValidString(subDistStr))
				pa.setSubdist(subDistStr);
			
			if (Utilities.isValidString(stateStr))
				pa.setState(stateStr);
			
			if (Utilities.isValidString(pinCodeStr))
				pa.setPc(pinCodeStr);
		}
		else
		{
			pa = null;
		}
		
		return pa;
	}
	
	/**
	 * Resets every field to an empty string, after which getPa returns null until something is
	 * typed again.
	 */
	public void clear()
	{
		boolean result = initializeView(); 
		
		if (result == false)
		{
			Logger.e(TAG, "clear() : Unable to initialialze view of AddressAuthFragment");
			return;
		}
		
		careOfTxtView.setText("");
		landMarkTxtView.setText("");
		localityTxtView.setText("");
		villTownCityTxtView.setText("");
		districtTxtView.setText("");
		buildingTxtView.setText("");
		streetTxtView.setText("");
		poNameTxtView.setText("");
		subDistTxtView.setText("");
		stateTxtView.setText("");
		pinCodeTxtView.setText("");
	}
}
