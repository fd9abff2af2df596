/*
 * Represents one animated fish. Float positions allow fractional movement, and draw truncates them
 * to ints when it places the sprite. Frames are cut from one vertically stacked image, and
 * nextFrame limits the animation rate by wall-clock time held in t.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Fish {
	
	public int special;
	public Sprite sprite;
	public int width, height ;
	public float positionX;
	public float positionY;
	public float speed;
	public int priority; 
	public int state;
	public int score; // diem cua no` 
	public int life; // so mang
	long t ;
	public boolean able;
	public int time;
	
	//khoi tao
	public Fish(Image image, int frame, float speed, int priority) {
		this.width = image.getWidth();
		// Frames stack vertically: a 40×90 image with frame = 3 yields 40×30 frames.
		this.height = image.getHeight()/frame;
		this.sprite = new Sprite(image,width,height);
		this.speed = speed;
		this.priority = priority;
		// Both positions are still 0 at this point, so the sprite starts at (0, 0).
		this.sprite.setPosition((int)positionX,(int)positionY);
		this.able = true;
		this.time  = 100;
	}
	
	//xuat
	public void draw(Graphics g) {
		if(this.able) {
			sprite.setPosition((int)positionX,(int)positionY);
			sprite.paint(g);
		}	
	}
	//vi tri
	public void setposition(int x, int y){
		this.positionX = x;
		this.positionY = y;
		sprite.setPosition(x,y);
	}
	//di chuyen
	public void move(int  x, int y) {
		this.positionX += x;
		this.positionY += y;
		sprite.move(x,y);
	}
	//tiep khung: special 5 chay lan luot cac khung nhanh hon, con lai doi qua lai khung 0 va 1
	public void nextFrame() {
		// special 5 advances every 70 ms through all frames and wraps at the end. t starts at 0,
		// so the first call always advances.
		if(this.special == 5) {
			if(System.currentTimeMillis() - t > 70) {
				t = System.currentTimeMillis();
				this.sprite.nextFrame();
			}
		} else {
		if(System.currentTimeMillis()-  t > 150) {
			// Every other fish toggles between frames 0 and 1 every 150 ms: from frame 0 nextFrame
			// moves to 1, and from any higher frame the fish returns to 0.
			if(sprite.getFrame() > 0) {
				sprite.setFrame(0);
			} else sprite.nextFrame();
			t = System.currentTimeMillis();
			}
		}
	}
}
