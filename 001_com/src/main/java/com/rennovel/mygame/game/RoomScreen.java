/*
 * Shows one room's tables as a paged grid of cells and handles everything the player can do from
 * it: join or create a table (with an optional password), a side menu, an inbox, an item shop, a
 * player card and a table invite. Most input handlers only move cursors, change screenState or
 * raise pending flags. update() runs each frame, animates page scrolls, and turns raised flags
 * into server requests or screen switches before clearing them. Server replies reach the screen as
 * '&'-separated strings, either through public parsing methods or through pendingData plus a
 * pending flag. While the payment or ranking overlay is showing, update, render and most input go
 * to that overlay instead.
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
import unnamed.MultiTapInput;
import unnamed.ServerConnection;
import unnamed.ServerMessage;
import com.rennovel.framework.tools.PiPoDesigner;

public final class RoomScreen extends BaseScreen {

    /**
     * Shared application object. This screen reads the payment, inbox and ranking screens from it,
     * along with the local player (money, score, table index) and the mail vectors.
     */
    public PiPoOnline gameData;
    /**
     * Raw table list handed to the first constructor. It stays empty with the second constructor,
     * so buildLayout then keeps only the default empty cells.
     */
    private String tableData;
    GameSpriteFactory gameDesign;
    SocialScreen inBoxLayout;
    RankingScreen topPlayerLayout;
    LogoutScreen paymentScreen;
    private ResponseProcessor roomListener;
    ServerConnection gameServer;
    /**
     * Milliseconds, summed from frameDelta, that a pressed button has shown frame 1; update()
     * resets the buttons once it reaches 100.
     */
    private int buttonFlashTimer;
    /**
     * Milliseconds summed in update() while the password box is open; render() draws the text
     * cursor between 500 and 800 and wraps the timer back to 0.
     */
    private int passwordBlinkTimer;
    private Sprite loadingSprite;
    private Sprite moneyIcon;
    private Sprite scoreIcon;
    private Sprite hintButton;
    private Sprite menuButton;
    private Sprite confirmButton;
    private Sprite prevButton;
    private Sprite passwordBox;
    private Sprite messageIcon;
    private TiledLayer menuLayer;
    private Sprite[] pageDots;
    /**
     * Built only on pointer devices. Key-only devices draw menuLabels over menuLayer instead, so
     * this field stays null there.
     */
    private LabelSprite[] menuItems;
    private TiledLayer backgroundLayer;
    private TiledLayer menuBackground;
    /**
     * Which view is active: 0 table grid, 1 waiting box, 2 message box with OK, 3 password entry,
     * 4 inbox, 5 side menu, 6 invite dialog, 7 item shop. The input handlers and render() branch
     * on it.
     */
    public int screenState;
    private int roomIndex;
    /**
     * Index into seats of the highlighted table. It also picks the lit page dot, as selectedSeat /
     * (columns * rows).
     */
    public int selectedSeat;
    /**
     * Number of table cells, read once from GameConfig.coinCount; it sets the size of seats and
     * the page count.
     */
    private int seatTotal;
    private boolean pendingCreateTable;
    private boolean pendingLeave;
    /**
     * Text shown in the state 2 message box; pickSeat and confirmSeat replace it before switching
     * to that state.
     */
    String statusText = "Không thể vào bàn !";
    private Font labelFont = Font.getFont(0, 0, 8);
    /**
     * One cell per table, indexed by table number. createSeat replaces entries with parsed tables,
     * and the seat-change methods update their states in place.
     */
    ItemCell[] seats;
    private LayerManager layerManager;
    /**
     * Cells per row and rows per page of the grid, derived from the screen size in buildLayout; a
     * page holds columns * rows cells.
     */
    private int columns;
    private int rows;
    /**
     * Menu rows that fit on screen; it caps menuScroll so the last item can be scrolled up but no
     * further.
     */
    private int visibleRows;
    private int menuScroll;
    /**
     * Index of the first cell on the current grid page. It moves by one page per page turn and
     * keeps vertical cursor moves on that page.
     */
    private int rowOffset;
    private int menuCursor;
    /**
     * Side menu scroll animation: scrollingLeft slides the items down by a third of a row per
     * frame and scrollingRight slides them up, each for three frames.
     */
    private boolean scrollingLeft;
    private boolean scrollingRight;
    /**
     * Grid page animation: scrollingUp slides the cells left toward the next page, and
     * scrollingDown slides them right toward the previous one. Cursor keys and page swipes wait
     * while either is set.
     */
    private boolean scrollingUp;
    private boolean scrollingDown;
    /**
     * Work requested for the next update() call. pendingJoin, pendingOpen, pendingStart,
     * pendingMatch and pendingLayout are never raised within this class, so other code in the
     * package sets them, after filling roomCode or pendingData where needed.
     */
    boolean pendingJoin;
    boolean pendingOpen;
    boolean pendingStart;
    private boolean pendingBet;
    boolean pendingMatch;
    private boolean pendingRecharge;
    boolean pendingLayout;
    private boolean pendingInvite;
    private boolean pendingBack;
    /**
     * Static, so a raised flag is sent by the update() of whichever RoomScreen runs next.
     * pendingRefresh, pendingTopList and pendingMailList are public and never raised within this
     * class.
     */
    private static boolean pendingSignOut;
    public static boolean pendingRefresh;
    public static boolean pendingTopList;
    public static boolean pendingMailList;
    private int menuStep;
    /**
     * Table code passed to TableScreen when a pendingOpen or pendingMatch switch happens; it is
     * not assigned in this class.
     */
    String roomCode;
    /**
     * Reply payload parsed by startGame (for pendingStart) or createSeatCosts (for pendingLayout);
     * it must be set before the flag is raised.
     */
    String pendingData;
    /**
     * Password sent with a table create request. "%" is the value used for a table without one,
     * and pendingOpen copies it into GameConfig.percentSign.
     */
    private String passwordText;
    private String[] menuLabels;
    private int scrollStep;
    private int pointerX;
    private int pointerY;
    private TiledLayer tableBoard;
    /**
     * The 17 shop items, created on the first pendingLayout. The field is null until then, so
     * drawTable and the state 7 handlers rely on it having been built.
     */
    SpritePair4[] playerSeats;
    private Sprite[] seatDots;
    private boolean seatScrollLeft;
    private boolean seatScrollRight;
    private boolean pendingBuy;
    private int seatColumns;
    private int seatRows;
    /**
     * When 7, the shop grid is drawn behind the waiting or message box, so those boxes appear over
     * the shop; it is set back to 0 when the shop is left.
     */
    private int subState;
    /**
     * Highlighted shop item. The lit shop page dot is seatCursor / (seatColumns * seatRows), and
     * the buy request sends seatCursor + 1.
     */
    int seatCursor;
    /**
     * First item index of the shop page in view; it moves by one page with each shop page turn.
     */
    private int seatOffset;
    private int seatScrollStep;
    private Sprite statusPanel;
    private Sprite avatarIcon;
    private Sprite levelIcon;
    /**
     * Data of the player whose card is open, built by showOpponent; it is read only while
     * showingCard is true.
     */
    private ScoreTier playerCard;
    /**
     * While this is true the card is drawn over the grid and cursor keys are ignored; fire, the
     * right soft key or a tap clears it.
     */
    private boolean showingCard;
    /**
     * Invite details shown in state 6. betRoom and betSeat are 0-based and displayed plus one.
     * Accepting sends betRoom and betSeat, and pendingMatch then opens that table with betAmount
     * as the bet.
     */
    public String inviterName;
    public int betRoom;
    public int betSeat;
    public int betAmount;

    /**
     * Builds a screen from a table list string, using its own sprite factory. The canvas must be a
     * GameSession, as every cast below assumes.
     */
    public RoomScreen(GameCanvasBase canvas, int room, String data) {
        super(canvas);
        tableData = "";
        layerManager = new LayerManager();
        passwordText = "%";
        menuLabels = new String[]{"Nạp tiền", "Thông tin", "Cửa hàng", "Top người chơi", "Hộp thư", "Thoát"};
        gameDesign = new GameSpriteFactory();
        gameData = ((GameSession) canvas).app;
        gameServer = ((GameSession) canvas).serverConnection;
        roomIndex = room;
        // tableData must be set before buildLayout, which parses it into seats.
        tableData = data;
        buildLayout();
        GameSession gs = (GameSession) canvas;
        // The canvas is registered only after buildLayout(), so the seat array exists before any
        // server message can reach this screen.
        roomListener = new ResponseProcessor(this, gs.inQueue);
        gs.loader.addTask(roomListener);
    }

    /**
     * Builds an empty grid (tableData stays "") and reuses the factory held by gameData, so
     * gameData must be taken first.
     */
    public RoomScreen(GameCanvasBase canvas, int room) {
        super(canvas);
        tableData = "";
        layerManager = new LayerManager();
        passwordText = "%";
        menuLabels = new String[]{"Nạp tiền", "Thông tin", "Cửa hàng", "Top người chơi", "Hộp thư", "Thoát"};
        gameData = ((GameSession) canvas).app;
        gameDesign = gameData.gameDesign;
        gameServer = ((GameSession) canvas).serverConnection;
        roomIndex = room;
        buildLayout();
        GameSession gs = (GameSession) canvas;
        // Registered after buildLayout, for the same reason as in the other constructor.
        roomListener = new ResponseProcessor(this, gs.inQueue);
        gs.loader.addTask(roomListener);
    }

    /**
     * Creates every sprite, parses tableData into cells, lays the cells out page by page, and
     * builds the page dots and the menu. The screen must leave at least 80 pixels of width and of
     * row height; otherwise columns * rows is 0 and the divisions by it throw ArithmeticException.
     */
    private void buildLayout() {
        paymentScreen = gameData.paymentScreen;
        inBoxLayout = gameData.inBoxLayout;
        topPlayerLayout = gameData.topPlayerLayout;
        seatTotal = GameConfig.coinCount;
        seats = new ItemCell[seatTotal];
        passwordBox = GameSpriteFactory.createCrosswordSprite();
        menuButton = gameDesign.createExitButton();
        hintButton = GameSpriteFactory.createEraseButton();
        confirmButton = gameDesign.createSelectButton();
        prevButton = gameDesign.createMenuButton();
        loadingSprite = gameDesign.createLoadingSprite();
        backgroundLayer = gameDesign.createBackgroundLayer(screenWidth, screenHeight);
        moneyIcon = GameSpriteFactory.createCoinSprite();
        scoreIcon = GameSpriteFactory.createExpSprite();
        menuLayer = GameSpriteFactory.createMenuLayer(menuLabels.length);
        messageIcon = GameSpriteFactory.createMailSprite();
        // Every table starts as an empty cell, so tables absent from tableData still have a cell
        // to draw and select.
        for (int i = 0; i < seats.length; i++) {
            seats[i] = new ItemCell(this, GameSpriteFactory.createWaitingTableSprite(), 0, 0, 0);
        }
        if (tableData.length() > 0) {
            String buff = "";
            Vector entries = new Vector();
            String raw = tableData;
            // Splits on '&'. Repeated separators give no empty parts, but a trailing '&' adds one
            // empty part at the end: for "a&&b&" the parts are "a", "b" and "". The same splitter
            // is used by the parsing methods below.
            for (int i = 0; i < raw.length(); i++) {
                if (raw.charAt(i) != '&') {
                    buff = buff + raw.charAt(i);
                } else if (buff.length() > 0) {
                    entries.addElement(buff);
                    buff = "";
                }
                // The final character closes the last part, whether or not it was a separator.
                if (i == raw.length() - 1) {
                    entries.addElement(buff);
                    buff = "";
                }
            }
            // the first entry is not a table description
            for (int i = 1; i < entries.size(); i++) {
                String entry = (String) entries.elementAt(i);
                // createSeat stores each parsed cell at the index it carries, replacing the
                // default cell. This must happen before the positioning loop so the new cells get
                // placed.
                createSeat(entry);
            }
        }
        // Places each cell in a page-major grid. Pages lie side by side, one screen width apart,
        // and a page scroll moves all cells by that width.
        for (int i = 0; i < seats.length; i++) {
            seats[i].index = i;
            ItemCell tmp = seats[i];
            int w = 80;
            int h = 80;
            tmp.width = 80;
            tmp.height = 80;
            // columns and rows depend only on the fixed 80 by 80 cell size and the screen, so
            // recomputing them per cell gives the same values each time.
            columns = screenWidth / seats[i].width;
            rows = (screenHeight - labelFont.getHeight() - 20 - 20) / seats[i].height;
            tmp = seats[i];
            // Example with width 240, font height 15 and height 320: columns is 3, rows is
            // (320-15-40)/80 = 3, and a page holds 9. Cell 10 is on page 1, column 1, row 0, so x
            // = 240 + 80 = 320 and y = 15 + 20 = 35.
            int x = i / (columns * rows) * getWidth() + i % columns * seats[i].width;
            int y = labelFont.getHeight() + 20 + i % (columns * rows) / columns * seats[i].height;
            tmp.x = x;
            tmp.y = y;
            // Centers the cell background in its 80 by 80 box; the highlight, marker and border
            // sprites are then placed from the background's position.
            tmp.background.setPosition(tmp.x + tmp.width / 2 - tmp.background.getWidth() / 2,
                    tmp.y + tmp.height / 2 - tmp.background.getHeight() / 2);
            tmp.highlight.setPosition(tmp.background.getX() + tmp.background.getWidth() / 2 - tmp.highlight.getWidth() / 2, tmp.background.getY() + 2);
            tmp.marker.setPosition(x + 3, y + 3);
            // The even border sprites sit outside the middle of each side (0 above, 2 right, 4
            // below, 6 left); the odd ones are offset from those, with 6-pixel gaps.
            tmp.borderSprites[0].setPosition(tmp.background.getX() + tmp.background.getWidth() / 2 - tmp.borderSprites[0].getWidth() / 2,
                    tmp.background.getY() - tmp.borderSprites[0].getHeight());
            tmp.borderSprites[4].setPosition(tmp.background.getX() + tmp.background.getWidth() / 2 - tmp.borderSprites[4].getWidth() / 2,
                    tmp.background.getY() + tmp.background.getHeight());
            tmp.borderSprites[2].setPosition(tmp.background.getX() + tmp.background.getWidth(),
                    tmp.background.getY() + tmp.background.getHeight() / 2 - tmp.borderSprites[2].getHeight() / 2);
            tmp.borderSprites[6].setPosition(tmp.background.getX() - tmp.borderSprites[6].getWidth(),
                    tmp.background.getY() + tmp.background.getHeight() / 2 - tmp.borderSprites[6].getHeight() / 2);
            tmp.borderSprites[1].setPosition(tmp.borderSprites[0].getX() + tmp.borderSprites[0].getWidth() + 6,
                    tmp.borderSprites[0].getY() + tmp.borderSprites[0].getHeight() / 2);
            tmp.borderSprites[3].setPosition(tmp.borderSprites[2].getX() - tmp.borderSprites[2].getWidth() / 2,
                    tmp.borderSprites[2].getY() + tmp.borderSprites[2].getHeight() + 6);
            tmp.borderSprites[5].setPosition(tmp.borderSprites[4].getX() - tmp.borderSprites[5].getWidth() - 6,
                    tmp.borderSprites[3].getY());
            tmp.borderSprites[7].setPosition(tmp.borderSprites[6].getX() + tmp.borderSprites[6].getWidth() / 2,
                    tmp.borderSprites[1].getY() - 3);
        }
        // Rounds the page count up: 20 cells at 9 per page gives 3 dots.
        if (seatTotal % (columns * rows) == 0) {
            pageDots = new Sprite[seatTotal / (columns * rows)];
        } else {
            pageDots = new Sprite[seatTotal / (columns * rows) + 1];
        }
        for (int j = 0; j < pageDots.length; j++) {
            pageDots[j] = GameSpriteFactory.createSelectLightSprite();
        }
        for (int j = 0; j < pageDots.length; j++) {
            // Lays the dots out in a centered row, each dot's width plus 5 apart, just above the
            // bottom buttons.
            pageDots[j].setPosition(getWidth() / 2 - pageDots.length * (pageDots[j].getWidth() + 5) / 2 + j * (pageDots[j].getWidth() + 5),
                    getHeight() - menuButton.getHeight() - 5 - pageDots[j].getHeight());
            layerManager.append(pageDots[j]);
        }
        // The first page starts lit; update() recomputes the lit dot every frame.
        pageDots[0].setFrame(1);
        if (canvas.supportsPointer()) {
            menuBackground = GameSpriteFactory.createMenuBackgroundLayer(screenHeight);
            menuBackground.setPosition(0, 0);
            menuItems = new LabelSprite[menuLabels.length];
            for (int i = 0; i < menuItems.length; i++) {
                if (screenHeight <= 320) {
                    menuItems[i] = new LabelSprite(GameSpriteFactory.createIconMenuSprite(), 100, 60, menuLabels[i]);
                } else {
                    menuItems[i] = new LabelSprite(GameSpriteFactory.createIconMenuSprite(), 100, 80, menuLabels[i]);
                }
            }
            // Bottom-aligns the menu items when they all fit, and otherwise starts them at the
            // top. With item rows 60 high, 6 items start at 40 on a 400-high screen and at 0 on a
            // 320-high screen.
            int totalHeight = menuItems.length * menuItems[0].offsetY;
            int availHeight = getHeight();
            visibleRows = availHeight / menuItems[0].offsetY;
            menuScroll = 0;
            int startY = availHeight - totalHeight;
            if (startY < 0) {
                startY = 0;
            }
            for (int j = 0; j < menuItems.length; j++) {
                menuItems[j].setPosition(menuBackground.getWidth() / 2 - menuItems[j].width / 2, startY + j * menuItems[j].offsetY);
            }
            menuItems[0].setFrame(28);
            menuItems[1].setFrame(30);
            menuItems[2].setFrame(32);
            menuItems[3].setFrame(24);
            menuItems[4].setFrame(8);
            menuItems[5].setFrame(6);
            visibleRows = getHeight() / menuItems[0].offsetY;
        }
        // LayerManager paints higher indices first, so layers appended earlier end up on top. The
        // page dots and buttons are appended before the background, which comes last and sits
        // behind everything.
        layerManager.append(prevButton);
        layerManager.append(menuButton);
        layerManager.append(hintButton);
        hintButton.setVisible(false);
        layerManager.append(confirmButton);
        prevButton.setPosition(0, getHeight() - prevButton.getHeight());
        confirmButton.setPosition(getWidth() / 2 - confirmButton.getWidth() / 2,
                getHeight() - confirmButton.getHeight());
        menuButton.setPosition(getWidth() - menuButton.getWidth(), getHeight() - menuButton.getHeight());
        hintButton.setPosition(getWidth() - hintButton.getWidth(), getHeight() - hintButton.getHeight());
        layerManager.append(moneyIcon);
        moneyIcon.setPosition(10, 10 - moneyIcon.getHeight() / 2);
        messageIcon.setPosition(10, moneyIcon.getY() + moneyIcon.getHeight());
        layerManager.append(scoreIcon);
        layerManager.append(backgroundLayer);
        // Places the key-driven menu just above the left button. messageIcon and menuLayer are not
        // appended and are painted separately.
        menuLayer.setPosition(0, getHeight() - prevButton.getHeight() - menuLayer.getHeight());
    }

    // Parses "index/tier/cost/state/state/..." where "%" marks an empty place.
    private ItemCell createSeat(String data) {
        String buff = "";
        Vector parts = new Vector();
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '/') {
                buff = buff + data.charAt(i);
            } else if (buff.length() > 0) {
                parts.addElement(buff);
                buff = "";
            }
            if (i == data.length() - 1) {
                parts.addElement(buff);
                buff = "";
            }
        }
        for (int i = 0; i < parts.size(); i++) {
            parts.elementAt(i);
        }
        // Example: "2/1/500/1/%/0/%" gives cell 2 with tier 1, cost 500, a player count of 6, and
        // states 1, -1, 0, -1 for its first four places. Any part other than "%", "1" or "0"
        // leaves that place's state unchanged.
        int seatNum = Integer.parseInt((String) parts.elementAt(0));
        int seatTier = Integer.parseInt((String) parts.elementAt(1));
        int seatCost = Integer.parseInt((String) parts.elementAt(2));
        // Starts from eight places and removes one per "%", so the count assumes eight places even
        // when fewer are listed.
        int playerCount = 8;
        for (int k = 3; k < parts.size(); k++) {
            String status = (String) parts.elementAt(k);
            if (status.equalsIgnoreCase("%")) {
                playerCount--;
            }
        }
        ItemCell slot = new ItemCell(this, GameSpriteFactory.createWaitingTableSprite(), playerCount, seatCost, seatTier);
        for (int k = 3; k < parts.size(); k++) {
            String status = (String) parts.elementAt(k);
            if (status.equalsIgnoreCase("%")) {
                slot.setState(k - 3, -1);
            } else if (status.equalsIgnoreCase("1")) {
                slot.setState(k - 3, 1);
            } else if (status.equalsIgnoreCase("0")) {
                slot.setState(k - 3, 0);
            }
        }
        // The leading index must be below seatTotal, or the store throws
        // ArrayIndexOutOfBoundsException.
        seats[seatNum] = slot;
        return slot;
    }

    /**
     * Runs once per frame. Page animations come first, then network requests, then the shop build.
     * At most one request is sent from each of the two flag chains per frame, so other raised
     * flags wait for a later frame.
     */
    public final void update() {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.update();
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            topPlayerLayout.update();
        } else {
            if (scrollingUp) {
                // Each frame moves the cells a quarter of the width. After four frames the
                // leftover from integer division is added, so the total is exactly one width: with
                // width 242 that is four steps of 60 plus 2.
                for (int i = 0; i < seats.length; i++) {
                    seats[i].moveBy(-getWidth() / 4, 0);
                }
                scrollStep++;
                if (scrollStep == 4) {
                    scrollingUp = false;
                    scrollStep = 0;
                    for (int j = 0; j < seats.length; j++) {
                        int rem = getWidth() - 4 * (getWidth() / 4);
                        seats[j].moveBy(-rem, 0);
                    }
                }
            } else if (scrollingDown) {
                for (int i = 0; i < seats.length; i++) {
                    seats[i].moveBy(getWidth() / 4, 0);
                }
                scrollStep++;
                if (scrollStep == 4) {
                    scrollingDown = false;
                    scrollStep = 0;
                    for (int j = 0; j < seats.length; j++) {
                        int rem = getWidth() - 4 * (getWidth() / 4);
                        seats[j].moveBy(rem, 0);
                    }
                }
            }
            // Returns to the grid once the inbox has been closed.
            if (screenState == 4 && !inBoxLayout.active) {
                screenState = 0;
            }
            if (screenState == 5) {
                menuLayer.setVisible(true);
                // Every menu row gets tile 1 and the cursor row gets tile 2, which marks the
                // current item.
                for (int i = 0; i < menuLayer.getRows(); i++) {
                    menuLayer.setCell(0, i, 1);
                }
                menuLayer.setCell(0, menuCursor, 2);
                if (scrollingLeft) {
                    for (int i = 0; i < menuItems.length; i++) {
                        menuItems[i].moveBy(0, menuItems[i].offsetY / 3);
                    }
                    menuStep++;
                    if (menuStep == 3) {
                        scrollingLeft = false;
                        menuStep = 0;
                    }
                } else if (scrollingRight) {
                    for (int i = 0; i < menuItems.length; i++) {
                        menuItems[i].moveBy(0, -(menuItems[i].offsetY / 3));
                    }
                    menuStep++;
                    if (menuStep == 3) {
                        scrollingRight = false;
                        menuStep = 0;
                    }
                }
            }
            if (screenState == 3) {
                hintButton.setVisible(true);
                menuButton.setVisible(true);
            } else {
                hintButton.setVisible(false);
                menuButton.setVisible(true);
            }
            if (screenState == 3) {
                passwordBlinkTimer += frameDelta;
            }
            // A pressed button shows frame 1. Once at least 100 ms have been summed, all three
            // buttons are set back to frame 0 together.
            if (prevButton.getFrame() == 1 || confirmButton.getFrame() == 1 || menuButton.getFrame() == 1) {
                buttonFlashTimer += frameDelta;
                if (buttonFlashTimer >= 100) {
                    buttonFlashTimer = 0;
                    prevButton.setFrame(0);
                    confirmButton.setFrame(0);
                    menuButton.setFrame(0);
                }
            }
            // Lights only the dot of the page that holds the selection. Selection moves and page
            // turns change the page together, so the dot and the page agree.
            for (int i = 0; i < pageDots.length; i++) {
                pageDots[i].setFrame(0);
            }
            pageDots[selectedSeat / (columns * rows)].setFrame(1);
            // seatDots is null until the shop is first built.
            if (seatDots != null) {
                for (int i = 0; i < seatDots.length; i++) {
                    seatDots[i].setFrame(0);
                }
                seatDots[seatCursor / (seatColumns * seatRows)].setFrame(1);
            }
            if (seatScrollLeft) {
                for (int i = 0; i < playerSeats.length; i++) {
                    playerSeats[i].move(-getWidth() / 4, 0);
                }
                seatScrollStep++;
                if (seatScrollStep == 4) {
                    seatScrollLeft = false;
                    seatScrollStep = 0;
                    for (int j = 0; j < playerSeats.length; j++) {
                        int rem = getWidth() - 4 * (getWidth() / 4);
                        playerSeats[j].move(-rem, 0);
                    }
                }
            } else if (seatScrollRight) {
                for (int i = 0; i < playerSeats.length; i++) {
                    playerSeats[i].move(getWidth() / 4, 0);
                }
                seatScrollStep++;
                if (seatScrollStep == 4) {
                    seatScrollRight = false;
                    seatScrollStep = 0;
                    for (int j = 0; j < playerSeats.length; j++) {
                        int rem = getWidth() - 4 * (getWidth() / 4);
                        playerSeats[j].move(rem, 0);
                    }
                }
            }
            // These three are exclusive, so at most one request goes out per frame. Each flag is
            // cleared even when the connection is not ready, so the request is then dropped rather
            // than retried.
            if (pendingCreateTable) {
                ServerConnection gs = gameServer;
                int seat = selectedSeat;
                String pw = passwordText;
                int seatVal = seat;
                ServerConnection gs2 = gs;
                if (gs.isGameReady()) {
                    // Example: table 4 with password "123" sends "005RQ##4##123", and a table
                    // without a password sends "005RQ##4##%".
                    String msg = "005RQ##" + seatVal + "##" + pw;
                    gs2.session.send(msg);
                }
                pendingCreateTable = false;
            } else if (pendingLeave) {
                ServerConnection gs = gameServer;
                if (gs.isGameReady()) {
                    String msg = "006RQ";
                    gs.session.send(msg);
                }
                pendingLeave = false;
            } else if (pendingBuy) {
                // The item id sent is 1-based, matching the ids that parseItemCost reads into
                // GameConfig.itemCosts.
                gameServer.sendRequest036(seatCursor + 1);
                pendingBuy = false;
            }
            // Second exclusive chain, checked in this order, so pendingOpen wins over the rest
            // when several are raised in the same frame.
            if (pendingOpen) {
                String code = roomCode;
                RoomScreen rs = this;
                TableScreen tbl = new TableScreen((GameCanvasBase) rs.canvas,
                        rs.selectedSeat, rs.roomIndex, code);
                // The table's bet is the cost of the cell chosen in the grid, and the local player
                // joins unseated with an empty message.
                TableScreen.currentBet = rs.seats[rs.selectedSeat].cost;
                rs.gameData.myPlayer.tableIndex = rs.selectedSeat;
                rs.gameData.myPlayer.message = "";
                rs.gameData.myPlayer.seated = false;
                tbl.addPlayer(rs.gameData.myPlayer);
                tbl.me = rs.gameData.myPlayer;
                rs.canvas.setScreen(tbl);
                GameConfig.percentSign = passwordText;
                // screenState is set after the switch, so this screen shows the waiting box if it
                // is shown again.
                screenState = 1;
                pendingOpen = false;
            } else if (pendingJoin) {
                startMatch();
                screenState = 1;
                pendingJoin = false;
            } else if (pendingStart) {
                // startGame reads pendingData, so that must be set before pendingStart.
                startGame();
                screenState = 1;
                pendingStart = false;
            } else if (pendingSignOut) {
                gameServer.sendRequest043();
                pendingSignOut = false;
            } else if (pendingRefresh) {
                gameServer.sendRequest044();
                pendingRefresh = false;
            } else if (pendingTopList) {
                ServerConnection gs = gameServer;
                if (gs.isGameReady()) {
                    String msg = "059RQ";
                    gs.session.send(msg);
                }
                pendingTopList = false;
            } else if (pendingMailList) {
                ServerConnection gs = gameServer;
                if (gs.isGameReady()) {
                    String msg = "063RQ";
                    gs.session.send(msg);
                }
                pendingMailList = false;
            } else if (pendingBet) {
                gameServer.sendRequest050(betRoom, betSeat);
                pendingBet = false;
                screenState = 1;
            } else if (pendingMatch) {
                // Stops the room canvas before switching to the table of an accepted invite.
                ResponseProcessor.stopRunning(roomListener, false);
                RoomScreen rs = this;
                TableScreen tbl = new TableScreen((GameCanvasBase) rs.canvas,
                        rs.betSeat, rs.betRoom, rs.roomCode);
                TableScreen.currentBet = rs.betAmount;
                rs.gameData.myPlayer.tableIndex = rs.betSeat;
                rs.gameData.myPlayer.seated = false;
                tbl.addPlayer(rs.gameData.myPlayer);
                tbl.me = rs.gameData.myPlayer;
                rs.canvas.setScreen(tbl);
                pendingMatch = false;
            } else if (pendingRecharge) {
                gameServer.sendRequest037();
                screenState = 1;
                pendingRecharge = false;
            } else if (pendingInvite) {
                gameServer.sendRequest035(gameData.myPlayer.name);
                screenState = 1;
                pendingInvite = false;
            } else if (pendingBack) {
                // Menu item 0 hands the screen over to the payment overlay, which then takes
                // update, render and input.
                paymentScreen.visible = true;
                screenState = 0;
                pendingBack = false;
            }
            // Builds the shop from the price reply. createSeatCosts must run first, because each
            // shop item takes its price from GameConfig.itemCosts. The grid itself is built only
            // once; later replies only refresh the prices.
            if (pendingLayout) {
                pendingLayout = false;
                createSeatCosts(pendingData);
                if (tableBoard == null) {
                    seatColumns = 3;
                    seatRows = 2;
                    // Screens at least 320 wide get 4 columns and at least 320 high get 3 rows;
                    // the default is 3 by 2.
                    if (getWidth() >= 320) {
                        seatColumns = 4;
                    }
                    if (getHeight() >= 320) {
                        seatRows = 3;
                    }
                    moneyIcon = GameSpriteFactory.createCoinSprite();
                    moneyIcon.setPosition(10, 10 - moneyIcon.getHeight() / 2);
                    tableBoard = gameDesign.createNotificationLayer(screenWidth, screenHeight);
                    tableBoard.setPosition(getWidth() / 2 - tableBoard.getWidth() / 2, getHeight() - tableBoard.getHeight());
                    // The 17 items line up index for index with the 17 price entries made by
                    // createSeatCosts.
                    playerSeats = new SpritePair4[17];
                    for (int i = 0; i < playerSeats.length; i++) {
                        playerSeats[i] = new SpritePair4(this, i, GameSpriteFactory.createAvatarSprite(i),
                                GameSpriteFactory.createShopSprite(), GameConfig.itemCosts[i]);
                        // Items are laid out page-major inside the board, with a 20-pixel margin.
                        // Example with board width 240, 3 columns and 2 rows: each column is 66
                        // wide, and item 7 (page 1, column 1, row 0) gets x = 20 + 240 + 66 + (66
                        // - item width)/2.
                        int availW = (tableBoard.getWidth() - 40) / seatColumns;
                        SpritePair4 row = playerSeats[i];
                        int cellX = 20 + i / (seatColumns * seatRows) * tableBoard.getWidth()
                                + i % seatColumns * availW
                                + (availW - playerSeats[i].right.getWidth()) / 2;
                        int cellY = tableBoard.getY() - 2
                                + i % (seatColumns * seatRows) / seatColumns * (tableBoard.getHeight() - 40) / seatRows
                                + (tableBoard.getHeight() - 40) / (seatRows << 1)
                                - playerSeats[i].right.getHeight() / 2;
                        int py = cellX;
                        row.right.setPosition(py, cellY);
                        // Where the second sprite sits depends on the item's startX: raised above
                        // the price line when it is non-zero, otherwise aligned to the item's top.
                        if (row.startX != 0) {
                            row.left.setPosition(py + row.right.getWidth() / 2 - row.left.getWidth() / 2,
                                    cellY + row.right.getHeight() - 17 - row.left.getHeight());
                        } else {
                            row.left.setPosition(py + row.right.getWidth() / 2 - row.left.getWidth() / 2, cellY);
                        }
                    }
                    // Rounds up: 17 items at 6 per page gives 3 dots, and at 12 per page gives 2.
                    if (playerSeats.length % (seatColumns * seatRows) == 0) {
                        seatDots = new Sprite[playerSeats.length / (seatColumns * seatRows)];
                    } else {
                        seatDots = new Sprite[playerSeats.length / (seatColumns * seatRows) + 1];
                    }
                    for (int i = 0; i < seatDots.length; i++) {
                        seatDots[i] = GameSpriteFactory.createSelectLightSprite();
                    }
                    for (int i = 0; i < seatDots.length; i++) {
                        seatDots[i].setPosition(getWidth() / 2 - seatDots.length * (seatDots[i].getWidth() + 5) / 2 + i * (seatDots[i].getWidth() + 5),
                                getHeight() - menuButton.getHeight() - 5 - seatDots[i].getHeight());
                    }
                }
                // Both are set to 7, so the shop is shown and stays drawn behind later boxes.
                screenState = 7;
                subState = 7;
            }
            if (screenState == 4) {
                inBoxLayout.update();
            }
        }
    }

    /**
     * Draws the overlay if there is one; otherwise draws the grid, the header figures and then the
     * current state's box. Later drawing covers earlier, so the connection error, help, invite and
     * card appear above the state boxes. The message count is drawn in both branches.
     */
    public final void render(Graphics g) {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.render(g);
            int totalMsgs = 0;
            if (gameData.getAllMessages() > 0) {
                messageIcon.paint(g);
                totalMsgs = gameData.getAllMessages();
                PiPoDesigner.drawString(g, "(" + totalMsgs + ")", -16777216, -1,
                        messageIcon.getX() + messageIcon.getWidth() + 2, messageIcon.getY() - 5);
            }
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            topPlayerLayout.render(g);
        } else {
            // One view window at the origin covers the whole screen. The layers are not scrolled;
            // the cells move themselves.
            layerManager.setViewWindow(0, 0, screenWidth, screenHeight);
            layerManager.paint(g, 0, 0);
            for (int i = 0; i < seats.length; i++) {
                seats[i].paint2(g);
            }
            g.setColor(242, 185, 63);
            g.setFont(labelFont);
            // Room numbers are shown 1-based.
            PiPoDesigner.drawCenterString(g, "Phòng " + (roomIndex + 1), 0, -1, getWidth() / 2, 5);
            PiPoDesigner.drawString(g, gameData.myPlayer.money + " ", 0, -256,
                    moneyIcon.getX() + moneyIcon.getWidth() + 5, moneyIcon.getY() + moneyIcon.getHeight() - 15);
            // Right-aligns the score: the icon is placed the text width plus 5 pixels in from the
            // right edge. This is recomputed each frame because the score can change.
            scoreIcon.setPosition(
                    getWidth() - (PiPoDesigner.stringWidth(gameData.myPlayer.score + "") + scoreIcon.getWidth()) - 5,
                    10 - scoreIcon.getHeight() / 2);
            PiPoDesigner.drawString(g, gameData.myPlayer.score + "", 0, -256,
                    scoreIcon.getX() + scoreIcon.getWidth() + 2, scoreIcon.getY() + scoreIcon.getHeight() - 15);
            if (screenState == 5) {
                drawMenu(g);
            }
            // States 1 and 2 draw the shop behind their box when subState is 7, so a purchase
            // shows its wait or error over the shop.
            if (screenState == 1) {
                if (subState == 7) {
                    drawTable(g);
                }
                g.setColor(0, 51, 77);
                g.fillRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 50, 10, 10);
                g.setColor(18, 87, 104);
                g.drawRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 49, 10, 10);
                PiPoDesigner.drawCenterString(g, "Xin chờ...", -16777216, -1, getWidth() / 2, getHeight() - 20);
                if (loadingSprite != null) {
                    loadingSprite.setPosition(getWidth() / 2 - loadingSprite.getWidth() / 2,
                            getHeight() - 50 + 15 - loadingSprite.getHeight() / 2);
                    loadingSprite.paint(g);
                    // Advances the loading animation by one frame per render.
                    loadingSprite.nextFrame();
                }
            } else if (screenState == 2) {
                if (subState == 7) {
                    drawTable(g);
                }
                g.setColor(0, 51, 77);
                g.fillRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
                g.setColor(18, 87, 104);
                g.fillRect(20, getHeight() - 5 - 25, screenWidth - 40, 20);
                g.drawRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
                PiPoDesigner.drawCenterString(g, "OK", -16777216, -1, getWidth() / 2, getHeight() - 5 - 22);
                PiPoDesigner.drawCenterString(g, statusText, -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
            } else if (screenState == 3) {
                g.setColor(8, 24, 40);
                passwordBox.setPosition(getWidth() / 2 - passwordBox.getWidth() / 2,
                        getHeight() - 30 - passwordBox.getHeight());
                // On pointer screens of at least 320 by 320 the box is raised by another 20
                // pixels.
                if (canvas.supportsPointer() && getWidth() >= 320 && getHeight() >= 320) {
                    passwordBox.setPosition(getWidth() / 2 - passwordBox.getWidth() / 2,
                            getHeight() - 50 - passwordBox.getHeight());
                }
                g.fillRoundRect(passwordBox.getX() - 5, passwordBox.getY() - 5 - labelFont.getHeight(),
                        passwordBox.getWidth() + 10, labelFont.getHeight() + 5 + passwordBox.getHeight(), 10, 10);
                g.setColor(0);
                g.drawRoundRect(passwordBox.getX() - 5, passwordBox.getY() - 5 - labelFont.getHeight(),
                        passwordBox.getWidth() + 10, labelFont.getHeight() + 5 + passwordBox.getHeight(), 10, 10);
                PiPoDesigner.drawCenterString(g, "Nhập mật khẩu", 0, -1,
                        passwordBox.getX() + passwordBox.getWidth() / 2, passwordBox.getY() - 19);
                passwordBox.paint(g);
                String secret = MultiTapInput.getSecretText();
                int sx = passwordBox.getX() + passwordBox.getWidth() / 2 - PiPoDesigner.stringWidth(secret) / 2;
                int sy = passwordBox.getY() + passwordBox.getHeight() / 2 - 7;
                int sw = passwordBox.getWidth();
                int sh = passwordBox.getHeight();
                MultiTapInput.drawSecret(g, sx, sy, sw, -1);
                g.setColor(16777215);
                // blinking text cursor
                if (passwordBlinkTimer >= 500) {
                    // The cursor shows while the timer is between 500 and 800 ms, then the cycle
                    // restarts from 0, so it is visible for about 300 ms of each 800.
                    if (passwordBlinkTimer >= 800) {
                        passwordBlinkTimer = 0;
                    }
                    g.drawLine(getWidth() / 2 + PiPoDesigner.stringWidth(secret) / 2 + 6,
                            passwordBox.getY() + 5,
                            getWidth() / 2 + PiPoDesigner.stringWidth(secret) / 2 + 6,
                            passwordBox.getY() + passwordBox.getHeight() - 10);
                }
            }
            if (screenState == 7) {
                drawTable(g);
            }
            // Connection-error box. With the canvas not ready, fire or a tap calls leaveRoom().
            if (!canvas.isReady()) {
                g.setColor(78, 163, 240);
                g.fillRoundRect(getWidth() / 2 - 100, getHeight() - 5 - 20 - 35, 200, 57, 7, 7);
                g.setColor(16777215);
                g.fillRect(getWidth() / 2 - 100, getHeight() - 5 - 25, 200, 20);
                g.setColor(0);
                g.drawRoundRect(getWidth() / 2 - 100, getHeight() - 5 - 20 - 35, 200, 57, 7, 7);
                PiPoDesigner.drawCenterString(g, "OK", -16777216, -1, getWidth() / 2, getHeight() - 5 - 22);
                PiPoDesigner.drawCenterString(g, "Lỗi kết nối !", -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
            }
            // Unread badge: drawn only when gameData.getAllMessages() is positive, showing that
            // value in brackets.
            int msgs = 0;
            if (gameData.getAllMessages() > 0) {
                messageIcon.paint(g);
                msgs = gameData.getAllMessages();
                PiPoDesigner.drawString(g, "(" + msgs + ")", -16777216, -1,
                        messageIcon.getX() + messageIcon.getWidth() + 2, messageIcon.getY() - 5);
            }
            // Help overlay. onFire() clears GameConfig.connected to dismiss it, and until then
            // most input returns early.
            if (GameConfig.connected) {
                g.setColor(0, 51, 77);
                g.fillRoundRect(20, getHeight() - 80 - 20, getWidth() - 40, 90, 7, 7);
                g.setColor(18, 87, 104);
                g.fillRect(20, getHeight() - 35, getWidth() - 40, 20);
                g.drawRoundRect(20, getHeight() - 80 - 20, getWidth() - 40, 90, 7, 7);
                String hint = canvas.supportsPointer()
                        ? "Chọn bàn còn chỗ trống để vào. Nếu là bàn trống bạn sẽ trở thành chủ bàn"
                        : "Dùng phím mũi tên để chọn bàn. Nếu là bàn trống bạn sẽ trở thành chủ bàn";
                PiPoDesigner.drawString(g, hint, 0, -1,
                        25, getHeight() - 100 + 5, getWidth() - 50);
                PiPoDesigner.drawString(g, "OK", -65536, -1,
                        getWidth() / 2, getHeight() - 35);
            }
            // The accept and decline labels are drawn just under a divider 22 pixels above three
            // quarters of the height; pointerReleased hit-tests 40 by 40 boxes near them.
            if (screenState == 6) {
                g.setColor(0, 51, 77);
                g.fillRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
                g.setColor(18, 87, 104);
                g.drawRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
                g.drawLine(getWidth() / 6, 3 * getHeight() / 4 - 22, 5 * getWidth() / 6, 3 * getHeight() / 4 - 22);
                String invite = inviterName + " muốn mời bạn tham gia thi đấu." + "\n"
                        + "Phòng " + (betRoom + 1) + " .Bàn " + (betSeat + 1) + "\n"
                        + "Tiền cược : " + betAmount;
                int lx = getWidth() / 6 + 5;
                int ly = getHeight() / 4 + 5;
                int lw = 2 * getWidth() / 3 - 10;
                int lh = getHeight();
                PiPoDesigner.drawString(g, invite, 0, -1, lx, ly, lw);
                PiPoDesigner.drawString(g, "Đồng ý", -16777216, -1,
                        getWidth() / 6, 3 * getHeight() / 4 - 20);
                PiPoDesigner.drawString(g, "Từ chối", -16777216, -1,
                        5 * getWidth() / 6 - 5 - PiPoDesigner.stringWidth("Từ chối"),
                        3 * getHeight() / 4 - 20);
            }
            // The inbox takes precedence over the card; only one of the two is drawn.
            if (screenState == 4 && inBoxLayout != null && inBoxLayout.active) {
                inBoxLayout.render(g);
            } else if (showingCard) {
                statusPanel.paint(g);
                avatarIcon.paint(g);
                PiPoDesigner.drawString(g, playerCard.name, -1, -16777216,
                        avatarIcon.getX() + avatarIcon.getWidth() + 3,
                        avatarIcon.getY() + 5);
                int tier = playerCard.tierIndex();
                // Tiers below 11 are shown as a number only. From 11 the level star is drawn and
                // the count restarts, so tier 13 shows the star and "Lv 2".
                if (tier < 11) {
                    PiPoDesigner.drawString(g, "Lv " + tier, -1, -65536,
                            avatarIcon.getX() + avatarIcon.getWidth() + 3,
                            levelIcon.getY() + levelIcon.getHeight() / 2 - 9);
                } else {
                    levelIcon.paint(g);
                    PiPoDesigner.drawString(g, "Lv " + (tier - 11), -1, -65536,
                            levelIcon.getX() + levelIcon.getWidth() + 3,
                            levelIcon.getY() + levelIcon.getHeight() / 2 - 9);
                }
                PiPoDesigner.drawString(g, "Tiền: ", -1, -16777216,
                        avatarIcon.getX(), avatarIcon.getY() + avatarIcon.getHeight() + 6);
                PiPoDesigner.drawString(g, playerCard.level + "", -16777216, -256,
                        avatarIcon.getX() + PiPoDesigner.stringWidth("Tiền : "),
                        avatarIcon.getY() + avatarIcon.getHeight() + 6);
                PiPoDesigner.drawString(g, "Điểm: ", -1, -16777216,
                        avatarIcon.getX(), avatarIcon.getY() + avatarIcon.getHeight() + 23);
                PiPoDesigner.drawString(g, playerCard.score + "", -16777216, -256,
                        avatarIcon.getX() + PiPoDesigner.stringWidth("Điểm : "),
                        avatarIcon.getY() + avatarIcon.getHeight() + 23);
                g.setColor(124, 124, 124);
                g.drawRoundRect(avatarIcon.getX(), avatarIcon.getY(), avatarIcon.getWidth(), avatarIcon.getHeight(), 5, 5);
            }
        }
    }

    /**
     * Draws the shop full screen: a white backdrop, a colored band above the board, each item with
     * its price, the page dots, the player's money and a red frame around seatCursor. tableBoard,
     * playerSeats and seatDots must already exist.
     */
    private void drawTable(Graphics g) {
        g.setColor(16777215);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(32, 176, 152);
        int tableY = 0;
        int boardH = getHeight() - tableBoard.getHeight();
        g.fillRect(0, tableY, screenWidth, boardH);
        tableBoard.paint(g);
        for (int i = 0; i < playerSeats.length; i++) {
            SpritePair4 seat = playerSeats[i];
            seat.right.paint(g);
            seat.left.paint(g);
            // Each price is the item's gap value followed by "$", drawn 17 pixels above the item's
            // bottom.
            PiPoDesigner.drawCenterString(g, seat.gap + "$", 0, -65536,
                    seat.right.getX() + seat.right.getWidth() / 2,
                    seat.right.getY() + seat.right.getHeight() - 17);
        }
        for (int i = 0; i < seatDots.length; i++) {
            seatDots[i].paint(g);
        }
        moneyIcon.paint(g);
        PiPoDesigner.drawString(g, gameData.myPlayer.money + " ", -16777216, -256,
                moneyIcon.getX() + moneyIcon.getWidth() + 5, 0);
        PiPoDesigner.drawCenterString(g, "OK", -16777216, -1, getWidth() / 2, getHeight() - 17);
        PiPoDesigner.drawString(g, "Thoát", -16777216, -1,
                getWidth() - PiPoDesigner.stringWidth("Thoát") - 2, getHeight() - 17);
        g.setColor(16711680);
        int x2 = playerSeats[seatCursor].right.getX();
        int y2 = playerSeats[seatCursor].right.getY();
        int bw = playerSeats[seatCursor].right.getWidth() + 4;
        int bh = playerSeats[seatCursor].right.getHeight() + 4;
        // The frame is 2 pixels larger than the item on every side.
        g.drawRoundRect(x2 - 2, y2 - 2, bw, bh, 7, 7);
    }

    /**
     * Pointer devices get the icon menu over its background. Other devices get text rows 22 pixels
     * apart over menuLayer, with the cursor shown by the tiles set in update().
     */
    private void drawMenu(Graphics g) {
        if (canvas.supportsPointer()) {
            menuBackground.paint(g);
            for (int i = 0; i < menuItems.length; i++) {
                menuItems[i].paint(g);
            }
        } else {
            menuLayer.paint(g);
            for (int i = 0; i < menuLabels.length; i++) {
                PiPoDesigner.drawString(g, menuLabels[i], -16777216, -1, 5, menuLayer.getY() + i * 22);
            }
        }
    }

    /**
     * Unregisters the canvas first, so no response arrives after the fields below are cleared.
     * No other method may run on this screen after release().
     */
    public final void release() {
        ((GameSession) canvas).loader.removeTask(roomListener);
        roomListener = null;
        loadingSprite = null;
        moneyIcon = null;
        menuButton = null;
        confirmButton = null;
        prevButton = null;
        seats = null;
        pageDots = null;
        backgroundLayer = null;
        layerManager = null;
        if (inBoxLayout != null) {
            SocialScreen sl = inBoxLayout;
        }
        inBoxLayout = null;
        menuLayer = null;
        menuBackground = null;
        menuItems = null;
        tableBoard = null;
        playerSeats = null;
        seatDots = null;
        statusPanel = null;
        avatarIcon = null;
        levelIcon = null;
        playerCard = null;
        menuLabels = null;
        gameServer = null;
        gameDesign = null;
        // The shop cells go with this screen, so the next shop asks for the prices again.
        GameConfig.itemCosts = null;
        // Asks the VM to collect the dropped objects; the call is only a hint.
        Runtime.getRuntime().gc();
    }

    /**
     * Input goes to the first match among: the payment overlay, the ranking overlay, the player
     * card (ignored), the inbox, the connection error (ignored) and the help overlay (ignored).
     * Otherwise, unless a page is scrolling, it moves the cursor of the current state.
     */
    public final void moveUp() {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.moveUp();
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            topPlayerLayout.moveUp();
        } else if (showingCard) {
            return;
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.moveUp();
        } else if (!canvas.isReady()) {
            return;
        } else if (GameConfig.connected) {
            return;
        } else if (!scrollingUp && !scrollingDown) {
            if (screenState == 0) {
                // Keeps the cursor on the current page: with 3 columns and rowOffset 9, cell 13
                // moves to 10, but cell 10 stays.
                if (selectedSeat >= columns && selectedSeat >= rowOffset + columns) {
                    selectedSeat -= columns;
                }
            } else if (screenState == 5) {
                if (menuCursor > 0) {
                    menuCursor--;
                } else {
                    // The menu cursor wraps from the top row to the bottom row.
                    menuCursor = menuLayer.getRows() - 1;
                }
            } else if (screenState == 7) {
                if (seatCursor >= seatColumns && seatCursor >= seatOffset + seatColumns) {
                    seatCursor -= seatColumns;
                }
            }
        }
    }

    public final void moveDown() {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.moveDown();
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            topPlayerLayout.moveDown();
        } else if (showingCard) {
            return;
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.moveDown();
        } else if (!canvas.isReady()) {
            return;
        } else if (GameConfig.connected) {
            return;
        } else if (!scrollingUp && !scrollingDown) {
            if (screenState == 0) {
                // Keeps the cursor on the current page and inside the array: with 20 cells in 3 by
                // 3 pages and rowOffset 0, cell 5 moves to 8, but cell 6 stays.
                if (selectedSeat < seats.length - columns && selectedSeat < rowOffset + rows * columns - columns) {
                    selectedSeat += columns;
                }
            } else if (screenState == 5) {
                if (menuCursor < menuLayer.getRows() - 1) {
                    menuCursor++;
                } else {
                    menuCursor = 0;
                }
            } else if (screenState == 7) {
                if (seatCursor < playerSeats.length - seatColumns && seatCursor < seatOffset + seatRows * seatColumns - seatColumns) {
                    seatCursor += seatColumns;
                }
            }
        }
    }

    /**
     * Unlike the up and down keys, the shop branch runs even during the help overlay or a lost
     * connection; the grid branch needs a ready canvas.
     */
    public final void moveRight() {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.moveRight();
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            topPlayerLayout.moveRight();
        } else if (showingCard) {
            return;
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.moveRight();
        } else if (screenState == 7) {
            if (seatCursor % seatColumns == seatColumns - 1) {
                // Past the last column, the cursor jumps to the first column of the same row on
                // the next page, if that page exists. With 3 columns and 2 rows, 17 / 6 * 6 = 12,
                // so item 5 goes to 9 and item 2 goes to 6, while items from 12 on stay.
                if (seatCursor < playerSeats.length / (seatColumns * seatRows) * (seatColumns * seatRows)) {
                    seatCursor += (seatRows - 1) * seatColumns + 1;
                    seatScrollLeft = true;
                    seatOffset += seatRows * seatColumns;
                    // The last page can be partly filled, so the jump is clamped to the last item.
                    if (seatCursor > playerSeats.length - 1) {
                        seatCursor = playerSeats.length - 1;
                    }
                }
            } else if (seatCursor < playerSeats.length - 1) {
                seatCursor++;
            }
        } else if (screenState == 0 && canvas.isReady()) {
            if (GameConfig.connected) {
                return;
            } else if (!scrollingUp && !scrollingDown) {
                if (selectedSeat < seats.length - 1) {
                    // With a single page the cursor simply runs on through the cells in order;
                    // with several pages it turns the page at the last column.
                    if (pageDots.length > 1) {
                        if (selectedSeat % columns != columns - 1) {
                            selectedSeat++;
                        } else if (selectedSeat < seatTotal / (columns * rows) * (columns * rows)) {
                            // Same jump as in the shop: with 20 cells in 3 by 3 pages, cell 8 goes
                            // to 15, and cell 17 jumps to 24, which is clamped to 19.
                            selectedSeat += (rows - 1) * columns + 1;
                            scrollingUp = true;
                            rowOffset += rows * columns;
                            if (selectedSeat > seats.length - 1) {
                                selectedSeat = seats.length - 1;
                            }
                        }
                    } else {
                        selectedSeat++;
                    }
                }
            }
        }
    }

    public final void moveLeft() {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.moveLeft();
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            topPlayerLayout.moveLeft();
        } else if (showingCard) {
            return;
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.moveLeft();
        } else if (screenState == 7) {
            // At the first column the cursor moves to the last column of the same row on the
            // previous page, unless it is already on the first page: with 3 by 2 pages, item 9
            // goes to 5.
            if (seatCursor % seatColumns == 0) {
                if (seatCursor >= seatColumns * seatRows) {
                    seatCursor -= (seatRows - 1) * seatColumns + 1;
                    seatScrollRight = true;
                    seatOffset -= seatRows * seatColumns;
                }
            } else {
                seatCursor--;
            }
        } else if (screenState == 0 && canvas.isReady()) {
            if (GameConfig.connected) {
                return;
            } else if (!scrollingUp && !scrollingDown) {
                if (selectedSeat > 0) {
                    if (pageDots.length > 1) {
                        if (selectedSeat % columns != 0) {
                            selectedSeat--;
                        } else if (selectedSeat >= columns * rows) {
                            // With 3 by 3 pages, cell 15 goes to 8.
                            selectedSeat -= (rows - 1) * columns + 1;
                            scrollingDown = true;
                            rowOffset -= rows * columns;
                        }
                    } else {
                        selectedSeat--;
                    }
                }
            }
        }
    }

    /**
     * Fire acts on the current state. The invite dialog ignores it and is answered with the soft
     * keys instead. With no ready canvas, fire leaves the room.
     */
    public final void onFire() {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.onFire();
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            topPlayerLayout.onFire();
        } else if (screenState == 6) {
            return;
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.onFire();
        } else if (!scrollingUp && !scrollingDown) {
            // The first fire only dismisses the help overlay.
            if (GameConfig.connected) {
                GameConfig.connected = false;
                return;
            }
            if (showingCard) {
                showingCard = false;
            } else {
                if (canvas.isReady()) {
                    if (screenState == 0) {
                        pickSeat();
                    } else if (screenState == 2) {
                        screenState = 0;
                        if (subState == 7) {
                            subState = 0;
                        }
                    } else if (screenState == 3) {
                        enterPassword();
                    } else if (screenState == 5) {
                        chooseMenuItem();
                    } else if (screenState == 7) {
                        confirmSeat();
                    }
                } else {
                    // With the connection-error box showing, fire disconnects and returns to the
                    // login screen.
                    leaveRoom();
                }
            }
        }
    }

    /**
     * Buys the highlighted shop item if the player's money covers its price, otherwise shows a
     * message box. subState 7 keeps the shop drawn behind either box.
     */
    private void confirmSeat() {
        subState = 7;
        int price = playerSeats[seatCursor].gap;
        // Example: with money 300, a price of 300 sends the request, while a price of 301 shows
        // the message.
        if (gameData.myPlayer.money >= price) {
            pendingBuy = true;
            screenState = 1;
        } else {
            screenState = 2;
            statusText = "Bạn không đủ tiền !";
        }
    }

    /**
     * Toggles the side menu from the grid and accepts an invite in state 6. The ranking overlay
     * branch does nothing.
     */
    public final void onLeftSoftKey() {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.onLeftSoftKey();
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            RankingScreen rl = topPlayerLayout;
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.onLeftSoftKey();
        } else if (GameConfig.connected) {
            return;
        } else if (screenState == 0) {
            screenState = 5;
        } else if (screenState == 5) {
            screenState = 0;
        } else if (screenState == 6) {
            pendingBet = true;
        }
    }

    /**
     * Closes the card or the menu, asks to leave from the grid, edits or cancels the password,
     * declines an invite, and closes the shop.
     */
    public final void onRightSoftKey() {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.onRightSoftKey();
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            RankingScreen rl = topPlayerLayout;
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.onRightSoftKey();
        } else if (GameConfig.connected) {
            return;
        } else if (showingCard) {
            showingCard = false;
        } else if (screenState == 5) {
            screenState = 0;
        } else if (screenState == 0) {
            pendingLeave = true;
            screenState = 1;
        } else if (screenState == 3) {
            if (MultiTapInput.getSecretText().length() > 0) {
                MultiTapInput.backspaceSecret();
            } else {
                screenState = 0;
            }
        } else if (screenState == 6) {
            screenState = 0;
        } else if (screenState == 7) {
            screenState = 0;
            subState = 0;
        }
    }

    public final void onKeyPressed(int key) {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.onKeyPressed(key);
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            RankingScreen rl = topPlayerLayout;
            int k = key;
            RankingScreen rl2 = rl;
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.onKeyPressed(key);
        } else if (GameConfig.connected) {
            return;
        } else if (screenState == 3 && MultiTapInput.getSecretText().length() < 6) {
            MultiTapInput.pressKey(key, 2);
        }
    }

    public final void pointerPressed(int x, int y) {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.pointerPressed(x, y);
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            topPlayerLayout.pointerPressed(x, y);
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.pointerPressed(x, y);
        } else {
            // Start of a touch; pointerReleased compares against it to tell a swipe from a tap.
            pointerX = x;
            pointerY = y;
        }
    }

    public final void pointerDragged(int i, int i1) {
    }

    /**
     * A release is handled by the first match, in this order: the overlays and inbox, the waiting
     * state (ignored), the help box, the card, a shop swipe, the invite dialog, and finally the
     * menu, grid swipe and taps.
     */
    public final void pointerReleased(int x, int y) {
        if (paymentScreen != null && paymentScreen.visible) {
            paymentScreen.pointerReleased(x, y);
        } else if (topPlayerLayout != null && topPlayerLayout.requested) {
            topPlayerLayout.pointerReleased(x, y);
        } else if (screenState == 4 && inBoxLayout != null) {
            inBoxLayout.pointerReleased(x, y);
        } else if (screenState == 1) {
            return;
        } else if (GameConfig.connected) {
            if (inRect(x, y, 20, getHeight() - 80 - 20, getWidth() - 40, 90)) {
                onFire();
            }
        } else if (showingCard) {
            showingCard = false;
        } else if (screenState == 7 && isSwipe(x, pointerX)) {
            if (seatScrollLeft || seatScrollRight) {
                return;
            }
            if (x > pointerX) {
                if (seatCursor >= seatRows * seatColumns) {
                    seatScrollRight = true;
                    seatCursor -= seatRows * seatColumns;
                    seatOffset -= seatRows * seatColumns;
                }
            } else if (x < pointerX && seatCursor < playerSeats.length - seatColumns * seatRows) {
                seatScrollLeft = true;
                seatCursor += seatRows * seatColumns;
                seatOffset += seatRows * seatColumns;
            }
        } else if (screenState == 6) {
            int leftX = getWidth() / 6;
            int leftY = 3 * getHeight() / 4 - 40;
            int rightX = 5 * getWidth() / 6 - 15 - PiPoDesigner.stringWidth("Bỏ qua");
            int rightY = 3 * getHeight() / 4 - 40;
            if (inRect(x, y, leftX, leftY, 40, 40)) {
                onLeftSoftKey();
            } else if (inRect(x, y, rightX, rightY, 40, 40)) {
                onRightSoftKey();
            }
        } else {
            // In the menu, a vertical drag of more than 10 pixels scrolls by one row, within 0 and
            // the item count minus visibleRows. A tap outside the menu background closes the menu,
            // and a tap on an item selects it. A tap inside the background but on no item falls
            // through to the handling below.
            if (screenState == 5) {
                // a vertical drag scrolls the menu
                boolean swiped = Math.abs(pointerY - y) > 10;
                if (swiped) {
                    if (y > pointerY) {
                        if (menuScroll > 0) {
                            menuScroll--;
                            scrollingLeft = true;
                        }
                    } else if (y < pointerY) {
                        if (menuScroll < menuItems.length - visibleRows) {
                            menuScroll++;
                            scrollingRight = true;
                        }
                    }
                    return;
                }
                // Sets the menu button to frame 1 so it flashes; update() resets it after 100 ms.
                if (!inRect(x, y, menuBackground.getX(), menuBackground.getY(),
                        menuBackground.getWidth(), menuBackground.getHeight())) {
                    menuButton.setFrame(1);
                    screenState = 0;
                    return;
                }
                for (int i = 0; i < menuItems.length; i++) {
                    LabelSprite item = menuItems[i];
                    int ix = menuItems[i].posX;
                    int iy = menuItems[i].posY;
                    int iw = menuItems[i].width;
                    int ih = menuItems[i].offsetY;
                    if (inRect(x, y, ix, iy, iw, ih)) {
                        menuCursor = i;
                        chooseMenuItem();
                        return;
                    }
                }
            }
            // Grid swipe: right goes to the previous page and left to the next, moving the
            // selection by a whole page. With 20 cells and 9 per page, a left swipe moves cell 10
            // to 19.
            if (isSwipe(x, pointerX)) {
                if (screenState == 0 && !scrollingUp && !scrollingDown) {
                    if (x > pointerX) {
                        if (selectedSeat >= columns * rows) {
                            scrollingDown = true;
                            rowOffset -= rows * columns;
                            // A swipe moves the selection by one whole page, keeping its place
                            // within the page, as the shop's swipe does.
                            selectedSeat -= rows * columns;
                        }
                    } else if (x < pointerX && selectedSeat < seats.length - columns * rows) {
                        scrollingUp = true;
                        rowOffset += rows * columns;
                        selectedSeat += rows * columns;
                    }
                }
            } else {
                // The button hit areas reach 40 pixels beyond the sprites, so taps just above or
                // beside a button still count.
                if (inRect(x, y, menuButton.getX() - 40, menuButton.getY() - 40,
                        menuButton.getWidth() + 40, menuButton.getHeight() + 40)) {
                    onRightSoftKey();
                    return;
                }
                if (inRect(x, y, prevButton.getX(), prevButton.getY() - 40,
                        prevButton.getWidth() + 40, prevButton.getHeight() + 40)) {
                    onLeftSoftKey();
                    return;
                }
                // In the message box only a tap in the 200 by 60 area at the bottom center closes
                // it; any other tap is ignored.
                if (screenState == 2) {
                    if (inRect(x, y, getWidth() / 2 - 100, getHeight() - 60, 200, 60)) {
                        screenState = 0;
                        subState = 0;
                    }
                    return;
                }
                // While the connection-error box shows, any other tap leaves the room.
                if (!canvas.isReady()) {
                    leaveRoom();
                } else if (screenState == 0) {
                    // A tap on a cell selects it and tries to join, as fire does.
                    for (int i = 0; i < seats.length; i++) {
                        ItemCell c = seats[i];
                        int ix = seats[i].x;
                        int iy = seats[i].y;
                        int iw = seats[i].width;
                        int ih = seats[i].height;
                        if (inRect(x, y, ix, iy, iw, ih)) {
                            selectedSeat = i;
                            pickSeat();
                        }
                    }
                } else if (screenState == 3) {
                    if (inRect(x, y, confirmButton.getX() - 5, confirmButton.getY() - 10,
                            confirmButton.getWidth() + 10, confirmButton.getHeight() + 10)) {
                        enterPassword();
                    } else if (inRect(x, y, passwordBox.getX(), passwordBox.getY(),
                            passwordBox.getWidth(), passwordBox.getHeight())) {
                        // On pointer screens of at least 320 by 320, tapping the box opens the
                        // shared input form preset with the current secret text; other screens
                        // keep using keys.
                        if (canvas.supportsPointer() && getWidth() >= 320 && getHeight() >= 320) {
                            InputForm form = gameData.inputForm;
                            int mode = 3;
                            InputForm f2 = form;
                            form.inputMode = mode;
                            gameData.inputForm.setFieldValue("Mật Khẩu Phòng", MultiTapInput.getSecretText());
                            gameData.setDisplayInputForm();
                        }
                    }
                } else if (screenState == 5) {
                    if (inRect(x, y, confirmButton.getX() - 10, confirmButton.getY() - 20,
                            confirmButton.getWidth() + 20, confirmButton.getHeight() + 20)) {
                        chooseMenuItem();
                    }
                } else if (screenState == 7) {
                    for (int i = 0; i < playerSeats.length; i++) {
                        SpritePair4 seat = playerSeats[i];
                        int ix = playerSeats[i].right.getX();
                        int iy = playerSeats[i].right.getY();
                        int iw = playerSeats[i].right.getWidth();
                        int ih = playerSeats[i].right.getHeight();
                        if (inRect(x, y, ix, iy, iw, ih)) {
                            seatCursor = i;
                            confirmSeat();
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts the taken places of the selected table, meaning states other than -1. A table with
     * fewer than 8 goes on: a cell with showMarker set asks for its password first, otherwise the
     * create request is sent with "%". A full table shows a message instead.
     */
    private void pickSeat() {
        ItemCell cell = seats[selectedSeat];
        int occupied = 0;
        for (int i = 0; i < cell.states.length; i++) {
            if (cell.states[i] != -1) {
                occupied++;
            }
        }
        if (occupied < 8) {
            if (!seats[selectedSeat].showMarker) {
                passwordText = "%";
                pendingCreateTable = true;
                screenState = 1;
            } else {
                screenState = 3;
                MultiTapInput.setSecretText("", 0, (byte) 0);
            }
        } else {
            screenState = 2;
            statusText = "Bàn đã đầy !";
        }
    }

    /**
     * Parses one inbox entry and appends it to the vector chosen by msg.subType: 0 goes to notices
     * ("id&text&date", sender "Admin"), 1 to friend requests and 2 to messages (both
     * "id&name&text&date"). Other subtypes are ignored, and missing fields throw
     * ArrayIndexOutOfBoundsException.
     */
    public final void addMailItem(String data, ServerMessage msg) {
        String buff = "";
        Vector parts = new Vector();
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '&') {
                buff = buff + data.charAt(i);
            } else if (buff.length() > 0) {
                parts.addElement(buff);
                buff = "";
            }
            if (i == data.length() - 1) {
                parts.addElement(buff);
                buff = "";
            }
        }
        if (msg.subType == 0) {
            int id = Integer.parseInt((String) parts.elementAt(0));
            String text = (String) parts.elementAt(1);
            String date = (String) parts.elementAt(2);
            gameData.notices.addElement(new ItemInfo(id, "Admin", text, date, 0));
        } else if (msg.subType == 1) {
            int id = Integer.parseInt((String) parts.elementAt(0));
            String name = (String) parts.elementAt(1);
            String text = (String) parts.elementAt(2);
            String date = (String) parts.elementAt(3);
            gameData.friendRequests.addElement(new ItemInfo(id, name, text, date, 3));
        } else if (msg.subType == 2) {
            int id = Integer.parseInt((String) parts.elementAt(0));
            String name = (String) parts.elementAt(1);
            String text = (String) parts.elementAt(2);
            String date = (String) parts.elementAt(3);
            gameData.messages.addElement(new ItemInfo(id, name, text, date, 1));
        }
    }

    /**
     * A non-empty password is sent with the create request. An empty one leaves the dialog open
     * and resets passwordText to "%".
     */
    private void enterPassword() {
        if (MultiTapInput.getSecretText().length() > 0) {
            passwordText = MultiTapInput.getSecretText();
            pendingCreateTable = true;
            screenState = 1;
        } else {
            passwordText = "%";
        }
    }

    /**
     * Maps the menu cursor to actions: the last item leaves the room, 4 opens the inbox, 3 raises
     * pendingSignOut, 2 opens the shop, 1 raises pendingInvite and 0 opens the payment overlay.
     */
    private void chooseMenuItem() {
        if (menuCursor == menuLabels.length - 1) {
            pendingLeave = true;
            screenState = 1;
        } else if (menuCursor == 4) {
            screenState = 4;
            gameData.notices.removeAllElements();
            gameData.friendRequests.removeAllElements();
            gameData.messages.removeAllElements();
            gameData.gifts.removeAllElements();
            inBoxLayout.active = true;
            inBoxLayout.reloadList = true;
        } else if (menuCursor == 3) {
            pendingSignOut = true;
            screenState = 1;
        } else if (menuCursor == 2) {
            // With no prices yet, this raises pendingRecharge, which sends request 037; the shop
            // is built when pendingLayout is raised. In this class prices are only set during that
            // build, so a non-null price table means the shop items exist for state 7.
            if (GameConfig.itemCosts == null) {
                pendingRecharge = true;
            } else {
                screenState = 7;
            }
        } else if (menuCursor == 1) {
            pendingInvite = true;
        } else if (menuCursor == 0) {
            pendingBack = true;
        }
    }

    /**
     * Disconnects, stops the room canvas, and returns to the login screen.
     */
    private void leaveRoom() {
        ((GameSession) canvas).disconnect();
        ResponseProcessor.stopRunning(roomListener, false);
        canvas.setScreen(new LoginScreen((GameCanvasBase) canvas));
    }

    // Strictly inside the rectangle, excluding its last row and column.
    private static boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
        return x > rx && x < rx + rw - 1 && y > ry && y < ry + rh - 1;
    }

    /**
     * Only horizontal distance counts: a move of more than 15 pixels either way is a swipe.
     */
    private static boolean isSwipe(int a, int b) {
        boolean result = Math.abs(b - a) > 15;
        return result;
    }

    /**
     * Opens the selected table with the local player seated rather than watching. Unlike
     * pendingOpen, no room code or bet is set.
     */
    public final void startMatch() {
        TableScreen tbl = new TableScreen((GameCanvasBase) canvas, selectedSeat, roomIndex);
        gameData.myPlayer.tableIndex = selectedSeat;
        gameData.myPlayer.watching = false;
        gameData.myPlayer.seated = true;
        tbl.addPlayer(gameData.myPlayer);
        tbl.me = gameData.myPlayer;
        canvas.setScreen(tbl);
    }

    /**
     * Parses "table&place" and frees that place in the table's cell.
     */
    public final void updateSeat(String data) {
        String buff = "";
        Vector parts = new Vector();
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '&') {
                buff = buff + data.charAt(i);
            } else if (buff.length() > 0) {
                parts.addElement(buff);
                buff = "";
            }
            if (i == data.length() - 1) {
                parts.addElement(buff);
                buff = "";
            }
        }
        int tableIdx = Integer.parseInt((String) parts.elementAt(0));
        int seatIdx = Integer.parseInt((String) parts.elementAt(1));
        seats[tableIdx].setState(seatIdx, -1);
    }

    /**
     * Parses "table&leaving&joining&mode". A non-negative leaving place is freed and a
     * non-negative joining place is marked taken. A negative leaving place resets the whole table
     * (places, cost and layer), and its mode ends as 0 whatever the fourth field says. The fourth
     * field is read in every case, so the message always needs four fields. Example: "3&2&5&1"
     * frees place 2 and takes place 5 of table 3, with mode 1.
     */
    public final void applySeatChange(String data) {
        String buff = "";
        Vector parts = new Vector();
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '&') {
                buff = buff + data.charAt(i);
            } else if (buff.length() > 0) {
                parts.addElement(buff);
                buff = "";
            }
            if (i == data.length() - 1) {
                parts.addElement(buff);
                buff = "";
            }
        }
        int roomIdx = Integer.parseInt((String) parts.elementAt(0));
        int leavingSeat = Integer.parseInt((String) parts.elementAt(1));
        // type is lowered once per message, before either branch runs.
        seats[roomIdx].type--;
        if (leavingSeat >= 0) {
            seats[roomIdx].setState(leavingSeat, -1);
            int newSeat = Integer.parseInt((String) parts.elementAt(2));
            if (newSeat >= 0) {
                seats[roomIdx].setState(newSeat, 1);
            }
        } else {
            // a negative seat clears the whole table
            for (int i = 0; i < seats[roomIdx].states.length; i++) {
                seats[roomIdx].setState(i, -1);
            }
            seats[roomIdx].cost = 0;
            seats[roomIdx].layer = 0;
        }
        int mode = Integer.parseInt((String) parts.elementAt(3));
        seats[roomIdx].setMode(mode);
        if (leavingSeat < 0) {
            seats[roomIdx].setMode(0);
        }
    }

    /**
     * Parses pendingData as an ignored field, score, money, another ignored field, a count, then
     * ids. Score and money go to the local player, the count goes to GameConfig.sessionCount, and
     * the ids fill GameConfig.ids from index 0. The tournament screen then replaces this one.
     */
    private void startGame() {
        String buff = "";
        Vector parts = new Vector();
        for (int i = 0; i < pendingData.length(); i++) {
            if (pendingData.charAt(i) != '&') {
                buff = buff + pendingData.charAt(i);
            } else if (buff.length() > 0) {
                parts.addElement(buff);
                buff = "";
            }
            if (i == pendingData.length() - 1) {
                parts.addElement(buff);
            }
        }
        parts.elementAt(0);
        gameData.myPlayer.score = Integer.parseInt((String) parts.elementAt(1));
        gameData.myPlayer.money = Integer.parseInt((String) parts.elementAt(2));
        Integer.parseInt((String) parts.elementAt(3));
        GameConfig.sessionCount = Integer.parseInt((String) parts.elementAt(4));
        // GameConfig.ids must have room for every id after the fifth field.
        for (int i = 5; i < parts.size(); i++) {
            GameConfig.ids[i - 5] = Integer.parseInt((String) parts.elementAt(i));
        }
        TournamentScreen ts = new TournamentScreen((GameCanvasBase) canvas, GameConfig.ids, GameConfig.sessionCount);
        canvas.setScreen(ts);
    }

    /**
     * Parses "id/price&id/price..." into a fresh 17-entry GameConfig.itemCosts, where items not
     * listed keep price 0. Example: "1/500&3/1200" sets entries 0 and 2 to 500 and 1200. Ids
     * outside 1 to 17 throw ArrayIndexOutOfBoundsException.
     */
    private void createSeatCosts(String data) {
        String buff = "";
        Vector costs = new Vector();
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '&') {
                buff = buff + data.charAt(i);
            } else if (buff.length() > 0) {
                costs.addElement(buff);
                buff = "";
            }
            if (i == data.length() - 1) {
                costs.addElement(buff);
                buff = "";
            }
        }
        GameConfig.itemCosts = new int[17];
        for (int i = 0; i < costs.size(); i++) {
            String item = (String) costs.elementAt(i);
            parseItemCost(item);
        }
    }

    // Parses "id/price" with a 1-based id.
    private static void parseItemCost(String data) {
        String buff = "";
        Vector parts = new Vector();
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '/') {
                buff = buff + data.charAt(i);
            } else if (buff.length() > 0) {
                parts.addElement(buff);
                buff = "";
            }
            if (i == data.length() - 1) {
                parts.addElement(buff);
                buff = "";
            }
        }
        int seatId = Integer.parseInt((String) parts.elementAt(0));
        int price = Integer.parseInt((String) parts.elementAt(1));
        GameConfig.itemCosts[seatId - 1] = price;
    }

    /**
     * All drawing happens in render().
     */
    protected final void paint(Graphics g) {
    }

    /**
     * Parses "name&rank&wins&score&money&avatar&items" and opens the player card over the grid.
     * The avatar number is 1-based when positive and becomes 0-based here; 0 stays 0.
     */
    public final void showOpponent(String data) {
        String buff = "";
        Vector parts = new Vector();
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '&') {
                buff = buff + data.charAt(i);
            } else if (buff.length() > 0) {
                parts.addElement(buff);
                buff = "";
            }
            if (i == data.length() - 1) {
                parts.addElement(buff);
                buff = "";
            }
        }
        String name = (String) parts.elementAt(0);
        String rank = (String) parts.elementAt(1);
        int wins = Integer.parseInt((String) parts.elementAt(2));
        int eloScore = Integer.parseInt((String) parts.elementAt(3));
        int money = Integer.parseInt((String) parts.elementAt(4));
        int avatar = Integer.parseInt((String) parts.elementAt(5));
        if (avatar > 0) {
            avatar--;
        }
        playerCard = new ScoreTier(this, name, rank, eloScore, wins, money, avatar);
        String itemData = (String) parts.elementAt(6);
        // The items field must be "0" or start with a numeric id before its first space; anything
        // else throws NumberFormatException.
        if (!itemData.equalsIgnoreCase("0")) {
            String idStr = "";
            for (int i = 0; i < itemData.length() && itemData.charAt(i) != ' '; i++) {
                idStr = idStr + itemData.charAt(i);
            }
            int itemId = Integer.parseInt(idStr);
        }
        // The card sprites are built and placed once, centered on screen; later cards only swap
        // the avatar image.
        if (avatarIcon != null) {
            avatarIcon.setImage(GameSpriteFactory.createAvatarImage(avatar), avatarIcon.getWidth(), avatarIcon.getHeight());
        } else {
            avatarIcon = GameSpriteFactory.createAvatarSprite(avatar);
            statusPanel = GameSpriteFactory.createPersonalInfoBoard();
            statusPanel.setPosition(getWidth() / 2 - statusPanel.getWidth() / 2, getHeight() / 2 - statusPanel.getHeight() / 2);
            levelIcon = GameSpriteFactory.createLevelStarSprite();
            avatarIcon.setPosition(statusPanel.getX() + 22, statusPanel.getY() + 15);
            levelIcon.setPosition(avatarIcon.getX() + avatarIcon.getWidth() + 5,
                    avatarIcon.getY() + avatarIcon.getHeight() - levelIcon.getHeight() - 5);
        }
        // Switches to the grid state, so closing the card leaves the player at the grid.
        screenState = 0;
        showingCard = true;
    }
}
