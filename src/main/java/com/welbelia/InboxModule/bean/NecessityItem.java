/*
 * Serializable record of one necessity entry: id, names, class id and class-type code, contact
 * details, a location string, a comma-separated image list and nested NecessityList entries.
 * Besides plain getters it derives a URL list from ImageList, a map LatLng from Location and a
 * locale-dependent name through SysRes.
 */
package com.welbelia.InboxModule.bean;

import com.welbelia.utils.resource.SysRes;
import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class NecessityItem implements Serializable{

	private long NecessityId;
	private String NecessityChiName;
	private String NecessityEngName;
	private long NecessityClassId;
	private String NecessityImage;
	private String NecessityPhone;
	private String WebSite;
	private String Location;
	private String ImageList;
	private String Type;
	private String LastUpdateTime;
	/**
	 * Compared against the CLASS_TYPE_* codes by the NecessityUtil predicates.
	 */
	private int NecessityClassType;
	private ArrayList<NecessityList> NecessityList;
	
	public long getNecessityId() {
		return NecessityId;
	}

	public String getNecessityChiName() {
		return NecessityChiName;
	}

	public String getNecessityEngName() {
		return NecessityEngName;
	}

	public long getNecessityClassId() {
		return NecessityClassId;
	}

	public String getNecessityImage() {
		return NecessityImage;
	}

	public String getNecessityPhone() {
		return NecessityPhone;
	}

	public String getWebSite() {
		return WebSite;
	}

	public String getLocation() {
		return Location;
	}
	
	/**
	 * Builds a new list on each call; a null ImageList gives an empty list and "a.jpg,b.jpg" gives
	 * ["a.jpg", "b.jpg"]. Pieces are not trimmed, so a space after a comma stays in the URL.
	 */
	public ArrayList<String> getImageList(){
		ArrayList<String> result = new ArrayList<String>();
		if(ImageList == null)
			return result;
		String[] urlList = ImageList.split(",");
		for(String item : urlList){
			result.add(item);
		}
		return result;
	}
	
	public int getNecessityClassType(){
		return NecessityClassType;
	}

	public String getType() {
		return Type;
	}
	
	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	
	/**
	 * Returns the held list itself, which may be null.
	 */
	public ArrayList<NecessityList> getNecessityList() {
		return NecessityList;
	}
	
	/**
	 * Expects "lat,lng": "22.3,114.2" gives LatLng(22.3, 114.2). A null location, a missing second
	 * part or an unparsable number is caught and yields null, so callers must check. Parts after
	 * the second are ignored.
	 */
	public LatLng getLatLng(){
		String location = Location;
		try {
			String[] LatLngStrings = location.split(",");
			Double lat = Double.valueOf(LatLngStrings[0]);
			Double lng = Double.valueOf(LatLngStrings[1]);
			return new LatLng(lat,lng);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public String getNecessityName(Locale currentLanguageMode){
		return SysRes.getObjByLocale(currentLanguageMode,
				this.getNecessityChiName(), this.getNecessityChiName(),
				this.getNecessityEngName());
	}


}
