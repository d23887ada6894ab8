/*
 * Supplies the activity's ViewPager with three fixed pages, biometric, identity and address, at
 * positions 0 to 2, each with a matching tab title.
 */
package com.brisaria.authclient;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class AuthFragmentPagerAdapter extends FragmentPagerAdapter {
	 private final int PAGE_COUNT = 3;
	 public BiometricAuthFragment biometricAuthFragment;
	 public IdentityAuthFragment identityAuthFragment;
	 public AddressAuthFragment addressAuthFragment;
	 
	 public AuthFragmentPagerAdapter(FragmentManager fm) {
		 super(fm);
	 }

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if(position == 0) {
			biometricAuthFragment = new BiometricAuthFragment();
			fragment = biometricAuthFragment;
		}else if(position == 1) {
			identityAuthFragment=new IdentityAuthFragment();
			fragment = identityAuthFragment;
		}else if(position == 2) {
			addressAuthFragment = new AddressAuthFragment();
			fragment = addressAuthFragment;
		}
		return fragment;
	}
	
    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 2 get an empty title.
        String tabTitle = "";
        if(position == 0) {
        	tabTitle = "Biometrics";
        }else if(position == 1) {
        	tabTitle = "Personal Identity";
        }else if(position == 2) {
        	tabTitle = "Personal Address";
        }
        return tabTitle;
    }
   

}
