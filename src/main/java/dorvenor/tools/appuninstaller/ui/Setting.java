/*
 * Shows the settings screen built from the setting XML resource and looks up its sort-type list
 * preference by the sort_type key.
 */
package dorvenor.tools.appuninstaller.ui;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import dorvenor.tools.appuninstaller.R;

public class Setting extends PreferenceActivity{

    private static final String SORT_KEY = "sort_type";
    
    ListPreference sortTypeListPref;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	addPreferencesFromResource(R.xml.setting);
    	sortTypeListPref = (ListPreference) findPreference(SORT_KEY);
    	
    	// Returning true accepts every change, so the list preference keeps whatever entry the
    	// user picks.
    	sortTypeListPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return true;
            }
        });
    }

    
}
