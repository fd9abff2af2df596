/*
 * Shows the developer credit text with a MENU label at the bottom. The left soft key or a
 * bottom-left tap returns to a new Menu, and all other input is ignored.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MyGame;
import com.rennovel.framework.impl.Sound;
import com.rennovel.framework.tools.PiPoDesigner;

import javax.microedition.lcdui.Graphics;

/*
 * Hiển thị thông tin về nhà phát triển game.
 * 
 */
public class Info extends Screen{
	 public MyMidlet myMidlet;
	 public Sound sound;
	public Info(MyGame game) {
		super(game);
		// The cast means this screen can be built only from a MainGame.
		this.myMidlet = ((MainGame)game).myMidlet;
		this.sound = game.getSound();
	}
	
	public void init() {
		
		
	}

	public void update() {
	}
	//thông tin 
	public void present(Graphics g) {
		g.setColor(0x48);
		g.fillRect(0, 0, width, height);
		String s = " Game được phát triển bởi Acme Studio \n http://games.example" ;
		PiPoDesigner.drawString(g, s,0xFFFF0000, 0xFFFFFF00,0, 20);
		// MENU is drawn at height - 18, inside the area that pointerPressed checks.
		PiPoDesigner.drawString(g, "MENU", 0xFFFF0000, 0xFFFFFF00, 0, this.height -18);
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
		if (this.myMidlet.checkPointer(x, y, 0,this.height - 30, 50, 30)) {
			game.setScreen(new Menu((MyGame)game));
		}		
	}

	public void pointerReleased(int x, int y) {
		
	}

	public void pointerDragged(int x, int y) {
		
	}

}
