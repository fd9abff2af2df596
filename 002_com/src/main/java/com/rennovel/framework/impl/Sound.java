/*
 * Plays MIDI resources through MMAPI players: the two-argument constructor prepares one player,
 * start and stop act on it when present, and the overloads taking a Player start, stop or close
 * any player passed in.
 */
package com.rennovel.framework.impl;

import com.rennovel.framework.core.Audio;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class Sound implements Audio {

	private Player player;

	public Sound() {

		init();
	}

	/**
	 * One MIDI resource, not started yet; loop repeats it without end. If the player cannot be
	 * created, start() and stop() do nothing.
	 */
	public Sound(String resource, boolean loop) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resource), "audio/midi");
			if (loop)
				player.setLoopCount(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void start() {
		if (player != null)
			start(player);
	}

	public void stop() {
		if (player != null)
			stop(player);
	}

	public void init() {

	}

	public void start(Player player) {

		// A player that is already started is left alone; otherwise it starts and is rewound to
		// time zero.
		if (player.getState() != Player.STARTED) {

			try {  
				player.start();
				player.setMediaTime(0L);
			} catch (MediaException e) {

				e.printStackTrace();
			}
		}

	}

	public void stop(Player player) {
		try {
			player.stop();
		} catch (MediaException e) {

			e.printStackTrace();
		}

	}

	public void dispose(Player player) {

		try {
			player.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
		// close runs even when stop throws, releasing the player's resources; the player cannot be
		// used afterwards.
		player.close();

	}

}
