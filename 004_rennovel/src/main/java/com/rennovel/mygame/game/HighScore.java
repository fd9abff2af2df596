/*
 * Lists up to five saved high scores under a title, reading names and scores from
 * myMidlet.userInfo by slot index 0 to 4. A slot whose score is 0 is skipped, which leaves its row
 * blank instead of moving later rows up. The left soft key or a bottom-left tap returns to a new
 * Menu.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MyGame;
import com.rennovel.framework.impl.Sound;
import com.rennovel.framework.tools.PiPoDesigner;

import javax.microedition.lcdui.Graphics;

/*
 * Đây là phẩn hiển thị điểm cao cho game
 * 
 */
public class HighScore extends Screen{
	public MyMidlet myMidlet;
	public Sound sound;
	
	public HighScore(MyGame game) {
		super(game);
		// The cast requires game to be a MainGame, or construction fails with ClassCastException.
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
		String s = "High Score";
 		PiPoDesigner.drawString(g, s, 0xFFFFFF00, 0xFFFF0000, this.width/2 - 30, 10);
		int score;
		// 5 dòng hiển thị high scrore.
		for(int i = 0 ; i< 5 ;i++) {
			// Row y is 100 + i*20, so slot 2 sits at 140. The name is drawn at width/3 - 10 and
			// the score at 2*width/3, which is 70 and 160 on a 240-wide screen.
			score = myMidlet.userInfo.getInfoScore(i);
			if(score != 0)
			{
				s= this.myMidlet.userInfo.getInfoUserName(i);
				PiPoDesigner.drawString(g, s, 0xFFFFFF00, 0xFFFF0000, this.width/3 -10,100+ i*20);
				s = ": "+score;
				PiPoDesigner.drawString(g, s, 0xFFFFFF00, 0xFFFF0000, this.width*2/3,100+ i*20);
			}
		}
		
 		PiPoDesigner.drawString(g, "MENU", 0xFFFFFF00, 0xFFFF0000,2, this.height -18);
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
		// The tap area starts at height - 30, so it covers the MENU label drawn at height - 18.
		if (this.myMidlet.checkPointer(x, y, 0,this.height - 30, 50, 30)) {
			game.setScreen(new Menu((MyGame)game));
		}
		
		
	}

	public void pointerReleased(int x, int y) {
		
	}

	public void pointerDragged(int x, int y) {
		
	}
	
}
