/*
 * A brand label paired with its value, both stored as strings in public fields with matching
 * getters and setters.
 */
package com.lanvadex.kefu.map;

public class PhoneInfo
{
    public String mBrandName;
    public String mBrandValue;

    public String getmBrandName()
    {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName)
    {
        this.mBrandName = mBrandName;
    }

    public String getmBrandValue()
    {
        return mBrandValue;
    }

    public void setmBrandValue(String mBrandValue)
    {
        this.mBrandValue = mBrandValue;
    }
}
