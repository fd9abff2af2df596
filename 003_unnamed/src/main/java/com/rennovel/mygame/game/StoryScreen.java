package com.rennovel.mygame.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Holder;
import unnamed.Screen;
import com.rennovel.framework.tools.PiPoDesigner;

/*
 * Intro screen: plays background image with scrolling story text.
 */
public final class StoryScreen extends Screen
{
	
	/** rolling story text */
	private String storyText = "The wave of violence and crime soared dramatically in the world " +
            "by the Foot Clan - 1 black social organization of " +
            "the Ninja . Under the command of the Shredder , they have " +
            "become a criminal empire has tremendous power . When " +
            "international police force helpless before the abuses of " +
            "the Foot Clan , people could only hope to convey to the 4 " +
            "Ninja Turtle gene mutations , including Raphael , " +
            "Michelangelo , Donatello and can Leonardo.Khong eye  ignored ," +
            " Ninja turtles knights of the hand we kill time than violence ...";
    /**label for skip indicator */
	private String skipLabel = "Skip";
	/** main background image */
	private Image backgroundImage;
	/** vertical scroll position of the text */
	private int scrollY;
	/** timestamp for fixed-rate scrolling */
	private long lastScrollTime;
	
	/** loads story background and prepares text scroller. */
	public StoryScreen(Holder game)
	{
        super(game);
        // The text starts 10 px above the bottom edge and scrolls upward.
        scrollY = height - 10;
        lastScrollTime = System.currentTimeMillis();
        try
        {
        	backgroundImage = Image.createImage("/images/bgstart.png");
        }
        catch (IOException ioe) 
        {
            ioe.printStackTrace();
        }
    }
	
	/** advances text scrolling at fixed intervals */
	public final void update()
	{
        // The text moves at most one pixel per call, and only after more than 60 ms have passed,
        // so it scrolls at most about 16 px per second. scrollY has no lower bound, so the text
        // eventually leaves the top of the screen.
        if (System.currentTimeMillis() - lastScrollTime > 60L)
        {
            --scrollY;
            // The timer restarts from the current time, so any lateness in this call pushes back
            // the next step.
            lastScrollTime = System.currentTimeMillis();
        }
    }
	
	/** background with wrapped, scrolling story text */
	public final void paint(Graphics g)
	{
		g.drawImage(backgroundImage, width/2, height/2, Graphics.HCENTER | Graphics.VCENTER);
        // The text wraps within the screen width minus a 20 px margin on each side.
        PiPoDesigner.drawString(g, storyText, 0xff000000, 0xffffffff,20,
         scrollY,width - 40);
        // This bar is drawn after the text, so the text scrolls under it. It uses whatever colour
        // the Graphics currently holds.
        g.fillRect(0, height-30, width, 30);
        PiPoDesigner.drawString(g, skipLabel, 0xff000000, 0xffffffff,width - 50,  height-30);
	}
   
	/** releases the background image. */
    public void release() 
    {
        backgroundImage = null;
        // Hint garbage collector
        Runtime.getRuntime().gc();
    }

    // === Abstract Method Implementations ===
	
	@Override public void onUp() {}
    @Override public void onDown() {}
	@Override public void onRight() {}
    @Override public void onLeft() {}
    @Override public void onFire() {}
    @Override public void onLeftSoftKey() {}
    @Override public void onShow() {}
    @Override public void onHide() {}
    @Override public void onPause() {}
    @Override public void onResume() {}

    /** leaves the story screen for the loading screen */
    public void onRightSoftKey()
    {
        // The soft key, a pointer release and key 5 all lead to the same loading screen.
        holder.setScreen(new LoadingScreen(holder, 0, 0));
    }

    /** no key press handling */
    public void keyPressed(int key) {}
    
    /** leaves the story screen for the loading screen */
    public void onPointerReleased()
    {
        holder.setScreen(new LoadingScreen(holder, 0, 0));
    }

    /** skips to the loading screen when the 5 key is released */
	public void keyReleased(int key)
    {
        switch(key)
        {
            // 53 is the value of Canvas.KEY_NUM5. The skip happens on release, not on press.
            case 53:
                holder.setScreen(new LoadingScreen(holder, 0, 0));
                break;
            default:
                break;
        }

	}
}
