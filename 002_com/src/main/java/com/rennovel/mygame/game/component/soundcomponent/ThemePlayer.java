package com.rennovel.mygame.game.component.soundcomponent;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * Wraps one MIDI player. Every method does nothing when the player could not be created.
 */
public class ThemePlayer{

	/**
	 * player phát nhạc
	 */
	private Player player;

	/**
	 * hàm khởi tạo
	 * 
	 */
	public ThemePlayer() {
	}

	/**
	 * Hàm khởi tạo
	 * 
	 * @param fileName
	 *            tên file nhạc
	 */
	public ThemePlayer(String fileName) {
		try {
			player = Manager.createPlayer(this.getClass().getResourceAsStream(fileName), "audio/midi");
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Playback begins as soon as the player is created.
		start();
	}

	/**
	 * bắt đầu phát nhạc
	 */
	public void start() {
		if (player != null) {
			try {
				// setLoopCount is not allowed while the player is started, so it is stopped first.
				player.stop();
				// The tune plays 10 times in all.
				player.setLoopCount(10);
				player.start();
				
			} catch (MediaException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * hủy player và luồng nhạc
	 */
	public void die() {
		if (player != null) {
			// A closed player cannot be started again; a new ThemePlayer is needed for that.
			player.close();
		}
	}

	/**
	 * dừng phát nhạc
	 */
	public void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (MediaException ex) {
				ex.printStackTrace();
			}
		}
	}
}
