/*
 * Builds the game's record stores, the SMS viewer and the theme components, then lays out the
 * menus, hint, soft-key menu and taskbar for the current screen. getStartScreen picks TestScreen
 * for screens near 240x320 and TestScreen2 otherwise. The constructor branches on that screen
 * type, so only one of myComponent and myComponent2 is built. Other classes read and change the
 * shared menu or game phase through getState and setState.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MyGame;
import com.rennovel.mygame.game.component.MyComponent;
import com.rennovel.mygame.game.component.MyComponent2;
import com.rennovel.mygame.game.component.themecomponent.MenuComponent1;
import com.rennovel.mygame.game.component.themecomponent.MenuComponent2;
import com.rennovel.mygame.game.component.themecomponent.TaskbarComponent;

public class TestGame extends MyGame{
	
	LevelInfoRMS levelInfo;
	UserInfoRMS userInfo;
	
	MyMidlet midlet;
	MyComponent myComponent = null;
	MyComponent2 myComponent2 = null;
	/**
	 * Holds a StaticValues code: menu screens use 0–10 and game phases use 11–14.
	 */
	private int state = StaticValues.CHECKCONTINUE; //trạng thái của game: play,win,lose,exit
	private boolean isSound = false;
	
	int count;
	// score handed to MyMidlet's high-score form at state 10
	int currentScore;
	
	//sms
	SmsViewer smsViewer=null;
	
	public boolean isIsSound() {
		return isSound;
	}

	public void setIsSound(boolean isSound) {
		this.isSound = isSound;
	}

	public TestGame(MyMidlet midlet){
		levelInfo = new LevelInfoRMS("LevelInfo");
		userInfo = new UserInfoRMS("UserInfo");
		smsViewer=new SmsViewer(getCurrentScreen().width,getCurrentScreen().height,this);
		this.midlet = midlet;
		
		if(getCurrentScreen() instanceof TestScreen)
		{
			TestGame testGame = this;
			testGame.myComponent = new MyComponent(testGame);

			// The map must exist at this point, because the taskbar position below reads its rows
			// and cell height.
			testGame.myComponent.getMylevel().createMap();

			MenuComponent1 myMenu = testGame.myComponent.getMytheme().getMyMenuComponent();
			TaskbarComponent myTaskBar = testGame.myComponent.getMytheme().getMyTaskBar();
			testGame.myComponent.getMytheme().getMyMenuComponent().getBeginScreenMenu().getListbutton();
			testGame.myComponent.getMytheme().getMyMenuComponent().getPlayScreenMenu().getListbutton();
			testGame.myComponent.getMytheme().getMyMenuComponent().getOptionBeginMenu().getListbutton();
			testGame.myComponent.getMytheme().getMyMenuComponent().getOptionPlayMenu().getListbutton();
			
				// Menus are centred horizontally at y = 50. For a 240-wide screen and a 120-wide
				// menu, x is (240-120)/2 = 60.
				myMenu.getBeginScreenMenu().setMenuPos((testGame.getScreenWidth() -  myMenu.getBeginScreenMenu().getWidth())/2, 50);
				myMenu.getPlayScreenMenu().setMenuPos((testGame.getScreenWidth() -  myMenu.getPlayScreenMenu().getWidth())/2, 50);
				myMenu.getOptionBeginMenu().setContent(0, "Tắt tiếng");
				myMenu.getOptionPlayMenu().setContent(0,"Tắt tiếng");
				myMenu.getOptionBeginMenu().setMenuPos((testGame.getScreenWidth() -  myMenu.getOptionBeginMenu().getWidth())/2, 50);
				myMenu.getOptionPlayMenu().setMenuPos((testGame.getScreenWidth() -  myMenu.getOptionPlayMenu().getWidth())/2, 50);
				// The hint sits at the left edge and the soft-key menu at the right edge, both 5
				// pixels above the bottom.
				myMenu.getHint().setPosition(0, testGame.getScreenHeight() - myMenu.getHint().getHeight() - 5);
				myMenu.getMenu().setPosition(testGame.getScreenWidth() - myMenu.getMenu().getWidth(),testGame.getScreenHeight() - myMenu.getMenu().getHeight() - 5);
				myTaskBar.setX((testGame.getScreenWidth() - myTaskBar.getWidth())/2);
				// The taskbar is centred vertically between the map's bottom (rows*cellHeight) and
				// the hint's top. With hint y 300, 10 rows of 25 pixels and a 20-pixel taskbar, y
				// = (300+250-20)/2 = 265. Its centre is then 275, midway between 250 and 300.
				myTaskBar.setY((myMenu.getHint().getY() +  
						testGame.myComponent.getMylevel().getMap().getRows()*testGame.myComponent.getMylevel().getMap().getCellHeight() 
						- myTaskBar.getHeight())/2);
				
				//điểm cao
				testGame.userInfo.loadInfo();
				// j counts the filled table rows. Slots are scanned from 4 down to 0 and empty
				// ones (score 0) are skipped. So with scores [50, 30, 0, 0, 0], the table lists
				// slot 1's entry first, then slot 0's.
				int j = 0;
				for (int i = 4; i >= 0; i--)
				{	if (testGame.userInfo.getScore(i) != 0)
					{
			    		myMenu.getHighscoreTable().setContent(j, testGame.userInfo.getUserName(i) + " : " + Integer.toString(testGame.userInfo.getScore(i)));
						j++;
					}
				}
				myMenu.getHighscoreTable().setMenuPos((testGame.getScreenWidth() -  myMenu.getHighscoreTable().getWidth())/2, 50);
		
		}
		else
		{
			//theme2
			
			TestGame testGame = this;
			testGame.myComponent2 = new MyComponent2(testGame);

			testGame.myComponent2.getMylevel().createMap();

			MenuComponent2 myMenu2 = testGame.myComponent2.getMytheme().getMyMenuComponent();
			TaskbarComponent myTaskBar2 = testGame.myComponent2.getMytheme().getMyTaskBar();
			
			myMenu2.getBeginScreenMenu().setMenuPos((testGame.getScreenWidth() -  myMenu2.getBeginScreenMenu().getWidth())/2, 50);
			myMenu2.getPlayScreenMenu().setMenuPos((testGame.getScreenWidth() -  myMenu2.getPlayScreenMenu().getWidth())/2, 50);
			myMenu2.getOptionBeginMenu().setMenuPos((testGame.getScreenWidth() -  myMenu2.getOptionBeginMenu().getWidth())/2, 50);
			myMenu2.getOptionPlayMenu().setMenuPos((testGame.getScreenWidth() -  myMenu2.getOptionPlayMenu().getWidth())/2, 50);
			// Type 0 reuses the first theme's layout. Any other type puts the taskbar at the
			// bottom-left and places the hint and menu flush with the bottom edge, with no 5-pixel
			// gap.
			if(testGame.myComponent2.type == 0)
			{
				myMenu2.getHint().setPosition(0, testGame.getScreenHeight() - myMenu2.getHint().getHeight() - 5);
				myMenu2.getMenu().setPosition(testGame.getScreenWidth() - myMenu2.getMenu().getWidth(),testGame.getScreenHeight() - myMenu2.getMenu().getHeight() - 5);
				myTaskBar2.setX((testGame.getScreenWidth() - myTaskBar2.getWidth())/2);
				myTaskBar2.setY((myMenu2.getHint().getY() +  
						testGame.myComponent2.getMylevel().getMap().getRows()*testGame.myComponent2.getMylevel().getMap().getCellHeight() 
						- myTaskBar2.getHeight())/2);
			}
			else
			{
				myTaskBar2.setX(0);
				myTaskBar2.setY(testGame.getScreenHeight()-myTaskBar2.getHeight());
				myMenu2.getHint().setPosition(0, testGame.getScreenHeight() - myMenu2.getHint().getHeight());
				myMenu2.getMenu().setPosition(testGame.getScreenWidth() - myMenu2.getMenu().getWidth(),testGame.getScreenHeight() - myMenu2.getMenu().getHeight());
			}
		}
	}
	
	@Override
	public Screen getStartScreen() {
		Screen start;
		// The bounds are exclusive. Widths 221–249 with heights 291–329, for example 240x320, get
		// TestScreen. Every other size, 320x240 included, gets TestScreen2.
		if(this.getWidth()>220 &&this.getWidth()<250 && this.getHeight()>290 && this.getHeight()<330)
			start = new TestScreen(this);
		else
			start = new TestScreen2(this);
		return start;
	}


	public void setMyCom(MyComponent myCom){
		this.myComponent = myCom;
	}
	
	public void setMyCom2(MyComponent2 myCom){
		this.myComponent2 = myCom;
	}
	
	public MyComponent getMyCom(){
		return this.myComponent;
	}
	
	public MyComponent2 getMyCom2(){
		return this.myComponent2;
	}

	public MyMidlet getmyMidlet(){
		return midlet;
	}
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
	
	
}
