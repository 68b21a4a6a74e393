/*
 * Stand-in for the Baidu Map SDK's Ground (an image laid over an area of the map).
 * The app only declares a field of this type.
 */
package com.baidu.mapapi.map;

public class Ground {
}
