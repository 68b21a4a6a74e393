/*
 * Declares one no-argument callback, BackFinish, for implementers to handle.
 */
package com.lanvadex.kefu.aidi;

public interface IHeader {
	public void BackFinish();
}
