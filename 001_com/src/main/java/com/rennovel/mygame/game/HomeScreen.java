/*
 * Runs the main hub screen shown after login: a sliding row of menu icons, a popup submenu, an
 * avatar shop grid, a player profile box, a match invitation dialog and a first-run tutorial,
 * chosen by the int field state. Key, soft-key and pointer callbacks mostly set flags or change
 * state. update() runs each frame: it animates slides, turns at most one pending flag into one
 * server request, parses the price list handed in through dataText and dataReady, and on a to*
 * flag stops messageHandler and replaces itself with another screen. render() paints the layers
 * and then one overlay per state. While rankingScreen.requested is true, update, render and most
 * input go to rankingScreen instead.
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

public final class HomeScreen extends BaseScreen {
    /**
     * Small system font set on the Graphics in render; the help page also uses its height to place
     * its divider lines and text.
     */
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Created at the end of the constructor with this screen and the session's inQueue. It is
     * stopped before every screen change and again in release.
     */
    private ServerMessageHandler2 messageHandler;
    private GameSpriteFactory spriteFactory;
    PiPoOnline app;
    ServerConnection connection;
    SocialScreen socialScreen;
    RankingScreen rankingScreen;
    private LabelSprite[] labels;
    /**
     * Rows of the popup submenu. Its length sets the row count of menuLayer and the number of
     * touch labels, and the last index is the logout row in openSelectedItem.
     */
    private String[] menuTexts = {"Top Đại gia", "Top Cao thủ", "Hộp thư", "15 câu hỏi", "Thoát"};

    // Các trạng thái màn hình
    static final int STATE_LOADING = 1;
    /**
     * Starting state: the icon row, the scrolling text and, while GameConfig.running is set, the
     * usage hint box.
     */
    static final int STATE_MENU = 2;
    /**
     * Shows errorText in a box; fire, or a tap on its OK area, returns to returnState.
     */
    static final int STATE_ERROR = 3;
    /**
     * socialScreen takes keys, taps and drawing; update() drops back to STATE_MENU as soon as
     * socialScreen.active turns false.
     */
    static final int STATE_SOCIAL = 4;
    /**
     * The popup submenu of menuTexts, toggled from STATE_MENU by the left soft key. Keypad devices
     * draw it with menuLayer, touch devices with menuBackground and labels.
     */
    static final int STATE_BUZZ = 5;
    /**
     * The avatar shop grid drawn by drawCells; fire or a tap on a cell tries to buy the selected
     * cell.
     */
    static final int STATE_NOTIFICATION = 6;

    static final int STATE_HELP = 7; // trạng thái hiển thị hộp thoại hướng dẫn
    static final int STATE_DOJO = 8; // hộp thoại lời mời thi đấu (đồng ý, từ chối)
    /**
     * Only one state is active at a time; overlays such as the profile box and the tutorial are
     * separate booleans drawn on top of it.
     */
    int state = STATE_MENU;
    /**
     * State restored when the error box is dismissed. When it is STATE_NOTIFICATION, the loading
     * and error overlays repaint the shop behind them.
     */
    private int returnState = STATE_MENU;

    private LayerManager layers;
    private TiledLayer backgroundLayer;
    private TiledLayer menuLayer;
    private TiledLayer menuBackground;
    private Sprite[] menuIcons;
    private Sprite loadingSprite;
    private Sprite infoBoard;
    private Sprite selectButton;
    private Sprite exitButton;
    private Sprite levelStar;
    private Sprite mailIcon;
    private Sprite coinIcon;
    private Sprite personalBoard;
    private Sprite avatar;
    private Sprite[] pageDots;
    private Sprite arrowLeft;
    private Sprite arrowRight;
    private TiledLayer boardLayer;

    // Các ô chọn ảnh đại diện
    SpritePair2[] cells;

    /**
     * Built by applyStatus and read by render only while profileShown is true.
     */
    private Tier tier;

    private int selectedMenu = 0;          // chỉ số của mục đang chọn
    /**
     * Highlighted popup row, kept in 0..menuLayer.getRows()-1; moveUp and moveDown wrap at both
     * ends.
     */
    private int selectedRow;
    /**
     * Index of the selected shop cell in cells. Its page is cellIndex / (columns * rows), which
     * also picks the lit page dot.
     */
    int cellIndex;
    /**
     * Index of the first cell on the shop page in view. It changes by columns * rows with every
     * page slide, and moveUp and moveDown compare cellIndex with it so the cursor stays inside
     * that page.
     */
    private int rowOffset;

    /**
     * Shop grid size, set once when boardLayer is first built in update(); 3 or 4 columns and 2 or
     * 3 rows.
     */
    private int columns;
    private int rows;
    /**
     * From GameConfig.menuItems; one name per icon, and the name of selectedMenu is drawn under
     * the icon row between the two arrows.
     */
    private int itemCount;
    private String[] itemNames;
    /**
     * Index of the leftmost icon in view. The view holds spacing icons, so moveRight slides when
     * the selection leaves the right end and moveLeft when it leaves the left end.
     */
    private int firstVisible;
    /**
     * Frames done in the current icon slide, which takes 3 frames. slideFrames counts the 4-frame
     * shop page slide separately.
     */
    private int slideFrame;

    /**
     * Time added up while a button shows frame 1; at 500 the buttons return to frame 0.
     */
    private int cursorTimer;
    /**
     * Grows only in STATE_MENU and sets how far the arrows sit from the item name in render.
     */
    private int idleTicks;
    /**
     * When true, render draws the profile box, and fire, the right soft key or a menu tap closes
     * it first.
     */
    private boolean profileShown;

    /**
     * Request flags set by input or by the parse methods. update() turns the first one that is set
     * into a single request and clears it, so two flags set together go out on two frames.
     */
    private boolean pendingRefresh;
    private boolean pendingFriendRequest;
    private boolean pendingInbox;
    private boolean pendingPurchase;
    private boolean pendingSync;
    private boolean pendingTabList;
    private boolean pendingTabOther;
    private boolean pendingInfoRequest;
    private boolean pendingJoin;
    /**
     * Screen-change flags read at the end of update(); toLogin wins over every other target.
     */
    private boolean toLogin;
    private boolean toTournament;

    /**
     * Shows the welcome dialog. Its start value copies GameConfig.running, and fire or the right
     * soft key clears it.
     */
    public boolean tutorial;
    public boolean toChat;
    /**
     * Makes the next update() parse dataText as the shop price list, build the grid if needed and
     * open the shop.
     */
    public boolean dataReady;
    public boolean toLogout;

    public boolean toQuiz;
    public boolean toTable;

    /**
     * Set by the right soft key on the main menu. update() then sends sendRequest016, disconnects
     * and moves to the login screen.
     */
    private boolean exitPending;

    private int scrollX = getWidth(); // vị trí hiện tại của dòng chữ chạy

    // cờ trượt các icon menu chính
    private boolean slidingLeft;
    private boolean slidingRight;

    // cờ trượt trang các ô chọn ảnh đại diện
    private boolean slidingPrev;
    private boolean slidingNext;

    /**
     * Frames done in the current shop page slide; the slide ends at 4.
     */
    private int slideFrames = 0;
    /**
     * x of the last touch-down in the menu, popup or shop. pointerReleased compares it with the
     * release x to tell a swipe from a tap.
     */
    private int lastTouchX;
    private int lastTouchY;

    // thông tin lời mời thi đấu
    public String challengerName;

    /**
     * Room and table are 0-based; the invitation text shows them plus one. Both go to
     * sendRequest050 and to the TableScreen built for toTable.
     */
    public int roomNumber;
    public int tableNumber;
    public int betAmount;
    /**
     * Text payload read by the dataReady branch and passed on to the screens built for toChat and
     * toQuiz.
     */
    String dataText;
    /**
     * Shown by the STATE_ERROR box, for example after a purchase the player cannot afford.
     */
    String errorText;
    String roomName;

    /**
     * The canvas must be a GameSession, since its serverConnection, app, loader and inQueue are
     * read here. Sprites are created and placed relative to the screen size, and the message
     * handler is created last, once every sprite and layer exists.
     */
    public HomeScreen(GameCanvasBase canvas1) {
        super(canvas1);
        this.spriteFactory = new GameSpriteFactory();
        GameSession cl = (GameSession) canvas1;
        this.frameDelta = canvas1.frameDelay;
        this.connection = cl.serverConnection;
        this.app = cl.app;
        // The welcome dialog shows only when GameConfig.running is already set on entry.
        this.tutorial = GameConfig.running;
        this.socialScreen = app.inBoxLayout;
        this.rankingScreen = app.topPlayerLayout;
        this.itemCount = GameConfig.menuItems.length;
        this.itemNames = GameConfig.menuItems;
        this.backgroundLayer = spriteFactory.createBackgroundLayer(screenWidth, screenHeight);

        this.menuLayer = GameSpriteFactory.createMenuLayer(menuTexts.length);
        // One icon per item name; the lines below fill six slots.
        this.menuIcons = new Sprite[itemNames.length];
        // Also the number of icons in view. At width 240 spacing is 4, so icons sit 240/4 = 60 px
        // apart and four fit across the screen.
        this.spacing = getWidth() / 60;

        GameSpriteFactory.createCrosswordSprite();
        mailIcon = GameSpriteFactory.createMailSprite();
        this.menuIcons[0] = GameSpriteFactory.createMainMenuIcon1();
        this.menuIcons[1] = GameSpriteFactory.createMainMenuIcon2();
        this.menuIcons[2] = GameSpriteFactory.createMainMenuIcon3();
        this.menuIcons[3] = GameSpriteFactory.createMainMenuIcon4();
        this.menuIcons[4] = GameSpriteFactory.createMainMenuIcon5();
        this.menuIcons[5] = GameSpriteFactory.createMainMenuIcon6();

        this.levelStar = GameSpriteFactory.createLevelStarSprite();
        this.arrowLeft = GameSpriteFactory.createArrowSprite();
        this.arrowRight = GameSpriteFactory.createArrowSprite();
        // The same arrow image, mirrored so it points the other way.
        arrowRight.setTransform(Sprite.TRANS_MIRROR);

        // i * getWidth() / spacing is the slot start, plus getWidth()/8 as the centre within the
        // slot. At width 240: icon 0 is centred on x 30 and icon 3 on x 210, and icons 4 and 5
        // start off screen to the right until a slide brings them in. All are centred vertically
        // on a quarter of the height.
        for (int i = 0; i < this.menuIcons.length; i++) {
            this.menuIcons[i].setPosition(i * getWidth() / spacing + getWidth() / 8 - this.menuIcons[i].getWidth() / 2, getHeight() / 4 - this.menuIcons[i].getHeight() / 2);
        }

        this.loadingSprite = spriteFactory.createLoadingSprite();
        this.infoBoard = spriteFactory.getInfoBoard();
        this.exitButton = spriteFactory.createExitButton();
        this.selectButton = spriteFactory.createSelectButton();
        this.coinIcon = GameSpriteFactory.createCoinSprite();
        // Centres the coin vertically on y 10 in the shop's top strip.
        this.coinIcon.setPosition(10, 10 - (this.coinIcon.getHeight() / 2));

        // tạo các nút bấm để màn hình cảm ứng chạm được
        if (this.canvas.supportsPointer()) {
            this.menuBackground = GameSpriteFactory.createMenuBackgroundLayer(screenHeight);
            this.menuBackground.setPosition(0, 0);
            this.labels = new LabelSprite[menuTexts.length];
            for (int i = 0; i < this.labels.length; i++) {
                // Label rows are 60 px on screens up to 320 px tall, otherwise 80.
                if (screenHeight <= 320) {
                    this.labels[i] = new LabelSprite(GameSpriteFactory.createIconMenuSprite(), 100, 60, menuTexts[i]);
                } else {
                    this.labels[i] = new LabelSprite(GameSpriteFactory.createIconMenuSprite(), 100, 80, menuTexts[i]);
                }
            }
            // Frames pick the images of the first four labels; the fifth keeps its default frame.
            this.labels[0].setFrame(0);
            this.labels[1].setFrame(24);
            this.labels[2].setFrame(8);
            this.labels[3].setFrame(6);
            // Stacks the labels so the last one ends at the bottom edge. topY is clamped at 0 when
            // the stack is taller than the screen, and then the stack runs past the bottom.
            int topY = getHeight() - (this.labels.length * this.labels[0].offsetY);
            if (topY < 0) {
                topY = 0;
            }
            for (int i = 0; i < this.labels.length; i++) {
                // Each label is centred horizontally on menuBackground and placed offsetY below
                // the one before.
                this.labels[i].setPosition(this.menuBackground.getWidth() / 2 - this.labels[i].width / 2, topY + i * this.labels[i].offsetY);
            }
        }

        // A LayerManager paints index 0 on top. Appending the arrows and mail icon first and
        // backgroundLayer last keeps the background under everything. menuLayer is not appended;
        // render paints it itself.
        this.layers = new LayerManager();
        // Sits just above infoBoard and stays hidden until update() shows it in STATE_BUZZ.
        this.menuLayer.setPosition(0, getHeight() - this.infoBoard.getHeight() - this.menuLayer.getHeight());
        this.menuLayer.setVisible(false);

        this.layers.append(this.arrowLeft);
        this.layers.append(this.arrowRight);

        this.layers.append(this.mailIcon);
        this.mailIcon.setPosition(15, 2);
        this.layers.append(this.infoBoard);
        this.infoBoard.setPosition(0, getHeight() - this.infoBoard.getHeight());
        this.layers.append(this.exitButton);
        this.exitButton.setPosition(getWidth() - this.exitButton.getWidth(), getHeight() - this.exitButton.getHeight());
        this.layers.append(this.selectButton);
        this.selectButton.setPosition(getWidth() / 2 - this.selectButton.getWidth() / 2, getHeight() - this.selectButton.getHeight());
        for (int i = 0; i < this.menuIcons.length; i++) {
            this.layers.append(this.menuIcons[i]);
        }

        this.backgroundLayer.setPosition(getWidth() / 2 - this.backgroundLayer.getWidth() / 2, 0);
        this.layers.append(this.backgroundLayer);

        // The handler reads this session's inQueue and runs as a task of the session loader.
        GameSession cl1 = (GameSession) this.canvas;
        this.messageHandler = new ServerMessageHandler2(this, cl1.inQueue);
        cl1.loader.addTask(this.messageHandler);
    }
    private int spacing;

    //hàm xử lý và tính toán
    @Override
    public final void update() {
        // Runs once per frame, in this order: slide animations, delegated updates, button and icon
        // frames, the price list, screen changes, then at most one outgoing request.
        if (this.state == STATE_MENU) {
            this.idleTicks += this.frameDelta;
        }

        // trượt trang các ô chọn ảnh đại diện
        if (slidingNext) {
            // Cells move a quarter of the screen width per frame. After the 4th frame the integer
            // remainder is added, so the total is exactly getWidth(). At width 250: 62 × 4 = 248,
            // then 2 more.
            for (int i = 0; i < this.cells.length; i++) {
                this.cells[i].moveBy(-getWidth() / 4, 0);
            }
            slideFrames++;
            if (slideFrames == 4) {
                this.slidingNext = false;
                slideFrames = 0;
                for (int i = 0; i < this.cells.length; i++) {
                    // bù phần dư của phép chia nguyên để ô về đúng vị trí
                    int amount = getWidth() - 4 * (getWidth() / 4);
                    this.cells[i].moveBy(-amount, 0);
                }
            }
        } else if (slidingPrev) {
            // The same four-step slide as above, moving right to show the previous page.
            for (int i = 0; i < this.cells.length; i++) {
                this.cells[i].moveBy(getWidth() / 4, 0);
            }
            slideFrames++;
            if (slideFrames == 4) {
                this.slidingPrev = false;
                slideFrames = 0;
                for (int i = 0; i < this.cells.length; i++) {
                    int amount = getWidth() - 4 * (getWidth() / 4);
                    this.cells[i].moveBy(amount, 0);
                }
            }
        }

        // trượt các icon menu chính
        if (slidingLeft) {
            // Moving the selection right slides the icons left by one pitch (getWidth()/spacing)
            // in 3 steps plus the remainder. At width 240 the pitch is 60, so 20 px per frame with
            // no remainder; at width 250 the pitch is 62, so 3 × 20 = 60 and then 2 more.
            for (int i = 0; i < menuIcons.length; i++) {
                menuIcons[i].move(-(getWidth() / spacing) / 3, 0);
            }
            slideFrame++;
            if (slideFrame == 3) {
                slidingLeft = false;
                slideFrame = 0;
                for (int i = 0; i < menuIcons.length; i++) {
                    int amount = getWidth() / spacing - 3 * (getWidth() / spacing / 3);
                    menuIcons[i].move(-amount, 0);
                }
            }
        } else if (slidingRight) {
            for (int i = 0; i < menuIcons.length; i++) {
                menuIcons[i].move(getWidth() / spacing / 3, 0);
            }
            slideFrame++;
            if (slideFrame == 3) {
                slidingRight = false;
                slideFrame = 0;
                for (int i = 0; i < menuIcons.length; i++) {
                    int amount = getWidth() / spacing - 3 * (getWidth() / spacing / 3);
                    menuIcons[i].move(amount, 0);
                }
            }
        }
        // A ranking request also gets its per-frame update here while it covers the screen.
        if (this.rankingScreen.requested) {
            this.rankingScreen.update();
        }
        if (this.state == STATE_SOCIAL && !this.socialScreen.active) { // màn hộp thư đã đóng thì quay về menu chính
            this.state = STATE_MENU;
        }

        // Buttons switched to their pressed frame by input go back to frame 0 after 500 of
        // cursorTimer.
        if ((this.selectButton.getFrame() == 1) || (this.exitButton.getFrame() == 1) || (this.infoBoard.getFrame() == 1)) {
            this.cursorTimer += this.frameDelta;

            if (this.cursorTimer >= 500) {
                this.selectButton.setFrame(0);
                this.exitButton.setFrame(0);
                this.infoBoard.setFrame(0);
                this.cursorTimer = 0;
            }
        }

        // chỉ icon đang chọn được hiển thị ở trạng thái "chọn"
        for (int index = 0; index < this.menuIcons.length; index++) {
            this.menuIcons[index].setFrame(0);
        }

        // selectedMenu is always a valid icon index: the keys keep it in 0..itemCount-1 and taps
        // set it from the icon loop.
        this.menuIcons[this.selectedMenu].setFrame(1);

        // Tile 1 fills every popup row and tile 2 marks selectedRow as the highlight. Only keypad
        // devices paint menuLayer; touch devices draw the labels instead.
        if (this.state == STATE_BUZZ) {
            this.menuLayer.setVisible(true);
            for (int i = 0; i < this.menuLayer.getRows(); i++) {
                this.menuLayer.setCell(0, i, 1);
            }
            this.menuLayer.setCell(0, this.selectedRow, 2);
        } else {
            this.menuLayer.setVisible(false);
        }

        // hiện icon mail khi có tin nhắn
        if (app.getAllMessages() > 0) {
            mailIcon.setVisible(true);
        } else {
            mailIcon.setVisible(false);
        }

        // dataText is split on '&'. A run of '&' adds no empty items, and the text after the last
        // '&' is always added. For example, "1/100&&2/250" gives "1/100" and "2/250". Each item is
        // an id/price pair for parseItemCost.
        if (this.dataReady) {
            this.dataReady = false;
            String msg = this.dataText;
            String buf = "";
            Vector items = new Vector();
            for (int i = 0; i < msg.length(); i++) {
                if (msg.charAt(i) != '&') {
                    buf = new StringBuffer(buf).append(msg.charAt(i)).toString();
                } else {
                    if (buf.length() > 0) {
                        items.addElement(buf);
                        buf = "";
                    }
                }
                if (i == (msg.length() - 1)) {
                    items.addElement(buf);
                    buf = "";
                }
            }

            // giá của từng ảnh đại diện
            GameConfig.itemCosts = new int[17];
            for (int i = 0; i < items.size(); i++) {
                String pair = (String) items.elementAt(i);
                parseItemCost(pair);
            }

            // The board and cells are built only once. Later price lists refill itemCosts and
            // reopen the shop without moving the cells.
            if (this.boardLayer == null) {
                // For example, a 240 × 320 screen gives 3 columns and 3 rows, so 9 cells per page.
                this.columns = 3;
                this.rows = 2;
                if (this.getWidth() >= 320) {
                    this.columns = 4;
                }

                if (this.getHeight() >= 320) {
                    this.rows = 3;
                }

                this.boardLayer = spriteFactory.createNotificationLayer(this.screenWidth, this.screenHeight);
                this.boardLayer.setPosition(getWidth() / 2 - this.boardLayer.getWidth() / 2, getHeight() - this.boardLayer.getHeight());

                // 17 cells to match itemCosts; cell i sits on page i / (columns * rows), and each
                // page is offset by one board width.
                this.cells = new SpritePair2[17];
                for (int i = 0; i < this.cells.length; i++) {
                    this.cells[i] = new SpritePair2(this, i, GameSpriteFactory.createAvatarSprite(i), GameSpriteFactory.createShopSprite(), GameConfig.itemCosts[i]);
                    // The board width minus 20 px margins on each side, shared by the columns.
                    int cellWidth = (this.boardLayer.getWidth() - 40) / this.columns;
                    SpritePair2 currentCell = this.cells[i];
                    // mỗi trang rộng bằng bảng, các ô xếp theo lưới columns x rows
                    int cellX = i / (this.columns * this.rows) * this.boardLayer.getWidth() + 20 + i % this.columns * cellWidth + (cellWidth - this.cells[i].secondSprite.getWidth()) / 2;
                    // (i % pageSize) / columns gives the row within the page. The sprite is
                    // centred in its band of (boardHeight - 40) / rows, which starts 2 px above
                    // the board top.
                    int cellY = i % (this.columns * this.rows) / this.columns * (this.boardLayer.getHeight() - 40) / this.rows + this.boardLayer.getY() - 2 + (this.boardLayer.getHeight() - 40) / (this.rows << 1) - this.cells[i].secondSprite.getHeight() / 2;
                    currentCell.secondSprite.setPosition(cellX, cellY);
                    // With a non-zero startX, firstSprite sits 17 px above secondSprite's bottom
                    // edge, the same baseline drawCells uses for the price; otherwise it is
                    // top-aligned with secondSprite. Both are centred horizontally.
                    if (currentCell.startX != 0) {
                        currentCell.firstSprite.setPosition(cellX + currentCell.secondSprite.getWidth() / 2 - currentCell.firstSprite.getWidth() / 2, cellY + currentCell.secondSprite.getHeight() - 17 - currentCell.firstSprite.getHeight());
                    } else {
                        currentCell.firstSprite.setPosition(cellX + currentCell.secondSprite.getWidth() / 2 - currentCell.firstSprite.getWidth() / 2, cellY);
                    }
                }

                // One dot per page by ceiling division: 17 cells at 6 per page give 17/6 + 1 = 3
                // dots, at 12 per page 2 dots.
                if (this.cells.length % (this.columns * this.rows) == 0) {
                    this.pageDots = new Sprite[this.cells.length / (this.columns * this.rows)];
                } else {
                    this.pageDots = new Sprite[(this.cells.length / (this.columns * this.rows)) + 1];
                }

                for (int i = 0; i < this.pageDots.length; i++) {
                    this.pageDots[i] = GameSpriteFactory.createSelectLightSprite();
                }

                for (int i = 0; i < this.pageDots.length; i++) {
                    // Dots are spaced every dot width plus 5 px, centred as a row, and sit 5 px
                    // above the exit button.
                    this.pageDots[i].setPosition((getWidth() / 2) - (this.pageDots.length * (this.pageDots[i].getWidth() + 5)) / 2 + i * (this.pageDots[i].getWidth() + 5), getHeight() - this.exitButton.getHeight() - 5 - this.pageDots[i].getHeight());
                }
            }

            // returnState is also set so that loading and error boxes opened from the shop return
            // to it and keep drawing it.
            this.state = STATE_NOTIFICATION;
            this.returnState = STATE_NOTIFICATION;
        }

        // Lights the dot of the current page. For example, cellIndex 7 with 6 cells per page
        // lights dot 1.
        if (this.pageDots != null) {
            for (int i = 0; i < this.pageDots.length; i++) {
                this.pageDots[i].setFrame(0);
            }

            this.pageDots[cellIndex / (this.columns * this.rows)].setFrame(1);
        }

        // Sends sendRequest016 and sleeps 100 ms on the update thread before disconnecting.
        // exitPending stays set, but toLogin replaces this screen in the same frame.
        if (this.exitPending) {
            this.connection.sendRequest016();
            try {
                Thread.sleep(100L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            this.exitButton.setFrame(1);
            ServerMessageHandler2.stop(this.messageHandler, false);
            ((GameSession) this.canvas).disconnect();
            this.toLogin = true;
        }

        // Only the first set flag in this chain acts in a frame. Every branch stops messageHandler
        // before it builds the next screen.
        if (this.toLogin) {
            ServerMessageHandler2.stop(this.messageHandler, false);
            GameConfig.running = false;
            canvas.setScreen(new LoginScreen((GameCanvasBase) this.canvas));
        } else if (this.toTournament) {
            ServerMessageHandler2.stop(this.messageHandler, false);
            GameConfig.running = false;
            canvas.setScreen(new TournamentScreen((GameCanvasBase) this.canvas, GameConfig.ids, GameConfig.sessionCount));
        } else if (this.toChat) {
            ServerMessageHandler2.stop(this.messageHandler, false);
            GameConfig.running = false;
            GameConfig.soundEnabled = true;
            canvas.setScreen(new RegionSelectScreen((GameCanvasBase) this.canvas, this.dataText));
        } else if (this.toLogout) {
            ServerMessageHandler2.stop(this.messageHandler, false);
            GameConfig.running = false;
            canvas.setScreen(new LogoutScreen((GameCanvasBase) this.canvas));
        } else if (this.toQuiz) {
            // Starting the quiz resets its counters and takes 10 from the local money. toQuiz is
            // cleared before the screen changes.
            GameScreen2.questionNumber = 0;
            GameConfig.musicEnabled = true;

            GameConfig.rewardCount = 0;
            app.myPlayer.money -= 10;
            ServerMessageHandler2.stop(this.messageHandler, false);
            GameScreen2 quizScreen = new GameScreen2((GameCanvasBase) this.canvas, this.dataText);
            quizScreen.startTime = System.currentTimeMillis();
            this.toQuiz = false;
            canvas.setScreen(quizScreen);
        } else if (this.toTable) {
            // The player's own ChatBubble is given tableNumber, marked not seated, added to the
            // new table and also set as its me.
            ServerMessageHandler2.stop(this.messageHandler, false);
            TableScreen tableScreen = new TableScreen((GameCanvasBase) this.canvas, this.tableNumber, this.roomNumber, this.roomName);
            TableScreen.currentBet = this.betAmount;
            ChatBubble opponent = this.app.myPlayer;
            opponent.tableIndex = this.tableNumber;
            opponent.seated = false;
            tableScreen.addPlayer(opponent);
            tableScreen.me = this.app.myPlayer;
            this.canvas.setScreen(tableScreen);
            this.toTable = false;
        }

        // gửi các yêu cầu dữ liệu lên server
        if (this.app.isSendCheckUnread) {
            if (this.connection.gameClient.ready) {
                this.connection.session.send("034RQ");
            }

            // The loading box stays up until some other code changes state.
            this.state = STATE_LOADING;
            this.app.isSendCheckUnread = false;
        } else if (this.pendingRefresh) {
            this.connection.sendRequest046();
            this.pendingRefresh = false;
        } else if (this.pendingFriendRequest) {
            this.connection.sendRequest035(this.app.myPlayer.name);
            this.state = STATE_LOADING;
            this.pendingFriendRequest = false;
        } else if (this.pendingInbox) {
            this.connection.sendRequest037();
            this.state = STATE_LOADING;
            this.pendingInbox = false;
        } else if (this.pendingPurchase) {
            // Shop ids are 1-based, so cell 0 is bought as id 1.
            this.connection.sendRequest036(this.cellIndex + 1);
            this.pendingPurchase = false;
        } else if (this.pendingSync) {
            if (this.connection.gameClient.ready) {
                this.connection.session.send("038RQ");
            }

            this.pendingSync = false;
        } else if (this.pendingTabList) {
            // tabIndex records which of the two lists was asked for, 0 or 1.
            this.connection.sendRequest043();
            this.pendingTabList = false;
            this.rankingScreen.tabIndex = 0;
        } else if (this.pendingTabOther) {
            this.connection.sendRequest044();
            this.pendingTabOther = false;
            this.rankingScreen.tabIndex = 1;
        } else if (this.pendingInfoRequest) {
            if (this.connection.gameClient.ready) {
                this.connection.session.send("045RQ");
            }

            this.pendingInfoRequest = false;
            this.state = STATE_LOADING;
        } else if (this.pendingJoin) {
            this.connection.sendRequest050(this.roomNumber, this.tableNumber);
            this.state = STATE_LOADING;
            this.pendingJoin = false;
        } else if (RoomScreen.pendingRefresh) {
            // The ranking asks for its next tabs (RankingScreen.loadTab), as it does in a room.
            this.connection.sendRequest044();
            RoomScreen.pendingRefresh = false;
        } else if (RoomScreen.pendingTopList) {
            if (this.connection.gameClient.ready) {
                this.connection.session.send("059RQ");
            }
            RoomScreen.pendingTopList = false;
        } else if (RoomScreen.pendingMailList) {
            if (this.connection.gameClient.ready) {
                this.connection.session.send("063RQ");
            }
            RoomScreen.pendingMailList = false;
        }

        // The inbox updates after the request chain, only while it is the active state.
        if ((this.state == STATE_SOCIAL) && (this.socialScreen != null)) {
            this.socialScreen.update();
        }
    }

    //render
    @Override
    public final void render(Graphics g) {
        // Places the arrows on both sides of the selected item name. The gap is 5 px while
        // idleTicks is at most 250 and 7 px up to 600, and idleTicks is cleared in the second
        // branch while it is at most 500. Both arrows sit 10 px below where the name is drawn.
        int arrowLeftX = 0;
        int arrowRightX = 0;

        if (this.idleTicks <= 250) {
            arrowLeftX = getWidth() / 2 - PiPoDesigner.stringWidth(this.itemNames[this.selectedMenu]) / 2 - 5 - this.arrowLeft.getWidth();
            arrowRightX = getWidth() / 2 + PiPoDesigner.stringWidth(this.itemNames[this.selectedMenu]) / 2 + 5;
        } else if (this.idleTicks <= 600) {
            arrowLeftX = getWidth() / 2 - PiPoDesigner.stringWidth(this.itemNames[this.selectedMenu]) / 2 - 7 - this.arrowLeft.getWidth();
            arrowRightX = getWidth() / 2 + PiPoDesigner.stringWidth(this.itemNames[this.selectedMenu]) / 2 + 7;
            if (this.idleTicks <= 500) {
                this.idleTicks = 0;
            }
        }

        this.arrowLeft.setPosition(arrowLeftX, this.menuIcons[this.selectedMenu].getY() + this.menuIcons[this.selectedMenu].getHeight() + 10 + 10 - this.arrowLeft.getHeight() / 2);
        this.arrowRight.setPosition(arrowRightX, this.menuIcons[this.selectedMenu].getY() + this.menuIcons[this.selectedMenu].getHeight() + 10 + 10 - this.arrowRight.getHeight() / 2);
        // The ranking covers the whole screen; the arrows above are still placed first.
        if (this.rankingScreen.requested) {
            this.rankingScreen.render(g);
            return;
        }

        // The layers are painted first. Each block below draws over the ones before it, so the
        // tutorial, hint and connection boxes end up on top.
        this.layers.setViewWindow(0, 0, screenWidth, screenHeight);
        this.layers.paint(g, 0, 0);
        g.setFont(this.font);
        g.setColor(0xffff00);
        PiPoDesigner.drawCenterString(g, this.itemNames[this.selectedMenu], 0, -1, getWidth() / 2, this.menuIcons[this.selectedMenu].getY() + this.menuIcons[this.selectedMenu].getHeight() + 10);

        g.setColor(0xffffff);
        g.drawRoundRect(5, getHeight() / 2, screenWidth - 10, getHeight() / 2 - 15 - this.infoBoard.getHeight(), 10, 10);
        // message is always empty here, so this call draws no visible text.
        String message = "";
        if (!this.tutorial) {
            PiPoDesigner.drawString(g, message, 0, -1, 7, getHeight() / 2, screenWidth - 14);
        }
        // drawCells fills the whole screen, so the shop stays visible behind the loading box when
        // it was opened from the shop.
        if (this.state == STATE_LOADING) {
            if (this.returnState == STATE_NOTIFICATION) {
                this.drawCells(g);
            }

            g.setColor(0, 0x33, 0x4d);
            g.fillRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 50, 10, 10);
            g.setColor(18, 87, 104);
            g.drawRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 49, 10, 10);
            PiPoDesigner.drawCenterString(g, "Xin chờ...", -16777216, -1, getWidth() / 2, getHeight() - 20);
            this.loadingSprite.setPosition(getWidth() / 2 - this.loadingSprite.getWidth() / 2, getHeight() - 50 + 15 - this.loadingSprite.getHeight() / 2);
            this.loadingSprite.paint(g);
            // Moving to the next frame on each render animates the spinner while loading lasts.
            this.loadingSprite.nextFrame();
        }

        // The same shop repaint as for loading, so the error box appears over the shop when
        // returnState is STATE_NOTIFICATION.
        if (this.state == STATE_ERROR) {
            if (this.returnState == STATE_NOTIFICATION) {
                this.drawCells(g);
            }

            g.setColor(0, 0x33, 0x4d); // nền hộp thoại lỗi
            g.fillRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
            g.setColor(18, 87, 104);
            g.fillRect(20, getHeight() - 5 - 25, screenWidth - 40, 20);
            g.drawRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
            PiPoDesigner.drawCenterString(g, "OK", -65536, -1, getWidth() / 2, getHeight() - 5 - 22);
            PiPoDesigner.drawCenterString(g, this.errorText, -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
        }

        // Touch devices show menuBackground and the tappable labels. Keypad devices show menuLayer
        // with the texts 22 px apart from its top.
        if (this.state == STATE_BUZZ) {
            if (this.canvas.supportsPointer()) {// nút bấm cảm ứng
                this.menuBackground.paint(g);
                for (int i = 0; i < this.labels.length; i++) {
                    this.labels[i].paint(g);
                }
            } else {// điện thoại phím bấm
                this.menuLayer.paint(g);
                for (int i = 0; i < this.menuTexts.length; i++) {
                    PiPoDesigner.drawString(g, this.menuTexts[i], -16777216, -1, 5, this.menuLayer.getY() + i * 22);
                }
            }
        }

        // Invitation box in the middle half of the screen, with a divider 22 px above its bottom
        // and the two choices under it.
        if (this.state == STATE_DOJO) {
            g.setColor(0, 0x33, 0x4d);
            g.fillRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
            g.setColor(18, 87, 104);
            g.drawRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);

            // đường kẻ ngăn hai lựa chọn đồng ý và từ chối
            g.drawLine(getWidth() / 6, 3 * getHeight() / 4 - 22, 5 * getWidth() / 6, 3 * getHeight() / 4 - 22);

            // Room and table are stored 0-based, so they are shown plus one.
            String inviteText = this.challengerName + " muốn mời bạn tham gia thi đấu." + "\n" + "Phòng " + (this.roomNumber + 1) + " .Bàn " + (this.tableNumber + 1) + "\n" + "Tiền cược : " + this.betAmount;

            PiPoDesigner.drawString(g, inviteText, 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);

            PiPoDesigner.drawString(g, "Đồng ý", -16777216, -1, getWidth() / 6, 3 * getHeight() / 4 - 20);
            PiPoDesigner.drawString(g, "Từ chối", -16777216, -1, 5 * getWidth() / 6 - 5 - PiPoDesigner.stringWidth("Từ chối"), 3 * getHeight() / 4 - 20);
        }

        // số tin nhắn chưa đọc
        if (this.mailIcon.isVisible()) {
            int allMessages = app.getAllMessages();
            PiPoDesigner.drawString(g, new StringBuffer().append("(").append(allMessages).append(")").toString(), -16777216, -1, this.mailIcon.getX() + this.mailIcon.getWidth() + 2, this.mailIcon.getY() - 5);
        }

        // The inbox draws over the hub while active. Otherwise, in the main menu, a text scrolls
        // left across the top.
        if ((this.state == STATE_SOCIAL) && this.socialScreen.active) {
            this.socialScreen.render(g);
        } else if (this.state == STATE_MENU) {
            if (Messages.extra.length() > 0) {// dòng chữ chạy ngang màn hình
                PiPoDesigner.drawString(g, this.scrollX, 0, Messages.key, -16777216, -1, 0, Messages.extra.length());
                // 2 px per render. Once the right edge of the text passes x 0 it restarts at the
                // right screen edge; for example, a 300 px text on a 240 px screen restarts after
                // scrollX drops below -302.
                this.scrollX -= 2;

                if ((this.scrollX + PiPoDesigner.stringWidth(Messages.extra) + 2) < 0) {
                    this.scrollX = getWidth();
                }
            }
        }

        if (this.state == STATE_NOTIFICATION) {// vẽ từng ô ở chế độ chọn ảnh đại diện
            this.drawCells(g);
        }

        // The help page draws over the hub with the title between two white lines and the rules
        // text wrapped to the screen width.
        if (this.state == STATE_HELP) {
            this.backgroundLayer.paint(g);
            g.setColor(0xffffff);
            g.fillRect(0, font.getHeight() + 10, screenWidth, 2);
            g.fillRect(0, getHeight() - font.getHeight() - 5 - 2, screenWidth, 2);
            PiPoDesigner.drawCenterString(g, "Hướng Dẫn", -16777216, -1, getWidth() / 2, 5);
            PiPoDesigner.drawCenterString(g, "OK", -16777216, -1, getWidth() / 2, getHeight() - 20);
            PiPoDesigner.drawString(g, Messages.rules, 0, -1, 0, font.getHeight() + 15, getWidth());
        }
        // hộp thông tin người chơi
        if (this.profileShown) {
            this.personalBoard.paint(g);
            this.avatar.paint(g);

            PiPoDesigner.drawString(g, this.tier.label, -1, -16777216, this.avatar.getX() + this.avatar.getWidth() + 3, this.avatar.getY() + 5);
            // Levels below 11 are shown as "Lv n". From 11 on, a star is shown with the level
            // minus 11, so level 13 reads star plus "Lv 2".
            int level = this.tier.getLevel();
            if (level < 11) {
                PiPoDesigner.drawString(g, new StringBuffer().append("Lv ").append(level).toString(), -1, -65536, this.avatar.getX() + this.avatar.getWidth() + 3, this.levelStar.getY() + this.levelStar.getHeight() / 2 - 9);
            } else {
                this.levelStar.paint(g);
                PiPoDesigner.drawString(g, new StringBuffer().append("Lv ").append(level - 11).toString(), -1, -65536, this.levelStar.getX() + this.levelStar.getWidth() + 3, this.levelStar.getY() + this.levelStar.getHeight() / 2 - 9);
            }
            PiPoDesigner.drawString(g, "Tiền: ", -1, -16777216, this.avatar.getX(), this.avatar.getY() + this.avatar.getHeight() + 6);
            // The numbers are placed after the measured width of the label text.
            PiPoDesigner.drawString(g, new StringBuffer().append(this.tier.price).append("").toString(), -16777216, -256, this.avatar.getX() + PiPoDesigner.stringWidth("Tiền : "), this.avatar.getY() + this.avatar.getHeight() + 6);
            PiPoDesigner.drawString(g, "Điểm: ", -1, -16777216, this.avatar.getX(), this.avatar.getY() + this.avatar.getHeight() + 23);
            PiPoDesigner.drawString(g, new StringBuffer().append(this.tier.points).append("").toString(), -16777216, -256, this.avatar.getX() + PiPoDesigner.stringWidth("Điểm : "), this.avatar.getY() + this.avatar.getHeight() + 23);
            PiPoDesigner.drawString(g, "VIP: ", -1, -16777216, this.avatar.getX(), this.avatar.getY() + this.avatar.getHeight() + 40);
            PiPoDesigner.drawString(g, new StringBuffer().append(this.tier.bonus).append(" ngày").toString(), -16777216, -256, this.avatar.getX() + PiPoDesigner.stringWidth("VIP : "), this.avatar.getY() + this.avatar.getHeight() + 40);

            g.setColor(0x7c, 0x7c, 0x7c);
            g.drawRoundRect(this.avatar.getX(), this.avatar.getY(), this.avatar.getWidth(), this.avatar.getHeight(), 5, 5);
        }

        // hộp thoại chào mừng lần đầu vào game
        if (this.tutorial) {
            g.setColor(0, 0x33, 0x4d);
            g.fillRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
            g.setColor(18, 87, 104);
            g.drawRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);

            g.drawLine(getWidth() / 6, 3 * getHeight() / 4 - 22, 5 * getWidth() / 6, 3 * getHeight() / 4 - 22);

            // Touch devices are told to press the select button, keypad devices OK. The OK and
            // Skip spots match the tap areas in pointerReleased.
            if (this.canvas.supportsPointer()) {
                PiPoDesigner.drawString(g, "Chào mừng bạn đến với đấu trường Pipo, game thi đấu trí tuệ online trên di động, nhấn Chọn để tiếp tục xem hướng dẫn", 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
            } else {
                PiPoDesigner.drawString(g, "Chào mừng bạn đến với đấu trường Pipo, game thi đấu trí tuệ online trên di động, nhấn OK để tiếp tục xem hướng dẫn", 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
            }

            PiPoDesigner.drawCenterString(g, "OK", -16777216, -1, getWidth() / 2, 3 * getHeight() / 4 - 20);
            PiPoDesigner.drawString(g, "Skip", -16777216, -1, 5 * getWidth() / 6 - 5 - PiPoDesigner.stringWidth("Skip"), 3 * getHeight() / 4 - 20);
        }

        // hộp gợi ý cách dùng menu chính
        if (GameConfig.running && !this.tutorial && (this.state == STATE_MENU)) {
            g.setColor(0, 0x33, 0x4d);
            g.fillRoundRect(20, getHeight() - 80 - 20, getWidth() - 40, 90, 7, 7);
            g.setColor(18, 87, 104);
            g.fillRect(20, getHeight() - 35, getWidth() - 40, 20);
            g.drawRoundRect(20, getHeight() - 80 - 20, getWidth() - 40, 90, 7, 7);

            if (this.canvas.supportsPointer()) {
                PiPoDesigner.drawString(g, "Vuốt sang trái hoặc sang phải để xem các chức năng. Chạm vào icon để chọn chức năng tương ứng", 0, -1, 25, getHeight() - 100 + 5, getWidth() - 50);
            } else {
                PiPoDesigner.drawString(g, "Dùng phím trái phải để xem các chức năng. Bấm OK để chọn chức năng bạn muốn thực hiện", 0, -1, 25, getHeight() - 100 + 5, getWidth() - 50);
            }

            // The whole hint box is the tap area in pointerReleased, and fire dismisses it too.
            PiPoDesigner.drawString(g, "OK", -65536, -1, getWidth() / 2, getHeight() - 35);
        }

        // Connection-lost box, shown over everything unless the screen is already leaving for
        // login. Fire and taps then lead to goToLogin.
        if (!this.toLogin && (!this.canvas.isReady())) {
            g.setColor(0, 0x33, 0x4d);
            g.fillRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
            g.setColor(18, 87, 104);
            g.fillRect(20, getHeight() - 5 - 25, screenWidth - 40, 20);
            g.drawRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
            PiPoDesigner.drawCenterString(g, "OK", -16777216, -1, getWidth() / 2, getHeight() - 5 - 22);
            PiPoDesigner.drawCenterString(g, "Lỗi kết nối !", -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
        }
    }

    //vẽ từng ô ở chế độ chọn ảnh đại diện
    private void drawCells(Graphics g) {
        // Paints the whole shop over the hub: white screen, coloured strip above the board, the
        // board, every cell (cells on other pages lie off screen), page dots, coin and money, OK
        // and exit labels, then a red frame around the selected cell. It needs boardLayer, cells
        // and pageDots from the dataReady branch.
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);

        g.setColor(32, 176, 152);
        g.fillRect(0, 0, screenWidth, getHeight() - this.boardLayer.getHeight());

        this.boardLayer.paint(g);
        for (int i = 0; i < this.cells.length; i++) {
            SpritePair2 job = this.cells[i];

            job.secondSprite.paint(g);
            job.firstSprite.paint(g);

            int x = job.secondSprite.getX() + job.secondSprite.getWidth() / 2;
            int y = job.secondSprite.getY() + job.secondSprite.getHeight() - 17;
            // The price is centred 17 px above the bottom of each cell and is the same endX value
            // tryBuyItem checks against the player's money.
            PiPoDesigner.drawCenterString(g, new StringBuffer().append(job.endX).append("$").toString(), 0, -65536, x, y);
        }

        for (int i = 0; i < this.pageDots.length; i++) {
            this.pageDots[i].paint(g);
        }
        this.coinIcon.paint(g);
        PiPoDesigner.drawString(g, new StringBuffer().append(this.app.myPlayer.money).append(" ").toString(), -16777216, -256, this.coinIcon.getX() + this.coinIcon.getWidth() + 5, 0);

        PiPoDesigner.drawCenterString(g, "OK", -16777216, -1, getWidth() / 2, getHeight() - 17);

        PiPoDesigner.drawString(g, "Thoát", -16777216, -1, getWidth() - PiPoDesigner.stringWidth("Thoát") - 2, getHeight() - 17);
        g.setColor(0xff0000);
        // The frame extends 2 px beyond the selected cell on every side.
        g.drawRoundRect(this.cells[cellIndex].secondSprite.getX() - 2, this.cells[cellIndex].secondSprite.getY() - 2, this.cells[cellIndex].secondSprite.getWidth() + 4, this.cells[cellIndex].secondSprite.getHeight() + 4, 7, 7);
    }

    @Override
    public final void release() {
        // The handler is stopped before the fields it may use are cleared.
        ServerMessageHandler2.stop(this.messageHandler, false);
        this.spriteFactory = null;
        this.backgroundLayer = null;
        this.menuIcons = null;
        this.loadingSprite = null;
        this.infoBoard = null;
        this.selectButton = null;
        this.exitButton = null;
        this.layers = null;
        this.socialScreen = null;
        this.menuLayer = null;
        this.menuBackground = null;
        this.labels = null;
        this.boardLayer = null;
        this.cells = null;
        this.pageDots = null;
        this.arrowLeft = null;
        this.arrowRight = null;
        this.levelStar = null;
        this.personalBoard = null;
        this.avatar = null;
        this.tier = null;
        this.mailIcon = null;
        this.coinIcon = null;
        // The shop cells go with this screen, so the next shop asks for the prices again.
        GameConfig.itemCosts = null;
        // Asks the runtime to collect the sprites and layers released above.
        Runtime.getRuntime().gc();
    }

    @Override
    public final void moveUp() {
        // While GameConfig.running is set, the hint box takes the screen and arrow keys do
        // nothing.
        if (GameConfig.running) {
            return;
        }

        if (this.rankingScreen.requested) {
            this.rankingScreen.moveUp();
            return;
        } else if (this.state == STATE_SOCIAL) {
            this.socialScreen.moveUp();
            return;
        } else if (this.state == STATE_BUZZ) {
            // Wraps from the first popup row to the last.
            if (this.selectedRow > 0) {
                this.selectedRow--;
                return;
            } else {
                this.selectedRow = this.menuLayer.getRows() - 1;
            }
        } else if ((this.state == STATE_NOTIFICATION)) {
            // Moves up a row only when it stays on the current page. With 3 columns and rowOffset
            // 6: cell 10 moves to 7, and cell 7 stays.
            if ((this.cellIndex >= this.columns) && ((this.cellIndex >= this.rowOffset + (this.columns)))) {
                this.cellIndex -= this.columns;
            }
        }
    }

    @Override
    public final void moveDown() {
        if (GameConfig.running) {
            return;
        }

        if (this.rankingScreen.requested) {
            this.rankingScreen.moveDown();
            return;
        } else if (this.state == STATE_SOCIAL) {
            this.socialScreen.moveDown();
            return;
        } else if (this.state == STATE_BUZZ) {
            // Wraps from the last popup row to the first.
            if (this.selectedRow < (this.menuLayer.getRows() - 1)) {
                this.selectedRow++;
                return;
            } else {
                this.selectedRow = 0;
            }
        } else if ((this.state == STATE_NOTIFICATION)) {
            // Moves down a row only inside the current page and the list. With 3 × 2 pages and
            // rowOffset 12: cell 13 moves to 16, and cell 14 stays because 14 is not below 17 - 3.
            if ((this.cellIndex < this.cells.length - this.columns) && ((this.cellIndex < this.rowOffset + (this.rows * this.columns - this.columns)))) {
                this.cellIndex += this.columns;
            }
        }
    }

    @Override
    public final void moveRight() {
        if (GameConfig.running) {
            return;
        }

        // Keys are ignored during an icon slide so firstVisible and the icon positions stay in
        // step.
        if (this.slidingLeft || this.slidingRight) { // đang trượt thì bỏ qua phím
            return;
        } else if (this.rankingScreen.requested) {
            this.rankingScreen.moveRight();
            return;
        } else if (this.state == STATE_SOCIAL) {
            this.socialScreen.moveRight();
            return;
        } else if (this.state == STATE_MENU) {
            // At width 240 (spacing 4) with firstVisible 0, pressing right on icon 3 makes
            // firstVisible 1, starts a slide left and selects icon 4.
            if (this.selectedMenu < (this.itemCount - 1)) {
                if (this.selectedMenu == this.firstVisible + (this.spacing - 1)) {
                    this.firstVisible++;
                    slidingLeft = true;
                }
                this.selectedMenu++;
                return;
            }
        } else if (this.state == STATE_NOTIFICATION) {
            // From the last column, jumps to the first column of the same row on the next page and
            // slides. With 3 × 2 pages: cell 2 goes to 2 + 3 + 1 = 6 and cell 5 to 9. It is
            // refused on the last full-page boundary or when the target would pass cell 16.
            if (this.cellIndex % (this.columns) == this.columns - 1) {
                if (this.cellIndex < (this.cells.length / (rows * columns)) * (rows * columns) && this.cellIndex + (this.rows - 1) * (this.columns) + 1 < this.cells.length) {
                    this.cellIndex += (this.rows - 1) * (this.columns) + 1;
                    slidingNext = true;
                    this.rowOffset += this.rows * this.columns;
                }
                return;
            }
            if (this.cellIndex < this.cells.length - 1) {
                this.cellIndex++;
            }
        }
    }

    @Override
    public final void moveLeft() {
        if (GameConfig.running) {
            return;
        }

        if (slidingLeft || slidingRight) { // đang trượt thì bỏ qua phím
            return;
        } else if (this.rankingScreen.requested) {
            this.rankingScreen.moveLeft();
            return;
        } else if (this.state == STATE_SOCIAL) {
            this.socialScreen.moveLeft();
            return;
        } else if (this.state == STATE_MENU) {
            if (this.selectedMenu > 0) {
                // Leaving the leftmost visible icon slides the row right by one pitch.
                if (this.selectedMenu == this.firstVisible) {
                    this.firstVisible--;
                    slidingRight = true;
                }
                this.selectedMenu--;
                return;
            }
        } else if (this.state == STATE_NOTIFICATION) {
            // From the first column, jumps to the last column of the same row on the previous
            // page. With 3 × 2 pages: cell 9 goes to 9 - 4 = 5. On the first page nothing happens.
            if (this.cellIndex % (this.columns) == 0) {
                if (this.cellIndex >= (this.rows * this.columns)) {
                    this.cellIndex -= ((this.rows - 1) * (this.columns) + 1);
                    slidingPrev = true;
                    this.rowOffset -= this.rows * this.columns;
                }
                return;
            }
            this.cellIndex--;
        }
    }

    @Override
    public final void onFire() {
        // The order of checks sets priority: ranking, lost connection, tutorial, hint box, inbox,
        // profile box, error box, then the active state.
        if (this.rankingScreen.requested) {
            this.rankingScreen.onFire();
            return;
        }

        if (!this.canvas.isReady()) {// mất kết nối -> về màn đăng nhập
            goToLogin();
            return;
        }

        // Accepting the tutorial sets GameConfig.running and the other config flags to true, so
        // the hint box appears next.
        if (this.tutorial) {
            this.tutorial = false;
            GameConfig.running = true;
            GameConfig.saved = true;
            GameConfig.connected = true;
            GameConfig.failed = true;
            GameConfig.finished = true;
            return;
        }

        // Dismissing the hint box records the player's status through usersRMS.
        if (GameConfig.running) {
            GameConfig.running = false;
            app.usersRMS.updateStatus(new TextBytePair(app.myPlayer.name, (byte) 0x01, (byte) 0x00));
            return;
        }

        if (this.state == STATE_SOCIAL) {
            this.socialScreen.onFire();
            return;
        }

        if (this.profileShown) {// đóng hộp thông tin người chơi
            this.profileShown = false;
            return;
        }

        if (this.state == STATE_ERROR) {
            this.state = this.returnState;
            return;
        }

        // From the main menu, the selected icon's action runs only while the canvas is ready;
        // otherwise the screen returns to login.
        if (this.state == STATE_MENU) {
            this.returnState = STATE_MENU;

            if (canvas.isReady()) {
                activateMenu();
            } else {
                goToLogin();
            }

            return;
        }
        if (this.state == STATE_BUZZ) {
            openSelectedItem();
            return;
        }
        if (this.state == STATE_NOTIFICATION) {
            tryBuyItem();
            return;
        }

        if (this.state == STATE_HELP) {
            this.state = STATE_MENU;
        }
    }

    private void tryBuyItem() {
        // For example, with money 50 and a cell price of 80 the error box opens; with money 80 the
        // purchase is queued and loading is shown. Both return to the shop.
        this.returnState = STATE_NOTIFICATION;
        if (this.app.myPlayer.money >= this.cells[this.cellIndex].endX) {
            this.pendingPurchase = true;
            this.state = STATE_LOADING;
        } else {
            this.state = STATE_ERROR;
            this.errorText = "Bạn không đủ tiền !";
        }
    }

    @Override
    public final void onLeftSoftKey() {
        // While the hint box is up, the left soft key does nothing.
        if (GameConfig.running) {
            return;
        }

        if (this.rankingScreen.requested) {
            return;
        }

        if (this.state == STATE_SOCIAL) {
            this.socialScreen.onLeftSoftKey();
            return;
        }

        // The left soft key toggles between the main menu and the popup.
        if (this.state == STATE_MENU) {
            this.state = STATE_BUZZ;
            return;
        }

        if (this.state == STATE_BUZZ) {
            this.state = STATE_MENU;
            return;
        }

        // Accepting only queues the join. update() then sends sendRequest050 and shows loading.
        if (this.state == STATE_DOJO) {// đồng ý lời mời thi đấu
            this.pendingJoin = true;
        }
    }

    @Override
    public final void onRightSoftKey() {
        if (this.rankingScreen.requested) {
            return;
        }

        // Skipping the tutorial clears the config flags, so no hint box follows, and records the
        // player's status at once.
        if (this.tutorial) {
            this.tutorial = false;
            GameConfig.running = false;
            GameConfig.saved = false;
            GameConfig.connected = false;
            GameConfig.failed = false;
            GameConfig.finished = false;

            this.app.usersRMS.updateStatus(new TextBytePair(this.app.myPlayer.name, (byte) 0x01, (byte) 0x00));
            return;
        }

        if (GameConfig.running) {
            return;
        }

        if (this.profileShown) {// đóng hộp thông tin người chơi
            this.profileShown = false;
            return;
        }

        if (this.state == STATE_SOCIAL) {
            this.socialScreen.onRightSoftKey();
            return;
        }

        // thoát game
        if (this.state == STATE_MENU) {
            this.exitPending = true;
            return;
        }

        if (this.state == STATE_BUZZ) {
            this.state = STATE_MENU;
            return;
        }

        // đóng bảng chọn ảnh đại diện
        if (this.state == STATE_NOTIFICATION) {
            this.state = STATE_MENU;
            return;
        }

        // từ chối lời mời thi đấu
        if (this.state == STATE_DOJO) {
            this.state = STATE_MENU;
        }
    }

    @Override
    public final void onKeyPressed(int keyCode) {
        // Raw key codes only reach the inbox; other states use the mapped move and soft-key
        // methods.
        if (this.rankingScreen.requested) {
            return;
        }

        if (this.state == STATE_SOCIAL) {
            this.socialScreen.onKeyPressed(keyCode);
        }
    }

    //hàm xử lý bấm chuột
    @Override
    public final void pointerPressed(int x, int y) {
        // Only the touch-down x and y are stored here. Actions happen on release, where the two x
        // values are compared.
        if (this.rankingScreen.requested) {
            this.rankingScreen.pointerPressed(x, y);
            return;
        }

        if (this.state == STATE_SOCIAL) {
            this.socialScreen.pointerPressed(x, y);
            return;
        }

        // lưu tọa độ chạm xuống để nhận biết thao tác vuốt
        if (this.state == STATE_BUZZ) {
            lastTouchX = x;
            lastTouchY = y;
            return;
        } else if (this.state == STATE_MENU) {
            lastTouchX = x;
            lastTouchY = y;
            return;
        } else if (state == STATE_NOTIFICATION) {
            lastTouchX = x;
            lastTouchY = y;
        }
    }

    //hàm khi nhấc ngón tay lên
    @Override
    public final void pointerReleased(int x, int y) {
        // Release handling goes through dialogs first, then swipes, then soft-key areas, then taps
        // for the active state.
        if (this.rankingScreen.requested) {
            this.rankingScreen.pointerReleased(x, y);
            return;
        }

        if (this.state == STATE_SOCIAL) {
            this.socialScreen.pointerReleased(x, y);
            return;
        }

        // The invitation's two tap areas are 40 × 40 boxes starting 40 px above three quarters of
        // the height, on the left and right sides.
        if (state == STATE_DOJO) {
            //Chọn
            int xSoftKey1 = getWidth() / 6;
            int ySoftKey1 = 3 * getHeight() / 4 - 40;
            //Bỏ qua
            int xSoftKey2 = 5 * getWidth() / 6 - 15 - PiPoDesigner.stringWidth("Bỏ qua");
            int ySoftKey2 = 3 * getHeight() / 4 - 40;
            if (isInside(x, y, xSoftKey1, ySoftKey1, 40, 40)) {
                onLeftSoftKey();
                return;
            } else if (isInside(x, y, xSoftKey2, ySoftKey2, 40, 40)) {
                onRightSoftKey();
            }
            return;
        }

        // hộp thoại chào mừng lần đầu vào game
        if (tutorial) {
            // Tutorial taps: the central OK area or the select button accept, and the Skip area or
            // an enlarged exit button skip. Other taps are ignored.
            if (isInside(x, y, getWidth() / 2 - 40, 3 * getHeight() / 4 - 40, 60, 80)) {
                onFire();
                return;
            } else if (isInside(x, y, (5 * getWidth()) / 6 - 40, 3 * getHeight() / 4 - 40, 80, 80)) {
                onRightSoftKey();
                return;
            } else if (isInside(x, y, this.selectButton.getX(), this.selectButton.getY(), this.selectButton.getWidth(), this.selectButton.getHeight())) {
                onFire();
                return;
            } else if (isInside(x, y, this.exitButton.getX() - 10, this.exitButton.getY() - 10, this.exitButton.getWidth() + 20, this.exitButton.getHeight() + 20)) {
                onRightSoftKey();
            }
            return;
        } else if (this.state == STATE_DOJO) {
            if (isInside(x, y, getWidth() / 6, 3 * getHeight() / 4 - 40, 80, 80)) {
                onLeftSoftKey();
                return;
            } else if (isInside(x, y, (5 * getWidth()) / 6 - 40, 3 * getHeight() / 4 - 40, 80, 80)) {
                onRightSoftKey();
            }
            return;
        } else if (GameConfig.running) {// hộp gợi ý cách dùng menu chính
            if (isInside(x, y, 20, getHeight() - 80 - 20, getWidth() - 40, 90)) {
                onFire();
            }
            return;
        } else if (state == STATE_LOADING) {
            return;
        } else if (state == STATE_BUZZ) {
            if (!isInside(x, y, this.menuBackground.getX(), this.menuBackground.getY(), this.menuBackground.getWidth(), this.menuBackground.getHeight())) {
                this.exitButton.setFrame(1);
                this.state = STATE_MENU;
                return;
            }
            for (int i = 0; i < this.labels.length; i++) {
                if (isInside(x, y, this.labels[i].posX, this.labels[i].posY, this.labels[i].width, this.labels[i].offsetY)) {
                    selectedRow = i;
                    openSelectedItem();
                    return;
                }
            }
        }

        // A finger moving right moves the selection left, matching the icons following the finger.
        if (this.state == STATE_MENU && isSwipe(x, lastTouchX)) {
            if (x > lastTouchX) {
                moveLeft();
            } else if (x < lastTouchX) {
                moveRight();
            }
            return;
        } else if (this.state == STATE_NOTIFICATION && isSwipe(x, lastTouchX)) {
            // A swipe keeps the position within the page by moving cellIndex a whole page. It is
            // refused on the first page, when the target would pass the last cell, or during a slide.
            if (slidingNext || slidingPrev) {
                return;
            }
            if (x > lastTouchX && this.cellIndex >= rows * columns) {
                slidingPrev = true;
                cellIndex -= (rows * columns);
                this.rowOffset -= rows * columns;
            } else if (x < lastTouchX && this.cellIndex < this.cells.length - (rows * columns)) {
                slidingNext = true;
                cellIndex += (rows * columns);
                this.rowOffset += rows * columns;
            }
            return;
        }

        // Soft-key areas are larger than the sprites: the infoBoard area is widened 30 px right
        // and 40 px up, and the exit button area 30 px left and 40 px up.
        if (isInside(x, y, this.infoBoard.getX(), this.infoBoard.getY() - 40, this.infoBoard.getWidth() + 30, this.infoBoard.getHeight() + 40)) {// phím mềm trái
            onLeftSoftKey();
            return;
        } else if (isInside(x, y, this.exitButton.getX() - 30, this.exitButton.getY() - 40, this.exitButton.getWidth() + 30, this.exitButton.getHeight() + 40)) {// phím mềm phải
            onRightSoftKey();
            return;
        } else if (!this.canvas.isReady()) {
            goToLogin();
            return;
        } else if (this.state == STATE_MENU) {
            this.returnState = STATE_MENU;
            if (this.profileShown) {
                this.profileShown = false;
            } else {
                for (int i = 0; i < this.menuIcons.length; i++) {
                    if (isInside(x, y, this.menuIcons[i].getX(), this.menuIcons[i].getY(), this.menuIcons[i].getWidth(), this.menuIcons[i].getHeight())) {
                        selectedMenu = i;

                        for (int n = 0; n < menuIcons.length; n++) {
                            menuIcons[n].setFrame(0);
                        }
                        menuIcons[selectedMenu].setFrame(1);
                        activateMenu();
                    }
                }
            }
        } else if (this.state == STATE_ERROR) {
            // The OK area is a 200 × 60 box centred at the bottom of the screen.
            if (isInside(x, y, getWidth() / 2 - 100, getHeight() - 60, 200, 60)) {
                this.state = this.returnState;
                return;
            }
        } else if (this.state == STATE_BUZZ) {
            if (isInside(x, y, this.selectButton.getX(), this.selectButton.getY(), this.selectButton.getWidth(), this.selectButton.getHeight())) {
                openSelectedItem();
                return;
            }
        } else if (this.state == STATE_NOTIFICATION) {
            // A tap on a cell selects it and tries to buy it.
            for (int i = 0; i < this.cells.length; i++) {
                if (isInside(x, y, this.cells[i].secondSprite.getX(), this.cells[i].secondSprite.getY(), this.cells[i].secondSprite.getWidth(), this.cells[i].secondSprite.getHeight())) {
                    cellIndex = i;
                    tryBuyItem();
                }
            }
        } else if (this.state == STATE_HELP) {
            // The help page closes from an area around the select button, widened 20 px on each
            // side and 40 px up.
            if (isInside(x, y, this.selectButton.getX() - 20, this.selectButton.getY() - 40, this.selectButton.getWidth() + 40, this.selectButton.getHeight() + 40)) {
                this.state = STATE_MENU;
            }
        }
    }

    @Override
    public final void pointerDragged(int x, int y) {
    }

    @Override
    protected final void paint(Graphics g) {
    }

    // xử lý mục đang chọn ở menu chính
    private void activateMenu() {
        // Actions by icon: 0 queues sendRequest046, 1 goes to the tournament screen, 2 opens the
        // shop, 3 queues sendRequest035, 4 queues the 045RQ text and 5 shows the help page.
        if (this.selectedMenu == 1) {
            this.toTournament = true;
        } else if (this.selectedMenu == 0) {
            this.pendingRefresh = true;
            this.selectButton.setFrame(1);
            this.state = STATE_LOADING;
        } else if (this.selectedMenu == 3) {
            this.pendingFriendRequest = true;
        } else if (this.selectedMenu == 2) {
            if (GameConfig.itemCosts == null) { // chưa có bảng giá thì xin từ server
                this.pendingInbox = true;
                return;
            }
            // drawCells needs the cells, which the dataReady branch builds in the same run that
            // sets itemCosts.
            this.state = STATE_NOTIFICATION;
        } else if (this.selectedMenu == 5) {
            GameConfig.running = false;
            this.state = STATE_HELP;
        } else if (this.selectedMenu == 4) {
            this.pendingInfoRequest = true;
        }
    }

    // xử lý mục đang chọn ở menu phụ
    private void openSelectedItem() {
        // Errors raised from popup actions return to the main menu.
        this.returnState = STATE_MENU;

        // The last popup row logs out and returns to the login screen. Rows 0 and 1 request the
        // two ranking tabs, row 2 opens the inbox and row 3 starts the 15-question challenge.
        if (this.selectedRow == menuTexts.length - 1) {
            // Logging out disconnects here, and the next update() moves to the login screen.
            this.exitButton.setFrame(1);
            ServerMessageHandler2.stop(this.messageHandler, false);
            ((GameSession) this.canvas).disconnect();
            this.toLogin = true;
        } else if (this.selectedRow == 0) {
            this.pendingTabList = true;
            this.state = STATE_LOADING;
        } else if (this.selectedRow == 1) {
            this.pendingTabOther = true;
            this.state = STATE_LOADING;
        } else if (this.selectedRow == 2) {
            this.state = STATE_SOCIAL;
            this.socialScreen.active = true;
            this.socialScreen.reloadList = true;
        } else if (this.selectedRow == 3) {
            // The 15-question challenge: reply 18 carries its first question (toQuiz).
            if (this.connection.gameClient.ready) {
                this.connection.session.send("018RQ");
            }
            this.state = STATE_LOADING;
        }
    }

    // đọc thông tin người chơi và hiện hộp thông tin
    public final void applyStatus(String status) {
        // Expects at least seven '&'-separated fields: name, tag, three integers, an avatar group
        // and a bonus text. Fewer fields or a non-number makes the parsing throw.
        String msg = status;
        String buf = "";
        Vector items = new Vector();
        for (int i = 0; i < msg.length(); i++) {
            if (msg.charAt(i) != '&') {
                buf = new StringBuffer(buf).append(msg.charAt(i)).toString();
            } else {
                if (buf.length() > 0) {
                    items.addElement(buf);
                    buf = "";
                }
            }
            if (i == (msg.length() - 1)) {
                items.addElement(buf);
                buf = "";
            }
        }

        String userName = (String) items.elementAt(0);
        String userTag = (String) items.elementAt(1);
        int perBonus = Integer.parseInt((String) items.elementAt(2));
        int capital = Integer.parseInt((String) items.elementAt(3));
        int score = Integer.parseInt((String) items.elementAt(4));

        int groupNo = Integer.parseInt((String) items.elementAt(5));
        // Turns a 1-based group into a 0-based avatar index; 0 stays 0.
        if (groupNo > 0) {
            groupNo--;
        }

        this.tier = new Tier(this, userName, userTag, capital, perBonus, score, groupNo);
        String bonusStr = (String) items.elementAt(6);
        // Only the digits before the first space are used, plus one. For example, a bonus text of
        // "5 x" gives bonus 6 and "0" gives 0.
        if (!bonusStr.equalsIgnoreCase("0")) {
            String buf2 = "";
            // lấy phần số trước dấu cách
            for (int i = 0; i < bonusStr.length(); i++) {
                if (bonusStr.charAt(i) != ' ') {
                    buf2 = new StringBuffer(buf2).append(bonusStr.charAt(i)).toString();
                } else {
                    break;
                }
            }
            int bonus = Integer.parseInt(buf2);
            this.tier.bonus = bonus + 1;
        } else {
            this.tier.bonus = 0;
        }
        // The avatar and board are built on the first call only. Later calls swap the avatar image
        // in place.
        if (this.avatar != null) {
            this.avatar.setImage(GameSpriteFactory.createAvatarImage(groupNo), this.avatar.getWidth(), this.avatar.getHeight());
        } else {
            this.avatar = GameSpriteFactory.createAvatarSprite(groupNo);
            this.personalBoard = GameSpriteFactory.createPersonalInfoBoard();
            this.personalBoard.setPosition(getWidth() / 2 - this.personalBoard.getWidth() / 2, getHeight() / 2 - this.personalBoard.getHeight() / 2);
            this.levelStar = GameSpriteFactory.createLevelStarSprite();
            this.avatar.setPosition(personalBoard.getX() + 22, personalBoard.getY() + 15);
            levelStar.setPosition(avatar.getX() + avatar.getWidth() + 5, avatar.getY() + avatar.getHeight() - levelStar.getHeight() - 5);
        }

        // Showing the profile also returns the screen to the main menu.
        this.state = STATE_MENU;
        this.profileShown = true;
    }

    // đọc cặp "mã/giá" của một ảnh đại diện
    private static void parseItemCost(String data) {
        // Splits "id/price" on '/'. For example, "3/150" stores 150 at itemCosts[2], since ids are
        // 1-based. Ids not in the list keep price 0.
        String buf = "";
        Vector items = new Vector();
        for (int i = 0; i < data.length(); i++) {
            if (data.charAt(i) != '/') {
                buf = new StringBuffer(buf).append(data.charAt(i)).toString();
            } else {
                if (buf.length() > 0) {
                    items.addElement(buf);
                    buf = "";
                }
            }
            if (i == (data.length() - 1)) {
                items.addElement(buf);
                buf = "";
            }
        }

        int itemId = Integer.parseInt((String) items.elementAt(0));
        int cost = Integer.parseInt((String) items.elementAt(1));
        GameConfig.itemCosts[itemId - 1] = cost;
    }

    // đọc ba giá trị từ server rồi gửi yêu cầu đồng bộ
    public final void parseCoinInfo(String status) {
        // Three '&'-separated integers go into GameConfig; pendingSync then makes update() send
        // the 038RQ text.
        String buf = "";
        Vector items = new Vector();
        for (int i = 0; i < status.length(); i++) {
            if (status.charAt(i) != '&') {
                buf = new StringBuffer(buf).append(status.charAt(i)).toString();
            } else {
                if (buf.length() > 0) {
                    items.addElement(buf);
                    buf = "";
                }
            }
            if (i == (status.length() - 1)) {
                items.addElement(buf);
            }
        }

        GameConfig.currentLevel = Integer.parseInt((String) items.elementAt(0));
        GameConfig.lastEvent = Integer.parseInt((String) items.elementAt(1));
        GameConfig.maxLevel = Integer.parseInt((String) items.elementAt(2));
        this.pendingSync = true;
    }

    // thêm thông báo, lời mời kết bạn hoặc tin nhắn theo loại gói tin
    public final void handleMessage(String message, ServerMessage msg0) {
        // The split is the same '&' split as elsewhere. subType 0 adds an admin notice, 1 a friend
        // request and 2 a mail with an avatar group, each to its own vector on app. Other subtypes
        // are ignored.
        String buf = "";
        Vector items = new Vector();
        for (int i = 0; i < message.length(); i++) {
            if (message.charAt(i) != '&') {
                buf = new StringBuffer(buf).append(message.charAt(i)).toString();
            } else {
                if (buf.length() > 0) {
                    items.addElement(buf);
                    buf = "";
                }
            }
            if (i == (message.length() - 1)) {
                items.addElement(buf);
                buf = "";
            }
        }
        if (msg0.subType == 0) {
            String from = (String) items.elementAt(0);
            String content = (String) items.elementAt(1);
            this.app.notices.addElement(new ItemInfo("Admin", from, content, 0));
        } else if (msg0.subType == 1) {
            int playerId = Integer.parseInt((String) items.elementAt(0));
            String playerName = (String) items.elementAt(1);
            String playerLevel = (String) items.elementAt(2);
            String displayDate = (String) items.elementAt(3);
            this.app.friendRequests.addElement(new ItemInfo(playerId, playerName, playerLevel, displayDate, 3));
        } else if (msg0.subType == 2) {
            int senderId = Integer.parseInt((String) items.elementAt(0));
            String senderName = (String) items.elementAt(1);
            String senderLevel = (String) items.elementAt(2);
            String displayDate = (String) items.elementAt(3);
            int groupNo = Integer.parseInt((String) items.elementAt(4));
            this.app.messages.addElement(new ItemInfo(senderId, senderName, senderLevel, displayDate, 1, groupNo));
        }
    }

    /**
     * Disconnects and stops the handler at once; the screen change itself happens in the next
     * update().
     */
    private void goToLogin() {
        ((GameSession) canvas).disconnect();
        ServerMessageHandler2.stop(this.messageHandler, false);
        this.toLogin = true;
    }

    private static boolean isInside(int gx, int gy, int objX, int objY, int objW, int objH) {
        // Both bounds are strict and shortened by one, so a box at x 10 of width 20 accepts x from
        // 11 to 28.
        if (gx > objX && gx < objX + objW - 1 && gy > objY && gy < objY + objH - 1) {
            return true;
        }
        return false;
    }

    private static boolean isSwipe(int x, int x0) {
        // Only horizontal distance counts: moving more than 10 px is a swipe, so 11 px is a swipe
        // and exactly 10 is a tap.
        int dx = Math.abs(x0 - x);
        return dx > 10 ? true : false;
    }
}
