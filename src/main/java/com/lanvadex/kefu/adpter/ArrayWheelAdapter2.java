/*
 * Behaves exactly like ArrayWheelAdapter and adds no behaviour of its own.
 */
package com.lanvadex.kefu.adpter;

/**
 * 日期选择滚轮（短信菜单）用的数组适配器
 */
public class ArrayWheelAdapter2<T> extends ArrayWheelAdapter<T> {

	public ArrayWheelAdapter2(T[] items) {
		super(items);
	}
}
