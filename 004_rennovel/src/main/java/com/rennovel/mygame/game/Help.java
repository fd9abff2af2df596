/*
 * Shows the controls screen: present clears the background and draws the instruction text plus a
 * MENU label at the bottom left. The player leaves through a new Menu, either with the left soft
 * key or with a tap that myMidlet.checkPointer accepts for the bottom-left area. The lifecycle
 * methods and the other key handlers do nothing.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MyGame;
import com.rennovel.framework.impl.Sound;
import com.rennovel.framework.tools.PiPoDesigner;

import javax.microedition.lcdui.Graphics;

/*
 * Hiển thị các hướng dẫn chơi cho game
 */
public class Help extends Screen {
	
	 public MyMidlet myMidlet;
	 public Sound sound;
	
	public Help(MyGame game) {
		super(game);
		// The cast requires game to be a MainGame; any other MyGame throws ClassCastException
		// here.
		this.myMidlet = ((MainGame)game).myMidlet; 
		this.sound = game.getSound();
	}
	
	public void init() {
		
	}

	public void update() {
		
	}

	public void present(Graphics g) {
		g.setColor(0x48);
		g.fillRect(0, 0, width, height);
		String s1 = " Giữ và nhả phím trái, phải, lên, xuống \n (4, 6, 2, 8) để di chuyển chú cá Nemo \n tránh những con cá to hơn và ăn \n những con cá nhỏ hơn để giành điểm.\n Ở mỗi level sẽ xuất hiện các nhân vật\n mới và mức độ nguy hiểm tăng dần.\n Hãy cố gắng đưa Nemo đi đến tận cùng\n của hành trình nhé.";
		PiPoDesigner.drawString(g, s1, 0xFFFF0000, 0xFFFFFF00, 0, 10);
		PiPoDesigner.drawString(g, "MENU", 0xFFFF0000, 0xFFFFFF00, 0, this.height -20);
	}

	public void pause() {

	}

	public void resume() {
		
	}

	public void dispose() {
		
	}

	public void upKeyPressed() {
		
	}

	public void downKeyPressed() {
	
	}

	public void rightKeyPressed() {
		
	}

	public void leftKeyPressed() {
		
	}

	public void fireKeyPressed() {
		
	}

	public void softKeyLeftPressed() {
		// A fresh Menu is built on each exit; this screen is not kept.
		game.setScreen(new Menu((MyGame)game));
	}

	public void softKeyRightPressed() {
	
	}

	public void numberKeyPressed(int keyCode) {
		
	}

	public void upKeyRealeased() {
	
		
	}

	public void downKeyRealeased() {
	
		
	}

	public void rightKeyRealeased() {
	
		
	}

	public void leftKeyRealeased() {
		
		
	}

	public void upKeytRepeated() {
	
		
	}

	public void downKeyRepeated() {
		
		
	}

	public void rightKeyRepeated() {
		
		
	}

	public void leftKeyRepeated() {
	
		
	}

	public void pointerPressed(int x, int y) {
		// The area passed as (0, height - 30, 50, 30) covers the spot where MENU is drawn at
		// height - 20.
		if (this.myMidlet.checkPointer(x, y, 0,this.height - 30, 50, 30)) {
			game.setScreen(new Menu((MyGame)game));
		}
		
	}

	public void pointerReleased(int x, int y) {
		
		
	}

	public void pointerDragged(int x, int y) {
		
		
	}

}
