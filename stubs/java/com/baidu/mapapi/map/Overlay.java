/*
 * Stand-in for the Baidu Map SDK's Overlay: the base type of what a MapView holds.
 */
package com.baidu.mapapi.map;

public class Overlay {

	protected Overlay() {
	}
}
