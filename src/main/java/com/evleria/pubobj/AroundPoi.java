/*
 * Pairs a PoiBase with an int distance and moves the pair through an Android Parcel: writeToParcel
 * stores the PoiBase as a Serializable and then the distance, and readFromParcel reads them back
 * in that same order.
 */
package com.evleria.pubobj;

import android.os.Parcel;
import android.os.Parcelable;

public class AroundPoi implements Parcelable
{
	
	private PoiBase poi;
	private int	distance;
	
	public static final Parcelable.Creator<AroundPoi> CREATOR
	= new Parcelable.Creator<AroundPoi>() {
	    public AroundPoi createFromParcel(Parcel in) {
	        return new AroundPoi(in);
	    }

	    public AroundPoi[] newArray(int size) {
	        return new AroundPoi[size];
	    }
	};

	/**
	 * Used only by CREATOR, so an AroundPoi rebuilt from a parcel gets both fields from
	 * readFromParcel.
	 */
	private AroundPoi(Parcel in) {
		readFromParcel(in);
	}
	
	
	public AroundPoi( PoiBase poi, int dist )
	{
		this.poi = poi;
		this.distance = dist;
	}
	
	public PoiBase getPoi()
	{
		return poi;
	}
	
	public int getDist()
	{
		return distance;
	}
	
	public int describeContents() {
		return 0;
	}


	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable( poi );
		out.writeInt( distance );
	}
	
	public void readFromParcel(Parcel in)
	{
		this.poi = (PoiBase)in.readSerializable();
		this.distance = in.readInt();
	}

}
