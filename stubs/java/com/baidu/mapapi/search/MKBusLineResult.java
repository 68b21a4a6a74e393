/*
 * Stand-in for the Baidu Map SDK's MKBusLineResult (a bus line detail result). The app names it only as a
 * parameter type of MKSearchListener; this stand-in never runs such a search.
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
