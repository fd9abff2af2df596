package com.rennovel.mygame.game;

import com.rennovel.framework.tools.PiPoDesigner;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/*
 * Đây là chiếc chùm ảnh - Bao gồm chùm ảnh thường và chùm ảnh đặc biệt
 */
public class Chum {
	
	public int xchum; //tọa độ x của chiếc chùm ảnh. 
	public int ychum; // tọa độ Y của chiếc chùm ảnh.
	public int score; // số điểm nhận được.
	/**
	 * Set when the object is created.
	 */
	public long time = System.currentTimeMillis(); //Thời gian. 
	public static final int UP = 1; // Chùm ảnh đặc biệt. 
	public static final int NORMAL = 2; // Chùm ảnh thường
	public int type; // Loại ảnh.
	
	public Sprite sprite, spriteUp;
	
	public Chum(Image imageChum, Image imageChumUp) throws IOException {
		this.sprite = new Sprite(imageChum,27,24);
		this.spriteUp = new Sprite(imageChumUp,26,27);
	}
	
	public void draw(Graphics g) {
		// Any type other than UP or NORMAL draws nothing, and type starts at 0.
		switch(this.type) {
		case UP:
			// Drawn 10 px higher than the normal sprite.
			this.spriteUp.setPosition(this.xchum,this.ychum-10);
			this.spriteUp.paint(g);
			break;
		case NORMAL:
			String s = "+"+this.score;
			// The "+score" text sits 20 px to the left; for example, score 50 at x 100 shows "+50"
			// at x 80.
			PiPoDesigner.drawString(g, s, 0xFFFFFF00, 0xFFFF0000, this.xchum-20, this.ychum);
			this.sprite.setPosition(this.xchum,this.ychum);
			this.sprite.paint(g);
			break;
		}
	}

}
