/*
 * Builds one in-game item: a sprite with 23×23 frames drawn over a spriteBong with 27×27 frames,
 * where special chooses the frame and the start position. The constructor must call loadImage
 * before setFrame, because setFrame uses the sprites created there. draw recenters spriteBong on
 * the item sprite every time, so only sprite's position matters for placement, although move
 * shifts both sprites.
 */
package com.rennovel.mygame.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * Quản lý các vật phẩm trong game
 */
public class Items  {
	/**
	 * These fields are static yet reassigned by every constructor call, so each new item loads
	 * both PNGs again.
	 */
	private static Image imageItem;
	private static Image imageBongPhu;
	
	public Sprite sprite;
	public Sprite spriteBong;
	public int special; // Loại vật phẩm: UP,SAO,TRAI,BAOVE,SET,PAUSE,BOM,DONGHO
	
	public static final int UP = 1;
	public static final int SAO = 2;
	public static final int TRAI = 3;
	public static final int BAOVE = 4;
	public static final int SET = 5;
	public static final int PAUSE = 6;
	public static final int BOM = 7;
	public static final int DONGHO = 8;
	public int speed;
	public boolean able;
	public int time;
	
	//khoi tao
	public Items(int special) throws IOException { 
		this.special = special;
		this.loadImage();
		this.speed = 2;
		this.able = true;
		this.setFrame();
		this.time = TestScreen2.r.nextInt(150);
	}
	
	public void  loadImage() throws IOException {
		// createImage throws IOException when a resource is missing, and that exception propagates
		// out of the constructor.
		imageItem = Image.createImage("/images/items.png");
		imageBongPhu = Image.createImage("/images/bongphu.png");
		sprite  = new Sprite(imageItem,23,23);
		spriteBong  = new Sprite(imageBongPhu,27,27);
	
	}
	
	public void setFrame() {
		// Most types start at (20, -50), while SAO starts at (20, 400). TRAI (3) sets no frame or
		// position, so sprite keeps the Sprite defaults of frame 0 at (0, 0).
		switch(special) {
		case 1:
			sprite.setFrame(6);
			sprite.setPosition(20,-50);
			spriteBong.setPosition(20,-50);
			break;
		case 2:
			sprite.setFrame(0);
			sprite.setPosition(20,400);
			spriteBong.setPosition(20,400);
			break;
		case 3:
			
			break;
		case 4:
			sprite.setPosition(20,-50);
			spriteBong.setPosition(20,-50);
			sprite.setFrame(3);
			break;
		case 5:
			sprite.setFrame(1);
			sprite.setPosition(20,-50);
			spriteBong.setPosition(20,-50);
			break;
		case 6:
			sprite.setFrame(5);
			sprite.setPosition(20,-50);
			spriteBong.setPosition(20,-50);
			break;
		case 7:
			sprite.setFrame(4);
			sprite.setPosition(20,-50);
			spriteBong.setPosition(20,-50);
			break;
		case 8:
			sprite.setFrame(2);
			sprite.setPosition(20,-50);
			spriteBong.setPosition(20,-50);
			break;
		}
	}
	
	public void draw(Graphics g) {
		if(this.able) {
			// Example: an item at (20, -50) gives spriteBong x = 20 + 11 - 13 = 18 and y = -52.
			// spriteBong paints first, so the item appears on top.
			spriteBong.setPosition(sprite.getX() + sprite.getWidth()/2 - spriteBong.getWidth()/2 , sprite.getY() + sprite.getHeight()/2 - spriteBong.getHeight()/2);
			sprite.setPosition(sprite.getX(),sprite.getY());
			spriteBong.paint(g);
			sprite.paint(g);
		}
	}
	
	public void move(int x, int y) {
		sprite.move(x,y);
		spriteBong.move(x,y);
	}
	
	public void nextFrame() {
		// Only the item sprite animates; spriteBong keeps its current frame.
		sprite.nextFrame();
	}
}
