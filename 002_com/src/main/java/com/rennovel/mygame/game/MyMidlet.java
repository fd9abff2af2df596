/*
 * Entry point that shows the TestGame canvas and holds a high-score name form. When the player
 * confirms the form, the name and current score are saved through testGame.userInfo. The game then
 * returns to state 1 in full screen, and the menu's high-score table is refilled from the stored
 * entries before the canvas is shown again.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.tools.RennovelFlash;
import com.rennovel.mygame.game.component.themecomponent.MenuComponent1;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class MyMidlet extends MIDlet implements CommandListener {
	private TextField nameField;
	private Command okCommand;
	Form highScoreForm;
	public  Display display;
	public  static RennovelFlash rennovelFlash;
	public TestGame  testGame;
	
	public MyMidlet() {
		display = Display.getDisplay(this);
		testGame = new TestGame(this);
		
		highScoreForm = new Form("High Score");
        nameField = new TextField("T\u00ean : ", "", 6, TextField.ANY);
        highScoreForm.append(nameField);
        okCommand = new Command("OK", Command.OK, 1);
        highScoreForm.addCommand(okCommand);
        
        highScoreForm.setCommandListener(this);
	}
	public void startApp() {
		display.setCurrent(testGame);
		
	}

	public void pauseApp() {
		
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
	public void exit()
	{
		destroyApp(true);
	}
	public void commandAction(Command c, Displayable d) {
		 if (c == okCommand) {
			 testGame.userInfo.updateInfo(nameField.getString(), testGame.currentScore);
			 testGame.setState(1);
			 testGame.setFullScreenMode(true);
			 testGame.userInfo.loadInfo();
			 if(testGame.myComponent != null) {
					MenuComponent1 mc = testGame.myComponent.getMytheme().getMyMenuComponent();
					int cnt = 0;
					// Walks stored slots 4 down to 0 and skips zero scores, so the filled rows are
					// packed from row 0. Rows at cnt and beyond keep their earlier content.
					for (int i = 4; i >= 0; i--) {
						if (testGame.userInfo.getScore(i) != 0) {
							mc.getHighscoreTable().setContent(cnt, testGame.userInfo.getUserName(i) + " : " + Integer.toString(testGame.userInfo.getScore(i)));
							cnt++;
						}
					}
				
				}
			 display.setCurrent(testGame);
		 }
	}
}
