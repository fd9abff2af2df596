/*
 * Lists the entries of GameConfig.pendingItems as buttons laid out in pages of rows, one page per
 * screen width, with a row of page-indicator lights under them. Key moves change selected within
 * the current page or start a page slide. The slide is animated by update over four frames, and
 * update also refreshes which light and which button are highlighted. While GameConfig.loading is
 * set, render paints the layers and titles and also draws a dialog box with a message and two
 * option labels. The release method empties the layer manager and drops the sprite arrays.
 */
package com.rennovel.mygame.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class ServerSelectScreen extends unnamed.BaseScreen {

    private PiPoOnline client;
    private GameSpriteFactory design;
    private LayerManager layers;
    private TiledLayer background;    
    Sprite[] serverSprites;
    private Sprite[] pageSprites;
    private int rows;
    int selected;
    private int page;
    private int pageStart;
    private boolean scrollingNext;
    private boolean scrollingPrev;
    private int scrollStep;

    public ServerSelectScreen(unnamed.GameCanvasBase canvas) {
        super(canvas);

        client = ((GameSession) canvas).app;
        design = client.gameDesign;        
        try {
            
            layers = new LayerManager();            
            // Shorter screens get 4 rows per page, and others get 6.
            rows = screenHeight < 300 ? 4 : 6;
            background = design.createBackgroundLayer(screenWidth, screenHeight);            
                    
            serverSprites = new Sprite[GameConfig.pendingItems.size()];
            int posX = 0;
            int posY = 0;
			int tmpY = 0;
            for (int i = 0; i < serverSprites.length; i++) {
            	
                serverSprites[i] = GameSpriteFactory.createRoomSelectSprite();
                // tmpY places the block of rows so it ends 10 pixels above the bottom, with 5
                // pixels between rows. For height 320, rows 6 and button height 30, tmpY is 320 -
                // 6*35 - 10 = 100, so index 7 sits on page 1, row 1, at y 135.
                tmpY = getHeight() - (rows * (serverSprites[i].getHeight() + 5)) - 10;
                // each page of rows sits one screen width further to the right
                posX = getWidth() / 2 - serverSprites[i].getWidth() / 2 + (i / rows) * getWidth(); 
                posY = tmpY + (i % rows) * (serverSprites[i].getHeight() + 5);
                serverSprites[i].setPosition(posX, posY);
                layers.append(serverSprites[i]);
            }

            // The page count is the item count divided by rows, rounded up; 13 items with 6 rows
            // give 3 pages.
            if (GameConfig.pendingItems.size() % rows == 0) {
                pageSprites = new Sprite[GameConfig.pendingItems.size() / rows];
            } else {
                pageSprites = new Sprite[GameConfig.pendingItems.size() / rows + 1];
            }
            

            for (int i = 0; i < pageSprites.length; i++) {
                pageSprites[i] = GameSpriteFactory.createSelectLightSprite();
                // The lights are centred as a group, each one light width plus 5 apart, and placed
                // 5 pixels below the last row.
                pageSprites[i].setPosition(getWidth() / 2 - ((pageSprites[i].getWidth() + 5) * pageSprites.length) / 2 + i * (pageSprites[i].getWidth() + 5), tmpY + rows * (GameSpriteFactory.createRoomSelectSprite().getHeight() + 5) + 5);                
                // A single page needs no indicator, so its light is hidden.
                if (pageSprites.length == 1) {
                    pageSprites[i].setVisible(false);
                }
                layers.append(pageSprites[i]);
            }
            
            pageSprites[0].setFrame(0);
            // Appended last, the background is the lowest layer and is painted under every sprite.
            layers.append(background);
            if (this.canvas.supportsPointer()) {
                // Pointer devices start with no button highlighted, while key devices keep the
                // default of 0.
                selected = -1;                
            }            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void update() {
        // slide the list a quarter screen per frame, then correct the rounding remainder
    	if (scrollingNext) {
            for (int i = 0; i < serverSprites.length; i++) {
                serverSprites[i].move(-getWidth()/4, 0);
            }
            scrollStep++;            
            if (scrollStep == 4) {                
            	scrollingNext = false;
            	scrollStep = 0;
                for (int i = 0; i < serverSprites.length; i++) {
                    // The remainder makes the four steps add up to the full width. For width 250
                    // each step is 62, or 248 in all, and the remainder moves the last 2.
                    int x = getWidth() - 4 * (getWidth()/4);
                    serverSprites[i].move(-x, 0);
                }             
            }
        } else if (scrollingPrev) {
            for (int i = 0; i < serverSprites.length; i++) {
                serverSprites[i].move(getWidth()/4, 0);
            }            
            scrollStep++;
            if (scrollStep == 4) {                
            	scrollingPrev = false;
            	scrollStep = 0;                
                for (int i = 0; i < serverSprites.length; i++) {
                    int x = getWidth() - 4 * (getWidth()/4);
                    serverSprites[i].move(x, 0);
                }
            }
        }
        // Every frame resets all lights and buttons and then marks only the current page and the
        // selected button, so a selected value of -1 highlights no button.
        for (int i = 0; i < pageSprites.length; i++) {
            pageSprites[i].setFrame(0);
        }
        pageSprites[page].setFrame(1);

        for (int i = 0; i < serverSprites.length; i++) {
            serverSprites[i].setFrame(0);
        }        
        if (selected >= 0) {
            serverSprites[selected].setFrame(1);
        }       
    }

    public final void render(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        layers.setViewWindow(0, 0, screenWidth, screenHeight);
        layers.paint(g, 0, 0);
        
        if (!GameConfig.loading) {
        	com.rennovel.framework.tools.PiPoDesigner.drawCenterString(g, "OK", 0, -1, getWidth()/2, getHeight()-19);
        }
        com.rennovel.framework.tools.PiPoDesigner.drawCenterString(g, "Chọn Server", 0, -1, getWidth()/2, 0);
        
        // draw names        
        for (int i = 0; i < GameConfig.pendingItems.size(); i++) {
            // Titles are drawn at each button's current position, so they slide with the buttons
            // during a page change.
            com.rennovel.framework.tools.PiPoDesigner.drawCenterString(g, ((TextInfo) GameConfig.pendingItems.elementAt(i)).title, 0, -1, getWidth()/2, serverSprites[i].getY() + serverSprites[i].getHeight()/2 - 9);
        }
        
        // The dialog spans the middle two thirds of the width and the middle half of the height. A
        // separator line sits 22 pixels above its bottom edge, with the two option labels placed
        // left and right below it.
        if (GameConfig.loading) {
            g.setColor(0x00334d);
            g.fillRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
            g.setColor(0x125768);
            g.drawRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
            g.drawLine(getWidth() / 6, 3 * getHeight() / 4 - 22, 5 * getWidth() / 6, 3 * getHeight() / 4 - 22);
			if (canvas.supportsPointer()) {
			com.rennovel.framework.tools.PiPoDesigner.drawString(g, "Kích hoạt tài khoản để được 500 xu (5000VNĐ)", 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
			} else {
            com.rennovel.framework.tools.PiPoDesigner.drawString(g, "Kích hoạt tài khoản để được 500 xu (5000VNĐ)", 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
            }
            
            com.rennovel.framework.tools.PiPoDesigner.drawString(g, "Đồng ý", -16777216, -1, getWidth() / 6 + 5, 3 * getHeight() / 4 - 20);
            com.rennovel.framework.tools.PiPoDesigner.drawString(g, "Bỏ qua", -16777216, -1, 5 * getWidth()/6 - 10 - com.rennovel.framework.tools.PiPoDesigner.stringWidth("Bỏ qua"), 3* getHeight()/4 - 20);
        }
    }

    public final void moveUp() {
        // Up and down only move within the current page, between pageStart and pageStart + rows -
        // 1, and never past the last entry.
        if (selected > 0) {
        	if (selected > pageStart) {
        		selected--;
        	} 
        }
    }

    public final void moveDown() {
        if (selected < serverSprites.length - 1) {
        	if (selected < pageStart + rows - 1) {
        		selected++;
        	}
        }
    }

    public final void moveRight() {        
       // Page changes are ignored while a slide is running. The new page's first entry becomes
       // selected, and update then slides the buttons one screen width.
       if (page < pageSprites.length - 1 && !scrollingNext && !scrollingPrev) {
            page++;
            scrollingNext = true;
            pageStart = pageStart + rows;
            selected = pageStart;
        }
    }

    public final void moveLeft() {
       if (page > 0 && !scrollingNext && !scrollingPrev) {
            page--;
            scrollingPrev = true;
            pageStart = pageStart - rows;
            selected = pageStart;
        }
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
    }

    public final void pointerDragged(int x, int y) {
    }

    public final void onFire() {
    }

    public final void onLeftSoftKey() {
    }

    public final void onRightSoftKey() {
    }

    public final void release() {
        // Layers are removed from the highest index down, so each remaining index stays valid.
        for (int i = layers.getSize() - 1; i >= 0; i--) {
            layers.remove(layers.getLayerAt(i));
        }       
        background = null;
        serverSprites = null;
        pageSprites = null;
    }

	protected final void paint(Graphics g) {
	}
}
