/*
 * A Thread that records an int type, -1 unless start(int) supplies one.
 */
package com.lanvadex.kefu.util;

public class ThreadEx extends Thread {
	public int type = -1;

	public synchronized void start() {
		type = -1;
		super.start();
	}
	
	public synchronized void start(int aType) {
		type = aType;
		super.start();
	}
}
