/*
 * Callbacks for login, channel list, EPG, MAC sign-in and VOD info results, plus one call for any
 * failed request. Several of them also pass the saved login preferences.
 */
package com.fenravia.xtreamcodeslib.XtreamCodeData;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public interface XtreamCodeListner {

	void onSuccess(SharedPreferences loginPrefs, ArrayList<HashMap> liveChannels, ArrayList<HashMap> vodCategories);
	void onEPGDataSuccess(SharedPreferences loginPrefs, ArrayList<HashMap> EPG);
	void onMACAuthenticationSuccess(String username, String password);
	void ErrorOnApiCall();
	void onReceiveVODInfo(JSONObject VODInfo);


}
