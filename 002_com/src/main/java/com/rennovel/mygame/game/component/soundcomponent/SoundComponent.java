package com.rennovel.mygame.game.component.soundcomponent;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundComponent {

	/**
	 * player đàn nhạc nền cho game
	 */
	private ThemePlayer themePlayer;
	/**
	 * player đàn khi được điểm
	 */
	private Player winPlayer;
	/**
	 * Luồng file âm thanh khi được điểm
	 */
	private InputStream winStream = this.getClass().getResourceAsStream("/src/win.wav");


	/**
	 * Khởi tạo lớp SoundComponent
	 */
	public SoundComponent() {
		super();
		
		// If creating the player fails (a host without an audio line throws unchecked), winPlayer stays
		// null and playGoalSound does nothing.
		try {
			winPlayer = Manager.createPlayer(winStream, "audio/x-wav");
			winPlayer.setLoopCount(1);
		} catch (IOException e) {
			return;
		} catch (Exception e) {
			return;
		}
		
	}

	/**
	 * phát âm thanh khi được điểm
	 */
	public void playGoalSound() {
		if (winPlayer == null)
			return;
		try {
			// setLoopCount is not allowed on a started player, so the player is stopped first.
			winPlayer.stop();
            winPlayer.setLoopCount(1);
            winPlayer.start();
		} catch (MediaException ex) {

			return;
		}

	}

	/**
	 * phát nhạc nền
	 */
	public void playTheme() {
		// Each call builds a new player, and it starts playing at once.
		themePlayer = new ThemePlayer("/src/yoshidsunderground.mid");
	}

	/**
	 * tạm dừng nhạc nền
	 */
	public void pauseTheme() {
		if (themePlayer != null)
			themePlayer.stop();
	}

	/**
	 * dừng hẳn nhạc nền
	 */
	public void stopTheme() {
		if (themePlayer != null) {
			themePlayer.die();
			// Dropped after closing, so later pause and stop calls skip it.
			themePlayer = null;
		}
	}
}
