/*
 * Carries a favorites response: a result code, a total count, the list of MyFavoriteInfo items and
 * a response time string.
 */
package com.lanvadex.kefu.bean;

import java.io.Serializable;
import java.util.List;

public class MyFavorite implements Serializable {

    private int resCode;

    /**
     * totalCount is stored separately from items, so nothing here keeps it equal to the list size.
     * items and resTime start as null.
     */
    private int totalCount;

    private List<MyFavoriteInfo> items;

    private String resTime;

    public int getResCode() {
        return resCode;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<MyFavoriteInfo> getItems() {
        return items;
    }

    public String getResTime() {
        return resTime;
    }

    public void setResCode(int resCode) {
        this.resCode = resCode;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setItems(List<MyFavoriteInfo> items) {
        this.items = items;
    }

    public void setResTime(String resTime) {
        this.resTime = resTime;
    }

}
