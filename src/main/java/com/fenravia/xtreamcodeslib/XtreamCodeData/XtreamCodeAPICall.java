/*
 * Gives the app one entry point to the server, with each method forwarding to a single call on the
 * XtreamCodeRequests built in the constructor. Only the two MAC address getters return a value.
 * Every other call answers later through listener callbacks on the context passed in, which the
 * request class casts to its listener types.
 */
package com.fenravia.xtreamcodeslib.XtreamCodeData;

import android.content.Context;

public class XtreamCodeAPICall {

	XtreamCodeRequests apiClient;
	Context context;
	String baseUrl = "";
	public XtreamCodeAPICall(String baseurl, Context context){
		this.context = context;
		this.baseUrl = baseurl;
		apiClient = new XtreamCodeRequests(baseUrl, context);
	}

	public String getMacAddressEthernet(){
		return apiClient.getEthernetMacAddress();
	}

	public String getWIFIMacAddress(){
		return apiClient.getWifiMacAddress();
	}

	public void Login(String username,String password){
		apiClient.login( username,password);
	}
	public void GetUserNamePassWordUsingMacAddress(String macaddress){
		apiClient.authenticateMac( macaddress);
	}

	public void GetAllChanneldata(){
		apiClient.loadAllChannels();
	}

	public void GetEpgListEachChannel(int stream_id){
		apiClient.loadEpg( stream_id );
	}

	public void GetVODInfor(String vodid){
		apiClient.loadVodInfo( vodid);
	}

	public void GetSeriesCategories(){
		apiClient.loadSeriesCategories( );
	}

	public void GetSeriesListUnderCategory(String catid){
		apiClient.loadSeriesList(catid);
	}

	public void GetSessionListUnderSeries(String seriesId){
		apiClient.loadSeriesInfo(seriesId);
	}

	public void CancelAllRequest(){
		apiClient. cancelAllRequests();
	}
}
