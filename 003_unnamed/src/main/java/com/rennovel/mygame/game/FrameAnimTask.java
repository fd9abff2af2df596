package com.rennovel.mygame.game;

import java.util.TimerTask;

import javax.microedition.lcdui.game.Sprite;

import unnamed.LayerView;

/*
 * One-shot timer that plays a sprite animation once then removes it from its layer view.
 */
public final class FrameAnimTask extends TimerTask
{
	/** target sprite */
	private Sprite sprite;
	
	/** owner layer */
	private LayerView listener;
	
	/** attaches sprite to layer for animation. */
	public FrameAnimTask(Sprite sprite, LayerView listener) 
	{
		listener.insertLayer(sprite, 0);
		this.sprite = sprite;
		this.listener = listener;
	}
	
	/** advances sprite frame until end then removes it. */
	public final void run() 
	{
		// The frame advances before the check, so a one-frame sequence ends on the first run.
		sprite.nextFrame();
		if (sprite.getFrameSequenceLength() - 1 == sprite.getFrame()) 
		{
			// The sprite is removed in the same tick that it reaches its last frame.
			cancel();
			listener.removeLayer(sprite);
		} 
	}

}
