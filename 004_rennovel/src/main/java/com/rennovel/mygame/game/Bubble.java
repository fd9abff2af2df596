/*
 * Holds a sprite with 20×20 frames and a position for one bubble. init places the bubble at a
 * random x on the bottom edge (y = GAME_HEIGHT) and marks it active.
 */
package com.rennovel.mygame.game;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * Bóng khí
 */
public class Bubble {
	
	public int positionX, positionY;
	public Sprite bubbleSprite;
	public Random r = new Random();
	public boolean able;
	public int time; // Thời gian 
	
	//khoi tao
	public Bubble(Image bubble) throws IOException {
		this.bubbleSprite = new Sprite(bubble,20,20); 
	}
	
	//vi tri dau ra
	public void init(int GAME_WIDTH, int GAME_HEIGHT, int timechar) {
		// nextInt(GAME_WIDTH) requires GAME_WIDTH > 0; for example, 240 yields an x from 0 to 239.
		int t = r.nextInt(GAME_WIDTH);
		this.positionX = t;
		this.positionY = GAME_HEIGHT;
		this.able = true;
		this.time = timechar;
	}
	
	//di chuyen
	public void move(int x, int y) {
		this.positionX += x;
		this.positionY+= y;
		this.bubbleSprite.move(x,y);
	}	
}
