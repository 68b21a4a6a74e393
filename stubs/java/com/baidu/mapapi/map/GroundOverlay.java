/*
 * Stand-in for the Baidu Map SDK's GroundOverlay (the overlay holding Grounds).
 * The app only declares a field of this type.
 */
package com.baidu.mapapi.map;

public class GroundOverlay extends Overlay {
}
