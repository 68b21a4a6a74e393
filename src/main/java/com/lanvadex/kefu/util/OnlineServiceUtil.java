/*
 * Declares a class with no fields or methods.
 */
package com.lanvadex.kefu.util;

public class OnlineServiceUtil {
}
