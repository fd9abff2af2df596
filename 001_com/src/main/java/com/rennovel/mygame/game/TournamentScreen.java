/*
 * Runs the tournament lobby: a paged list of rooms with star levels, a popup menu, a shop of
 * seventeen priced items, a rules page, an inbox overlay, and waiting, message and invitation
 * boxes, all chosen by the integer screenState. Key and pointer handlers only change state or set
 * pending flags. update runs each frame: it advances slide animations, sends at most one pending
 * server request, and switches to the login, room or table screen. A MessageDispatcher2 task is
 * added to the session loader in initLayout and removed in release; it reads the session's inbound
 * queue, and its response feeds handleCommand. render paints the layers, then the overlay for the
 * current state.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class TournamentScreen extends unnamed.BaseScreen {

    /**
     * Rooms per page, stacked vertically. initLayout sets it to 4 when the screen is under 300
     * pixels high and to 6 otherwise, and it is also the step by which scrollBase moves between
     * pages.
     */
    private int columns = 6;
    private Font font = Font.getFont(0, 1, 8);
    /**
     * SpritePair3 room entries in slot order; a room's position in this Vector is the
     * selectedIndex sent with an open request and stored as the player's roomIndex.
     */
    private Vector itemSlots = new Vector();
    /**
     * Index into itemSlots of the highlighted room. It is set to -1 on pointer devices until a
     * room is tapped, and update highlights a room only when the index is zero or more.
     */
    private int selectedIndex;
    /**
     * Current room page, from 0 to pageDots.length - 1; update lights the dot at this index every
     * frame.
     */
    private int pageIndex;
    /**
     * Highlighted row of the popup menu. activateMenuItem treats the last row as exit, and rows 2,
     * 1 and 0 as inbox, shop and rules.
     */
    private int menuIndex;
    private int itemCount;
    /**
     * Per-room level. initLayout reads the first itemCount entries to pick each star frame and
     * keeps the value in room.tag for the progress text.
     */
    private int[] itemLevels;
    private LayerManager layers = new LayerManager();
    /**
     * Background reader of the session's inbound queue. Its running flag is cleared before every
     * screen change, and release removes it from the loader.
     */
    private MessageDispatcher2 tableListener;
    SocialScreen inBoxScreen;
    public GameSpriteFactory assets;
    public PiPoOnline session;
    public unnamed.ServerConnection display;
    /**
     * Mode value: 1 room list, 2 waiting box, 3 message box with OK, 4 inbox overlay, 5 menu, 6
     * invitation dialog, 7 shop, 8 rules text. render and every input handler branch on it.
     */
    public int screenState = 1;
    /**
     * Order matters: activateMenuItem maps indices 0 to 3 to rules, shop, inbox and exit, and the
     * pointer icons get their frames by the same index.
     */
    private String[] menuLabels = new String[]{"Hướng dẫn", "Cửa hàng", "Hộp thư", "Thoát"};
    /**
     * Input handlers and activateMenuItem set these pending flags, and update consumes each one
     * once. That way the network sends and screen switches run in the frame loop rather than
     * inside a key or pointer callback.
     */
    private boolean pendingReturnToMenu;
    private boolean pendingOpenRequest;
    private boolean pendingChallenge;
    private boolean pendingRefresh;
    /**
     * Room-page slide in progress. It is set together with the page change so that update moves
     * every room a quarter width per frame, and page navigation is refused while either direction
     * is set.
     */
    private boolean slidingLeft;
    private boolean slidingRight;
    /**
     * Shop-page slide in progress, driven by update in the same four-frame way as the room slide.
     */
    private boolean shopSlidingLeft;
    private boolean shopSlidingRight;
    /**
     * Index of the first room on the current page. Every page change moves it by columns in step
     * with pageIndex, and up and down keys keep selectedIndex between scrollBase and scrollBase +
     * columns - 1.
     */
    private int scrollBase;
    /**
     * Frames elapsed in the current room slide; the slide ends when it reaches 4.
     */
    private int slideStep;
    /**
     * Frames elapsed in the current shop slide; the slide ends when it reaches 4.
     */
    private int slideFrames = 0;
    /**
     * Time gathered in frameDelta steps while a button shows its pressed frame; it is reset at
     * 500.
     */
    private int animTimer;
    /**
     * One dot per room page, lit for pageIndex.
     */
    private Sprite[] pageDots;
    /**
     * When update sees this set, it calls handleCommand with the listener's response. This class
     * only ever clears it.
     */
    public boolean pendingLaunch;
    /**
     * When update sees this set, it builds a TableScreen from tableNumber, roomNumber,
     * opponentName and betAmount. This class only ever clears it.
     */
    public boolean pendingStartGame;
    private Sprite loadingSprite;
    private Sprite backButton;
    private Sprite confirmButton;
    private Sprite menuButton;
    private TiledLayer backgroundLayer;
    private TiledLayer menuLayer;
    private TiledLayer tabLayer;
    /**
     * Pointer-only menu icons. They exist only when supportsPointer is true, so only pointer paths
     * touch them.
     */
    private LabelSprite[] optionButtons;
    /**
     * Press position kept by pointerPressed. pointerReleased compares it with the release point to
     * tell a swipe from a tap.
     */
    private int pressX;
    private int pressY;
    /**
     * Invitation details shown in state 6. roomNumber and tableNumber are zero-based and shown
     * plus one; they are sent with an accepted challenge and copied to the player when a game
     * starts.
     */
    public String challengerName;
    public String opponentName;
    public String errorMessage;
    public int roomNumber;
    public int tableNumber;
    public int betAmount;
    /**
     * When set, update parses pendingData as the shop price list, builds the shop the first time,
     * and opens it.
     */
    public boolean pendingStateUpdate;
    public String pendingData;
    private TiledLayer boardLayer;
    /**
     * The seventeen shop entries. Each entry's y holds the price, which tryBuyItem checks against
     * the player's money and drawShop prints under the item.
     */
    SpritePair[] shopItems;
    private Sprite coinIcon;
    /**
     * Stays null until the shop is first built; update checks for that before lighting the current
     * shop page.
     */
    private Sprite[] shopPageDots;
    /**
     * Queued by tryBuyItem when the player can afford the item; update sends the buy request for
     * selectedItem + 1.
     */
    private boolean pendingBuy;
    /**
     * Shop grid per page, 3 or 4 columns by 2 or 3 rows depending on screen size. Both are set
     * when the shop is built, and every shop navigation step depends on them.
     */
    private int columnsPerPage;
    private int rowsPerPage;
    /**
     * Set to 7 while the shop is open, so the waiting and message boxes of states 2 and 3 are
     * drawn over the shop. It is reset to 1 when the shop or its message closes.
     */
    private int subState;
    /**
     * Index into shopItems, from 0 to 16. The buy request carries selectedItem + 1.
     */
    int selectedItem;
    /**
     * Index of the first shop item on the current shop page. Each shop page change moves it by one
     * page (rows times columns), and up and down stay within that page.
     */
    private int pageOffset;

    /**
     * Uses room levels supplied by the caller. itemLevels must hold at least itemCount entries,
     * because initLayout reads one per slot.
     */
    public TournamentScreen(unnamed.GameCanvasBase gameCanvas, int[] itemLevels, int itemCount) {
        super(gameCanvas);
        this.session = ((GameSession) gameCanvas).app;
        this.assets = this.session.gameDesign;
        this.display = ((GameSession) gameCanvas).serverConnection;
        this.itemLevels = itemLevels;
        this.itemCount = itemCount;
        this.initLayout();
    }

    /**
     * Takes room levels and the room count from GameConfig instead of from the caller.
     */
    public TournamentScreen(unnamed.GameCanvasBase gameCanvas) {
        super(gameCanvas);
        this.session = ((GameSession) gameCanvas).app;
        this.assets = this.session.gameDesign;
        this.display = ((GameSession) gameCanvas).serverConnection;
        this.itemLevels = GameConfig.ids;
        this.itemCount = GameConfig.sessionCount;
        this.initLayout();
    }

    /**
     * Builds every sprite and layer and starts the listener task. Both constructors call it last,
     * because it needs session, assets and itemLevels already set.
     */
    private void initLayout() {
        this.inBoxScreen = this.session.inBoxLayout;
        // frameDelta is the per-frame step that update adds to animTimer for button feedback.
        this.frameDelta = ((GameSession) this.canvas).frameDelay;

        int slot;
        if (this.screenHeight < 300) {
            this.columns = 4;
        } else {
            this.columns = 6;
        }

        this.backgroundLayer = this.assets.createBackgroundLayer(this.screenWidth, this.screenHeight);
        this.menuLayer = assets.createMenuLayer(this.menuLabels.length);
        this.loadingSprite = this.assets.createLoadingSprite();
        this.backButton = this.assets.createExitButton();
        this.confirmButton = this.assets.createSelectButton();
        this.menuButton = this.assets.createMenuButton();
        int top = 0;
        for (slot = 0; slot < this.itemCount; ++slot) {
            SpritePair3 room = new SpritePair3(this, slot, 0, 20);
            // top centres one page column of columns rooms, each height + 5 tall, then lifts it 10
            // pixels. The value from the last pass is reused to place the page-dot row.
            top = (this.getHeight() - this.columns * (room.height + 5)) / 2 - 10;
            // Pages sit side by side one screen width apart, and slot / columns picks the page.
            // With width 240, room width 200 and 4 columns, slot 5 gets x = 120 - 100 + 240 = 260,
            // on page 1 just off-screen.
            int x = this.getWidth() / 2 - room.width / 2 + slot / this.columns * this.getWidth();
            // slot % columns picks the row within the page, so slot 5 with 4 columns lands in row
            // 1.
            int y = top + slot % this.columns * (room.height + 5);
            // offset and offsetY are what render uses for the room label and what pointerReleased
            // uses for the tap area.
            room.offset = x;
            room.offsetY = y;
            room.roomSprite.setPosition(x, y);
            // Puts the star 10 pixels inside the room's right edge, vertically centred on the room
            // sprite.
            room.starSprite.setPosition(x + room.roomSprite.getWidth() - 10 - room.starSprite.getWidth(), y + room.roomSprite.getHeight() / 2 - room.starSprite.getHeight() / 2);
            int level = this.itemLevels[slot];
            room.tag = level;
            // Levels 0 to 2 pick a star frame; any other value leaves the sprite on its initial
            // frame.
            if (level == 0) {
                room.starSprite.setFrame(0);
            } else if (level == 1) {
                room.starSprite.setFrame(1);
            } else if (level == 2) {
                room.starSprite.setFrame(2);
            }

            this.itemSlots.addElement(room);
            // Appended before the other layers. The LayerManager paints index 0 topmost, so rooms
            // stay above the dots, the buttons and the background.
            this.layers.append(room.roomSprite);
        }

        // The number of room pages is counted from GameConfig.sessionCount, whichever constructor
        // was used.
        this.itemCount = GameConfig.sessionCount;
        // Ceiling division: 10 rooms at 4 per page gives 10 / 4 = 2 full pages plus one partial
        // page, so 3 dots.
        if (this.itemCount % this.columns == 0) {
            this.pageDots = new Sprite[this.itemCount / this.columns];
        } else {
            this.pageDots = new Sprite[this.itemCount / this.columns + 1];
        }

        for (slot = 0; slot < this.pageDots.length; ++slot) {
            this.pageDots[slot] = assets.createSelectLightSprite();
            // Centres the dots as one row with 5-pixel gaps, 5 pixels below the bottom of the room
            // grid. The grid bottom is computed from the height of a room-select sprite.
            this.pageDots[slot].setPosition(this.getWidth() / 2 - this.pageDots.length * (this.pageDots[slot].getWidth() + 5) / 2 + slot * (this.pageDots[slot].getWidth() + 5), top + this.columns * (assets.createRoomSelectSprite().getHeight() + 5) + 5);
            this.layers.append(this.pageDots[slot]);
        }

        // Starts with the first dot on frame 0; from then on update sets the dot frames every
        // frame.
        this.pageDots[0].setFrame(0);
        this.layers.append(this.backButton);
        this.layers.append(this.menuButton);
        this.layers.append(this.confirmButton);
        this.menuLayer.setPosition(0, this.getHeight() - this.menuButton.getHeight() - this.menuLayer.getHeight());
        this.menuButton.setPosition(0, this.getHeight() - this.menuButton.getHeight());
        this.confirmButton.setPosition(this.getWidth() / 2 - this.confirmButton.getWidth() / 2, this.getHeight() - this.confirmButton.getHeight());
        this.backButton.setPosition(this.getWidth() - this.backButton.getWidth(), this.getHeight() - this.backButton.getHeight());
        // Appended last, so the background is painted beneath every other layer.
        this.layers.append(this.backgroundLayer);
        if (this.canvas.supportsPointer()) {
            this.tabLayer = assets.createMenuBackgroundLayer(this.screenHeight);
            this.tabLayer.setPosition(0, 0);
            this.optionButtons = new LabelSprite[this.menuLabels.length];

            for (slot = 0; slot < this.optionButtons.length; ++slot) {
                // The two numeric arguments differ only by screen height: 60 up to 320 pixels, 80
                // above that.
                if (this.screenHeight <= 320) {
                    this.optionButtons[slot] = new LabelSprite(assets.createIconMenuSprite(), 100, 60, this.menuLabels[slot]);
                } else {
                    this.optionButtons[slot] = new LabelSprite(assets.createIconMenuSprite(), 100, 80, this.menuLabels[slot]);
                }
            }

            this.optionButtons[0].setFrame(4);
            this.optionButtons[1].setFrame(32);
            this.optionButtons[2].setFrame(8);
            this.optionButtons[3].setFrame(6);
            this.getHeight();

            for (slot = 0; slot < this.optionButtons.length; ++slot) {
                // Stacks the icons upward from the screen bottom, using offsetY as each row's
                // height, and centres each one on the tab layer. With 4 icons, offsetY 60 and a
                // 320-pixel screen, the rows start at y 80, 140, 200 and 260.
                this.optionButtons[slot].setPosition(this.tabLayer.getWidth() / 2 - this.optionButtons[slot].width / 2, this.getHeight() - this.optionButtons.length * this.optionButtons[0].offsetY + slot * this.optionButtons[slot].offsetY);
            }
        }

        GameSession gameSession = (GameSession) this.canvas;
        // The listener reads the session's inQueue and runs as a loader task until its running
        // flag is cleared.
        this.tableListener = new MessageDispatcher2(this, gameSession.inQueue);
        gameSession.loader.addTask(this.tableListener);
        if (this.canvas.supportsPointer()) {
            // With a pointer, nothing is highlighted until the player taps a room.
            this.selectedIndex = -1;
        }

    }

    /**
     * Per-frame logic in a fixed order: leave a closed inbox, time button feedback, advance
     * slides, refresh highlights, send at most one pending request, build or open the shop, then
     * perform at most one pending screen change.
     */
    public final void update() {
        // The inbox clears its own active flag when it closes, and this check returns the screen
        // to the room list.
        if (this.screenState == 4 && !this.inBoxScreen.active) {
            this.screenState = 1;
        }

        // A pressed button shows frame 1. Once animTimer reaches 500 in frameDelta steps, all
        // three buttons go back to frame 0 together.
        if (this.confirmButton.getFrame() == 1 || this.backButton.getFrame() == 1 || this.menuButton.getFrame() == 1) {
            this.animTimer += this.frameDelta;
            if (this.animTimer >= 500) {
                this.confirmButton.setFrame(0);
                this.backButton.setFrame(0);
                this.menuButton.setFrame(0);
                this.animTimer = 0;
            }
        }

        int i;
        if (this.shopSlidingLeft) {
            for (i = 0; i < this.shopItems.length; ++i) {
                // Quarter-width steps over four frames. With width 250 each frame moves 62 pixels,
                // and the final correction adds 250 - 248 = 2.
                this.shopItems[i].move(-this.getWidth() / 4, 0);
            }

            ++this.slideFrames;
            if (this.slideFrames == 4) {
                this.shopSlidingLeft = false;
                this.slideFrames = 0;

                // moves the pixels lost by the division by four
                for (i = 0; i < this.shopItems.length; ++i) {
                    int remainder = this.getWidth() - 4 * (this.getWidth() / 4);
                    this.shopItems[i].move(-remainder, 0);
                }
            }
        } else if (this.shopSlidingRight) {
            for (i = 0; i < this.shopItems.length; ++i) {
                this.shopItems[i].move(this.getWidth() / 4, 0);
            }

            ++this.slideFrames;
            if (this.slideFrames == 4) {
                this.shopSlidingRight = false;
                this.slideFrames = 0;

                for (i = 0; i < this.shopItems.length; ++i) {
                    int remainder = this.getWidth() - 4 * (this.getWidth() / 4);
                    this.shopItems[i].move(remainder, 0);
                }
            }
        }

        int offset;
        // The same four-frame slide for the room pages. Every room moves, including those on
        // hidden pages, so all pages keep their one-width spacing.
        if (this.slidingLeft) {
            for (i = 0; i < this.itemSlots.size(); ++i) {
                offset = -this.getWidth() / 4;
                SpritePair3 room = (SpritePair3) this.itemSlots.elementAt(i);
                room.move(offset, 0);
            }

            ++this.slideStep;
            if (this.slideStep == 4) {
                this.slidingLeft = false;
                this.slideStep = 0;

                for (i = 0; i < this.itemSlots.size(); ++i) {
                    offset = -(this.getWidth() - 4 * (this.getWidth() / 4));
                    ((SpritePair3) this.itemSlots.elementAt(i)).move(offset, 0);
                }
            }
        } else if (this.slidingRight) {
            for (i = 0; i < this.itemSlots.size(); ++i) {
                offset = this.getWidth() / 4;
                SpritePair3 room = (SpritePair3) this.itemSlots.elementAt(i);
                room.move(offset, 0);
            }

            ++this.slideStep;
            if (this.slideStep == 4) {
                this.slidingRight = false;
                this.slideStep = 0;

                for (i = 0; i < this.itemSlots.size(); ++i) {
                    offset = this.getWidth() - 4 * (this.getWidth() / 4);
                    ((SpritePair3) this.itemSlots.elementAt(i)).move(offset, 0);
                }
            }
        }

        // Highlights are rebuilt every frame: every room is reset and every dot darkened, then
        // only the current ones are lit. Changing the highlight therefore only needs an index
        // update.
        for (i = 0; i < this.itemSlots.size(); ++i) {
            SpritePair3 room = (SpritePair3) this.itemSlots.elementAt(i);
            room.roomSprite.setFrame(0);
        }

        for (i = 0; i < this.pageDots.length; ++i) {
            this.pageDots[i].setFrame(0);
        }

        this.pageDots[this.pageIndex].setFrame(1);
        if (this.shopPageDots != null) {
            for (i = 0; i < this.shopPageDots.length; ++i) {
                this.shopPageDots[i].setFrame(0);
            }

            // The lit shop page comes from selectedItem; item 7 in a 3 by 2 grid lights dot 7 / 6
            // = 1.
            this.shopPageDots[this.selectedItem / (this.columnsPerPage * this.rowsPerPage)].setFrame(1);
        }

        if (this.selectedIndex >= 0) {
            SpritePair3 selectedRoom = (SpritePair3) this.itemSlots.elementAt(this.selectedIndex);
            selectedRoom.roomSprite.setFrame(1);
        }

        // The selected room index is appended to the request, which is sent only when the game
        // client reports ready. The waiting box opens either way.
        if (this.pendingOpenRequest) {
            if (((unnamed.GameCanvasBase) this.display.gameClient).ready) {
                this.display.session.send("003RQ##" + this.selectedIndex);
            }
            this.pendingOpenRequest = false;
            this.screenState = 2;
        } else if (this.pendingChallenge) {
            // Accepting an invitation sends its room and table numbers.
            this.display.sendRequest050(this.roomNumber, this.tableNumber);
            this.pendingChallenge = false;
            this.screenState = 2;
        } else if (this.pendingRefresh) {
            this.display.sendRequest037();
            this.screenState = 2;
            this.pendingRefresh = false;
        } else if (this.pendingBuy) {
            // Item numbers on the wire start at 1. screenState is not changed here, because
            // tryBuyItem already set it to 2.
            this.display.sendRequest036(this.selectedItem + 1);
            this.pendingBuy = false;
        }

        // Repaints the key-driven menu: every row gets tile 1, then the highlighted row gets tile
        // 2.
        if (this.screenState == 5) {
            this.menuLayer.setVisible(true);

            for (i = 0; i < this.menuLayer.getRows(); ++i) {
                this.menuLayer.setCell(0, i, 1);
            }

            this.menuLayer.setCell(0, this.menuIndex, 2);
        }

        if (this.pendingStateUpdate) {
            this.pendingStateUpdate = false;
            // Prices are parsed first, because each SpritePair built below takes
            // GameConfig.itemCosts[item].
            this.parseShopData(this.pendingData);
            // The shop layout is built only once per screen; later updates only reparse itemCosts
            // before reopening the shop.
            if (this.boardLayer == null) {
                this.columnsPerPage = 3;
                this.rowsPerPage = 2;
                // Screens 320 or more pixels wide get 4 columns per shop page; screens 320 or more
                // pixels high get 3 rows.
                if (this.getWidth() >= 320) {
                    this.columnsPerPage = 4;
                }

                if (this.getHeight() >= 320) {
                    this.rowsPerPage = 3;
                }

                this.coinIcon = assets.createCoinSprite();
                this.coinIcon.setPosition(10, 10 - this.coinIcon.getHeight() / 2);
                this.boardLayer = assets.createNotificationLayer(this.screenWidth, this.screenHeight);
                // The board is centred horizontally and sits on the bottom edge of the screen.
                this.boardLayer.setPosition(this.getWidth() / 2 - this.boardLayer.getWidth() / 2, this.getHeight() - this.boardLayer.getHeight());
                this.shopItems = new SpritePair[17];

                int item;
                for (item = 0; item < this.shopItems.length; ++item) {
                    this.shopItems[item] = new SpritePair(this, item, assets.createAvatarSprite(item), assets.createShopSprite(), GameConfig.itemCosts[item]);
                    // The board width minus a 20-pixel margin on each side, split evenly between
                    // the columns.
                    int cellWidth = (this.boardLayer.getWidth() - 40) / this.columnsPerPage;
                    SpritePair shopItem = this.shopItems[item];
                    // x = page * boardWidth + 20 + column * cellWidth + centring, where page =
                    // item / (columns * rows) and column = item % columns. In a 3 by 2 grid, item
                    // 7 sits on page 1, column 1.
                    int x = item / (this.columnsPerPage * this.rowsPerPage) * this.boardLayer.getWidth() + 20 + item % this.columnsPerPage * cellWidth + (cellWidth - this.shopItems[item].shadowSprite.getWidth()) / 2;
                    // row = (item % pageSize) / columns, scaled by (boardHeight - 40) / rows,
                    // offset into the board, then centred in its row. Item 7 in a 3 by 2 grid is
                    // in row 0.
                    int y = item % (this.columnsPerPage * this.rowsPerPage) / this.columnsPerPage * (this.boardLayer.getHeight() - 40) / this.rowsPerPage + this.boardLayer.getY() - 2 + (this.boardLayer.getHeight() - 40) / (this.rowsPerPage * 2) - this.shopItems[item].shadowSprite.getHeight() / 2;
                    shopItem.shadowSprite.setPosition(x, y);
                    // When x is non-zero, the item sprite's bottom sits 17 pixels above the
                    // shadow's bottom; otherwise its top lines up with the shadow's top. In both
                    // cases it is centred horizontally.
                    if (shopItem.x != 0) {
                        shopItem.sprite.setPosition(x + shopItem.shadowSprite.getWidth() / 2 - shopItem.sprite.getWidth() / 2, y + shopItem.shadowSprite.getHeight() - 17 - shopItem.sprite.getHeight());
                    } else {
                        shopItem.sprite.setPosition(x + shopItem.shadowSprite.getWidth() / 2 - shopItem.sprite.getWidth() / 2, y);
                    }
                }

                // Ceiling division: 17 items at 6 per page give 2 full pages plus one, so 3 dots;
                // at 12 per page there are 2 dots.
                if (this.shopItems.length % (this.columnsPerPage * this.rowsPerPage) == 0) {
                    this.shopPageDots = new Sprite[this.shopItems.length / (this.columnsPerPage * this.rowsPerPage)];
                } else {
                    this.shopPageDots = new Sprite[this.shopItems.length / (this.columnsPerPage * this.rowsPerPage) + 1];
                }

                for (item = 0; item < this.shopPageDots.length; ++item) {
                    this.shopPageDots[item] = assets.createSelectLightSprite();
                }

                for (item = 0; item < this.shopPageDots.length; ++item) {
                    // Centres the shop dots in a row 5 pixels above the back button's height from
                    // the bottom.
                    this.shopPageDots[item].setPosition(this.getWidth() / 2 - this.shopPageDots.length * (this.shopPageDots[item].getWidth() + 5) / 2 + item * (this.shopPageDots[item].getWidth() + 5), this.getHeight() - this.backButton.getHeight() - 5 - this.shopPageDots[item].getHeight());
                }
            }

            // Opening the shop sets both values to 7, so any later waiting or message box keeps
            // the shop behind it.
            this.screenState = 7;
            this.subState = 7;
        }

        if (this.pendingLaunch) {
            // The listener's response holds the reply to the room-open request.
            this.handleCommand(this.tableListener.response);
            this.pendingLaunch = false;
        } else if (this.pendingReturnToMenu) {
            // Stops the listener and drops the connection before the login screen replaces this
            // one.
            this.tableListener.running = false;
            ((GameSession) this.canvas).disconnect();
            this.canvas.setScreen(new LoginScreen((unnamed.GameCanvasBase) this.canvas));
            this.pendingReturnToMenu = false;
        } else if (this.pendingStartGame) {
            this.tableListener.running = false;
            // TableScreen.currentBet is static, so it is set once here. The player's table and
            // room are copied in, seated is reset, and the player is added and also marked as the
            // local player.
            TableScreen table = new TableScreen((unnamed.GameCanvasBase) this.canvas, this.tableNumber, this.roomNumber, this.opponentName);
            TableScreen.currentBet = this.betAmount;
            this.session.myPlayer.tableIndex = this.tableNumber;
            this.session.myPlayer.roomIndex = this.roomNumber;
            this.session.myPlayer.seated = false;
            table.addPlayer(this.session.myPlayer);
            table.me = this.session.myPlayer;
            this.canvas.setScreen(table);
            this.pendingStartGame = false;
        }

        // Inbox logic runs only while the inbox is shown; the check at the top of update has
        // already handled a closed inbox.
        if (this.screenState == 4) {
            this.inBoxScreen.update();
        }

    }

    /**
     * Drawing order: layers, room labels, the overlay for screenState, the connection-error box,
     * and last either the inbox or the first-visit hint. Each later step covers the earlier ones.
     */
    public final void render(Graphics graphics) {
        this.layers.setViewWindow(0, 0, this.screenWidth, this.screenHeight);
        this.layers.paint(graphics, 0, 0);
        graphics.setFont(this.font);

        for (int i = 0; i < this.itemSlots.size(); ++i) {
            SpritePair3 room = (SpritePair3) this.itemSlots.elementAt(i);
            // The room sprite is painted again so that its label text, drawn next, lands on top of
            // it.
            room.roomSprite.paint(graphics);
            // Room numbers are shown one-based.
            com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, "  Phòng " + (room.index + 1), -16777216, -1, room.offset + 15, room.offsetY + room.roomSprite.getHeight() / 2 - 9);
            // A negative tag is clamped to 0 and stored back, so the clamp lasts.
            if (room.tag < 0) {
                room.tag = 0;
            }

            // The progress text is right-aligned to the star's right edge.
            com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, "" + room.tag + "/" + 72, 0, -1, room.starSprite.getX() + room.starSprite.getWidth() - com.rennovel.framework.tools.PiPoDesigner.stringWidth("" + room.tag + "/" + 72), room.offsetY + room.roomSprite.getHeight() / 2 - 9);
        }

        // If the shop is open (subState 7), it is redrawn behind the waiting box.
        if (this.screenState == 2) {
            if (this.subState == 7) {
                this.drawShop(graphics);
            }

            graphics.setColor(0, 51, 77);
            graphics.fillRoundRect(this.getWidth() / 6, this.getHeight() - 20 - 30, 2 * this.getWidth() / 3, 50, 10, 10);
            graphics.setColor(18, 87, 104);
            graphics.drawRoundRect(this.getWidth() / 6, this.getHeight() - 20 - 30, 2 * this.getWidth() / 3, 49, 10, 10);
            com.rennovel.framework.tools.PiPoDesigner.drawCenterString(graphics, "Xin chờ...", -16777216, -1, this.getWidth() / 2, this.getHeight() - 20);
            this.loadingSprite.setPosition(this.getWidth() / 2 - this.loadingSprite.getWidth() / 2, this.getHeight() - 50 + 15 - this.loadingSprite.getHeight() / 2);
            this.loadingSprite.paint(graphics);
            // Advances the spinner one frame per render call.
            this.loadingSprite.nextFrame();
        } else if (this.screenState == 3) {
            if (this.subState == 7) {
                this.drawShop(graphics);
            }

            graphics.setColor(0, 51, 77);
            graphics.fillRoundRect(20, this.getHeight() - 5 - 20 - 35, this.screenWidth - 40, 57, 10, 10);
            graphics.setColor(18, 87, 104);
            graphics.fillRect(20, this.getHeight() - 5 - 25, this.screenWidth - 40, 20);
            graphics.drawRoundRect(20, this.getHeight() - 5 - 20 - 35, this.screenWidth - 40, 57, 10, 10);
            com.rennovel.framework.tools.PiPoDesigner.drawCenterString(graphics, "OK", -16777216, -1, this.getWidth() / 2, this.getHeight() - 5 - 22);
            com.rennovel.framework.tools.PiPoDesigner.drawCenterString(graphics, this.errorMessage, -16777216, -1, this.getWidth() / 2, this.getHeight() - 5 - 20 - 20 - 5);
        } else if (this.screenState == 5) {
            this.drawMenu(graphics);
        } else if (this.screenState == 6) {
            graphics.setColor(0, 51, 77);
            graphics.fillRoundRect(this.getWidth() / 6, this.getHeight() / 4, 2 * this.getWidth() / 3, this.getHeight() / 2, 7, 7);
            graphics.setColor(18, 87, 104);
            graphics.drawRoundRect(this.getWidth() / 6, this.getHeight() / 4, 2 * this.getWidth() / 3, this.getHeight() / 2, 7, 7);
            graphics.drawLine(this.getWidth() / 6, 3 * this.getHeight() / 4 - 22, 5 * this.getWidth() / 6, 3 * this.getHeight() / 4 - 22);
            // Room and table are shown one-based, together with the challenger and the bet.
            String invitation = this.challengerName + " muốn mời bạn tham gia thi đấu." + "\n" + "Phòng " + (this.roomNumber + 1) + " .Bàn " + (this.tableNumber + 1) + "\n" + "Tiền cược : " + this.betAmount;
            int textX = this.getWidth() / 6 + 5;
            int textWidth = 2 * this.getWidth() / 3 - 10;
            this.getHeight();
            // The text is given the box's inner width, 10 pixels narrower than the box and
            // starting 5 pixels in.
            com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, invitation, 0, -1, textX, this.getHeight() / 4 + 5, textWidth);
            com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, "Đồng ý", -16777216, -1, this.getWidth() / 6, 3 * this.getHeight() / 4 - 20);
            com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, "Từ chối", -16777216, -1, 5 * this.getWidth() / 6 - 5 - com.rennovel.framework.tools.PiPoDesigner.stringWidth("Từ chối"), 3 * this.getHeight() / 4 - 20);
        } else if (this.screenState == 7) {
            this.drawShop(graphics);
        } else if (this.screenState == 8) {
            // The rules page paints its own background, a divider under the title, and the rules
            // text across the full width.
            this.backgroundLayer.paint(graphics);
            graphics.setColor(16777215);
            graphics.fillRect(0, this.font.getHeight() + 10, this.screenWidth, 2);
            com.rennovel.framework.tools.PiPoDesigner.drawCenterString(graphics, "Hướng Dẫn", -16777216, -1, this.getWidth() / 2, 5);
            String rules = Messages.rules;
            int textTop = this.font.getHeight() + 15;
            int width = this.getWidth();
            this.getHeight();
            com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, rules, 0, -1, 0, textTop, width);
        }

        // Drawn whenever the canvas is not ready, on top of any state. onFire in the room list and
        // a tap in its OK strip then return to login.
        if (!this.canvas.isReady()) {
            graphics.setColor(78, 163, 240);
            graphics.fillRoundRect(this.getWidth() / 2 - 100, this.getHeight() - 5 - 20 - 35, 200, 57, 7, 7);
            graphics.setColor(16777215);
            graphics.fillRect(this.getWidth() / 2 - 100, this.getHeight() - 5 - 25, 200, 20);
            graphics.setColor(0);
            graphics.drawRoundRect(this.getWidth() / 2 - 100, this.getHeight() - 5 - 20 - 35, 200, 57, 7, 7);
            com.rennovel.framework.tools.PiPoDesigner.drawCenterString(graphics, "OK", -16777216, -1, this.getWidth() / 2, this.getHeight() - 5 - 22);
            com.rennovel.framework.tools.PiPoDesigner.drawCenterString(graphics, "Lỗi kết nối", -16777216, -1, this.getWidth() / 2, this.getHeight() - 5 - 20 - 20 - 5);
        }

        // The inbox replaces the hint while it is open; otherwise the hint is drawn whenever
        // GameConfig.running is set.
        if (this.screenState == 4 && this.inBoxScreen.active) {
            this.inBoxScreen.render(graphics);
        } else {
            // first-visit hint pointing to the rules
            if (GameConfig.running) {
                graphics.setColor(0, 51, 77);
                graphics.fillRoundRect(this.getWidth() / 6, this.getHeight() / 4, 2 * this.getWidth() / 3, this.getHeight() / 2, 7, 7);
                graphics.setColor(18, 87, 104);
                graphics.drawRoundRect(this.getWidth() / 6, this.getHeight() / 4, 2 * this.getWidth() / 3, this.getHeight() / 2, 7, 7);
                graphics.drawLine(this.getWidth() / 6, 3 * this.getHeight() / 4 - 22, 5 * this.getWidth() / 6, 3 * this.getHeight() / 4 - 22);
                String hint = "Lần đầu bạn đến với đấu trường PiPo? Hãy đọc kĩ hướng dẫn trước khi chơi!";
                int textX = this.getWidth() / 6 + 5;
                int textWidth = 2 * this.getWidth() / 3 - 10;
                this.getHeight();
                com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, hint, 0, -1, textX, this.getHeight() / 4 + 5, textWidth);
                com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, "Đồng ý", -16777216, -1, this.getWidth() / 6, 3 * this.getHeight() / 4 - 20);
                com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, "Bỏ qua", -16777216, -1, 5 * this.getWidth() / 6 - 5 - com.rennovel.framework.tools.PiPoDesigner.stringWidth("Bỏ qua"), 3 * this.getHeight() / 4 - 20);
            }

        }
    }

    /**
     * Paints the whole screen: a white base, a band above the board, the board, every item with
     * its price, the page dots, the player's money beside the coin, the soft-key labels, and a
     * frame 2 pixels outside the selected item's shadow.
     */
    private void drawShop(Graphics graphics) {
        graphics.setColor(16777215);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        graphics.setColor(32, 176, 152);
        graphics.fillRect(0, 0, this.screenWidth, this.getHeight() - this.boardLayer.getHeight());
        this.boardLayer.paint(graphics);

        // Items on other pages are painted too; their page offsets place them off-screen.
        for (int i = 0; i < this.shopItems.length; ++i) {
            SpritePair shopItem = this.shopItems[i];
            shopItem.shadowSprite.paint(graphics);
            shopItem.sprite.paint(graphics);
            // The price is centred 17 pixels above the bottom of the item's shadow.
            com.rennovel.framework.tools.PiPoDesigner.drawCenterString(graphics, shopItem.y + "$", 0, -65536, shopItem.shadowSprite.getX() + shopItem.shadowSprite.getWidth() / 2, shopItem.shadowSprite.getY() + shopItem.shadowSprite.getHeight() - 17);
        }

        for (int i = 0; i < this.shopPageDots.length; ++i) {
            this.shopPageDots[i].paint(graphics);
        }

        this.coinIcon.paint(graphics);
        com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, this.session.myPlayer.money + " ", -16777216, -256, this.coinIcon.getX() + this.coinIcon.getWidth() + 5, 0);
        com.rennovel.framework.tools.PiPoDesigner.drawCenterString(graphics, "OK", -16777216, -1, this.getWidth() / 2, this.getHeight() - 17);
        com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, "Thoát", -16777216, -1, this.getWidth() - com.rennovel.framework.tools.PiPoDesigner.stringWidth("Thoát") - 2, this.getHeight() - 17);
        graphics.setColor(16711680);
        graphics.drawRoundRect(this.shopItems[this.selectedItem].shadowSprite.getX() - 2, this.shopItems[this.selectedItem].shadowSprite.getY() - 2, this.shopItems[this.selectedItem].shadowSprite.getWidth() + 4, this.shopItems[this.selectedItem].shadowSprite.getHeight() + 4, 7, 7);
    }

    /**
     * Pointer devices get the tab layer with icons; other devices get the tiled menu with text
     * rows 22 pixels apart.
     */
    private void drawMenu(Graphics graphics) {
        int i;
        if (this.canvas.supportsPointer()) {
            this.tabLayer.paint(graphics);

            for (i = 0; i < this.optionButtons.length; ++i) {
                this.optionButtons[i].paint(graphics);
            }
        } else {
            this.menuLayer.paint(graphics);

            for (i = 0; i < this.menuLabels.length; ++i) {
                com.rennovel.framework.tools.PiPoDesigner.drawString(graphics, this.menuLabels[i], -16777216, -1, 5, this.menuLayer.getY() + i * 22);
            }
        }

    }

    /**
     * Removes the listener from the loader first, then drops the references and asks for garbage
     * collection. GameConfig.itemCosts is cleared too, so the next screen's shop asks for prices
     * again through pendingRefresh.
     */
    public final void release() {
        ((GameSession) this.canvas).loader.removeTask(this.tableListener);
        this.tableListener = null;
        this.display = null;
        this.assets = null;
        this.loadingSprite = null;
        this.backButton = null;
        this.confirmButton = null;
        this.menuButton = null;
        this.backgroundLayer = null;
        this.pageDots = null;
        this.layers = null;
        this.assets = null;
        this.itemSlots.removeAllElements();
        this.itemSlots = null;
        this.optionButtons = null;
        this.menuLayer = null;
        this.tabLayer = null;
        this.inBoxScreen = null;
        GameConfig.itemCosts = null;
        this.boardLayer = null;
        this.shopItems = null;
        this.coinIcon = null;
        this.shopPageDots = null;
        Runtime.getRuntime().gc();
    }

    /**
     * The inbox gets keys unconditionally. Otherwise the key is ignored while GameConfig.saved is
     * set or the canvas is not ready.
     */
    public final void moveUp() {
        if (this.screenState == 4) {
            this.inBoxScreen.moveUp();
        } else if (!GameConfig.saved) {
            if (this.canvas.isReady()) {
                if (this.screenState == 1) {
                    // Stops at the first room of the current page, scrollBase.
                    if (this.selectedIndex > 0 && this.selectedIndex > this.scrollBase) {
                        --this.selectedIndex;
                    }
                } else if (this.screenState == 5) {
                    // Wraps around: moving up from row 0 goes to the last menu row.
                    if (this.menuIndex > 0) {
                        --this.menuIndex;
                    } else {
                        this.menuIndex = this.menuLayer.getRows() - 1;
                    }
                } else if (this.screenState == 7 && this.selectedItem >= this.columnsPerPage && this.selectedItem >= this.pageOffset + this.columnsPerPage) {
                    this.selectedItem -= this.columnsPerPage;
                }
            }

        }
    }

    public final void moveDown() {
        if (this.screenState == 4) {
            this.inBoxScreen.moveDown();
        } else if (!GameConfig.saved) {
            if (this.canvas.isReady()) {
                if (this.screenState == 1) {
                    // Moves down only within the current page and never past the last room. From
                    // -1 it goes to 0, because -1 is below both limits.
                    if (this.selectedIndex < this.itemSlots.size() - 1 && this.selectedIndex < this.scrollBase + this.columns - 1) {
                        ++this.selectedIndex;
                    }
                } else if (this.screenState == 5) {
                    if (this.menuIndex < this.menuLayer.getRows() - 1) {
                        ++this.menuIndex;
                    } else {
                        // Wraps around from the last menu row back to row 0.
                        this.menuIndex = 0;
                    }
                } else if (this.screenState == 7 && this.selectedItem < this.shopItems.length - this.columnsPerPage && this.selectedItem < this.pageOffset + this.rowsPerPage * this.columnsPerPage - this.columnsPerPage) {
                    this.selectedItem += this.columnsPerPage;
                }
            }

        }
    }

    /**
     * Changes page only when no room slide is running. The selection then jumps to the first room
     * of the new page.
     */
    public final void moveRight() {
        if (this.screenState == 4) {
            this.inBoxScreen.moveRight();
        } else if (!GameConfig.saved) {
            if (!this.slidingLeft && !this.slidingRight) {
                if (this.canvas.isReady()) {
                    if (this.screenState == 1) {
                        if (this.pageIndex < this.pageDots.length - 1) {
                            ++this.pageIndex;
                            this.slidingLeft = true;
                            this.scrollBase += this.columns;
                            this.selectedIndex = this.scrollBase;
                        }
                    } else if (this.screenState == 7) {
                        // From the rightmost column, jumps to the first column of the same row on
                        // the next page. In a 3 by 2 grid, item 2 becomes 6 and item 5 becomes 9.
                        // Only items below (17 / 6) * 6 = 12 can jump, and the result is clamped
                        // to 16.
                        if (this.selectedItem % this.columnsPerPage == this.columnsPerPage - 1) {
                            if (this.selectedItem < this.shopItems.length / (this.columnsPerPage * this.rowsPerPage) * (this.columnsPerPage * this.rowsPerPage)) {
                                this.selectedItem += (this.rowsPerPage - 1) * this.columnsPerPage + 1;
                                this.shopSlidingLeft = true;
                                this.pageOffset += this.rowsPerPage * this.columnsPerPage;
                                if (this.selectedItem > this.shopItems.length - 1) {
                                    this.selectedItem = this.shopItems.length - 1;
                                }
                                return;
                            }
                        } else if (this.selectedItem < this.shopItems.length - 1) {
                            ++this.selectedItem;
                        }
                    }

                }
            }
        }
    }

    public final void moveLeft() {
        if (this.screenState == 4) {
            this.inBoxScreen.moveLeft();
        } else if (!GameConfig.saved) {
            if (!this.slidingLeft && !this.slidingRight) {
                if (this.canvas.isReady()) {
                    if (this.screenState == 1) {
                        if (this.pageIndex > 0) {
                            --this.pageIndex;
                            this.slidingRight = true;
                            this.scrollBase -= this.columns;
                            this.selectedIndex = this.scrollBase;
                        }
                    } else if (this.screenState == 7) {
                        // From the leftmost column of any page after the first, jumps to the last
                        // column of the same row on the previous page. In a 3 by 2 grid, item 6
                        // becomes 2 and item 9 becomes 5.
                        if (this.selectedItem % this.columnsPerPage == 0) {
                            if (this.selectedItem >= this.columnsPerPage * this.rowsPerPage) {
                                this.selectedItem -= (this.rowsPerPage - 1) * this.columnsPerPage + 1;
                                this.shopSlidingRight = true;
                                this.pageOffset -= this.rowsPerPage * this.columnsPerPage;
                                return;
                            }
                        } else {
                            // Otherwise steps one item left within the row.
                            --this.selectedItem;
                        }
                    }

                }
            }
        }
    }

    /**
     * The inbox gets the press first. A set GameConfig.saved only gets cleared, and nothing else
     * reacts while a room slide runs.
     */
    public final void onFire() {
        if (this.screenState == 4) {
            this.inBoxScreen.onFire();
        } else if (GameConfig.saved) {
            GameConfig.saved = false;
        } else if (!this.slidingLeft && !this.slidingRight) {
            if (this.screenState == 5) {
                this.activateMenuItem();
            } else if (this.screenState == 1) {
                if (this.canvas.isReady()) {
                    this.openSelectedItem();
                } else {
                    // In the room list, a lost connection turns fire into a return to login.
                    this.returnToLogin();
                }
            } else if (this.screenState == 3) {
                this.screenState = 1;
                // Closing a message also drops the shop backdrop.
                this.subState = 1;
            } else if (this.screenState == 7) {
                this.tryBuyItem();
            } else if (this.screenState == 8) {
                this.screenState = 1;
            }

        }
    }

    /**
     * subState is set first so the box that follows is drawn over the shop. With money 100, a
     * price of 150 opens the message box with the error text, while a price of 80 queues a buy and
     * shows the waiting box.
     */
    private void tryBuyItem() {
        this.subState = 7;
        if (this.session.myPlayer.money >= this.shopItems[this.selectedItem].y) {
            this.pendingBuy = true;
            this.screenState = 2;
            return;
        }

        this.screenState = 3;
        this.errorMessage = "Bạn không đủ tiền !";
    }

    /**
     * The first-visit hint takes priority: the left key opens the rules and clears
     * GameConfig.running, so the hint does not show again on this path.
     */
    public final void onLeftSoftKey() {
        if (this.screenState == 4) {
            this.inBoxScreen.onLeftSoftKey();
        } else if (GameConfig.running) {
            this.screenState = 8;
            GameConfig.running = false;
        } else if (this.screenState == 1) {
            this.menuButton.setFrame(1);
            this.screenState = 5;
        } else if (this.screenState == 5) {
            this.screenState = 1;
        } else if (this.screenState == 6) {
            // Accepting the invitation queues the challenge request, which update sends.
            this.pendingChallenge = true;
        }
    }

    /**
     * Dismisses the hint without opening the rules. In the room list it queues a return to login;
     * states 5, 6 and 7 go back to the room list, and leaving the shop also resets subState.
     */
    public final void onRightSoftKey() {
        if (this.screenState == 4) {
            this.inBoxScreen.onRightSoftKey();
        } else if (GameConfig.running) {
            GameConfig.running = false;
        } else if (this.screenState == 1) {
            this.pendingReturnToMenu = true;
        } else if (this.screenState == 5) {
            this.screenState = 1;
        } else if (this.screenState == 6) {
            this.screenState = 1;
        } else if (this.screenState == 7) {
            this.screenState = 1;
            this.subState = 1;
        }

    }

    /**
     * Only the inbox reacts to raw key codes.
     */
    public final void onKeyPressed(int keyCode) {
        if (this.screenState == 4) {
            this.inBoxScreen.onKeyPressed(keyCode);
        }

    }

    /**
     * Empty; all drawing happens in render.
     */
    protected final void paint(Graphics graphics) {
    }

    /**
     * Only the press point is stored here; all actions happen on release.
     */
    public final void pointerPressed(int x, int y) {
        if (this.screenState == 4) {
            this.inBoxScreen.pointerPressed(x, y);
        } else {
            this.pressX = x;
            this.pressY = y;
        }

    }

    public final void pointerDragged(int x, int y) {
    }

    /**
     * Acts on release. The inbox, the rules page and the waiting state are handled first, then the
     * hint, shop, invitation and menu hit tests, then the shared swipe, button and room handling.
     */
    public final void pointerReleased(int x, int y) {
        if (this.screenState == 4) {
            this.inBoxScreen.pointerReleased(x, y);
        } else if (this.screenState == 8) {
            // Any tap leaves the rules page.
            this.screenState = 1;
        } else if (this.screenState != 2) {
            // Each hint button's hit box is 40 by 40 and ends at three-quarters of the screen
            // height, covering the label drawn 20 pixels above that line.
            if (GameConfig.running) {
                int acceptX = this.getWidth() / 6;
                int acceptY = 3 * this.getHeight() / 4 - 40;
                int skipX = 5 * this.getWidth() / 6 - 15 - com.rennovel.framework.tools.PiPoDesigner.stringWidth("Bỏ qua");
                int skipY = 3 * this.getHeight() / 4 - 40;
                if (isInside(x, y, acceptX, acceptY, 40, 40)) {
                    this.onLeftSoftKey();
                } else if (isInside(x, y, skipX, skipY, 40, 40)) {
                    this.onRightSoftKey();
                }
            } else if (this.screenState == 8) {
                if (isInside(x, y, this.confirmButton.getX() - 20, this.confirmButton.getY() - 40, this.confirmButton.getWidth() + 40, this.confirmButton.getHeight() + 40)) {
                    this.screenState = 1;
                }
            } else {
                if (this.screenState == 7) {
                    // A right swipe goes back one page and keeps the item's position on the page.
                    // A left swipe goes forward only while a full page follows the selection: in a
                    // 3 by 2 grid, item 10 moves to 16 because 10 < 17 - 6.
                    if (isSwipe(x, this.pressX)) {
                        if (this.shopSlidingLeft || this.shopSlidingRight) {
                            return;
                        }
                        if (x > this.pressX) {
                            if (this.selectedItem >= this.rowsPerPage * this.columnsPerPage) {
                                this.shopSlidingRight = true;
                                this.selectedItem -= this.rowsPerPage * this.columnsPerPage;
                                this.pageOffset -= this.rowsPerPage * this.columnsPerPage;
                            }
                        } else if (x < this.pressX && this.selectedItem < this.shopItems.length - this.columnsPerPage * this.rowsPerPage) {
                            this.shopSlidingLeft = true;
                            this.selectedItem += this.rowsPerPage * this.columnsPerPage;
                            this.pageOffset += this.rowsPerPage * this.columnsPerPage;
                        }
                        return;
                    }

                    // Tapping an item selects it and tries to buy it at once.
                    for (int i = 0; i < this.shopItems.length; ++i) {
                        if (isInside(x, y, this.shopItems[i].shadowSprite.getX(), this.shopItems[i].shadowSprite.getY(), this.shopItems[i].shadowSprite.getWidth(), this.shopItems[i].shadowSprite.getHeight())) {
                            this.selectedItem = i;
                            this.tryBuyItem();
                            return;
                        }
                    }
                } else if (this.screenState == 6) {
                    // Uses the same button geometry as the hint dialog, and always returns, so
                    // taps elsewhere do nothing.
                    int acceptX = this.getWidth() / 6;
                    int acceptY = 3 * this.getHeight() / 4 - 40;
                    int declineX = 5 * this.getWidth() / 6 - 15 - com.rennovel.framework.tools.PiPoDesigner.stringWidth("Bỏ qua");
                    int declineY = 3 * this.getHeight() / 4 - 40;
                    if (isInside(x, y, acceptX, acceptY, 40, 40)) {
                        this.onLeftSoftKey();
                    } else if (isInside(x, y, declineX, declineY, 40, 40)) {
                        this.onRightSoftKey();
                    }
                    return;
                } else if (this.screenState == 5) {
                    // A tap outside the tab layer closes the menu and briefly shows the back
                    // button as pressed.
                    if (!isInside(x, y, this.tabLayer.getX(), this.tabLayer.getY(), this.tabLayer.getWidth(), this.tabLayer.getHeight())) {
                        this.backButton.setFrame(1);
                        this.screenState = 1;
                        return;
                    }

                    for (int i = 0; i < this.optionButtons.length; ++i) {
                        // The icon hit area uses offsetY as its height, matching the row spacing
                        // from initLayout.
                        if (isInside(x, y, this.optionButtons[i].posX, this.optionButtons[i].posY, this.optionButtons[i].width, this.optionButtons[i].offsetY)) {
                            this.menuIndex = i;
                            this.activateMenuItem();
                            return;
                        }
                    }
                }
            }

            // While the hint is shown, nothing below reacts, so a tap that misses both hint
            // buttons does nothing.
            if (GameConfig.running) {
                return;
            }

            // In the room list, a right swipe shows the previous page and a left swipe the next,
            // unless a slide is already running.
            if (isSwipe(x, this.pressX)) {
                if (this.screenState == 1 && !this.slidingLeft && !this.slidingRight) {
                    if (x > this.pressX) {
                        if (this.pageIndex > 0) {
                            --this.pageIndex;
                            this.slidingRight = true;
                            this.scrollBase -= this.columns;
                            this.selectedIndex = this.scrollBase;
                        }
                    } else if (x < this.pressX && this.pageIndex < this.pageDots.length - 1) {
                        ++this.pageIndex;
                        this.slidingLeft = true;
                        this.scrollBase += this.columns;
                        this.selectedIndex = this.scrollBase;
                    }
                }

            } else if (isInside(x, y, this.backButton.getX() - 40, this.backButton.getY() - 40, this.backButton.getWidth() + 40, this.backButton.getHeight() + 40)) {
                if (this.screenState == 1 || this.screenState == 5 || this.screenState == 7) {
                    this.onRightSoftKey();
                }

            } else if (isInside(x, y, this.menuButton.getX(), this.menuButton.getY() - 40, this.menuButton.getWidth() + 40, this.menuButton.getHeight() + 40)) {
                if (this.screenState == 1) {
                    this.onLeftSoftKey();
                }

            } else if (this.screenState == 3) {
                // The OK strip of the message box: the bottom 60 pixels, 200 wide and centred.
                if (isInside(x, y, this.getWidth() / 2 - 100, this.getHeight() - 60, 200, 60)) {
                    this.screenState = 1;
                    this.subState = 1;
                }

            } else if (!this.canvas.isReady()) {
                // The OK strip of the connection-error box returns to login.
                if (isInside(x, y, this.getWidth() / 2 - 100, this.getHeight() - 60, 200, 60)) {
                    this.returnToLogin();
                }

            } else {
                if (this.screenState == 1) {
                    for (int i = 0; i < this.itemSlots.size(); ++i) {
                        SpritePair3 room = (SpritePair3) this.itemSlots.elementAt(i);
                        // The tap area reaches 5 pixels up into the gap above each room.
                        if (isInside(x, y, room.offset, room.offsetY - 5, room.width, room.height + 5)) {
                            this.selectedIndex = i;
                            room.roomSprite.setFrame(1);
                            this.openSelectedItem();
                        }
                    }
                } else if (this.screenState == 5) {
                    // In the menu, the confirm button activates the highlighted row.
                    if (isInside(x, y, this.confirmButton.getX(), this.confirmButton.getY() - 10, this.confirmButton.getWidth() + 10, this.confirmButton.getHeight() + 10)) {
                        this.activateMenuItem();
                    }
                }
            }
        }
    }

    /**
     * A swipe needs more than 10 pixels of horizontal travel: a press at 100 released at 111 is a
     * swipe, while one released at 110 is a tap.
     */
    private static boolean isSwipe(int releaseX, int pressX) {
        boolean swiped;
        if (Math.abs(pressX - releaseX) > 10) {
            swiped = true;
        } else {
            swiped = false;
        }

        return swiped;
    }

    // splits an '&'-separated inbox entry and files it by message type
    public final void handleMessage(String data, unnamed.ServerMessage message) {
        String token = "";
        Vector parts = new Vector();

        // Consecutive '&' add no empty part, but the final token is always added, so "a&&b" gives
        // [a, b] and "a&" gives [a, ""]. An empty string gives no parts, and elementAt(0) then
        // throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length(); ++i) {
            if (data.charAt(i) != '&') {
                token = token + data.charAt(i);
            } else {
                if (token.length() > 0) {
                    parts.addElement(token);
                    token = "";
                }
            }

            if (i == data.length() - 1) {
                parts.addElement(token);
                token = "";
            }
        }

        // Type 0 files a title and content as a notice from "Admin". Type 1 files a numeric sender
        // and three strings as a friend request. Type 2 adds a fifth numeric part and files a
        // message. A missing part throws from elementAt, and a non-numeric number throws
        // NumberFormatException.
        if (message.subType == 0) {
            String title = (String) parts.elementAt(0);
            String content = (String) parts.elementAt(1);
            this.session.notices.addElement(new ItemInfo("Admin", title, content, 0));
        } else if (message.subType == 1) {
            int senderId = Integer.parseInt((String) parts.elementAt(0));
            String first = (String) parts.elementAt(1);
            String second = (String) parts.elementAt(2);
            String third = (String) parts.elementAt(3);
            this.session.friendRequests.addElement(new ItemInfo(senderId, first, second, third, 3));
        } else if (message.subType == 2) {
            int senderId = Integer.parseInt((String) parts.elementAt(0));
            String first = (String) parts.elementAt(1);
            String second = (String) parts.elementAt(2);
            String third = (String) parts.elementAt(3);
            int extra = Integer.parseInt((String) parts.elementAt(4));
            this.session.messages.addElement(new ItemInfo(senderId, first, second, third, 1, extra));
        }

    }

    /**
     * With no room selected (index -1) nothing happens. Otherwise the open request is queued and
     * the confirm button flashes.
     */
    private void openSelectedItem() {
        if (this.screenState == 1) {
            if (this.selectedIndex >= 0) {
                this.pendingOpenRequest = true;
                this.confirmButton.setFrame(1);
                return;
            }
        } else if (this.screenState == 3) {
            this.screenState = 1;
        }

    }

    private void activateMenuItem() {
        if (this.menuIndex == this.menuLabels.length - 1) {
            // Exit stops the listener and disconnects right away; update then handles
            // pendingReturnToMenu and opens the login screen.
            this.tableListener.running = false;
            ((GameSession) this.canvas).disconnect();
            this.pendingReturnToMenu = true;
        } else if (this.menuIndex == 2) {
            this.screenState = 4;
            // The four session lists are emptied and reloadList is set, so the inbox fills them
            // again when it opens.
            this.session.notices.removeAllElements();
            this.session.friendRequests.removeAllElements();
            this.session.messages.removeAllElements();
            this.session.gifts.removeAllElements();
            this.inBoxScreen.active = true;
            this.inBoxScreen.reloadList = true;
        } else if (this.menuIndex == 1) {
            // Without prices, a price request is queued and update shows the waiting box; with
            // prices, the shop opens directly.
            if (GameConfig.itemCosts == null) {
                this.pendingRefresh = true;
                return;
            }

            this.screenState = 7;
        } else if (this.menuIndex == 0) {
            this.screenState = 8;
        }

    }

    /**
     * Switches to the login screen immediately instead of waiting for update.
     */
    private void returnToLogin() {
        ((GameSession) this.canvas).disconnect();
        this.tableListener.running = false;
        this.pendingReturnToMenu = true;
        this.canvas.setScreen(new LoginScreen((unnamed.GameCanvasBase) this.canvas));
    }

    /**
     * Bounds are strict on every side: with left 10 and width 20, only x from 11 to 28 counts.
     */
    private static boolean isInside(int x, int y, int left, int top, int width, int height) {
        return x > left && x < left + width - 1 && y > top && y < top + height - 1;
    }

    // parses '&'-separated "item/price" pairs into the shop price table
    private void parseShopData(String data) {
        String token = "";
        Vector parts = new Vector();

        int i;
        for (i = 0; i < data.length(); ++i) {
            if (data.charAt(i) != '&') {
                token = token + data.charAt(i);
            } else {
                if (token.length() > 0) {
                    parts.addElement(token);
                    token = "";
                }
            }

            if (i == data.length() - 1) {
                parts.addElement(token);
                token = "";
            }
        }

        // A new array of 17 zeros replaces the old table, so any item missing from the data costs
        // 0. Trailing '&' yields an empty entry, and parsePrice then throws from elementAt(0).
        GameConfig.itemCosts = new int[17];

        for (i = 0; i < parts.size(); ++i) {
            parsePrice((String) parts.elementAt(i));
        }

    }

    /**
     * Splits on '/', so "3/150" sets itemCosts[2] = 150. Item numbers start at 1 and must be 1 to
     * 17, or the array store throws ArrayIndexOutOfBoundsException; a missing price throws from
     * elementAt(1).
     */
    private static void parsePrice(String entry) {
        String token = "";
        Vector parts = new Vector();

        for (int i = 0; i < entry.length(); ++i) {
            if (entry.charAt(i) != '/') {
                token = token + entry.charAt(i);
            } else {
                if (token.length() > 0) {
                    parts.addElement(token);
                    token = "";
                }
            }

            if (i == entry.length() - 1) {
                parts.addElement(token);
                token = "";
            }
        }

        int itemNumber = Integer.parseInt((String) parts.elementAt(0));
        int price = Integer.parseInt((String) parts.elementAt(1));
        GameConfig.itemCosts[itemNumber - 1] = price;
    }

    // a leading '*' carries only the coin count; otherwise the count precedes the first '&'
    private void handleCommand(String command) {
        // Stops the listener before leaving for the room screen.
        this.tableListener.running = false;
        // The chosen room index becomes the player's roomIndex before moving to RoomScreen.
        this.session.myPlayer.roomIndex = this.selectedIndex;
        char[] chars = new char[command.length()];

        for (int i = 0; i < chars.length; ++i) {
            chars[i] = command.charAt(i);
        }

        // "120&rest" sets coinCount to 120 and passes the whole command on to RoomScreen, while
        // "*250" sets coinCount to 250 with no command. An empty command throws at chars[0], and a
        // non-numeric count throws NumberFormatException.
        if (chars[0] != '*') {
            String count = "";
            // Copies characters up to the first '&', or to the end if there is none.
            for (int i = 0; i < chars.length && chars[i] != '&'; ++i) {
                count = count + chars[i];
            }

            GameConfig.coinCount = Integer.parseInt(count);
            this.session.myPlayer.roomIndex = this.selectedIndex;
            this.canvas.setScreen(new RoomScreen((unnamed.GameCanvasBase) this.canvas, this.selectedIndex, command));
        } else {
            String count = "";
            for (int i = 1; i < chars.length; ++i) {
                count = count + chars[i];
            }

            GameConfig.coinCount = Integer.parseInt(count);
            this.session.myPlayer.roomIndex = this.selectedIndex;
            this.canvas.setScreen(new RoomScreen((unnamed.GameCanvasBase) this.canvas, this.selectedIndex));
        }

    }
}
