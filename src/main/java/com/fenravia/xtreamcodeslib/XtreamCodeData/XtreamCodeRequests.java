/*
 * Sends the server's login, MAC sign-in, channel, EPG, VOD and series requests as POSTs, and turns
 * the JSON answers into lists of HashMaps handed to two listeners; both listeners are the context
 * given to the constructor. Each request carries a fixed request code, and the shared success
 * handlers branch on that code to pick a parser and a callback. A successful login writes the
 * account into the "logindetails" preferences. Later requests read username and password from
 * there, so login has to succeed before they can return data.
 */
package com.fenravia.xtreamcodeslib.XtreamCodeData;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.fenravia.xtreamcodeslib.network.JsonParse;
import com.fenravia.xtreamcodeslib.network.JsonParseListener;
import com.fenravia.xtreamcodeslib.network.VolleyQueue;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XtreamCodeRequests implements JsonParseListener {
	private XtreamCodeListner listener;
	private XtreamCodeListnerSeries seriesListener;

	Context context;
	String baseUrl = "";
	/**
	 * Request codes 101 to 108, one per request kind. Each maps to one branch in SuccessResponse
	 * or SuccessResponseArray, so a new request needs both a code and a branch.
	 */
	final int requestLogin = 101;
	final int requestMacAuth = 102;
	final int requestLiveStreams = 103;
	final int requestEpg = 104;
	final int requestVodInfo = 105;
	final int requestSeriesCategories = 106;
	final int requestSeriesList = 107;
	final int requestSeriesInfo = 108;
	public  XtreamCodeRequests(String baseUrl,Context context){
		this.context = context;
		this.baseUrl = baseUrl;
		// The casts throw ClassCastException unless the context implements both XtreamCodeListner
		// and XtreamCodeListnerSeries.
		listener = (XtreamCodeListner)context;
		seriesListener=(XtreamCodeListnerSeries)context;
		// The same preferences file the login branch writes, and which every request that sends
		// credentials reads.
		loginPrefs = this.context.getSharedPreferences("logindetails", Context.MODE_PRIVATE);
	}

	/**
	 * Shows a modal alert with one OK button. Since neither back nor an outside touch cancels it,
	 * only OK closes it. Lollipop and later get the Material alert theme.
	 */
	public static void showErrorDialog(
			Context context,
			String message){
		AlertDialog.Builder builder ;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(context , android.R.style.Theme_Material_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(context);
		}
		builder.setTitle("Error!!!")
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(false);
		alert.show();
	}

	//request live stream channels
	public void loadAllChannels(){
		// Asks panel_api.php for the whole account listing, meaning categories plus available
		// channels of every type, which the requestLiveStreams branch parses.
		JsonParse jsonParse=new JsonParse(context);
		Bundle b=new Bundle();
		// Credentials come from the saved login; when none is saved, empty values are sent.
		b.putString("username", loginPrefs.getString("username",""));
		b.putString("password", loginPrefs.getString("password",""));
		VolleyQueue.init(context);
		jsonParse.sendRequest(Request.Method.POST,baseUrl+"panel_api.php",requestLiveStreams, this, b,false);
	}

	//request epg of channels
	void loadEpg(int stream_id){
		// Kept as a final string so the anonymous listener can copy it into currentStreamId when
		// its answer arrives.
		final String streamId=String.valueOf(stream_id);
		JsonParse jsonParse=new JsonParse(context);
		Bundle b=new Bundle();
		b.putString("username", loginPrefs.getString("username",""));
		b.putString("password", loginPrefs.getString("password",""));
		b.putString("action","get_simple_data_table");
		b.putString("stream_id",String.valueOf(stream_id));
		VolleyQueue.init(context);
		// The answer is tagged with the stream it was asked for, even when a later request was
		// sent before it arrived.
		jsonParse.sendRequest(Request.Method.POST,baseUrl+"player_api.php",requestEpg, new JsonParseListener() {
			@Override
			public void SuccessResponse(JSONObject jSONObject, int requestCode) {
				currentStreamId=streamId;
				XtreamCodeRequests.this.SuccessResponse(jSONObject, requestCode);
			}

			@Override
			public void SuccessResponseArray(JSONArray jSONArray, int requestCode) {
				XtreamCodeRequests.this.SuccessResponseArray(jSONArray, requestCode);
			}

			@Override
			public void SuccessResponseRaw(String rawResponse, int requestCode) {
				XtreamCodeRequests.this.SuccessResponseRaw(rawResponse, requestCode);
			}

			@Override
			public void ErrorResponse(VolleyError volleyError, int requestCode) {
				XtreamCodeRequests.this.ErrorResponse(volleyError, requestCode);
			}
		}, b,false);
	}


	@Override
	public void ErrorResponse(VolleyError volleyError, int requestCode) {
		// Every request code lands here on a network failure, series requests included. Series
		// screens therefore hear of errors only through the main listener's ErrorOnApiCall, after
		// the dialog is shown.
		showErrorDialog(context, "Some Error occured!!!Please try after some time");
		listener.ErrorOnApiCall();
	}

	public void authenticateMac(String macAddress){
		JsonParse jsonParse=new JsonParse(context);
		Bundle b=new Bundle();
		b.putString("macAddress", macAddress);
		VolleyQueue.init(context);
		// The MAC request goes to a separate web service path and sends only the MAC address, with
		// no stored credentials.
		jsonParse.sendRequest(Request.Method.POST,baseUrl+"webService/index.php?task=userMACAuth",requestMacAuth, this, b,false);
	}

	@Override
	public void SuccessResponseRaw(String rawResponse, int requestType) {

	}

	public void login(String username, String password){
		JsonParse jsonParse=new JsonParse(context);
		Bundle b=new Bundle();
		b.putString("username", username);
		b.putString("password", password);
		VolleyQueue.init(context);
		// Login sends the typed credentials, not the stored ones. The requestLogin branch parses
		// the answer and stores them.
		jsonParse.sendRequest(Request.Method.POST,baseUrl+"player_api.php",requestLogin, this, b,false);
	}

	/**
	 * Set once in the constructor. It is read by every request that sends credentials and is
	 * passed to the listener callbacks.
	 */
	SharedPreferences loginPrefs;

	@Override
	public void SuccessResponseArray(JSONArray jSONArray, int requestType) {
		// Each element becomes a map of category_id and category_name. An element missing a field
		// ends the loop, but the maps built so far are still delivered; for example, a failure at
		// index 3 delivers elements 0 to 2.
		if(requestType == requestSeriesCategories){
			ArrayList<HashMap>category_array = new ArrayList<HashMap>();
			try {
				for (int z = 0; z < jSONArray.length(); z++) {
					HashMap<String,Object> map=new HashMap<String,Object>();
					JSONObject obj = jSONArray.getJSONObject(z);

					map.put("category_id",obj.getString("category_id"));
					map.put("category_name",obj.getString("category_name"));
					category_array.add(map);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			seriesListener.onReceiveSeriesCaregories(category_array);
		}else if(requestType == requestSeriesList){
			ArrayList<HashMap>series_list = new ArrayList<HashMap>();
			try {
				for (int z = 0; z < jSONArray.length(); z++) {
					HashMap<String,Object> map=new HashMap<String,Object>();
					JSONObject obj = jSONArray.getJSONObject(z);
					map.put("name",obj.getString("name"));
					// series_id is read as an int and the other fields as strings. The same
					// partial delivery on failure applies as for categories.
					map.put("series_id",obj.getInt("series_id"));
					map.put("cover",obj.getString("cover"));
					map.put("plot",obj.getString("plot"));
					map.put("cast",obj.getString("cast"));
					map.put("director",obj.getString("director"));
					map.put("genre",obj.getString("genre"));
					map.put("rating",obj.getString("rating"));
					map.put("releaseDate",obj.getString("releaseDate"));
					series_list.add(map);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			seriesListener.onReceiveSeriesList(series_list);
		}
	}

	@Override
	public void SuccessResponse(JSONObject jSONObject, int requestType) {
		if(requestType==requestLogin){
//parse login response and put to shared pref
			try {
				JSONObject user_info = jSONObject.getJSONObject("user_info");
				// An auth of 0 means the credentials were rejected. getInt also accepts a numeric
				// string such as "0".
				if(user_info.getInt("auth") == 0){
					showErrorDialog(context,"Please enter correct usernames and password");
					listener.ErrorOnApiCall();
				}else{
					// Only an Active account is saved; any other status text becomes the dialog
					// message.
					if(user_info.getString("status").equalsIgnoreCase("Active")){
//save login details to shared prefs
						String username = user_info.getString("username");
						String password = user_info.getString("password");
						String message = user_info.getString("message");
						String auth = user_info.getString("auth");
						String status = user_info.getString("status");
						String exp_date = user_info.getString("exp_date");
						String is_trial = user_info.getString("is_trial");
						String active_cons = user_info.getString("active_cons");
						String created_at = user_info.getString("created_at");
						// Read as a number and stored as text, like every value here, so readers
						// use getString; for example, 2 is saved as "2".
						String max_connections = String.valueOf(user_info.getInt("max_connections"));

						JSONObject server_info = jSONObject.getJSONObject("server_info");

						String url = server_info.getString("url");
						String port = server_info.getString("port");

						SharedPreferences.Editor editor = loginPrefs.edit();
						editor.putString("username",username);
						editor.putString("password",password);
						editor.putString("message",message);
						editor.putString("auth",auth);
						editor.putString("status",status);
						editor.putString("exp_date",exp_date);
						editor.putString("is_trial",is_trial);
						editor.putString("active_cons",active_cons);
						editor.putString("created_at",created_at);
						editor.putString("max_connections",max_connections);
						editor.putString("url",url);
						editor.putString("port",port);
						// commit writes synchronously, so the stored credentials are in place
						// before onSuccess lets the caller start requests that read them. For a
						// login, both list arguments are null.
						editor.commit();
						listener.onSuccess(loginPrefs,null,null);
					}else{
						String status = user_info.getString("status");
						showErrorDialog(context,status);

					}
				}

			}catch (Exception e){
				e.printStackTrace();
				// A missing field or malformed body is reported as a failed call without a dialog.
				listener.ErrorOnApiCall();
			}
		}else if(requestType== requestMacAuth){
			JSONObject result = null;
			try {
				result = jSONObject.getJSONObject("response");
				// A success status and the "MAC address already exists" message both carry
				// credentials in data, so both count as signed in. Any other message is shown and
				// reported as a failure.
				if(result.getString("status").equalsIgnoreCase("success")) {
					JSONObject data = result.getJSONObject("data");
					listener.onMACAuthenticationSuccess(data.getString("username"), data.getString("password"));
				}else if(result.getString("message").equalsIgnoreCase("MAC address already exists")){
					JSONObject data = result.getJSONObject("data");
					listener.onMACAuthenticationSuccess(data.getString("username"),data.getString("password"));
				}else{
					String message = result.getString("message");
					showErrorDialog(context,message);
					listener.ErrorOnApiCall();
				}
			}catch (Exception e){
				e.printStackTrace();
				listener.ErrorOnApiCall();
			}
		}
		else if(requestType == requestLiveStreams){
			JSONObject categories = null;
			JSONObject available_channels = null;

			ArrayList<HashMap> category_array = new ArrayList<HashMap>();
			ArrayList<HashMap> movie_category_array = new ArrayList<HashMap>();
			// Slot 0 is the uncategorised bucket with cat_id "-1". Live channels whose category_id
			// is JSON null go there, because getString reads that null as the text "null".
			HashMap<String,Object> offline_channels = new HashMap<>();
			offline_channels.put("cat_id","-1");
			offline_channels.put("cate_name","Uncategorised Channels");
			offline_channels.put("channels",new ArrayList<HashMap>());
			category_array.add(offline_channels);
			try{
				categories = jSONObject.getJSONObject("categories");
				JSONArray live_categories = categories.getJSONArray("live");
				// Live categories start with empty channel lists, which fill while the channels
				// are walked below.
				for(int x =0;x<live_categories.length();x++){
					JSONObject obj = live_categories.getJSONObject(x);
					HashMap<String,Object> map=new HashMap<String,Object>();
					map.put("cat_id",obj.getString("category_id"));
					map.put("cate_name",obj.getString("category_name"));
					map.put("channels",new ArrayList<HashMap>());
					category_array.add(map);
				}
				try {
					// Movie categories are optional. If this array is missing or bad, movies get
					// no categories and none are listed, while live data still goes out.
					JSONArray movie_categories = categories.getJSONArray("movie");
					for (int y = 0; y < movie_categories.length(); y++) {
						JSONObject obj = movie_categories.getJSONObject(y);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("cat_id", obj.getString("category_id"));
						map.put("cate_name", obj.getString("category_name"));
						map.put("channels",new ArrayList<HashMap>());
						movie_category_array.add(map);
					}
				}catch (Exception e){e.printStackTrace();}
				available_channels = jSONObject.getJSONObject("available_channels");
				Iterator channels = available_channels.keys();
				while(channels.hasNext()) {
					String key = (String) channels.next();
					// An entry that does not parse is left out, and the others are still delivered.
					try {
						JSONObject obj = available_channels.getJSONObject(key);
						// Only live, created_live and movie entries are kept; every other stream
						// type is skipped.
						if ((obj.getString("stream_type").equals("live") || obj.getString("stream_type").equals("created_live"))) {
							if (!obj.getString("category_id").equals("null")) {
								HashMap<String, Object> channels_data = new HashMap<String, Object>();
								channels_data.put("Name", obj.getString("name"));
								channels_data.put("ID", obj.getInt("stream_id"));
								channels_data.put("KeyPicture", obj.getString("stream_icon"));
								String cat_id = obj.getString("category_id");
								// A channel is added to each category whose cat_id matches
								// ignoring case; if none matches, the channel is dropped.
								for (int x = 0; x < category_array.size(); x++) {
									if (cat_id.equalsIgnoreCase(category_array.get(x).get("cat_id").toString())) {
										if (category_array.get(x).get("channels") == null) {
											ArrayList<HashMap> channels_array = new ArrayList<HashMap>();
											category_array.get(x).put("channels", channels_array);
										}
										((ArrayList<HashMap>) category_array.get(x).get("channels")).add(channels_data);

									}
								}
							}else{
								HashMap<String, Object> channels_data = new HashMap<String, Object>();
								channels_data.put("Name", obj.getString("name"));
								channels_data.put("ID", obj.getInt("stream_id"));
								channels_data.put("KeyPicture", obj.getString("stream_icon"));
								((ArrayList<HashMap>) category_array.get(0).get("channels")).add(channels_data);
							}
						}else if(obj.getString("stream_type").equals("movie")){
							// Movies also keep container_extension. A movie with a null category
							// is dropped, since there is no uncategorised movie bucket.
							if (!obj.getString("category_id").equals("null")) {
								HashMap<String, Object> channels_data = new HashMap<String, Object>();
								channels_data.put("Name", obj.getString("name"));
								channels_data.put("ID", obj.getInt("stream_id"));
								channels_data.put("KeyPicture", obj.getString("stream_icon"));
								channels_data.put("container_extension",obj.getString("container_extension"));
								String cat_id = obj.getString("category_id");
								for (int x = 0; x < movie_category_array.size(); x++) {
									if (cat_id.equalsIgnoreCase(movie_category_array.get(x).get("cat_id").toString())) {
										if (movie_category_array.get(x).get("channels") == null) {
											ArrayList<HashMap> channels_array = new ArrayList<HashMap>();
											movie_category_array.get(x).put("channels", channels_array);
										}
										((ArrayList<HashMap>) movie_category_array.get(x).get("channels")).add(channels_data);

									}
								}
							}
						}
					}catch (Exception e){e.printStackTrace();}
				}
				// Reached once every entry has been walked. A missing categories object, live
				// array or available_channels object skips this call and reports a failure
				// instead.
				listener.onSuccess(loginPrefs,category_array,movie_category_array);
			}catch (Exception e){
				e.printStackTrace();
				listener.ErrorOnApiCall();
			}
		}
		else if(requestType== requestEpg){
			try {
				ArrayList<HashMap> epg_array = new ArrayList<HashMap>();
				// A missing epg_listings array or field reports a failure and delivers nothing.
				// Only JSONException is caught here.
				JSONArray  epg_listings = jSONObject.getJSONArray("epg_listings");
				for(int x =0;x<epg_listings.length();x++){
					HashMap<String,Object> map=new HashMap<String,Object>();
					JSONObject obj = epg_listings.getJSONObject(x);
					map.put("channel_id",obj.getString("channel_id"));
					map.put("start",obj.getString("start"));
					map.put("end",obj.getString("end"));
					map.put("title",obj.getString("title"));
					map.put("description",obj.getString("description"));
					// parent_id comes from currentStreamId, which loadEpg's listener sets just
					// before this branch runs.
					map.put("parent_id",currentStreamId);
					epg_array.add(map);
				}
				listener.onEPGDataSuccess(loginPrefs,epg_array);


			}catch (JSONException e){
				e.printStackTrace();
				listener.ErrorOnApiCall();
			}
		}else if(requestType == requestVodInfo){
			try {
				// Only the info object is passed on.
				JSONObject info = jSONObject.getJSONObject("info");
				listener.onReceiveVODInfo(info);
			}catch (Exception e){
				e.printStackTrace();
				listener.ErrorOnApiCall();
			}
		}else if( requestType == requestSeriesInfo){
			ArrayList<HashMap> seriesSessions = new ArrayList<>();
			try {

				// episodes maps season numbers, used as keys, to arrays of episodes.
				JSONObject epsiode_list = jSONObject.getJSONObject("episodes");
				Iterator<?> seasonKeys = epsiode_list.keys();
				ArrayList<Integer>seasons = new ArrayList();
				while (seasonKeys.hasNext()) {
					seasons.add(Integer.parseInt(seasonKeys.next().toString()));
				}
				// Keys are sorted as numbers, not as text: keys "10", "2", "1" give Season 1,
				// Season 2, Season 10. A key that is not a number throws before any season is
				// built, so an empty list goes out.
				Collections.sort(seasons);
				for(int i =0;i<seasons.size();i++){
					String season_num = String.valueOf(seasons.get(i));
					JSONArray seasonEpisodeList = epsiode_list.getJSONArray(season_num);
					HashMap<String,Object> session = new HashMap<>();
					session.put("name","Season "+season_num);
					ArrayList<HashMap> episodeList = new ArrayList<>();
					for(int j=0;j<seasonEpisodeList.length();j++){
						HashMap<String,Object> episode_map = new HashMap<>();
						JSONObject episode = seasonEpisodeList.getJSONObject(j);
						episode_map.put("id",episode.getString("id"));
						episode_map.put("title",episode.getString("title"));
						episode_map.put("container_extension",episode.getString("container_extension"));
						// Image, plot, name, release date, duration and rating come from the
						// episode's nested info object.
						JSONObject info = episode.getJSONObject("info");
						episode_map.put("movie_image",info.getString("movie_image"));
						episode_map.put("plot",info.getString("plot"));
						episode_map.put("name",info.getString("name"));
						episode_map.put("releasedate",info.getString("releasedate"));
						episode_map.put("duration_secs",info.getString("duration_secs"));
						episode_map.put("rating",info.getString("rating"));
						episodeList.add(episode_map);
					}
					session.put("episode_list",episodeList);
					seriesSessions.add(session);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// Called even after a failure, with only the seasons finished before it. A bad episode
			// drops its own season and every later one.
			seriesListener.onReceiveSeriesSessions(seriesSessions);
		}
	}

	/**
	 * Series requests go to player_api.php with an action field. Categories and lists are parsed
	 * in SuccessResponseArray, and series info in SuccessResponse.
	 */
	void loadSeriesCategories(){
		JsonParse jsonParse=new JsonParse(context);
		Bundle b=new Bundle();
		b.putString("username", loginPrefs.getString("username",""));
		b.putString("password", loginPrefs.getString("password",""));
		b.putString("action","get_series_categories");
		VolleyQueue.init(context);
		jsonParse.sendRequest(Request.Method.POST,baseUrl+"player_api.php",requestSeriesCategories, this, b,false);
	}

	void loadSeriesList(String category_id){
		JsonParse jsonParse=new JsonParse(context);
		Bundle b=new Bundle();
		b.putString("username", loginPrefs.getString("username",""));
		b.putString("password", loginPrefs.getString("password",""));
		b.putString("action","get_series");
		b.putString("category_id",category_id);
		VolleyQueue.init(context);
		jsonParse.sendRequest(Request.Method.POST,baseUrl+"player_api.php",requestSeriesList, this, b,false);
	}

	/**
	 * The filter accepts every request, so this cancels everything in the shared Volley queue, not
	 * just this object's requests. Cancelled requests deliver no callback.
	 */
	void cancelPendingRequests(){
		VolleyQueue.getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}

	void loadSeriesInfo(String series_id){
		JsonParse jsonParse=new JsonParse(context);
		Bundle b=new Bundle();
		b.putString("username", loginPrefs.getString("username",""));
		b.putString("password", loginPrefs.getString("password",""));
		b.putString("action","get_series_info");
		b.putString("series_id",series_id);
		VolleyQueue.init(context);
		jsonParse.sendRequest(Request.Method.POST,baseUrl+"player_api.php",requestSeriesInfo, this, b,false);
	}

	public String getEthernetMacAddress() {
		String macAddress = null;
		try {
			// A MAC in this sysfs file is 17 characters, six hex pairs and five colons, so the
			// substring drops the trailing newline. An unreadable file gives null.
			macAddress = readFile("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
		}catch (IOException e) {
			e.printStackTrace();
		}

		return macAddress;
	}

	/**
	 * Reads the whole file as text, up to 1024 chars at a time, until read returns -1.
	 */
	String readFile(String file) throws IOException {
		StringBuffer fileData = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(file));
		char[] buf = new char[1024];
		int numRead=0;
		while((numRead=reader.read(buf)) != -1){
			fileData.append(buf, 0, numRead);
		}
		reader.close();
		return fileData.toString();
	}

	void loadVodInfo(String vod_id){
		// Cancels everything queued first, so earlier requests still in flight never call back and
		// only the VOD info answer arrives.
		cancelPendingRequests();
		JsonParse jsonParse=new JsonParse(context);
		Bundle b=new Bundle();
		b.putString("username", loginPrefs.getString("username",""));
		b.putString("password", loginPrefs.getString("password",""));
		b.putString("action","get_vod_info");
		b.putString("vod_id",vod_id);
		VolleyQueue.init(context);
		jsonParse.sendRequest(Request.Method.POST,baseUrl+"player_api.php",requestVodInfo, this, b,false);
	}

	/**
	 * Static, so all instances share it. It holds the stream id of the EPG answer being parsed.
	 */
	static String currentStreamId = "";

	//get mac address wifi
	public String getWifiMacAddress() {
		try {
			// Only the interface named wlan0 is used. Each byte is written as two upper-case hex
			// digits plus a colon, with negative bytes such as -1 printed as "FF", and the last
			// colon is removed; for example, bytes 0A 1B 2C 3D 4E 5F give "0A:1B:2C:3D:4E:5F". No
			// wlan0, a null hardware address or any exception all give an empty string.
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (intf.getName().equalsIgnoreCase("wlan0")) {
					byte[] mac = intf.getHardwareAddress();
					if (mac==null){
						return "";
					}
					StringBuilder buf = new StringBuilder();
					for (byte aMac : mac)
						buf.append(String.format("%02X:", aMac));
					if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
					return buf.toString();
				}
			}
		} catch (Exception ex) { }
		return "";
	}



	/**
	 * Cancels every request in the shared queue and is reached through
	 * XtreamCodeAPICall.CancelAllRequest.
	 */
	void cancelAllRequests() {
		VolleyQueue.getRequestQueue().cancelAll(
				new RequestQueue.RequestFilter() {
					@Override
					public boolean apply(Request<?> request) {
						return true;
					}
				}
		);
	}
}
