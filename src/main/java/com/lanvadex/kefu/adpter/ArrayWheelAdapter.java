/*
 * Exposes an array to a wheel picker as strings, with a bounds-checked lookup and the length of
 * the longest item for sizing.
 */
package com.lanvadex.kefu.adpter;

/**
 * 以数组为数据源的滚轮适配器
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		// An out-of-range index or a null array gives null instead of an exception.
		if (items != null && index >= 0 && index < items.length) {
			return items[index].toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/** 最长一项的字数 */
	@Override
	public int getMaximumLength() {
		int max = 0;
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				// Null entries are skipped, and length is counted in chars.
				if (items[i] != null && items[i].toString().length() > max) {
					max = items[i].toString().length();
				}
			}
		}
		return max;
	}
}
