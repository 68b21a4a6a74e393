/*
 * Holds one point of interest (text fields, integer coordinates, ids, category and distance) and
 * can travel both through an Android Parcel, field by field, and through Java serialization. The
 * constructors fill progressively more fields, and whatever a constructor skips keeps the default
 * declared beside the field.
 */
package com.evleria.pubobj;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PoiBase implements Parcelable, Serializable{
	private static final long serialVersionUID = 1L;
	
	public String			name 				= "";
	public String			address 			= "";
	public String			tel					= "";
	public String			sDeepDetail			= "";
	public int				nPicId				= 0;
	public int				x					= 0;
	public int				y					= 0;
	public int				id					= 0;
	/**
	 * -1 marks a distance that was never computed; PullXMLReader keeps it when no reference point
	 * is given or distanceBetween leaves its result at -1.
	 */
	public int				distance			= -1;
	public int				cgID				= 0;		// 业务类型
	/**
	 * Unlike the other strings this defaults to null, so readers must check for null rather than
	 * for an empty string.
	 */
	public String 			restaurantId 		= null;
	  
	
	public static final Parcelable.Creator<PoiBase> CREATOR
	= new Parcelable.Creator<PoiBase>() {
	    public PoiBase createFromParcel(Parcel in) {
	        return new PoiBase(in);
	    }

	    public PoiBase[] newArray(int size) {
	        return new PoiBase[size];
	    }
	};

	public int describeContents() {
		return 0;
	}


	/**
	 * The write order here is the parcel format: readFromParcel must read the same eleven values
	 * in the same order, so a new field has to be added at the same position in both methods.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(name);
		out.writeString(address);
		out.writeString(tel);
		out.writeInt(x);
		out.writeInt(y);
		out.writeInt(id);
		out.writeInt(distance);
		out.writeInt(cgID);
		out.writeInt(nPicId);
		out.writeString(restaurantId);
		out.writeString(sDeepDetail);
	}
	
	public void readFromParcel(Parcel in)
	{
		name  		= in.readString();
		address		= in.readString();
		tel			= in.readString();
		x			= in.readInt();
		y			= in.readInt();
		id			= in.readInt();
		distance	= in.readInt();
		cgID		= in.readInt();
		nPicId		= in.readInt();
		restaurantId = in.readString();
		sDeepDetail	= in.readString();
	}
	
	/**
	 * Used only by CREATOR; every field comes from readFromParcel.
	 */
	private PoiBase(Parcel in) {
		readFromParcel(in);
	}
	
	public PoiBase( String name, String addr, int x, int y )
	{
		this.name = name;
		this.address = addr;
		this.x = x;
		this.y = y;
	}
	
	public PoiBase( String name, String addr, String tel, int x, int y )
	{
		this.name = name;
		this.address = addr;
		this.tel = tel;
		this.x = x;
		this.y = y;
	}
	
	public PoiBase( String name, String addr, String tel, int x, int y, int poiid )
	{
		this.name = name;
		this.address = addr;
		this.tel = tel;
		this.x = x;
		this.y = y;
		this.id = poiid;
	}
	
	/**
	 * sDeepDetail comes before tel in the parameters, unlike the field order; distance stays -1
	 * and cgID stays 0.
	 */
	public PoiBase( String name, String addr, String sDeepDetail, String tel, int nPicId, int x, int y, int poiid )
	{
		this.name 		= name;
		this.address 	= addr;
		this.tel 		= tel;
		this.x 			= x;
		this.y 			= y;
		this.id 		= poiid;
		this.nPicId		= nPicId;
		this.sDeepDetail 	= sDeepDetail;
	}
}
