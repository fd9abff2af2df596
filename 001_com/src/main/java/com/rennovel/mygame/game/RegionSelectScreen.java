/*
 * Shows a paged grid of region sprites, built from an '&'-separated string or the existing
 * GameConfig.names, and lets the player pick one to train on. buildLayout lays out the sprites and
 * page dots and starts a MessageDispatcher. After that, render and update run each frame. Key and
 * pointer handlers change state, page and selection, and set flags such as selectPending and
 * leavePending. update consumes those flags to send the region request or switch screens. While
 * state is STATE_SOCIAL, every input goes to the inbox panel instead.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import unnamed.BaseScreen;
import unnamed.GameCanvasBase;
import unnamed.ServerConnection;
import unnamed.ServerMessage;
import com.rennovel.framework.tools.PiPoDesigner;

/**
 * Screen driven by a small state machine (loading, idle, notice, social, menu) plus the separate
 * GameConfig.finished help overlay, which blocks most input until dismissed.
 */
public final class RegionSelectScreen extends BaseScreen {

    private PiPoOnline client;
    private GameSpriteFactory design;

    /**
     * Reads the session's incoming queue and is registered as a loader task; every path that
     * leaves this screen clears its running flag first.
     */
    private MessageDispatcher trainer;

    /**
     * Inbox panel shared from the client; while state is STATE_SOCIAL it gets every input event
     * and is drawn over the screen, and its active flag going false returns the screen to idle.
     */
    public SocialScreen trainingPanel;
    public ServerConnection scheduler;

    private TiledLayer background;
    private TiledLayer menuLayer;
    private TiledLayer boardLayer;

    /**
     * Built only on pointer devices, one per menu label, and drawn on boardLayer instead of the
     * tiled menuLayer.
     */
    private LabelSprite[] optionButtons;

    private Sprite spinner;
    private Sprite confirmButton;
    private Sprite startButton;
    private Sprite backButton;
    private Sprite messageIcon;

    /**
     * One per entry of GameConfig.names, so render can index both arrays with the same i; sprite i
     * sits on page i / columns, row i % columns.
     */
    private Sprite[] regionSprites;
    /**
     * One dot per page; update shows frame 1 only on the dot at pageIndex.
     */
    private Sprite[] pageDots;

    private Font font = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_BOLD, Font.SIZE_SMALL);

    private LayerManager layers = new LayerManager();

    /**
     * confirmCursor treats index 0 as opening the inbox and the last index as leaving, so the
     * order here matters.
     */
    private String[] menuLabels = {"Hộp thư", "Thoát"};

    private static final int STATE_LOADING = 0;
    private static final int STATE_IDLE = 1;
    private static final int STATE_NOTICE = 2;
    private static final int STATE_SOCIAL = 3;
    private static final int STATE_MENU = 4;

    public int state = 1;

    /**
     * Sprites per page, stacked vertically: 4 below 300 px of screen height, otherwise 6.
     */
    private int columns;
    /**
     * The move and swipe handlers keep pageIndex, pageStart and selected in step, so that
     * pageStart equals pageIndex * columns.
     */
    private int pageIndex;
    /**
     * Absolute index into regionSprites; -1 means nothing selected, which is the pointer-device
     * start value, while key devices start at 0.
     */
    private int selected;
    private int pageStart;
    private int cursor;

    String regionData = "";

    /**
     * Adds up frameDelta while a button shows its pressed frame, so update can reset the frame at
     * 500.
     */
    private int animTimer;
    /**
     * Counts the four partial moves of a page slide; reset to 0 when a slide ends.
     */
    private int slideStep;

    /**
     * Recorded on press so pointerReleased can tell a swipe from a tap by the horizontal distance.
     */
    private int pressX;
    private int pressY;

    private boolean slidingLeft;
    private boolean slidingRight;
    /**
     * Set by startTraining and consumed by the next update, which sends the request exactly once.
     */
    private boolean selectPending;
    private boolean leavePending;

    /**
     * update reads this after leavePending; when it is set, update resets quiz state and opens
     * GameScreen2 with regionData.
     */
    public boolean launchRequested;
    private boolean shopRequested;

    /**
     * With no region string, buildLayout skips parsing, so GameConfig.names must already be filled
     * before this constructor runs.
     */
    public RegionSelectScreen(GameCanvasBase baseCanvas) {
        super(baseCanvas);
        client = ((GameSession) baseCanvas).app;
        design = client.gameDesign;
        scheduler = ((GameSession) baseCanvas).serverConnection;
        buildLayout();
    }

    public RegionSelectScreen(GameCanvasBase baseCanvas, String regionData) {
        super(baseCanvas);
        client = ((GameSession) baseCanvas).app;
        design = client.gameDesign;
        scheduler = ((GameSession) baseCanvas).serverConnection;
        this.regionData = regionData;
        buildLayout();
    }

    /**
     * Must run after client is set, because it reads client.inBoxLayout and registers the
     * dispatcher with the session loader.
     */
    private void buildLayout() {
        trainingPanel = client.inBoxLayout;

        /* Split region string by '&' */
        if (regionData.length() > 0) {
            // Splits on '&' and drops empty tokens: "A&&B&" gives ["A","B"], because an '&' with
            // an empty word adds nothing and the last character adds only a non-empty word.
            Vector parts = new Vector();
            String word = "";
            for (int i = 0; i < regionData.length(); i++) {
                if (regionData.charAt(i) != '&') {
                    word = word + regionData.charAt(i);
                } else if (word.length() > 0) {
                    parts.addElement(word);
                    word = "";
                }
                if (i == regionData.length() - 1 && word.length() > 0) {
                    parts.addElement(word);
                    word = "";
                }
            }
            // Replaces the global name list, so later screens see the parsed regions too.
            GameConfig.names = new String[parts.size()];
            for (int i = 0; i < parts.size(); i++) {
                GameConfig.names[i] = (String) parts.elementAt(i);
            }
        }

        if (screenHeight < 300) {
            columns = 4;
        } else {
            columns = 6;
        }

        // GameConfig.names must be non-null here, since the sprite array is sized from it.
        regionSprites = new Sprite[GameConfig.names.length];

        int startY = 0;
        for (int i = 0; i < regionSprites.length; i++) {
            regionSprites[i] = GameSpriteFactory.createRoomSelectSprite();
            // Centers a column of columns sprites with 5 px gaps, then lifts it 10 px. With height
            // 320, sprite height 40 and 6 columns: (320 - 6*45)/2 - 10 = 15.
            startY = (getHeight() - columns * (regionSprites[i].getHeight()
                    + 5)) / 2 - 10;
            // x puts each page one screen width to the right of the previous one, and y steps 45
            // px per row in the example above. So with 6 columns, i = 7 lands on page 1, row 1.
            regionSprites[i].setPosition(
                    getWidth() / 2 - regionSprites[i].getWidth() / 2
                    + (i / columns) * getWidth(),
                    startY + (i % columns) * (regionSprites[i].getHeight() + 5));
            layers.append(regionSprites[i]);
        }

        // Rounds the page count up: 13 names with 4 per page gives 13/4 = 3, plus 1 = 4 dots.
        if (GameConfig.names.length % columns == 0) {
            pageDots = new Sprite[GameConfig.names.length / columns];
        } else {
            pageDots = new Sprite[GameConfig.names.length / columns + 1];
        }

        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i] = GameSpriteFactory.createSelectLightSprite();
            // Centers the row of dots horizontally and places it 5 px below the last sprite row,
            // using the startY left by the sprite loop.
            pageDots[i].setPosition(getWidth() / 2 - pageDots.length
                    * (pageDots[i].getWidth() + 5) / 2
                    + i * (pageDots[i].getWidth() + 5),
                    startY + columns * (GameSpriteFactory.createRoomSelectSprite().getHeight() + 5) + 5);
            layers.append(pageDots[i]);
        }

        pageDots[0].setFrame(0);

        background = design.createBackgroundLayer(screenWidth, screenHeight);

        spinner = design.createLoadingSprite();

        confirmButton = design.createExitButton();
        startButton = design.createSelectButton();
        backButton = design.createMenuButton();

        menuLayer = GameSpriteFactory.createMenuLayer(menuLabels.length);
        messageIcon = GameSpriteFactory.createMailSprite();

        // LayerManager paints the first appended layer on top, so the buttons sit above the region
        // sprites, and the background, appended last, is drawn beneath all of them.
        layers.append(messageIcon);
        layers.append(confirmButton);
        layers.append(backButton);
        layers.append(startButton);

        // Bottom bar: the back button is flush left, start is centered and confirm is flush right.
        backButton.setPosition(0, getHeight() - backButton.getHeight());
        startButton.setPosition(getWidth() / 2 - startButton.getWidth() / 2,
                getHeight() - startButton.getHeight());
        confirmButton.setPosition(getWidth() - confirmButton.getWidth(),
                getHeight() - confirmButton.getHeight());

        messageIcon.setPosition(15, 2);
        // The tiled menu opens just above the back button and stays hidden until the menu state is
        // shown.
        menuLayer.setPosition(0,
                getHeight() - backButton.getHeight() - menuLayer.getHeight());
        menuLayer.setVisible(false);

        layers.append(background);

        if (canvas.supportsPointer()) {
            boardLayer = GameSpriteFactory.createMenuBackgroundLayer(screenHeight);
            boardLayer.setPosition(0, 0);

            optionButtons = new LabelSprite[menuLabels.length];
            for (int i = 0; i < optionButtons.length; i++) {
                // Screens up to 320 px tall get 60 instead of 80 as the third LabelSprite
                // argument.
                if (screenHeight <= 320) {
                    optionButtons[i] = new LabelSprite(
                            GameSpriteFactory.createIconMenuSprite(), 100, 60, menuLabels[i]);
                } else {
                    optionButtons[i] = new LabelSprite(
                            GameSpriteFactory.createIconMenuSprite(), 100, 80, menuLabels[i]);
                }
            }

            optionButtons[0].setFrame(8);
            optionButtons[1].setFrame(6);

            getHeight();
            for (int i = 0; i < optionButtons.length; i++) {
                // Stacks options upward from the bottom edge: with two buttons whose offsetY is 60
                // and a height of 320, they land at y = 200 and 260.
                optionButtons[i].setPosition(
                        boardLayer.getWidth() / 2 - optionButtons[i].width / 2,
                        getHeight() - optionButtons.length * optionButtons[0].offsetY
                        + i * optionButtons[i].offsetY);
            }
        }

        if (canvas.supportsPointer()) {
            // Pointer devices start with no highlight until a tap; key devices keep 0, so the
            // first region is preselected.
            selected = -1;
        }

        trainer = new MessageDispatcher(this, ((GameSession) canvas).inQueue);
        ((GameSession) canvas).loader.addTask(trainer);
    }

    /**
     * Left empty; all drawing happens in render.
     */
    protected final void paint(Graphics g) {
    }

    public final void render(Graphics g) {
        // Paints the layers first, so the text and panels drawn below appear on top of the
        // sprites.
        layers.setViewWindow(0, 0, screenWidth, screenHeight);
        layers.paint(g, 0, 0);

        g.setColor(16777215);
        g.setFont(font);

        PiPoDesigner.drawCenterString(g, "Chọn lĩnh vực", 0, -1,
                getWidth() / 2, 0);
        g.fillRect(0, font.getHeight() + 5, screenWidth, 2);

        // Each name is centered 9 px above the middle of its sprite and follows it during slides;
        // names on other pages fall outside the view.
        for (int i = 0; i < GameConfig.names.length; i++) {
            PiPoDesigner.drawCenterString(g, GameConfig.names[i], 0, -1,
                    regionSprites[i].getX() + regionSprites[i].getWidth() / 2,
                    regionSprites[i].getY() + regionSprites[i].getHeight() / 2 - 9);
        }

        if (state == STATE_MENU) {
            if (canvas.supportsPointer()) {
                boardLayer.paint(g);
                for (int i = 0; i < optionButtons.length; i++) {
                    optionButtons[i].paint(g);
                }
            } else {
                menuLayer.paint(g);
                // Without a pointer, labels are drawn over the tiled menu in rows 22 px apart,
                // starting 2 px below its top.
                for (int i = 0; i < menuLabels.length; i++) {
                    PiPoDesigner.drawString(g, menuLabels[i], -16777216, -1,
                            4, menuLayer.getY() + 2 + i * 22);
                }
            }
        }

        if (state == STATE_LOADING) {
            int panelWidth = 2 * getWidth() / 3;
            int panelHeight = 50;
            int panelX = getWidth() / 6;
            int panelY = getHeight() - 20 - 30;

            g.setColor(0, 51, 77);
            g.fillRoundRect(panelX, panelY, panelWidth, panelHeight, 10, 10);
            g.setColor(18, 87, 104);
            g.drawRoundRect(panelX, panelY, panelWidth, panelHeight - 1, 10, 10);

            PiPoDesigner.drawCenterString(g, "Xin chờ...",
                    -16777216, -1,
                    getWidth() / 2, getHeight() - 20);

            spinner.setPosition(getWidth() / 2 - spinner.getWidth() / 2,
                    panelY + 15 - spinner.getHeight() / 2);
            spinner.paint(g);
            // The spinner advances one frame per render call, so its speed follows the frame rate.
            spinner.nextFrame();

        } else if (state == STATE_NOTICE) {
            int panelHeight = 57;
            // Notice panel with an OK band; onFire or a tap in the bottom area returns to idle.
            int panelY = getHeight() - 5 - 20 - 35;
            int panelX = 20;
            int panelWidth = screenWidth - 2 * panelX;

            g.setColor(0, 51, 77);
            g.fillRoundRect(panelX, panelY, panelWidth, panelHeight, 10, 10);
            g.setColor(18, 87, 104);
            g.fillRect(panelX, getHeight() - 5 - 25, panelWidth, 20);
            g.drawRoundRect(panelX, panelY, panelWidth, panelHeight, 10, 10);

            PiPoDesigner.drawCenterString(g, "OK",
                    -16777216, -1,
                    getWidth() / 2, getHeight() - 5 - 22);
            PiPoDesigner.drawCenterString(g, "Không thể luyện tập !",
                    -16777216, -1,
                    getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
        }

        // The help overlay is drawn after the state panels so it covers them; its wording depends
        // on whether a pointer is available.
        if (GameConfig.finished) {
            int panelHeight = 80;
            int panelY = getHeight() - panelHeight - 20;
            int panelX = 20;
            int panelWidth = getWidth() - 2 * panelX;

            g.setColor(0, 51, 77);
            g.fillRoundRect(panelX, panelY, panelWidth, panelHeight, 7, 7);
            g.setColor(18, 87, 104);
            g.fillRect(panelX, getHeight() - 35, panelWidth, 20);
            g.setColor(18, 87, 104);
            g.drawRoundRect(panelX, panelY, panelWidth, panelHeight, 7, 7);

            String instruction;
            if (canvas.supportsPointer()) {
                instruction = "Vuốt sang trái hoặc sang phải để duyệt các lĩnh vực. Chọn lĩnh vực bạn muốn luyện tập";
            } else {
                instruction = "Dùng phím lên, xuống, trái, phải để duyệt các lĩnh vực. Bấm Chọn để bắt đầu luyện tập";
            }

            PiPoDesigner.drawString(g, instruction, 0, -1,
                    25, getHeight() - 100 + 5, getWidth() - 50);
            PiPoDesigner.drawString(g, "OK", -65536, -1,
                    getWidth() / 2, getHeight() - 35);
        }

        // Shows the unread count next to the icon and hides the icon when there is nothing unread.
        if (client.getAllMessages() > 0) {
            messageIcon.setVisible(true);
            int msgCount = client.getAllMessages();
            PiPoDesigner.drawString(g, "(" + msgCount + ")",
                    -16777216, -1,
                    messageIcon.getX() + messageIcon.getWidth() + 2,
                    messageIcon.getY() - 5);
        } else {
            messageIcon.setVisible(false);
        }

        // The inbox is drawn last so it covers everything else while active.
        if (state == STATE_SOCIAL && trainingPanel.active) {
            trainingPanel.render(g);
        }
    }

    /**
     * Drops every large reference and requests a collection; render and update must not run
     * afterwards, as the fields they use are now null.
     */
    public final void release() {
        background = null;
        spinner = null;
        confirmButton = null;
        startButton = null;
        backButton = null;
        regionSprites = null;
        pageDots = null;
        layers = null;
        trainingPanel = null;
        menuLayer = null;
        boardLayer = null;
        optionButtons = null;
        Runtime.getRuntime().gc();
    }

    public final void update() {
        // Returns to idle once the inbox panel has deactivated itself.
        if (state == STATE_SOCIAL && !trainingPanel.active) {
            state = STATE_IDLE;
        }

        // A pressed button frame reverts to 0 after animTimer reaches 500, and all three buttons
        // reset together.
        if (startButton.getFrame() == 1 || confirmButton.getFrame() == 1
                || backButton.getFrame() == 1) {
            animTimer += frameDelta;
            if (animTimer >= 500) {
                startButton.setFrame(0);
                confirmButton.setFrame(0);
                backButton.setFrame(0);
                animTimer = 0;
            }
        }

        // Update dot sprites for page indicator
        for (int i = 0; i < pageDots.length; i++) {
            pageDots[i].setFrame(0);
        }
        // pageIndex always stays between 0 and pageDots.length - 1, because the move and swipe
        // handlers check those bounds before changing it.
        pageDots[pageIndex].setFrame(1);

        // Scroll animation (4 steps)
        if (slidingLeft) {
            for (int i = 0; i < regionSprites.length; i++) {
                int step = getWidth() / 4;
                regionSprites[i].move(-step, 0);
            }
            slideStep++;
            if (slideStep == 4) {
                slidingLeft = false;
                slideStep = 0;
                for (int i = 0; i < regionSprites.length; i++) {
                    int offset = getWidth() - 4 * (getWidth() / 4);
                    regionSprites[i].move(-offset, 0);
                }
            }
        } else if (slidingRight) {
            for (int i = 0; i < regionSprites.length; i++) {
                int step = getWidth() / 4;
                regionSprites[i].move(step, 0);
            }
            slideStep++;
            if (slideStep == 4) {
                slidingRight = false;
                slideStep = 0;
                for (int i = 0; i < regionSprites.length; i++) {
                    int offset = getWidth() - 4 * (getWidth() / 4);
                    regionSprites[i].move(offset, 0);
                }
            }
        }

        // Update region sprite frames
        for (int i = 0; i < regionSprites.length; i++) {
            // Clears all highlights, then marks only the selected sprite, so the frames always
            // match selected.
            regionSprites[i].setFrame(0);
        }
        if (selected >= 0) {
            regionSprites[selected].setFrame(1);
        }

        // Update menu layer
        if (state == STATE_MENU) {
            // Each row of the menu column is set to cell 1 and the cursor row to cell 2.
            menuLayer.setVisible(true);
            for (int i = 0; i < menuLayer.getRows(); i++) {
                menuLayer.setCell(0, i, 1);
            }
            menuLayer.setCell(0, cursor, 2);
        }

        // Network: select region
        if (selectPending) {
            // The server takes a 1-based region number, hence selected + 1.
            scheduler.sendRequest017(selected + 1);
            selectPending = false;
        }

        // Leave: stop the dispatcher and go to the home screen
        if (leavePending) {
            trainer.running = false;
            GameConfig.soundEnabled = false;
            canvas.setScreen(new HomeScreen((GameCanvasBase) canvas));
        } else if (launchRequested) {
            // Launch quiz
            GameScreen2.questionNumber = 0;
            // Stores the 1-based choice, resets the quiz counters and charges 10 money before the
            // quiz screen is timed.
            GameConfig.selectedItem = selected + 1;
            GameConfig.rewardCount = 0;
            client.myPlayer.money -= 10;
            trainer.running = false;
            GameScreen2 quizScreen = new GameScreen2((GameCanvasBase) canvas, regionData);
            quizScreen.startTime = System.currentTimeMillis();
            launchRequested = false;
            canvas.setScreen(quizScreen);
        } else if (shopRequested) {
            canvas.setScreen(new LoginScreen((GameCanvasBase) canvas));
        }

        if (state == STATE_SOCIAL) {
            trainingPanel.update();
        }
    }

    /**
     * Guards run in order: inbox first, then the help overlay, then canvas readiness. In the menu
     * the cursor wraps from the top row to the bottom one.
     */
    public final void moveUp() {
        if (state == STATE_SOCIAL) {
            trainingPanel.moveUp();
            return;
        }

        if (GameConfig.finished) {
            return;
        }
        if (!canvas.isReady()) {
            return;
        }

        if (state == STATE_MENU) {
            if (cursor > 0) {
                cursor--;
            } else {
                cursor = menuLayer.getRows() - 1;
            }
            return;
        }

        if (state == STATE_IDLE) {
            // Up stops at the first sprite of the current page: with 4 columns on page 1, selected
            // goes from 5 to 4 and no further.
            if (selected > 0 && selected > pageStart) {
                selected--;
            }
        }
    }

    public final void moveDown() {
        if (state == STATE_SOCIAL) {
            trainingPanel.moveDown();
            return;
        }

        if (GameConfig.finished) {
            return;
        }
        if (!canvas.isReady()) {
            return;
        }

        if (state == STATE_MENU) {
            if (cursor < menuLayer.getRows() - 1) {
                cursor++;
            } else {
                cursor = 0;
            }
            return;
        }

        if (state == STATE_IDLE) {
            // Down stops at the last sprite of the page or of the list: with 10 names, 4 columns
            // and pageStart 8, selected can reach only 9.
            if (selected < regionSprites.length - 1
                    && selected < pageStart + columns - 1) {
                selected++;
            }
        }
    }

    /**
     * Next page: sprites slide left so the next page enters from the right, and the selection
     * jumps to the first sprite of the new page; ignored while a slide is running.
     */
    public final void moveRight() {
        if (state == STATE_SOCIAL) {
            trainingPanel.moveRight();
        }
        if (GameConfig.finished) {
            return;
        }
        if (slidingLeft || slidingRight || !canvas.isReady()) {
            return;
        }
        if (state == STATE_IDLE && pageIndex < pageDots.length - 1) {
            pageIndex++;
            slidingLeft = true;
            pageStart += columns;
            selected = pageStart;
        }
    }

    /**
     * Previous page, the mirror of moveRight: sprites slide right and the selection moves to the
     * new page's first sprite.
     */
    public final void moveLeft() {
        if (state == STATE_SOCIAL) {
            trainingPanel.moveLeft();
            return;
        }
        if (GameConfig.finished) {
            return;
        }
        if (slidingLeft || slidingRight || !canvas.isReady()) {
            return;
        }
        if (state == STATE_IDLE && pageIndex > 0) {
            pageIndex--;
            slidingRight = true;
            pageStart -= columns;
            selected = pageStart;
        }
    }

    public final void onFire() {
        if (state == STATE_SOCIAL) {
            trainingPanel.onFire();
            return;
        }

        // The first fire while the help overlay is up only dismisses it.
        if (GameConfig.finished) {
            GameConfig.finished = false;
            return;
        }

        if (GameConfig.finished) {
            GameConfig.finished = false;
            return;
        }

        // Fire is ignored mid-slide, so the selection cannot change while pages are moving.
        if (slidingLeft || slidingRight) {
            return;
        }

        if (state == STATE_MENU) {
            confirmCursor();
            return;
        }

        if (state == STATE_IDLE) {
            // When the canvas is ready, fire starts training on the selection; otherwise it
            // disconnects and goes to LoginScreen.
            if (canvas.isReady()) {
                startTraining();
            } else {
                openStore();
            }
            return;
        }

        if (state == STATE_NOTICE) { // Notice -> Idle
            state = STATE_IDLE;
        }
    }

    /**
     * Toggles between idle and the menu; other states ignore it.
     */
    public final void onLeftSoftKey() {
        if (state == STATE_SOCIAL) {
            trainingPanel.onLeftSoftKey();
            return;
        }

        if (GameConfig.finished) {
            return;
        }
        if (!canvas.isReady()) {
            return;
        }

        if (state == STATE_IDLE) {
            state = STATE_MENU;
        } else if (state == STATE_MENU) {
            state = STATE_IDLE;
        }
    }

    /**
     * In idle it shows the pressed exit frame and leaves on the next update; in the menu it just
     * closes the menu.
     */
    public final void onRightSoftKey() {
        if (state == STATE_SOCIAL) {
            trainingPanel.onRightSoftKey();
            return;
        }

        if (GameConfig.finished) {
            return;
        }
        if (!canvas.isReady()) {
            return;
        }

        if (state == STATE_IDLE) { // Idle -> Leave
            confirmButton.setFrame(1);
            leavePending = true;
        } else if (state == STATE_MENU) { // Menu -> Idle
            state = STATE_IDLE;
        }
    }

    /**
     * Raw key codes matter only to the inbox panel.
     */
    public final void onKeyPressed(int key) {
        if (state != STATE_SOCIAL) {
            return;
        }
        trainingPanel.onKeyPressed(key);
    }

    public final void pointerPressed(int x, int y) {
        if (state == STATE_SOCIAL) {
            trainingPanel.pointerPressed(x, y);
            return;
        }

        pressX = x;
        pressY = y;
    }

    public final void pointerDragged(int x, int y) {
    }

    /**
     * Checks run in a fixed order: inbox, loading (taps ignored), help overlay, menu, swipe, then
     * buttons and regions.
     */
    public final void pointerReleased(int x, int y) {
        if (state == STATE_SOCIAL) {
            trainingPanel.pointerReleased(x, y);
            return;
        }

        if (state == STATE_LOADING) {
            return;
        }

        if (GameConfig.finished) {
            // The overlay accepts taps anywhere in a band 20 px in from each side, starting 100 px
            // above the bottom.
            if (hitTest(x, y, 20, getHeight() - 80 - 20,
                    getWidth() - 40, 90)) {
                onFire();
            }
            return;
        }

        if (state == STATE_MENU) {
            if (hitTest(x, y, boardLayer.getX(), boardLayer.getY(),
                    boardLayer.getWidth(), boardLayer.getHeight())) {
                for (int i = 0; i < optionButtons.length; i++) {
                    if (hitTest(x, y, optionButtons[i].posX, optionButtons[i].posY,
                            optionButtons[i].width, optionButtons[i].offsetY)) {
                        cursor = i;
                        confirmCursor();
                        return;
                    }
                }
            } else {
                // A tap outside the board closes the menu, shows the exit button's pressed frame,
                // and lets the same tap go on to the checks below.
                confirmButton.setFrame(1);
                state = STATE_IDLE;
                return;
            }
        }

        // A release more than 15 px sideways from the press is a swipe. Moving right shows the
        // previous page and moving left the next one, within the page bounds and only when no
        // slide is running.
        boolean isDrag = Math.abs(pressX - x) > 15;
        if (isDrag) {
            if (state == STATE_IDLE && !slidingLeft && !slidingRight) {
                if (x > pressX) {
                    if (pageIndex > 0) {
                        pageIndex--;
                        slidingRight = true;
                        pageStart -= columns;
                        selected = pageStart;
                    }
                } else if (x < pressX) {
                    if (pageIndex < pageDots.length - 1) {
                        pageIndex++;
                        slidingLeft = true;
                        pageStart += columns;
                        selected = pageStart;
                    }
                }
            }
            return;
        }

        // The exit button's hit area is widened 5 px on each side and 10 px above the sprite.
        if (hitTest(x, y, confirmButton.getX() - 5, confirmButton.getY() - 10,
                confirmButton.getWidth() + 10, confirmButton.getHeight() + 10)) {
            if (state == STATE_IDLE || state == STATE_MENU) {
                onRightSoftKey();
            }
        } else if (hitTest(x, y, backButton.getX(), backButton.getY() - 10,
                backButton.getWidth() + 10, backButton.getHeight() + 10)) {
            if (state == STATE_IDLE) {
                onLeftSoftKey();
            }
        } else if (state == STATE_NOTICE) {
            if (hitTest(x, y, getWidth() / 2 - 100, getHeight() - 60, 200, 60)) {
                state = STATE_IDLE;
            }
        } else if (!canvas.isReady()) {
            if (hitTest(x, y, getWidth() / 2 - 100, getHeight() - 60, 200, 60)) {
                openStore();
            }
        } else {
            if (state == STATE_IDLE) {
                // A tapped region becomes the selection, gets the only highlighted frame, and
                // starts training at once.
                for (int i = 0; i < regionSprites.length; i++) {
                    if (hitTest(x, y, regionSprites[i].getX(), regionSprites[i].getY(),
                            regionSprites[i].getWidth(), regionSprites[i].getHeight())) {
                        selected = i;

                        for (int j = 0; j < regionSprites.length; j++) {
                            regionSprites[j].setFrame(0);
                        }
                        regionSprites[selected].setFrame(1);
                        startTraining();
                    }
                }
            }
        }
    }

    /**
     * With the two labels defined, these branches cover every cursor value.
     */
    private void confirmCursor() {
        if (cursor == menuLabels.length - 1) { // "Thoát"
            confirmButton.setFrame(1);
            leavePending = true;
        } else if (cursor == 0) { // "Hộp thư"
            state = STATE_SOCIAL;
            trainingPanel.active = true;
        }
    }

    /**
     * Does nothing without a selection; otherwise it enters the loading state, which blocks taps
     * until the server answers, and leaves the request to update.
     */
    private void startTraining() {
        if (selected >= 0) {
            selectPending = true;

            startButton.setFrame(1);
            state = STATE_LOADING;
        }
    }

    /**
     * Disconnects and stops the dispatcher before switching, so no queued server messages are
     * handled by this screen afterwards.
     */
    private void openStore() {
        ((GameSession) canvas).disconnect();
        trainer.running = false;
        shopRequested = true;
        canvas.setScreen(new LoginScreen((GameCanvasBase) canvas));
    }

    /**
     * Splits like buildLayout, except that the last character always adds the current word, even
     * if it is empty: "x&y&" gives ["x","y",""], while "x&y" gives ["x","y"].
     */
    public final void addMessage(String data, ServerMessage message) {
        String word = "";
        Vector parts = new Vector();

        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '&') {
                word = word + data.charAt(i);
            } else if (word.length() > 0) {
                parts.addElement(word);
                word = "";
            }
            if (i == data.length() - 1) {
                parts.addElement(word);
                word = "";
            }
        }

        // Subtypes 0, 1 and 2 need at least 2, 4 and 5 fields. A missing field throws
        // ArrayIndexOutOfBoundsException and a non-numeric id throws NumberFormatException; other
        // subtypes are ignored.
        if (message.subType == 0) { // System notification
            String text = (String) parts.elementAt(0);
            String time = (String) parts.elementAt(1);
            client.notices.addElement(new ItemInfo("Admin", text, time, 0));
        } else if (message.subType == 1) { // Friend request
            int id = Integer.parseInt((String) parts.elementAt(0));
            String name = (String) parts.elementAt(1);
            String text = (String) parts.elementAt(2);
            String time = (String) parts.elementAt(3);
            client.friendRequests.addElement(
                    new ItemInfo(id, name, text, time, 3));
        } else if (message.subType == 2) { // Private message
            int id = Integer.parseInt((String) parts.elementAt(0));
            String name = (String) parts.elementAt(1);
            String text = (String) parts.elementAt(2);
            String time = (String) parts.elementAt(3);
            int srcId = Integer.parseInt((String) parts.elementAt(4));
            client.messages.addElement(
                    new ItemInfo(id, name, text, time, 1, srcId));
        }
    }

    /**
     * Bounds are strict on both sides: with regionX 10 and width 20, only x from 11 to 28 counts
     * as a hit, and y is handled the same way.
     */
    private static boolean hitTest(int x, int y, int regionX, int regionY,
            int width, int height) {
        if (x > regionX && x < regionX + width - 1
                && y > regionY && y < regionY + height - 1) {
            return true;
        }
        return false;
    }
}
