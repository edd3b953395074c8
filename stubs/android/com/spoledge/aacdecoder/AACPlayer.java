/*
 * Stand-in for the AAC decoder library's player, a device-side decoder that no package registry
 * serves. It decodes and plays nothing: from its own thread it reports playerStarted after
 * playAsync and playerStopped after stop, as the real player does. See README.md, "Stand-ins".
 */
package com.spoledge.aacdecoder;

public class AACPlayer {

	private final PlayerCallback callback;
	private volatile boolean stopped;

	public AACPlayer(PlayerCallback callback, int audioBufferCapacityMs, int decodeBufferCapacityMs) {
		this.callback = callback;
	}

	public void playAsync(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				callback.playerStarted();
				synchronized (AACPlayer.this) {
					while (!stopped) {
						try {
							AACPlayer.this.wait();
						} catch (InterruptedException e) {
							break;
						}
					}
				}
				callback.playerStopped(100);
			}
		}, "AACPlayer").start();
	}

	public synchronized void stop() {
		stopped = true;
		notifyAll();
	}
}
