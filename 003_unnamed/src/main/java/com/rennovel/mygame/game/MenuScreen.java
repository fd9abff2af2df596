/*
 * Runs the main menu: the constructor loads the background, two frame animators, the banner and
 * the arrow sprites, laid out for a 320-pixel-tall screen or shifted down 40 pixels otherwise.
 * Each paint call plays the intro: the backdrop and overlay animate, and once the overlay reaches
 * its last frame the banner steps one frame per paint; when the banner reaches its last frame,
 * menuVisible turns on and the arrows and option label appear. Left/right input cycles
 * selectedIndex through 0 to 3 with wraparound, and update turns the index into the label text.
 * onFire then acts on the selected index.
 */
package com.rennovel.mygame.game;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Hero;
import unnamed.FrameAnimator;
import unnamed.Holder;
import unnamed.Screen;
import unnamed.SpriteSet;
import com.rennovel.framework.tools.PiPoDesigner;

/*
 * Menu screen: animated intro background + option navigator.
 */
public final class MenuScreen extends Screen
{
    /** currently highlighted menu option */
    private int selectedIndex = 0;
    /** main background image */
    private Image backgroundImage;
    /** first animated backdrop layer */
    private FrameAnimator backdropLayer;
    /** second animated overlay layer */
    private FrameAnimator overlayLayer;
    /** copy of the banner placed at the bottom edge (never drawn) */
    private Sprite logoSprite;
    /** menu banner sprite */
    private Sprite bannerSprite;
    /** left selection arrow sprite */
    private Sprite leftArrowSprite;
    /** right selection arrow sprite */
    private Sprite rightArrowSprite;
    /** simple frame counter for sprite animation */
    private int frameCounter;
    /** text of the currently selected option */
    private String optionLabel = "Continue";
    /** set true once the banner animation reaches its last frame */
    private boolean menuVisible = false;

    /** creates the menu screen and loads its assets. */
    public MenuScreen(Holder game) 
    {
        super(game);
        ((GameMidlet)game).onMenuOpened();
        SpriteSet sprites = new SpriteSet();
        int cx = width / 2;
        int cy = height / 2;
        try
        {
            backgroundImage = Image.createImage("/images/menu/BG.png");
            // The 320-pixel layout sets the backdrop at the vertical centre; every other height
            // moves the backdrop and the banner 40 pixels lower.
            if (height == 320)
            {
                // The nine backdrop frames slide it horizontally from cx - 186 to the centre while
                // keeping the same y.
                backdropLayer = new FrameAnimator(
                    Image.createImage("/images/menu/BG2.png"),
                    new int[]{cx - 186, cx - 165, cx - 152, cx - 125, cx - 109, cx - 75, cx - 66, cx - 30, cx},
                    new int[]{cy, cy, cy, cy, cy, cy, cy, cy, cy});
                // The thirteen overlay y values drop to 0 and then bounce back by smaller amounts
                // (-29, -18, -8, -4) before settling at 0, all at the horizontal centre.
                overlayLayer = new FrameAnimator(
                    Image.createImage("/images/menu/BG1.png"),
                    new int[]{cx, cx, cx, cx, cx, cx, cx, cx, cx, cx, cx, cx, cx},
                    new int[]{-93, -65, -39, 0, -29, 0, -18, 0, -8, 0, -4, 0, 0});
            }
            else
            {
                backdropLayer = new FrameAnimator(
                    Image.createImage("/images/menu/BG2.png"),
                    new int[]{cx - 186, cx - 165, cx - 152, cx - 125, cx - 109, cx - 75, cx - 66, cx - 30, cx},
                    new int[]{cy + 40,cy + 40, cy + 40, cy + 40, cy + 40,cy + 40, cy + 40,cy + 40, cy + 40});
                overlayLayer = new FrameAnimator(
                    Image.createImage("/images/menu/BG1.png"),
                    new int[]{cx, cx, cx, cx, cx, cx, cx, cx, cx, cx, cx, cx, cx},
                    new int[]{-93,-65,-39,0,-29,0,-18,0,-8,0,-4,0,0});
            }
            overlayLayer.setDelayFrom(backdropLayer);
            bannerSprite = sprites.createBanner();
            if (height == 320)
            {
                bannerSprite.setPosition(width - bannerSprite.getWidth(),height / 2 + 30);
            }
            else
            {
                bannerSprite.setPosition(width - bannerSprite.getWidth(),height / 2 + 30 + 40);
            }
            bannerSprite.setFrameSequence(sprites.bannerSequence);
            logoSprite = new Sprite(bannerSprite);
            logoSprite.setPosition(bannerSprite.getX(),height - logoSprite.getHeight());
            logoSprite.setFrame(logoSprite.getFrameSequenceLength() - 1);
            leftArrowSprite = sprites.createArrow();
            rightArrowSprite = new Sprite(leftArrowSprite);
        }
        catch (IOException e)
        {
            // If any image fails to load, the assets after it in this block are never assigned.
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------
    // Menu navigation
    // ------------------------------------------------------------

    /** refreshes the option text */
    public void update()
    {
        // Indices outside 0 to 3 fall to default and leave the previous label in place; the
        // navigation methods keep the index within that range.
        switch (selectedIndex)
        {
            case 0:
                optionLabel = "Continue";
                break;
            case 1:
                optionLabel = "New Game";
                break;
            case 2:
                optionLabel = "Help";
                break;
            case 3:
                optionLabel = "Exit";
                break;
            default:
                break;
        }
    }

    /** draws backgrounds, banner and selection cursor */
    public void paint(Graphics g)
    {
        g.drawImage(backgroundImage, width / 2, height / 2, Graphics.HCENTER|Graphics.VCENTER);
        backdropLayer.paintFrame(g, Graphics.HCENTER|Graphics.VCENTER);
        overlayLayer.paintFrame(g, Graphics.TOP|Graphics.HCENTER);
        // The banner is only drawn after the overlay has finished, and each paint advances it one
        // frame until it reaches the last one.
        if (overlayLayer.isLastFrame())
        {
            bannerSprite.paint(g);
            if (bannerSprite.getFrameSequenceLength() - 1 != bannerSprite.getFrame())
                bannerSprite.nextFrame();
            else
                menuVisible = true;
        }
        if (menuVisible)
        {
            // The arrows sit just outside the label. For "Continue" (8 characters) on a
            // 240-pixel-wide screen, the left arrow is at 120 - 48 - 5 = 67 and the right arrow at
            // 120 + 40 + 5 = 165.
            leftArrowSprite.setPosition(width/2 - optionLabel.length() * 6 - 5,bannerSprite.getY() + 5);
            rightArrowSprite.setPosition(width / 2 + optionLabel.length() * 5+5,bannerSprite.getY() + 5);
            // The arrows advance on even values of frameCounter only, so they animate at half the
            // paint rate.
            if (frameCounter % 2 == 0)
            {
                leftArrowSprite.nextFrame();
                rightArrowSprite.nextFrame();
            }
            leftArrowSprite.paint(g);
            rightArrowSprite.paint(g);
            // Integer division is applied before the multiplication. "Continue" gives 8 / 2 * 7 =
            // 28, so the text starts at x = 92 on a 240-pixel-wide screen.
            PiPoDesigner.drawString(g,optionLabel,0xff000000,0xffffffff,width/2 - optionLabel.length() / 2 * 7,bannerSprite.getY()+ 5);
        }
        frameCounter++;
    }

    /** frees all heavy resources */
    public void release()
    {
        backgroundImage = null;
        backdropLayer = null;
        overlayLayer = null;
        logoSprite = null;
        bannerSprite = null;
        leftArrowSprite = null;
        rightArrowSprite = null;
        // The asset references are cleared first so the collection request can reclaim the images.
        Runtime.getRuntime().gc();
    }

    // === Abstract Method Implementations ===
    @Override public void onUp() {}
    @Override public void onDown() {}
    @Override public void onLeftSoftKey() {}
    @Override public void onRightSoftKey() {}
    @Override public void onShow() {}
    @Override public void onHide() {}
    @Override public void onPause() {}
    @Override public void onResume() {}
    @Override public void onPointerReleased() {}

    /** moves selection to next item */
    public void onRight()
    {
        // Wraps from the last option (3) back to the first (0); keyPressed repeats this logic for
        // key 6.
        if (selectedIndex == 3)
            selectedIndex = 0;
        else
            ++selectedIndex;
    }

    /** moves selection to previous item */
    public void onLeft()
    {
        // Wraps from the first option back to the last; keyPressed repeats this logic for key 4.
        if (selectedIndex == 0)
            selectedIndex = 3;
        else
            --selectedIndex;
    }

    /** performs action of currently selected option */
    public void onFire()
    {
        switch (selectedIndex)
        {
            case 0:
            {
                int characterIndex;
                // A stored chapter from 1 to 5 counts as a saved game. The hero's power, lives and
                // shotCount are then restored from the record store's bestTime, coins and score
                // fields, and that chapter is passed to the character screen.
                if ((characterIndex = ((GameMidlet)holder).midlet.rms.chapter) > 0 && characterIndex <= 5)
                {
                    Hero.power = ((GameMidlet)holder).midlet.rms.bestTime;
                    Hero.lives = ((GameMidlet)holder).midlet.rms.coins;
                    Hero.shotCount = ((GameMidlet)holder).midlet.rms.score;
                }
                else
                {
                    // With no usable saved chapter, the game starts at chapter 1, writes the
                    // default record and sets the hero defaults: power 100, lives 0 and shotCount
                    // 2.
                    characterIndex = 1;
                    ((GameMidlet)holder).midlet.rms.saveStats(1,2,0,500);
                    Hero.power = 100;
                    Hero.lives = 0;
                    Hero.shotCount = 2;
                }
                holder.setScreen(new CharacterSelectScreen(holder,characterIndex));
                break;
            }
            case 1:
                ((GameMidlet)holder).midlet.rms.saveStats(1,2,0,500);
                Hero.power = 100;
                Hero.lives = 0;
                Hero.shotCount = 2;
                holder.setScreen(new CharacterSelectScreen(holder,1));
                break;
            case 2:
                holder.setScreen(new TextScreen(holder,"[ How to play the game ]\n\n" +
                           ">Move with keys \n" +
                           "2,4,6,8\n\n" +
                           ">Use weapons press 5\n\n" +
                           ">Use skill press 7"));
                break;
            case 3:
                ((GameMidlet)holder).midlet.destroyApp(true);
                break;
            default:
                break;
        }
    }

    /** handles keypad navigation within the menu */
    public void keyPressed(int key)
    {
        switch (key)
        {
            // Key 4 repeats onLeft's wraparound, so a change to navigation has to be made in both
            // places.
            case Canvas.KEY_NUM4:
                if (selectedIndex == 0)
                    selectedIndex = 3;
                else
                    --selectedIndex;
                break;

            // Key 5 acts as fire and runs the same path as onFire.
            case Canvas.KEY_NUM5:
                onFire();
                break;

            case Canvas.KEY_NUM6:
                if (selectedIndex == 3)
                    selectedIndex = 0;
                else
                    ++selectedIndex;
                break;

            default:
                break;
        }
    }

    /** no specific release handling */
    public void keyReleased(int key) {}
}
