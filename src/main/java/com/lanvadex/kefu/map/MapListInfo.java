/*
 * Holds one nearby place parsed from the location query: name, address, place id, coordinate and
 * distance. All of them stay the raw strings from the JSON, with no parsing or checks. The fields
 * are public, so the getters and setters are only one way to reach them.
 */
package com.lanvadex.kefu.map;

public class MapListInfo
{
    public String mName; //地点名称
    /**
     * Kept as one string; nothing here splits it into latitude and longitude.
     */
    public String mCoord; //地点的经纬度
    public String mAddr; //地点的详细地址
    public String mPoiid; //地点id
    public String mDistance;

    public String getmName()
    {
        return mName;
    }

    public void setmName(String mName)
    {
        this.mName = mName;
    }

    public String getmCoord()
    {
        return mCoord;
    }

    public void setmCoord(String mCoord)
    {
        this.mCoord = mCoord;
    }

    public String getmAddr()
    {
        return mAddr;
    }

    public void setmAddr(String mAddr)
    {
        this.mAddr = mAddr;
    }

    public String getmPoiid()
    {
        return mPoiid;
    }

    public void setmPoiid(String mPoiid)
    {
        this.mPoiid = mPoiid;
    }

    public String getmDistance()
    {
        return mDistance;
    }

    public void setmDistance(String mDistance)
    {
        this.mDistance = mDistance;
    }

}
