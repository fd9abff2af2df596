/*
 * Runs the table screen: it parses the server's seat string into the shared players list, places
 * eight seat sprites around a central board, and drives an integer state machine (the STATE_*
 * constants) from key and pointer handlers. Input handlers mostly raise pending* flags, and
 * update() consumes them: at most one "NNNRQ" request is sent per frame through the shared
 * connection, and at most one screen change is made per frame from a second flag chain. Handlers
 * such as applySeatUpdate, playerJoined, receiveChat, removePlayer and loadRoomInfo parse
 * '&'-separated text and change the players Vector, which is the client's own list, along with
 * static state in GameConfig, GameScreen2 and currentBet. update() must run before the first
 * render(), because the LayerManager and the menu are built lazily there.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import unnamed.BaseScreen;
import unnamed.GameCanvasBase;
import unnamed.MultiTapInput;
import unnamed.ServerConnection;
import unnamed.ServerMessage;
import com.rennovel.framework.tools.PiPoDesigner;

/**
 * One instance serves one table visit. Moving to another table or to a game replaces it with a new
 * screen object, and some of those transitions stop tableListener first.
 */
public final class TableScreen extends BaseScreen {

  /**
   * While this sub-screen is visible, update, render and every input handler pass straight to it
   * and skip all table logic, including the pending-flag processing.
   */
  public LogoutScreen paymentScreen;
  /**
   * The application object that owns the shared players list, myPlayer, the inbox vectors and the
   * sub-screens borrowed in initLayout.
   */
  public PiPoOnline client;
  public ServerConnection connection;
  /**
   * Created in each constructor and queued on the session loader. It is passed to
   * ServerMessageThread.stopProcessing before several screen changes.
   */
  private ServerMessageThread tableListener;
  public SocialScreen inBox;
  public InviteScreen inviteScreen;
  /**
   * The seat-data constructor reuses the client's gameDesign; the other two constructors create a
   * fresh GameSpriteFactory.
   */
  GameSpriteFactory design;
  TiledLayer menuLayer;
  private TiledLayer bgLayer;
  TiledLayer chatLayer;
  private TiledLayer tableLayer;

  private Sprite waitSprite;
  private Sprite textBox;
  private Sprite avatar;
  private Sprite centerSprite;
  private Sprite infoSprite;
  private Sprite bottomButton;
  private Sprite menuButton;
  private Sprite closeButton;
  private Sprite scoreIcon;
  private Sprite chatIcon;
  private Sprite profileFrame;
  private Sprite avatarSprite;
  private Sprite levelIcon;

  /**
   * Raw '&'-separated seat description parsed by initLayout. The pendingNewTable transition hands
   * it to the new TableScreen, so it must hold the new table's data by then.
   */
  String seatData;
  String infoText;
  private Image keyboardImage;

  private int tableNo;
  private int roomNo;

  private String targetName = "guest";

  /**
   * The same Vector object as client.players, so every add or remove here is seen by the client
   * and by later screens.
   */
  public Vector players;

  private Font font = Font.getFont(0, 0, Font.SIZE_SMALL);

  /**
   * Copied once from the session's frameDelay and added to idleTimer, cursorBlink and each
   * player's messageTime on every update.
   */
  private int frameDelta;

  /**
   * Drives the text cursor: the cursor is drawn while the value is at least 500, and the value is
   * reset to 0 once it reaches 800 during drawing.
   */
  private int cursorBlink;

  /**
   * Set by pointer drags on the menu. update() moves every menu button by a third of its row
   * height for three frames, then clears the flag.
   */
  private boolean slidingUp;
  private boolean slidingDown;

  private int slideStep;

  String[] menuItems;

  /**
   * Entry order must match the frame numbers that buildMenu(0) assigns by index. runMainMenu
   * matches entries by their text, not by position.
   */
  String[] masterMenuItems = {
    "N\u1ea1p ti\u1ec1n", "\u0110\u1eb7t c\u01b0\u1ee3c", "M\u1eddi ng\u01b0\u1eddi ch\u01a1i",
    "\u0110\u1eb7t m\u1eadt kh\u1ea9u", "Ng\u01b0\u1eddi ch\u01a1i", "Th\u00f4ng tin", "H\u1ed9p th\u01b0",
    "L\u1ecbch s\u1eed chat", "Tho\u00e1t"
  };
  /**
   * Picked when this player's hidden flag is set and the screen is in spectator mode; its frames
   * come from buildMenu(1).
   */
  private String[] friendMenuItems = {
    "Ng\u01b0\u1eddi ch\u01a1i", "Th\u00f4ng tin", "H\u1ed9p th\u01b0", "L\u1ecbch s\u1eed chat", "Tho\u00e1t"
  };

  /**
   * Used instead of masterMenuItems when GameConfig.percentSign is not "%". It has one extra entry
   * at index 4, so buildMenu(2) shifts the later frames by one.
   */
  String[] ownerMenuItems = {
    "N\u1ea1p ti\u1ec1n", "\u0110\u1eb7t c\u01b0\u1ee3c", "M\u1eddi ng\u01b0\u1eddi ch\u01a1i",
    "\u0110\u1eb7t m\u1eadt kh\u1ea9u", "B\u1ecf m\u1eadt kh\u1ea9u", "Ng\u01b0\u1eddi ch\u01a1i",
    "Th\u00f4ng tin", "H\u1ed9p th\u01b0", "L\u1ecbch s\u1eed chat", "Tho\u00e1t"
  };

  /**
   * Used whenever this player's hidden flag is clear; its frames come from buildMenu(3).
   */
  private String[] lobbyMenuItems = {
    "N\u1ea1p ti\u1ec1n", "Ng\u01b0\u1eddi ch\u01a1i", "Th\u00f4ng tin", "H\u1ed9p th\u01b0", "L\u1ecbch s\u1eed chat", "Tho\u00e1t"
  };

  /**
   * Replaces the main menu while the player list is open and the player's hidden flag is set;
   * buildMenu(4) sets its four frames.
   */
  private String[] seatActionItems = {
    "Lo\u1ea1i kh\u1ecfi b\u00e0n", "K\u1ebft b\u1ea1n", "Xem T.tin", "Tho\u00e1t"
  };
  /**
   * Replaces the main menu while the player list is open and the player's hidden flag is clear;
   * buildMenu(5) sets its three frames.
   */
  private String[] viewActionItems = {
    "K\u1ebft b\u1ea1n", "Xem T.tin", "Tho\u00e1t"
  };

  /**
   * Refilled on every update while in STATE_PLAYER_LIST with every player except this one.
   * listCursor indexes this Vector, not players.
   */
  Vector listedPlayers = new Vector();//Player
  /**
   * Eight seat sprites. A player's posY is the index into this array, so posY must stay within
   * 0..7.
   */
  private Sprite[] seatSprites = new Sprite[8];
  /**
   * Only created by buildMenu on devices that support a pointer. Key-only devices draw the tiled
   * menuLayer instead.
   */
  private LabelSprite[] menuButtons;

  ChatBubble me;
  private LevelTier stats;

  LayerManager layers;

  /**
   * The current STATE_* value, starting at STATE_IDLE. Most handlers branch on it, and several
   * return early while it is STATE_INBOX.
   */
  int state = 1;
  /**
   * State to go back to after the profile view: STATE_IDLE when the player asked for their own
   * profile, STATE_PLAYER_LIST when they viewed a listed player.
   */
  private int returnState;

  /**
   * Static, so the bet shown at the table survives from one TableScreen to the next. It is set by
   * resetRound and the new-table transition and cleared by joinRoom.
   */
  static int currentBet;

  static final int STATE_MENU = 0;
  static final int STATE_IDLE = 1;
  static final int STATE_BET = 2;
  static final int STATE_WAITING = 3;
  static final int STATE_INFO = 4;
  static final int STATE_CHAT = 5;
  static final int STATE_PASSWORD = 6;
  static final int STATE_INBOX = 7;
  static final int STATE_PROFILE = 8;
  static final int STATE_PLAYER_LIST = 9;
  static final int STATE_CHAT_HISTORY = 10;
  static final int STATE_PLAYER_MENU = 11;
  static final int STATE_INVITE_NAME = 12;
  static final int STATE_INVITATION = 14;

  /**
   * Adds up frameDelta while the player waits in STATE_IDLE. Crossing the threshold queues a ready
   * request.
   */
  private int idleTimer;

  /**
   * Bet parsed in submitBet, sent by the pendingBet branch and copied into currentBet by
   * resetRound.
   */
  private int savedBet;
  int menuCursor;
  private int keyCursor;
  int listCursor;

  /**
   * Pointer-menu scrolling: visibleRows is how many button rows fit on screen, and scrollOffset
   * counts how many rows have been slid up, bounded by the button count minus visibleRows.
   */
  private int visibleRows;
  private int scrollOffset;

  /**
   * True while the emoticon grid is shown in chat mode. submitChat then inserts the selected
   * emoticon instead of sending the text.
   */
  private boolean keyboardOpen;
  private boolean spectator;
  /**
   * Each pending flag is raised by an input handler and consumed by the first if/else chain in
   * update(). Only the earliest set flag in that chain is handled per frame; the rest wait.
   */
  private boolean pendingBet;
  private boolean pendingLeave;
  private boolean pendingReady;
  private boolean pendingUnready;
  private boolean pendingStart;
  private boolean pendingChat;
  private boolean pendingSetPassword;
  private boolean pendingClearPassword;
  private boolean pendingAddFriend;
  private boolean pendingView;
  private boolean pendingKick;
  private boolean pendingInvite;
  private boolean pendingInviteList;
  private boolean pendingInfo;
  private boolean pendingDeposit;
  private boolean pendingPractice;
  private boolean pendingMove;

  private String chatText;
  public String password;
  public String host;

  /**
   * Window over listedPlayers: firstVisible is the first drawn row and visibleItems the row count.
   * drawPlayerList recomputes visibleItems, and moveUp/moveDown scroll the window when the cursor
   * reaches its edge.
   */
  private int firstVisible;
  private int visibleItems;

  /**
   * Package-visible flags consumed by update's second chain, which leads to screen changes.
   * pendingHost, pendingJoinRoom, pendingCreate and pendingSync also read the host string.
   */
  boolean pendingJoinRoom;
  boolean pendingCreate;
  boolean pendingSync;
  boolean pendingReset;
  boolean pendingHost;
  boolean pendingNewTable;
  /**
   * While true, a raised pendingLeave is not sent. Because that branch still matches, it keeps
   * every later flag in the first chain waiting too.
   */
  boolean seatFull;

  /**
   * Index 0..3 of the tutorial message drawn while GameConfig.failed is set. onFire advances it.
   */
  int tutorialStep;

  boolean tutorialPending;

  /**
   * Position stored by pointerPressed. pointerReleased compares it with the release point to tell
   * a drag of more than 10 pixels from a tap.
   */
  private int pressedX;
  private int pressedY;

  /**
   * Invitation details shown by the STATE_INVITATION box. roomId and tableId are also what
   * pendingMove sends and what the new-table transition uses.
   */
  public String inviterName;
  public int roomId;
  public int tableId;
  public int betAmount;
  public boolean startResponseReceived;

  /**
   * Seat-data variant: initLayout parses seatData into players, and only afterwards is the message
   * listener created and queued on the loader.
   */
  public TableScreen(GameCanvasBase canvas, int tableNo, int roomNo, String seatData) {
    super(canvas);
    this.client = ((GameSession) canvas).app;
    this.design = this.client.gameDesign;
    this.players = this.client.players;
    this.me = this.client.myPlayer;
    this.tableNo = tableNo;
    this.roomNo = roomNo;
    this.seatData = seatData;
    this.connection = ((GameSession) canvas).serverConnection;

    this.initLayout();

    GameSession iClientCanvas = (GameSession) canvas;
    this.tableListener = new ServerMessageThread(this, iClientCanvas.inQueue);
    iClientCanvas.loader.addTask(tableListener);
  }

  /**
   * Variant without seat data: seatData stays null, so initLayout skips parsing and players keeps
   * whatever the client already holds.
   */
  public TableScreen(GameCanvasBase canvas, int tableNo, int roomNo) {
    super(canvas);
    this.design = new GameSpriteFactory();
    this.client = ((GameSession) canvas).app;
    this.players = this.client.players;
    this.me = this.client.myPlayer;
    this.tableNo = tableNo;
    this.roomNo = roomNo;
    this.connection = ((GameSession) canvas).serverConnection;

    this.initLayout();

    GameSession iClientCanvas = (GameSession) canvas;
    tableListener = new ServerMessageThread(this, iClientCanvas.inQueue);
    iClientCanvas.loader.addTask(tableListener);
  }

  /**
   * Spectator variant: table and room come from myPlayer's tableIndex and roomIndex, and the
   * spectator flag changes menu choice, idle timeout and deposit handling.
   */
  public TableScreen(GameCanvasBase canvas, boolean spectator) {
    super(canvas);
    this.design = new GameSpriteFactory();
    this.client = ((GameSession) canvas).app;
    this.players = this.client.players;
    this.me = this.client.myPlayer;
    this.tableNo = this.me.tableIndex;
    this.roomNo = this.me.roomIndex;
    this.connection = ((GameSession) canvas).serverConnection;
    this.spectator = spectator;

    this.initLayout();

    GameSession iClientCanvas = (GameSession) canvas;
    tableListener = new ServerMessageThread(this, iClientCanvas.inQueue);
    iClientCanvas.loader.addTask(tableListener);
  }

  /**
   * Builds every sprite and layer the screen draws, then parses seatData if present. It does not
   * place anything: positions are set on the first update.
   */
  private void initLayout() {
    this.inBox = this.client.inBoxLayout;
    this.inviteScreen = this.client.listInviteLayout;
    this.paymentScreen = this.client.paymentScreen;
    this.frameDelta = ((GameSession) canvas).frameDelay;

    //@ Create Table
    for (int i = 0; i < this.seatSprites.length; i++) {
      this.seatSprites[i] = GameSpriteFactory.createTablePlayerSprite();
    }
    this.keyboardImage = GameSpriteFactory.createEmoticonImage();
    this.textBox = GameSpriteFactory.createCrosswordSprite();

    this.waitSprite = this.design.createLoadingSprite();

    this.bgLayer = this.design.createBackgroundLayer(this.screenWidth, this.screenHeight);
    this.avatar = GameSpriteFactory.createCoinSprite();
    this.scoreIcon = GameSpriteFactory.createExpSprite();

    this.centerSprite = this.design.getPlayerBoardSprite();
    this.infoSprite = this.design.getInfoBoard();
    this.closeButton = this.design.createExitButton();
    this.menuButton = this.design.createMenuButton();
    this.bottomButton = GameSpriteFactory.createLoginButton();

    this.profileFrame = GameSpriteFactory.createPersonalInfoBoard();
    this.avatarSprite = GameSpriteFactory.createAvatarSprite(0);
    this.levelIcon = GameSpriteFactory.createLevelStarSprite();

    this.chatLayer = this.design.createNotificationLayer(this.screenWidth, this.screenHeight);
    this.chatIcon = GameSpriteFactory.createMailSprite();

    this.tableLayer = GameSpriteFactory.createMenuBackgroundLayer(screenHeight);

    this.font.getHeight();
    // Number of 20-pixel list rows that fit in the player-list panel. With screenHeight 320:
    // 2*320/3 = 213, minus 40 gives 173, divided by 20 gives 8 rows.
    this.visibleItems = (2 * this.screenHeight / 3 - 40) / 20;

    // Splits seatData on '&'. Runs of '&' yield no empty tokens, but the last token is always
    // appended, even when empty. For "500&2&3&bob/true/200/1&%" the tokens are 500, 2, 3,
    // bob/true/200/1 and %.
    if (this.seatData != null) {
      String str = "";
      Vector poses = new Vector();
      for (int i = 0; i < this.seatData.length(); i++) {
        if (this.seatData.charAt(i) != '&') {
          str = str + seatData.charAt(i);
        } else {
          if (str.length() > 0) {
            poses.addElement(str);
            str = "";
          }
        }
        if (i == seatData.length() - 1) {
          poses.addElement(str);
        }
      }
      int playerCount = 0;

      // Token 0 is this player's money, token 1 is either the question number (when watching) or
      // the player count, and token 2 is this player's seat index.
      this.me.money = Integer.parseInt((String) poses.elementAt(0));
      if (this.me.watching) {
        GameScreen2.questionNumber = Integer.parseInt((String) poses.elementAt(1));
      } else {
        playerCount = Integer.parseInt((String) poses.elementAt(1));
      }
      String pos = (String) poses.elementAt(2);
      this.client.myPlayer.posY = Integer.parseInt(pos);
      // Tokens from index 3 on describe seats in order, with "%" marking an empty seat. Empty
      // seats are skipped but still use up their seat index.
      for (int i = 3; i < poses.size(); i++) {
        String string = (String) poses.elementAt(i);
        if (!string.equalsIgnoreCase("%")) {
          ChatBubble p = this.parsePlayer(string);
          // Seat index is the token index minus 3: token 3 is seat 0 and token 10 is seat 7.
          p.posY = i - 1 - 2;
          // masterFlag is set on a parsed player whose hidden flag is set, and only when the count
          // token read above was exactly 1.
          if (p.hidden && playerCount == 1) {
            p.masterFlag = true;
          }
          // The entry matching this player's own name is not added; the new-table transition adds
          // myPlayer separately with addPlayer.
          if (!p.name.equals(this.client.myPlayer.name)) {
            this.players.addElement(p);
          }
        }
      }
    }
    // Clears the shared multi-tap plain-text buffer so no earlier chat or bet text carries into
    // this table.
    MultiTapInput.setPlainText("", 0, (byte) 0);
    // If anyone else is already seated, the practice-or-compete welcome box (shown while
    // vibrateEnabled is true) is cancelled.
    if (this.players.size() > 0) {
      GameConfig.vibrateEnabled = false;
    }
  }

  /**
   * Splits one seat token on '/' into name, ready text, money and role. For "bob/true/200/1":
   * status is 1, money is 200 and bob is master. Role "0" is a normal seat, and any other value
   * besides "1" marks a watcher.
   */
  private ChatBubble parsePlayer(String string) {
    String str = "";
    Vector poses = new Vector();
    for (int i = 0; i < string.length(); i++) {
      if (string.charAt(i) != '/') {
        str += string.charAt(i);
      } else if (str.length() > 0) {
        poses.addElement(str);
        str = "";
      }

      if (i == string.length() - 1) {
        poses.addElement(str);
        str = "";
      }
    }
    String name = (String) poses.elementAt(0);
    int status;
    if (((String) poses.elementAt(1)).equals("true")) {
      status = 1;
    } else {
      status = 0;
    }

    String role = (String) poses.elementAt(3);
    boolean master;
    boolean watching;
    if (role.equals("1")) {
      master = true;
      watching = false;
    } else if (role.equals("0")) {
      master = false;
      watching = false;
    } else {
      master = false;
      watching = true;
    }

    // When the parsed name is this player's own (case ignored), myPlayer.hidden takes the master
    // value, which decides the menu chosen later.
    if (this.client.myPlayer.name.equalsIgnoreCase(name)) {
      this.client.myPlayer.hidden = master;
    }

    ChatBubble p = new ChatBubble(name, master, status);
    p.watching = watching;
    p.money = Integer.parseInt((String) poses.elementAt(2));
    return p;
  }

  /**
   * Called every frame. It builds the layout once, advances timers and animations, recomputes seat
   * frames and anchors, then handles at most one request flag and at most one transition flag.
   */
  public final void update() {
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.update();
      return;
    }

    // First-frame setup. The menu is chosen by role: hidden and not spectator gives the master
    // list (type 0) when percentSign is "%" and the owner list (type 2) otherwise; hidden
    // spectator gives the friend list (type 1); not hidden gives the lobby list (type 3).
    // rebuildMenu, runPlayerMenu and onRightSoftKey repeat this choice, so any change must be made
    // in all of them.
    if (this.layers == null) {
      this.layers = new LayerManager();
      if (this.me.hidden) {
        if (!this.spectator) {
          if (GameConfig.percentSign.equalsIgnoreCase("%")) {
            this.menuItems = this.masterMenuItems;
            this.buildMenu(0);
          } else {
            this.menuItems = this.ownerMenuItems;
            this.buildMenu(2);
          }
        } else {
          this.menuItems = this.friendMenuItems;
          this.buildMenu(1);
        }
      } else {
        this.menuItems = this.lobbyMenuItems;
        this.buildMenu(3);
      }

      this.menuLayer = GameSpriteFactory.createMenuLayer(this.menuItems.length);
      if (this.menuLayer != null) {
        this.menuLayer.setVisible(false);
      }

      this.chatLayer.setPosition(0, 30);

      this.profileFrame.setPosition(getWidth() / 2 - this.profileFrame.getWidth() / 2, getHeight() / 2 - this.profileFrame.getHeight() / 2);
      this.avatarSprite.setPosition(this.profileFrame.getX() + 22, this.profileFrame.getY() + 15);
      this.levelIcon.setPosition(this.avatarSprite.getX() + this.avatarSprite.getWidth() + 5, this.avatarSprite.getY() + this.avatarSprite.getHeight() - this.levelIcon.getHeight() - 5);

      // In a LayerManager the first layer appended is painted on top, so the seats cover the
      // centre board, and bgLayer, appended last, lies behind everything.
      for (int i = 0; i < this.seatSprites.length; i++) {
        this.layers.append(this.seatSprites[i]);
      }
      this.layers.append(this.centerSprite);

      // Screens taller than 300 pixels leave four seat heights below the board instead of three,
      // which gives the lower seats more room.
      if (getHeight() > 300) {
        this.centerSprite.setPosition(getWidth() / 2 - this.centerSprite.getWidth() / 2, getHeight() - 4 * this.seatSprites[0].getHeight() - this.centerSprite.getHeight());
      } else {
        this.centerSprite.setPosition(getWidth() / 2 - this.centerSprite.getWidth() / 2, getHeight() - 3 * this.seatSprites[0].getHeight() - this.centerSprite.getHeight());
      }
      this.layers.append(this.infoSprite);
      this.infoSprite.setPosition(10, 20);
      this.layers.append(this.avatar);
      this.layers.append(this.scoreIcon);
      this.avatar.setPosition(10, 10 - this.avatar.getHeight() / 2);
      this.closeButton.setPosition(getWidth() - this.closeButton.getWidth(), getHeight() - this.closeButton.getHeight());
      this.menuButton.setPosition(0, getHeight() - this.menuButton.getHeight());
      this.bottomButton.setPosition(getWidth() / 2 - this.bottomButton.getWidth() / 2, getHeight() - this.bottomButton.getHeight());

      // Even seats sit around the board: 0 above, 4 below, 2 to the right and 6 to the left, each
      // 8 pixels out. They must be placed first, because the odd seats are positioned from them.
      this.seatSprites[0].setPosition(5 + this.centerSprite.getX() + this.centerSprite.getWidth() / 2 - this.seatSprites[0].getWidth() / 2 - 4, this.centerSprite.getY() - this.seatSprites[0].getHeight() - 8);
      this.seatSprites[4].setPosition(8 + this.centerSprite.getX() + this.centerSprite.getWidth() / 2 - this.seatSprites[4].getWidth() / 2 - 4, this.centerSprite.getY() + this.centerSprite.getHeight() + 8);
      this.seatSprites[2].setPosition(12 + this.centerSprite.getX() + this.centerSprite.getWidth() + 8 - 4, this.centerSprite.getY() + this.centerSprite.getHeight() / 2 - this.seatSprites[2].getHeight() / 2);
      this.seatSprites[6].setPosition(this.centerSprite.getX() - this.seatSprites[6].getWidth() - 8 - 4, this.centerSprite.getY() + this.centerSprite.getHeight() / 2 - this.seatSprites[6].getHeight() / 2);

      // Odd seats fill the diagonals from their neighbours: seat 1 right of seat 0 and half a
      // height lower, seat 3 below seat 2, seat 5 left of seat 4 at seat 3's height plus 3, and
      // seat 7 right of seat 6 at seat 1's height.
      this.seatSprites[1].setPosition(5 + this.seatSprites[0].getX() + this.seatSprites[0].getWidth() + 26, this.seatSprites[0].getY() + this.seatSprites[0].getHeight() / 2);
      this.seatSprites[3].setPosition(this.seatSprites[2].getX() - this.seatSprites[2].getWidth() / 2, this.seatSprites[2].getY() + this.seatSprites[2].getHeight() + 23);
      this.seatSprites[5].setPosition(this.seatSprites[4].getX() - this.seatSprites[5].getWidth() - 13 - 15, this.seatSprites[3].getY() + 3);
      this.seatSprites[7].setPosition(this.seatSprites[6].getX() + this.seatSprites[6].getWidth() / 2 + 6, this.seatSprites[1].getY());

      this.layers.append(this.bgLayer);

      this.chatIcon.setPosition(getWidth() / 2 - this.chatIcon.getWidth() / 2, 2);
    }
    // players who stay idle too long are marked ready
    if (this.state == STATE_IDLE && !this.me.hidden && !this.me.watching) {
      // Spectators time out after 10000 accumulated frame delay and others after 30000. Players
      // whose hidden flag is set and watchers never time out.
      this.idleTimer += this.frameDelta;
      if (!this.spectator) {
        if (this.idleTimer >= 30000) {
          this.pendingReady = true;
          this.idleTimer = 0;
        }
      } else if (this.idleTimer >= 10000) {
        this.pendingReady = true;
        this.idleTimer = 0;
      }
    }

    // The inbox clears its own active flag when it closes, and this returns the table to idle on
    // the next frame.
    if (this.state == STATE_INBOX && !this.inBox.active) {
      this.state = STATE_IDLE;
    }

    if (this.state == STATE_MENU) {
      if (this.slidingDown) {
        // Three frames each move a button by offsetY/3, so one slide shifts about one row. Integer
        // division drops the remainder: an offsetY of 80 moves 26*3 = 78 pixels.
        for (int i = 0; i < this.menuButtons.length; i++) {
          this.menuButtons[i].moveBy(0, this.menuButtons[i].offsetY / 3);
        }
        this.slideStep += 1;
        if (this.slideStep == 3) {
          this.slidingDown = false;
          this.slideStep = 0;
        }
      } else {
        if (this.slidingUp) {
          for (int i = 0; i < this.menuButtons.length; i++) {
            this.menuButtons[i].moveBy(0, -this.menuButtons[i].offsetY / 3);
          }
          this.slideStep += 1;
          if (this.slideStep == 3) {
            this.slidingUp = false;
            this.slideStep = 0;
          }
        }
      }
    }

    // The blink timer only advances in the text-entry states, which are the only states that draw
    // a cursor.
    if (this.state == STATE_BET || this.state == STATE_CHAT || this.state == STATE_PASSWORD ||
      this.state == STATE_INVITE_NAME) {
      this.cursorBlink += this.frameDelta;
    }
    // A chat bubble's timer runs only while it has text; after 8000 accumulated delay the text is
    // cleared and the timer restarts at 0.
    for (int i = 0; i < this.players.size(); i++) {
      ChatBubble p = (ChatBubble) this.players.elementAt(i);
      if (p.message.length() > 0) {
        p.messageTime += this.frameDelta;
      }
      if (p.messageTime >= 8000) {
        p.messageTime = 0;
        p.message = "";
      }
    }
    // Every seat is reset to frame 0 (empty) and then marked from the current players list: frame
    // 2 for a player whose hidden flag is set, frame 1 otherwise. The seat frames therefore always
    // follow players, and any frame set elsewhere lasts at most one frame.
    for (int i = 0; i < this.seatSprites.length; i++) {
      this.seatSprites[i].setFrame(0);
    }

    for (int i = 0; i < this.players.size(); i++) {
      ChatBubble p = this.getPlayerAt(i);
      // Each player draws its bubble at its seat's position and size, so a posY outside 0..7
      // throws here.
      p.setAnchor(this.seatSprites[p.posY].getX(), this.seatSprites[p.posY].getY());
      p.setBoxSize(this.seatSprites[p.posY].getWidth(), this.seatSprites[p.posY].getHeight());
      if (p.hidden) {
        this.seatSprites[p.posY].setFrame(2);
      } else {
        this.seatSprites[p.posY].setFrame(1);
      }
    }

    // listedPlayers is rebuilt while the list is open, so joins and leaves show up at once.
    // listCursor is clamped to the new size in drawPlayerList.
    if (this.state == STATE_PLAYER_LIST) {
      this.listedPlayers.removeAllElements();
      for (int i = 0; i < this.players.size(); i++) {
        ChatBubble p = (ChatBubble) this.players.elementAt(i);
        if (!p.name.equalsIgnoreCase(this.me.name)) {
          this.listedPlayers.addElement(p);
        }
      }
    }

    // The else-if chain handles one request per frame, in this priority: info, bet, ready,
    // unready, leave, start, chat, password set and clear, friend, view, kick, invite, invite
    // page, deposit, practice, move. A flag lower down waits while any earlier flag stays set.
    if (this.pendingInfo) {
      this.connection.sendRequest035(this.me.name);
      this.state = STATE_WAITING;
      this.pendingInfo = false;
    } else if (this.pendingBet) {
      ServerConnection clientSocket = this.connection;
      String bet = this.savedBet + "";
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("007RQ##" + bet);
      }
      this.state = STATE_WAITING;
      this.pendingBet = false;
    } else if (this.pendingReady) {
      // The ready request is sent only when this player's state is 0. The flag is cleared either
      // way, so a timed-out ready press on a player who is already ready is dropped.
      if (this.me.state == 0) {
        ServerConnection clientSocket = this.connection;
        if (clientSocket.gameClient.ready) {
          clientSocket.session.send("008RQ");
        }
        this.state = STATE_WAITING;
      }
      this.pendingReady = false;
    } else if (this.pendingUnready) {
      ServerConnection clientSocket = this.connection;
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("009RQ");
      }
      this.state = STATE_WAITING;
      this.pendingUnready = false;
    } else if (this.pendingLeave) {
      if (!this.seatFull) {
        ServerConnection clientSocket = this.connection;
        if (clientSocket.gameClient.ready) {
          clientSocket.session.send("012RQ");
        }
        this.state = STATE_WAITING;
        this.pendingLeave = false;
      }
    } else if (this.pendingStart) {
      ServerConnection clientSocket = this.connection;
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("011RQ");
      }
      this.state = STATE_WAITING;
      this.pendingStart = false;
    } else if (this.pendingChat) {
      ServerConnection clientSocket = this.connection;
      String string = this.chatText;
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("014RQ##" + string);
      }
      this.pendingChat = false;
    } else if (this.pendingSetPassword) {
      ServerConnection clientSocket = this.connection;
      String pass = this.password;
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("023RQ##" + pass);
      }
      this.pendingSetPassword = false;
    } else if (this.pendingClearPassword) {
      ServerConnection clientSocket = this.connection;
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("024RQ");
      }
      this.pendingClearPassword = false;
    } else if (this.pendingAddFriend) {
      // The friend, view and kick actions take the player under listCursor in listedPlayers, so
      // the list must be non-empty. runPlayerMenu checks this for players whose hidden flag is
      // set.
      ChatBubble player = (ChatBubble) this.listedPlayers.elementAt(this.listCursor);
      this.connection.sendRequest028(player.name);
      this.pendingAddFriend = false;
      this.state = STATE_WAITING;
    } else if (this.pendingView) {
      ChatBubble player = (ChatBubble) this.listedPlayers.elementAt(this.listCursor);
      this.connection.sendRequest035(player.name);
      this.state = STATE_WAITING;
      this.pendingView = false;
    } else if (this.pendingKick) {
      ChatBubble p = (ChatBubble) this.listedPlayers.elementAt(this.listCursor);
      // A kick is addressed by seat index, not by name.
      int seatId = p.posY;
      ServerConnection clientSocket = this.connection;
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("033RQ##" + seatId);
      }
      this.state = STATE_WAITING;
      this.pendingKick = false;
    } else if (this.pendingInvite) {
      // The invitee is the chosen entry of the invite list, or the name typed in (inviteByName).
      if (this.inviteScreen.active) {
        this.targetName = this.inviteScreen.entries[this.inviteScreen.selectedIndex].label;
      }
      ServerConnection clientSocket = this.connection;
      int room = this.roomNo;
      int table = this.tableNo;
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("049RQ##" + room + "##" + table + "##" + this.targetName);
      }
      this.pendingInvite = false;
    } else if (this.pendingInviteList) {
      ServerConnection clientSocket = this.connection;
      // Asks for the invite list page currently selected in inviteScreen; moveLeft and moveRight
      // raise this flag when the page changes.
      int page = this.inviteScreen.page;
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("054RQ##" + page);
      }
      this.state = STATE_WAITING;
      this.pendingInviteList = false;
    } else if (this.pendingDeposit) {
      // A deposit sends nothing here: it only shows the payment sub-screen, which then takes over
      // update, render and input.
      this.paymentScreen.visible = true;
      this.state = STATE_IDLE;
      this.pendingDeposit = false;
    } else if (this.pendingPractice) {
      this.connection.sendRequest046();
      this.state = STATE_WAITING;
      this.pendingPractice = false;
    } else if (this.pendingMove) {
      ServerConnection clientSocket = this.connection;
      // Accepting an invitation sends the room and table received with it (roomId, tableId), not
      // this table's own numbers.
      int room = this.roomId;
      int table = this.tableId;
      if (clientSocket.gameClient.ready) {
        clientSocket.session.send("060RQ##" + room + "##" + table);
      }
      this.state = STATE_WAITING;
      this.pendingMove = false;
    }

    // Second chain: at most one screen change or round update per frame, handled after the request
    // above.
    if (this.pendingHost) {
      GameScreen2.questionNumber = 0;
      GameConfig.musicEnabled = true;
      GameConfig.rewardCount = 0;
      ServerMessageThread.stopProcessing(this.tableListener, false);
      // The message listener is stopped before handing over to GameScreen2, so it no longer
      // dispatches to this screen.
      GameScreen2 layout = new GameScreen2((GameCanvasBase) canvas, this.host);
      layout.startTime = System.currentTimeMillis();
      this.pendingHost = false;
      canvas.setScreen(layout);
    } else if (this.pendingJoinRoom) {
      this.joinRoom(this.host);
      this.pendingJoinRoom = false;
    } else if (this.pendingCreate) {
      GameScreen2 layout = new GameScreen2((GameCanvasBase) canvas, this.host);
      layout.startTime = System.currentTimeMillis();
      // Each seated non-watching player's displayed money is reduced by the static currentBet
      // before the game screen takes over, unless this client is a spectator or watching. With
      // currentBet 50, a player at 200 shows 150.
      if (!this.spectator && !this.me.watching) {
        this.players.size();
        for (int i = 0; i < this.players.size(); i++) {
          ChatBubble p = (ChatBubble) this.players.elementAt(i);
          if (!p.watching) {
            p.money -= currentBet;
          }
        }
      }
      this.pendingCreate = false;
      GameConfig.menuOpen = false;
      for (int i = 0; i < this.players.size(); i++) {
        ChatBubble p = (ChatBubble) this.players.elementAt(i);
        p.message = "";
      }
      canvas.setScreen(layout);
    } else if (this.pendingSync) {
      this.applySeatSync(this.host);
      this.pendingSync = false;
    } else if (this.pendingReset) {
      this.resetRound();
      this.pendingReset = false;
    } else if (this.pendingNewTable) {
      ServerMessageThread.stopProcessing(this.tableListener, false);
      TableScreen screen = this;
      // players is cleared before the new TableScreen is built because its initLayout appends the
      // parsed seats into this same shared Vector. myPlayer is then added and marked not hidden
      // for the new table.
      this.players.removeAllElements();
      TableScreen layout = new TableScreen((GameCanvasBase) screen.canvas, screen.tableId, screen.roomId, screen.seatData);
      currentBet = screen.betAmount;
      screen.client.myPlayer.tableIndex = screen.tableId;
      screen.client.myPlayer.roomIndex = screen.roomId;
      screen.client.myPlayer.hidden = false;
      layout.addPlayer(screen.client.myPlayer);
      layout.me = screen.client.myPlayer;
      screen.canvas.setScreen(layout);
      this.pendingNewTable = false;
    }
    // The inbox is updated after the flags above, and returning here skips the invite list update
    // while the inbox is open.
    if (this.state == STATE_INBOX) {
      this.inBox.update();
      return;
    }
    if (this.inviteScreen != null && this.inviteScreen.active) {
      this.inviteScreen.update();
    }
  }

  /**
   * Draws layers first, then text and overlays in a fixed order. Later overlays such as the
   * tutorial, the inbox, the invitation box and the welcome box cover earlier ones.
   */
  public final void render(Graphics graphics) {
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.render(graphics);
      return;
    }
    // layers is created in update(), so render must not run before the first update.
    this.layers.setViewWindow(0, 0, this.screenWidth, screenHeight);
    this.layers.paint(graphics, 0, 0);
    graphics.setFont(font);

    graphics.setColor(0xFFFFFF);

    // The left soft-key label is drawn only in idle and menu states.
    if (state == STATE_IDLE || state == STATE_MENU) {
      PiPoDesigner.drawString(graphics, "Menu", 0xFF000000, 0xFFFFFFFF, 0, getHeight() - 18);
    }

    if (state == STATE_IDLE) {
      PiPoDesigner.drawString(graphics, "Tho\u00e1t", 0, 0xFFFFFFFF, getWidth() - PiPoDesigner.stringWidth("Tho\u00e1t"), getHeight() - 18);
    }

    // In the text states the right label switches from the delete label to the close label once
    // the buffer is empty. This matches onRightSoftKey, which deletes one character while text
    // remains and leaves the state otherwise.
    if (this.state != STATE_IDLE) {
      if (this.state == STATE_MENU) {
        PiPoDesigner.drawString(graphics, "\u0110\u00f3ng", 0, 0xFFFFFFFF, getWidth() - PiPoDesigner.stringWidth("\u0110\u00f3ng"), getHeight() - 18);
      } else {
        if (this.state == STATE_BET || this.state == STATE_INVITE_NAME) {
          if (MultiTapInput.getPlainText().length() > 0) {
            PiPoDesigner.drawString(graphics, "X\u00f3a", 0, 0xFFFFFFFF, getWidth() - PiPoDesigner.stringWidth("X\u00f3a"), getHeight() - 18);
          } else {
            PiPoDesigner.drawString(graphics, "\u0110\u00f3ng", 0, 0xFFFFFFFF, getWidth() - PiPoDesigner.stringWidth("\u0110\u00f3ng"), getHeight() - 18);
          }
        } else if (this.state == STATE_PASSWORD) {
          if (MultiTapInput.getSecretText().length() > 0) {
            PiPoDesigner.drawString(graphics, "X\u00f3a", 0, 0xFFFFFFFF, getWidth() - PiPoDesigner.stringWidth("X\u00f3a"), getHeight() - 18);
          } else {
            PiPoDesigner.drawString(graphics, "\u0110\u00f3ng", 0, 0xFFFFFFFF, getWidth() - PiPoDesigner.stringWidth("\u0110\u00f3ng"), getHeight() - 18);
          }
        }
      }
    }
    // The centre soft-key label is skipped while the welcome box is up. A player whose hidden flag
    // is set sees a start label in idle and OK in the input and menu states. Other seated players
    // see a ready or unready label chosen by their state 0 or 1, and watchers see a fixed label.
    if (!GameConfig.vibrateEnabled) {
      if (this.me.hidden) {
        if (this.state == STATE_IDLE) {
          PiPoDesigner.drawCenterString(graphics, "B\u1eaft \u0111\u1ea7u", 0xFF000000, 0xFFFFFFFF, getWidth() / 2, getHeight() - 18);
        } else if (this.state == STATE_BET || this.state == STATE_PASSWORD || this.state == STATE_INVITE_NAME) {
          PiPoDesigner.drawCenterString(graphics, "OK", 0xFF000000, 0xFFFFFFFF, getWidth() / 2, getHeight() - 18);
        } else if (this.state == STATE_MENU) {
          PiPoDesigner.drawCenterString(graphics, "OK", 0xFF000000, 0xFFFFFFFF, getWidth() / 2, getHeight() - 18);
        }
      } else {
        if (!this.me.watching) {
          if (this.state == STATE_IDLE) {
            if (this.me.state == 0) {
              PiPoDesigner.drawCenterString(graphics, "S\u1eb5n s\u00e0ng", 0xFF000000, 0xFFFFFFFF, getWidth() / 2, getHeight() - 18);
            } else if (this.me.state == 1) {
              PiPoDesigner.drawCenterString(graphics, "B\u1ecf s\u1eb5n s\u00e0ng", 0xFF000000, 0xFFFFFFFF, getWidth() / 2, getHeight() - 18);
            }
          }
        } else {
          PiPoDesigner.drawCenterString(graphics, "\u0110ang xem", 0xFF000000, 0xFFFFFFFF, getWidth() / 2, getHeight() - 18);
        }
      }
    }
    // Each player paints its own seat bubble at the anchor and box size set in update().
    for (int i = 0; i < this.players.size(); i++) {
      ChatBubble p = this.getPlayerAt(i);
      p.paint(graphics);
    }

    // Table and room are stored 0-based and shown 1-based: tableNo 0 and roomNo 2 display as "B.1
    // P.3".
    PiPoDesigner.drawString(graphics, "B." + (this.tableNo + 1) + " P." + (this.roomNo + 1), 0xFF000000, 0xFFFFFFFF, this.infoSprite.getX() + 5, this.infoSprite.getY() + 2);
    PiPoDesigner.drawString(graphics, "C: " + currentBet, 0xFF000000, 0xFFFFFFFF, this.infoSprite.getX() + 5, this.infoSprite.getY() + 2 + 15);

    // "%" in percentSign means no password is set, so the password line is drawn only when it
    // holds something else.
    if (!GameConfig.percentSign.equalsIgnoreCase("%")) {
      // table password
      PiPoDesigner.drawString(graphics, "Pass: " + GameConfig.percentSign, 0xFF000000, 0xFFFFFFFF, this.infoSprite.getX() + 5, this.infoSprite.getY() + 2 + 30);
    }

    if (inviteScreen != null && inviteScreen.active)
      inviteScreen.render(graphics);

    if (this.state == STATE_PLAYER_LIST) {
      this.drawPlayerList(graphics);
    } else if (this.state == STATE_PROFILE) {
      this.profileFrame.paint(graphics);
      this.avatarSprite.paint(graphics);
      PiPoDesigner.drawString(graphics, this.stats.name, 0xFFFFFFFF, 0xFF000000, this.avatarSprite.getX() + this.avatarSprite.getWidth() + 3, this.avatarSprite.getY());

      // Levels below 11 are shown as text only. From 11 up the star icon is drawn and the number
      // restarts: level 14 is shown as the star plus "Lv 3".
      int level = this.stats.getLevel();
      if (level < 11) {
        PiPoDesigner.drawString(graphics, "Lv " + level, 0xFFFFFFFF, 0xFFFF0000, this.avatarSprite.getX() + this.avatarSprite.getWidth() + 3, this.levelIcon.getY() + this.levelIcon.getHeight() / 2 - 9);
      } else {
        this.levelIcon.paint(graphics);
        PiPoDesigner.drawString(graphics, "Lv " + (level - 11), 0xFFFFFFFF, 0xFFFF0000, this.levelIcon.getX() + this.levelIcon.getWidth() + 3, this.levelIcon.getY() + this.levelIcon.getHeight() / 2 - 9);
      }

      String gender;
      // A bonus of 0 selects the first of the two labels and any other value selects the second.
      if (this.stats.bonus == 0) {
        gender = "Nam";
      } else {
        gender = "N\u1eef";
      }
      PiPoDesigner.drawString(graphics, "Gi\u1edbi t\u00ednh : " + gender, 0xFFFFFFFF, 0xFF000000, this.avatarSprite.getX(), this.avatarSprite.getY() + this.avatarSprite.getHeight() + 6);
      PiPoDesigner.drawString(graphics, "Ti\u1ec1n : ", 0xFFFFFFFF, 0xFF000000, this.avatarSprite.getX(), this.avatarSprite.getY() + this.avatarSprite.getHeight() + 23);
      PiPoDesigner.drawString(graphics, this.stats.id + "", 0xFF000000, 0xFFFFFF00, this.avatarSprite.getX() + PiPoDesigner.stringWidth("Ti\u1ec1n : "), this.avatarSprite.getY() + this.avatarSprite.getHeight() + 23);

      PiPoDesigner.drawString(graphics, "\u0110i\u1ec3m : ", 0xFFFFFFFF, 0xFF000000, this.avatarSprite.getX(), this.avatarSprite.getY() + this.avatarSprite.getHeight() + 40);
      PiPoDesigner.drawString(graphics, this.stats.points + "", 0xFF000000, 0xFFFFFF00, this.avatarSprite.getX() + PiPoDesigner.stringWidth("\u0110i\u1ec3m : "), this.avatarSprite.getY() + this.avatarSprite.getHeight() + 40);

      graphics.setColor(124, 124, 124);
      graphics.drawRoundRect(this.avatarSprite.getX(), this.avatarSprite.getY(), this.avatarSprite.getWidth(), this.avatarSprite.getHeight(), 5, 5);

      PiPoDesigner.drawString(graphics, "\u0110\u00f3ng", 0, 0xFFFFFFFF, getWidth() - PiPoDesigner.stringWidth("\u0110\u00f3ng"), getHeight() - 18);

      PiPoDesigner.drawCenterString(graphics, "OK", 0xFF000000, 0xFFFFFFFF, getWidth() / 2, getHeight() - 20);

    } else if (this.state == STATE_PASSWORD) {
      // On pointer devices at least 320 by 320, the password box is raised 20 more pixels; a tap
      // on it there opens the input form in pointerReleased.
      this.textBox.setPosition(this.getWidth() / 2 - this.textBox.getWidth() / 2, this.getHeight() - 30 - this.textBox.getHeight());

      if (canvas.supportsPointer() && getWidth() >= 320 && getHeight() >= 320) {
        this.textBox.setPosition(this.getWidth() / 2 - this.textBox.getWidth() / 2, this.getHeight() - 50 - this.textBox.getHeight());
      }
      this.textBox.paint(graphics);
      String secret = MultiTapInput.getSecretText();
      int x = this.textBox.getX() + this.textBox.getWidth() / 2 - PiPoDesigner.stringWidth(secret) / 2;
      int y = this.textBox.getY() + this.textBox.getHeight() / 2 - 7;
      int width = this.textBox.getWidth();
      this.textBox.getHeight();
      MultiTapInput.drawSecret(graphics, x, y, width, 0xFFFFFFFF);
      graphics.setColor(0xFFFFFF);
      // The cursor shows while the timer is between 500 and 800 and is hidden from 0 to 500, which
      // gives the blink.
      if (this.cursorBlink >= 500) {
        if (cursorBlink >= 800) {
          cursorBlink = 0;
        }
        int cursorX = getWidth() / 2 + PiPoDesigner.stringWidth(secret) / 2 + 6;
        graphics.drawLine(cursorX, this.textBox.getY() + 5, cursorX, textBox.getY() + textBox.getHeight() - 10);
      }
    } else if (this.state == STATE_BET) {
      this.textBox.setPosition(this.getWidth() / 2 - this.textBox.getWidth() / 2, this.getHeight() - 30 - this.textBox.getHeight());
      this.textBox.paint(graphics);
      String string = MultiTapInput.getPlainText();
      int x = this.textBox.getX() + this.textBox.getWidth() / 2;
      int y = this.textBox.getY() + this.textBox.getHeight() / 2 - 7;
      PiPoDesigner.drawCenterString(graphics, string, 0xFF000000, 0xFFFFFF00, x, y);
      graphics.setColor(0xFFFF00);
      if (this.cursorBlink >= 500) {
        if (this.cursorBlink >= 800) {
          this.cursorBlink = 0;
        }
        int x1 = getWidth() / 2 + PiPoDesigner.stringWidth(string) / 2 + 2;
        graphics.drawLine(x1, this.textBox.getY() + 5, x1, this.textBox.getY() + this.textBox.getHeight() - 10);
      }
    } else if (this.state == STATE_INVITE_NAME) {
      this.textBox.setPosition(this.getWidth() / 2 - this.textBox.getWidth() / 2, this.getHeight() - 30 - this.textBox.getHeight());
      this.textBox.paint(graphics);
      String string = MultiTapInput.getPlainText();
      int x = this.textBox.getX() + this.textBox.getWidth() / 2;
      int y = this.textBox.getY() + this.textBox.getHeight() / 2 - 7;
      PiPoDesigner.drawCenterString(graphics, string, 0xFF000000, 0xFFFFFF00, x, y);
      graphics.setColor(0xFFFF00);
      if (this.cursorBlink >= 500) {
        if (this.cursorBlink >= 800) {
          this.cursorBlink = 0;
        }
        int x1 = getWidth() / 2 + PiPoDesigner.stringWidth(string) / 2 + 2;
        graphics.drawLine(x1, this.textBox.getY() + 5, x1, this.textBox.getY() + this.textBox.getHeight() - 10);
      }
    } else if (this.state == STATE_MENU) {
      this.drawMenu(graphics);
    } else if (this.state == STATE_WAITING) {
      // The waiting box is hidden while the invite list is open, because that list draws over the
      // same area.
      if (this.inviteScreen != null && !this.inviteScreen.active) {
        TableScreen layout = this;
        graphics.setColor(0, 51, 77);
        graphics.fillRoundRect(layout.getWidth() / 6, layout.getHeight() - 20 - 30, 2 * layout.getWidth() / 3, 50, 10, 10);
        graphics.setColor(18, 87, 104);
        graphics.drawRoundRect(layout.getWidth() / 6, layout.getHeight() - 20 - 30, 2 * layout.getWidth() / 3, 49, 10, 10);
        PiPoDesigner.drawCenterString(graphics, "Xin ch\u1edd...", 0xFF000000, 0xFFFFFFFF, layout.getWidth() / 2, layout.getHeight() - 20);
        if (layout.waitSprite != null) {
          layout.waitSprite.setPosition(layout.getWidth() / 2 - layout.waitSprite.getWidth() / 2, layout.getHeight() - 50 + 15 - layout.waitSprite.getHeight() / 2);
          layout.waitSprite.paint(graphics);
          layout.waitSprite.nextFrame();
        }
      }
    } else if (this.state == STATE_INFO) {
      TableScreen layout = this;
      graphics.setColor(0, 51, 77);
      graphics.fillRoundRect(20, layout.getHeight() - 5 - 20 - 35, layout.screenWidth - 40, 57, 10, 10);
      graphics.setColor(18, 87, 104);
      graphics.fillRect(20, layout.getHeight() - 5 - 25, layout.screenWidth - 40, 20);
      graphics.drawRoundRect(20, layout.getHeight() - 5 - 20 - 35, layout.screenWidth - 40, 57, 10, 10);
      PiPoDesigner.drawCenterString(graphics, "OK", 0xFF000000, 0xFFFFFFFF, layout.getWidth() / 2, layout.getHeight() - 5 - 22);
      PiPoDesigner.drawCenterString(graphics, layout.infoText, 0xFF000000,
        0xFFFFFFFF, layout.getWidth() / 2, layout.getHeight() - 5 - 20 - 20 - 5);
    } else if (this.state == STATE_PLAYER_MENU) {
      this.drawPlayerMenu(graphics);
    }
    // Tutorial overlay text depends on the player's hidden flag and on tutorialStep 0..3; any step
    // beyond 3 leaves the message empty.
    if (GameConfig.failed) {
      TableScreen layout = this;
      graphics.setColor(0, 51, 77);
      graphics.fillRoundRect(20, layout.getHeight() - 80 - 20, layout.getWidth() - 40, 90, 7, 7);
      graphics.setColor(18, 87, 104);
      graphics.fillRect(20, layout.getHeight() - 35, layout.getWidth() - 40, 20);
      graphics.drawRoundRect(20, layout.getHeight() - 80 - 20, layout.getWidth() - 40, 90, 7, 7);
      String message = "";
      if (layout.me.hidden) {
        if (layout.tutorialStep == 0) {
          message = "H\u00e3y b\u1eadt Menu v\u00e0 ch\u1ecdn \u0110\u1eb7t C\u01b0\u1ee3c. Ti\u1ec1n c\u01b0\u1ee3c ph\u1ea3i l\u1edbn h\u01a1n ho\u1eb7c b\u1eb1ng 10 xu";
        } else if (layout.tutorialStep == 1) {
          message = "B\u1ea1n c\u0169ng c\u00f3 th\u1ec3 \u0111\u1eb7t m\u1eadt kh\u1ea9u cho b\u00e0n. B\u1eadt Menu v\u00e0 ch\u1ecdn \u0110\u1eb7t M\u1eadt Kh\u1ea9u";
        } else if (layout.tutorialStep == 2) {
          message = "B\u1eadt Menu ch\u1ecdn Ng\u01b0\u1eddi ch\u01a1i \u0111\u1ec3 Lo\u1ea1i Ng\u01b0\u1eddi ch\u01a1i, Xem T.Tin, K\u1ebft b\u1ea1n, ...";
        } else if (layout.tutorialStep == 3) {
          message = "\u0110\u1ee3i t\u1ea5t c\u1ea3 ng\u01b0\u1eddi ch\u01a1i s\u1eb5n s\u00e0ng \u0111\u1ec3 b\u1eaft \u0111\u1ea7u cu\u1ed9c ch\u01a1i !";
        }
      } else {
        if (layout.tutorialStep == 0) {
          message = "B\u1ea1n ph\u1ea3i \u0111\u1ea3m b\u1ea3o s\u1ed1 ti\u1ec1n b\u1ea1n c\u00f3 l\u1edbn h\u01a1n s\u1ed1 ti\u1ec1n c\u01b0\u1ee3c !";
        } else if (layout.tutorialStep == 1) {
          message = "B\u1eadt Menu v\u00e0 ch\u1ecdn Ng\u01b0\u1eddi ch\u01a1i \u0111\u1ec3 xem th\u00f4ng tin v\u00e0 k\u1ebft b\u1ea1n";
        } else if (layout.tutorialStep == 2) {
          message = "N\u1ebfu \u0111\u00e3 s\u1eb5n s\u00e0ng \u0111\u1ec3 tham gia cu\u1ed9c ch\u01a1i. B\u1ea5m S\u1eb5n s\u00e0ng";
        } else if (layout.tutorialStep == 3) {
          message = "\u0110\u1ee3i t\u1ea5t c\u1ea3 ng\u01b0\u1eddi ch\u01a1i s\u1eb5n s\u00e0ng \u0111\u1ec3 b\u1eaft \u0111\u1ea7u cu\u1ed9c ch\u01a1i !";
        }
      }
      PiPoDesigner.drawString(graphics, message, 0, 0xFFFFFFFF, 25, layout.getHeight() - 100 + 5, layout.getWidth() - 50);
      PiPoDesigner.drawString(graphics, "OK", 0xFFFF0000, 0xFFFFFFFF, layout.getWidth() / 2, layout.getHeight() - 35);
    }
    // Money and score are hidden while the invite list covers the top of the screen. The score
    // icon is re-placed every frame so the right-aligned number's width can change.
    if (this.inviteScreen != null && !this.inviteScreen.active) {
      PiPoDesigner.drawString(graphics, this.me.money + "", 0xFF000000, 0xFFFFFF00, this.avatar.getX() + this.avatar.getWidth() + 5, this.avatar.getY() + this.avatar.getHeight() - 17);
      this.scoreIcon.setPosition(this.getWidth() - PiPoDesigner.stringWidth(this.me.score + "") - 5 - this.scoreIcon.getWidth(), 0);
      PiPoDesigner.drawString(graphics, this.me.score + "", 0xFF000000, 0xFFFFFF00, this.scoreIcon.getX() + this.scoreIcon.getWidth() + 2, this.scoreIcon.getHeight() + this.scoreIcon.getY() - 17);
    }
    // Chat bar at the bottom. With the keyboard open, the emoticon grid is drawn above it in
    // 18-pixel cells, 10 per row. keyCursor 23 highlights column 3, row 2, at x 54 and 36 pixels
    // below the grid top.
    if (this.state == STATE_CHAT) {
      TableScreen iMainCanvas = this;
      graphics.setColor(8, 24, 40);
      graphics.fillRect(0, iMainCanvas.screenHeight - 15 - 20 - 6, iMainCanvas.screenWidth, 61);
      graphics.setColor(0);
      graphics.drawRect(0, iMainCanvas.screenHeight - 15 - 20 - 6, iMainCanvas.screenWidth, 61);
      PiPoDesigner.drawString(graphics, "Emotion", 0xFF000000, 0xFFFFFFFF, 0, iMainCanvas.screenHeight - 15);
      PiPoDesigner.drawString(graphics, "X\u00f3a", 0, 0xFFFFFFFF, iMainCanvas.screenWidth - PiPoDesigner.stringWidth("X\u00f3a"), iMainCanvas.screenHeight - 15);
      PiPoDesigner.drawCenterString(graphics, "OK", 0xFF000000, 0xFFFFFFFF, iMainCanvas.screenWidth / 2, iMainCanvas.screenHeight - 15);

      graphics.setColor(0, 109, 122);
      graphics.fillRoundRect(1, iMainCanvas.screenHeight - 15 - 20, iMainCanvas.screenWidth, 19, 7, 7);
      graphics.setColor(0, 0, 48);
      graphics.fillRoundRect(3, iMainCanvas.screenHeight - 15 - 18, iMainCanvas.screenWidth - 6, 15, 5, 5);
      if (iMainCanvas.cursorBlink >= 500) {
        int x = 5 + PiPoDesigner.stringWidth(MultiTapInput.getPlainText()) + 2;
        graphics.setColor(0xFFFFFF);
        graphics.drawLine(x + 3, iMainCanvas.screenHeight - 15 - 18, x + 3, iMainCanvas.screenHeight - 15 - 5);
        if (iMainCanvas.cursorBlink >= 800) {
          iMainCanvas.cursorBlink = 0;
        }
      }
      MultiTapInput.drawPlain(graphics, 3, iMainCanvas.screenHeight - 15 - 18, iMainCanvas.screenWidth - 6, 0xFFFFFFFF);
      if (iMainCanvas.keyboardOpen) {
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, iMainCanvas.getHeight() - 41 - iMainCanvas.keyboardImage.getHeight(), iMainCanvas.keyboardImage.getWidth(), iMainCanvas.keyboardImage.getHeight());
        graphics.drawImage(iMainCanvas.keyboardImage, 0, iMainCanvas.getHeight() - 41, Graphics.LEFT | Graphics.BOTTOM);
        int dy = iMainCanvas.getHeight() - 41 - iMainCanvas.keyboardImage.getHeight();
        int x = iMainCanvas.keyCursor % 10;
        int y = iMainCanvas.keyCursor / 10;
        graphics.setColor(0xFF0000);
        graphics.drawRoundRect(x * 18, dy + y * 18, 18, 18, 5, 5);
      }
    }
    // The unread badge shows the client's total message count; getAllMessages is called twice per
    // frame.
    if (this.client.getAllMessages() > 0) {
      this.chatIcon.paint(graphics);
      int allMessages = this.client.getAllMessages();
      PiPoDesigner.drawString(graphics, "(" + allMessages + ")", 0xFF000000, 0xFFFFFFFF, chatIcon.getX() + chatIcon.getWidth() + 2, chatIcon.getY() - 5);
    }

    if (this.inviteScreen != null && !this.inviteScreen.active) {
      PiPoDesigner.drawString(graphics, "\u0110ang ch\u1edd : " + GameConfig.screenIndex, 0, 0xFFFFFFFF, this.screenWidth - PiPoDesigner.stringWidth("\u0110ang ch\u1edd : " + GameConfig.screenIndex), this.chatIcon.getY() + this.chatIcon.getHeight());
    }

    if (this.state == STATE_INBOX && this.inBox.active) {
      this.inBox.render(graphics);
      return;
    }
    if (this.state == STATE_CHAT_HISTORY) {
      this.drawChatLog(graphics);
    }
    // Invitation box: the left label accepts through onLeftSoftKey, which raises pendingMove, and
    // the right label declines through onRightSoftKey.
    if (state == STATE_INVITATION) {
      TableScreen table = this;
      graphics.setColor(0, 51, 77);
      graphics.fillRoundRect(table.getWidth() / 6, table.getHeight() / 4, 2 * table.getWidth() / 3, table.getHeight() / 2, 7, 7);
      graphics.setColor(18, 87, 104);
      graphics.drawRoundRect(table.getWidth() / 6, table.getHeight() / 4, 2 * table.getWidth() / 3, table.getHeight() / 2, 7, 7);

      graphics.drawLine(table.getWidth() / 6, 3 * table.getHeight() / 4 - 22, 5 * table.getWidth() / 6, 3 * table.getHeight() / 4 - 22);

      String string3 = table.inviterName + " mu\u1ed1n m\u1eddi b\u1ea1n tham gia thi \u0111\u1ea5u." + "\n" + "Ph\u00f2ng " + (table.roomId + 1) + " .B\u00e0n " + (table.tableId + 1) + "\n" + "Ti\u1ec1n c\u01b0\u1ee3c : " + table.betAmount;

      table.getHeight();
      PiPoDesigner.drawString(graphics, string3, 0, 0xFFFFFFFF, table.getWidth() / 6 + 5, table.getHeight() / 4 + 5, 2 * table.getWidth() / 3 - 10);

      PiPoDesigner.drawString(graphics, "\u0110\u1ed3ng \u00fd", 0xFF000000, 0xFFFFFFFF, table.getWidth() / 6, 3 * table.getHeight() / 4 - 20);
      PiPoDesigner.drawString(graphics, "T\u1eeb ch\u1ed1i", 0xFF000000, 0xFFFFFFFF, 5 * table.getWidth() / 6 - 5 - PiPoDesigner.stringWidth("T\u1eeb ch\u1ed1i"), 3 * table.getHeight() / 4 - 20);
    }
    // While vibrateEnabled is true, the welcome box is drawn last, over everything. Its left
    // choice asks for practice and its right choice just dismisses it.
    if (!GameConfig.vibrateEnabled) {
      return;
    }
    // welcome box: practice or compete
    Graphics iGraphics = graphics;
    TableScreen iMainCanvas = this;
    iGraphics.setColor(0, 51, 77);
    iGraphics.fillRoundRect(iMainCanvas.getWidth() / 6, iMainCanvas.getHeight() / 4, 2 * iMainCanvas.getWidth() / 3, iMainCanvas.getHeight() / 2, 7, 7);
    iGraphics.setColor(18, 87, 104);
    iGraphics.drawRoundRect(iMainCanvas.getWidth() / 6, iMainCanvas.getHeight() / 4, 2 * iMainCanvas.getWidth() / 3, iMainCanvas.getHeight() / 2, 7, 7);

    iGraphics.drawLine(iMainCanvas.getWidth() / 6, 3 * iMainCanvas.getHeight() / 4 - 22, 5 * iMainCanvas.getWidth() / 6, 3 * iMainCanvas.getHeight() / 4 - 22);
    String string = "Ch\u00e0o m\u1eebng " + iMainCanvas.me.name + " .B\u1ea1n mu\u1ed1n ch\u1ecdn ch\u1ebf \u0111\u1ed9 Luy\u1ec7n t\u1eadp hay Thi \u0111\u1ea5u ?";
    iMainCanvas.getHeight();
    PiPoDesigner.drawString(iGraphics, string, 0, 0xFFFFFFFF, iMainCanvas.getWidth() / 6 + 5, iMainCanvas.getHeight() / 4 + 5, 2 * iMainCanvas.getWidth() / 3 - 10);

    PiPoDesigner.drawString(iGraphics, "Luy\u1ec7n t\u1eadp", 0xFF000000, 0xFFFFFFFF, iMainCanvas.getWidth() / 6, 3 * iMainCanvas.getHeight() / 4 - 20);
    PiPoDesigner.drawString(iGraphics, "Thi \u0111\u1ea5u", 0xFF000000, 0xFFFFFFFF, 5 * iMainCanvas.getWidth() / 6 - 5 - PiPoDesigner.stringWidth("Thi \u0111\u1ea5u "), 3 * iMainCanvas.getHeight() / 4 - 20);
  }

  /**
   * Pointer devices get the scrolled button column over tableLayer. Key devices get the tiled
   * list, where every row uses tile 1 and the row under menuCursor uses tile 2.
   */
  private void drawMenu(Graphics graphics) {
    if (canvas.supportsPointer()) {
      this.tableLayer.paint(graphics);
      for (int i = 0; i < this.menuButtons.length; i++) {
        this.menuButtons[i].paint(graphics);
      }
      return;
    }
    for (int i = 0; i < this.menuLayer.getRows(); i++) {
      this.menuLayer.setCell(0, i, 1);
    }
    this.menuLayer.setCell(0, this.menuCursor, 2);
    this.menuLayer.setPosition(0, getHeight() - 20 - this.menuLayer.getHeight());
    this.menuLayer.paint(graphics);
    for (int i = 0; i < this.menuItems.length; i++) {
      // Labels sit on the same 20-pixel rows as the tiles, offset 2 pixels down from each row's
      // top.
      PiPoDesigner.drawString(graphics, this.menuItems[i], 0xFF000000, 0xFFFFFFFF, 4, menuLayer.getY() + 2 + i * 20);
    }
    PiPoDesigner.drawCenterString(graphics, "OK", 0xFF000000, 0xFFFFFFFF, this.getWidth() / 2, this.getHeight() - 18);
  }

  /**
   * The parameter named canvas is the Graphics, which is why the device query goes through
   * this.canvas. The player list is painted first so the action menu appears over it.
   */
  private void drawPlayerMenu(Graphics canvas) {
    TableScreen me = this;
    me.drawPlayerList(canvas);
    if (this.canvas.supportsPointer()) {
      me.tableLayer.paint(canvas);
      for (int i = 0; i < me.menuButtons.length; i++) {
        me.menuButtons[i].paint(canvas);
      }
    } else {
      for (int i = 0; i < me.menuLayer.getRows(); i++) {
        me.menuLayer.setCell(0, i, 1);
      }
      me.menuLayer.setCell(0, me.menuCursor, 2);
      me.menuLayer.setPosition(0, me.getHeight() - 20 - me.menuLayer.getHeight());
      me.menuLayer.paint(canvas);
      for (int i = 0; i < me.menuItems.length; i++) {
        PiPoDesigner.drawString(canvas, me.menuItems[i], 0xFF000000,
          0xFFFFFFFF,
          4, me.menuLayer.getY() + 2 + i * 20);
      }
      PiPoDesigner.drawCenterString(canvas, "OK", 0xFF000000, 0xFFFFFFFF, me.getWidth() / 2, me.getHeight() - 20);
    }
    PiPoDesigner.drawString(canvas, "Menu", 0xFF000000, 0xFFFFFFFF, 0, me.getHeight() - 18);
    PiPoDesigner.drawString(canvas, "Tho\u00e1t", 0xFF000000, 0xFFFFFFFF, me.getWidth() - PiPoDesigner.stringWidth("Tho\u00e1t"), me.getHeight() - 18);
  }

  /**
   * Full-screen chat history. Each cached PlayerRow paints itself; submitChat and receiveChat keep
   * at most 10 rows.
   */
  private void drawChatLog(Graphics graphics) {
    graphics.setColor(0xFFFFFF);
    graphics.fillRect(0, 0, screenWidth, screenHeight);
    graphics.setColor(0x20B098);
    graphics.fillRect(0, 0, screenWidth, 30);
    this.chatLayer.paint(graphics);

    PiPoDesigner.drawCenterString(graphics, "L\u1ecaCH S\u1eec CHAT", 0xFF000000, 0xFFFFFF00, this.getWidth() / 2, 5);

    for (int i = 0; i < GameConfig.cachedItems.size(); i++) {
      PlayerRow row = (PlayerRow) GameConfig.cachedItems.elementAt(i);
      row.paint(graphics);
    }
    graphics.setColor(0x186860);
    graphics.fillRect(0, this.getHeight() - 20, screenWidth, 20);
    PiPoDesigner.drawString(graphics, "\u0110\u00f3ng", 0, 0xFFFFFFFF, this.getWidth() - PiPoDesigner.stringWidth("\u0110\u00f3ng"), this.getHeight() - 17);
  }

  /**
   * Clamps listCursor and the visible window to the current list size before drawing, because
   * players may have left since the last key press. With 12 players and 8 visible rows,
   * firstVisible is held at 4 or less.
   */
  private void drawPlayerList(Graphics graphics) {
    graphics.setColor(0, 51, 77);
    graphics.fillRoundRect(screenWidth / 4 - 15, screenHeight / 6, screenWidth / 2 + 30, 2 * screenHeight / 3, 10, 10);
    graphics.setColor(18, 87, 104);
    graphics.drawRoundRect(screenWidth / 4 - 15, screenHeight / 6, screenWidth / 2 + 30, 2 * screenHeight / 3, 10, 10);
    PiPoDesigner.drawCenterString(graphics, "NG\u01af\u1edcI CH\u01a0I", 0xFF000000, 0xFFFFFF00, screenWidth / 2, screenHeight / 6 + 4);
    graphics.setColor(0xFFFF);
    graphics.drawLine(screenWidth / 4 - 14, screenHeight / 6 + 4 + 15 + 5, 3 * screenWidth / 4 + 13, screenHeight / 6 + 4 + 15 + 5);
    if (this.listedPlayers.size() > 0) {
      if (this.listCursor > this.listedPlayers.size() - 1) {
        this.listCursor = this.listedPlayers.size() - 1;
      }
      graphics.setColor(18, 87, 104);
      graphics.fillRect(screenWidth / 4 - 14, screenHeight / 6 + 29 + (listCursor - this.firstVisible) * 20, screenWidth / 2 + 29, 21);
      this.visibleItems = (2 * screenHeight / 3 - 40) / 20;
      if (this.listedPlayers.size() < this.visibleItems) {
        this.visibleItems = this.listedPlayers.size();
      }
      if (this.firstVisible > this.listedPlayers.size() - this.visibleItems) {
        this.firstVisible = this.listedPlayers.size() - this.visibleItems;
      }
      for (int i = this.firstVisible; i < this.firstVisible + this.visibleItems; i++) {
        ChatBubble p = (ChatBubble) this.listedPlayers.elementAt(i);
        String itemString;
        // Names of 7 characters or more are cut to 7 and marked: "Alexander" is drawn as
        // "Alexand~".
        if (p.name.length() < 7) {
          itemString = p.name;
        } else {
          itemString = p.name.substring(0, 7) + "~";
        }
        PiPoDesigner.drawString(graphics, itemString, 0, 0xFFFFFFFF, screenWidth / 4 - 15 + 5, screenHeight / 6 + 29 + (i - this.firstVisible) * 21 + 3);
      }
    }
    PiPoDesigner.drawString(graphics, "\u0110\u00f3ng", 0, 0xFFFFFFFF, this.getWidth() - PiPoDesigner.stringWidth("\u0110\u00f3ng"), this.getHeight() - 18);
    PiPoDesigner.drawString(graphics, "Menu", 0xFF000000, 0xFFFFFFFF, 0, this.getHeight() - 17);
  }

  /**
   * Drops references to sprites, layers, menus and shared lists, then asks for garbage collection.
   * The screen cannot be updated or rendered after this.
   */
  public final void release() {
    this.tableListener = null;
    this.connection = null;
    this.design = null;
    this.menuLayer = null;
    this.bgLayer = null;
    this.waitSprite = null;
    this.textBox = null;
    this.avatar = null;
    this.centerSprite = null;
    this.infoSprite = null;
    this.bottomButton = null;
    this.menuButton = null;
    this.closeButton = null;
    this.seatData = null;
    this.infoText = null;
    this.layers = null;
    this.design = null;
    this.inBox = null;
    this.profileFrame = null;
    this.avatarSprite = null;
    this.keyboardImage = null;
    this.scoreIcon = null;
    this.seatSprites = null;
    this.chatLayer = null;
    this.tableLayer = null;
    this.menuButtons = null;
    this.chatIcon = null;
    this.levelIcon = null;
    this.menuItems = null;
    this.masterMenuItems = null;
    this.friendMenuItems = null;
    this.ownerMenuItems = null;
    this.lobbyMenuItems = null;
    this.seatActionItems = null;
    this.viewActionItems = null;
    this.listedPlayers = null;
    this.me = null;
    this.stats = null;
    this.players = null;
    this.connection = null;
    Runtime.getRuntime().gc();
  }

  public final void addPlayer(ChatBubble p) {
    this.players.addElement(p);
  }

  /**
   * Only does anything on pointer devices. The type selects the frame numbers for the item list in
   * menuItems, matched by index: 0 master, 1 friend, 2 owner, 3 lobby, 4 seat actions, 5 view
   * actions. menuItems must be set before the call, and its length must match the number of frames
   * set.
   */
  public final void buildMenu(int type) {
    if (canvas.supportsPointer()) {
      this.menuButtons = new LabelSprite[this.menuItems.length];
      for (int i = 0; i < this.menuButtons.length; i++) {
        if (screenHeight <= 320) {
          this.menuButtons[i] = new LabelSprite(GameSpriteFactory.createIconMenuSprite(), 100, 60, this.menuItems[i]);
        } else {
          this.menuButtons[i] = new LabelSprite(GameSpriteFactory.createIconMenuSprite(), 100, 80, this.menuItems[i]);
        }
      }
      // The button column is bottom-aligned and starts at 0 when it is taller than the screen.
      // With a height of 320, an offsetY of 40 and 9 items, 320 - 360 = -40 is raised to 0 and
      // visibleRows is 8, so one drag up is allowed.
      int itemY = this.getHeight() - this.menuButtons.length * this.menuButtons[0].offsetY;
      this.visibleRows = this.getHeight() / menuButtons[0].offsetY;
      this.scrollOffset = 0;
      if (itemY < 0) {
        itemY = 0;
      }
      for (int i = 0; i < this.menuButtons.length; i++) {
        this.menuButtons[i].setPosition(tableLayer.getWidth() / 2 - this.menuButtons[i].width / 2, itemY + i * this.menuButtons[i].offsetY);
      }
      if (type == 0) {
        this.menuButtons[0].setFrame(28);
        this.menuButtons[1].setFrame(10);
        this.menuButtons[2].setFrame(0);
        this.menuButtons[3].setFrame(12);
        this.menuButtons[4].setFrame(14);
        this.menuButtons[5].setFrame(30);
        this.menuButtons[6].setFrame(8);
        this.menuButtons[7].setFrame(16);
        this.menuButtons[8].setFrame(6);
        return;
      }
      if (type == 1) {
        this.menuButtons[0].setFrame(14);
        this.menuButtons[1].setFrame(30);
        this.menuButtons[2].setFrame(8);
        this.menuButtons[3].setFrame(16);
        this.menuButtons[4].setFrame(6);
        return;
      }
      if (type == 2) {
        this.menuButtons[0].setFrame(28);
        this.menuButtons[1].setFrame(10);
        this.menuButtons[2].setFrame(0);
        this.menuButtons[3].setFrame(12);
        this.menuButtons[4].setFrame(26);
        this.menuButtons[5].setFrame(14);
        this.menuButtons[6].setFrame(30);
        this.menuButtons[7].setFrame(8);
        this.menuButtons[8].setFrame(16);
        this.menuButtons[9].setFrame(6);
        return;
      }
      if (type == 3) {
        this.menuButtons[0].setFrame(28);
        this.menuButtons[1].setFrame(22);
        this.menuButtons[2].setFrame(30);
        this.menuButtons[3].setFrame(8);
        this.menuButtons[4].setFrame(16);
        this.menuButtons[5].setFrame(6);
        return;
      }
      if (type == 4) {
        this.menuButtons[0].setFrame(20);
        this.menuButtons[1].setFrame(18);
        this.menuButtons[2].setFrame(14);
        this.menuButtons[3].setFrame(6);
        return;
      }
      if (type == 5) {
        this.menuButtons[0].setFrame(18);
        this.menuButtons[1].setFrame(14);
        this.menuButtons[2].setFrame(6);
      }
    }
  }

  private ChatBubble getPlayerAt(int index) {
    return (ChatBubble) this.players.elementAt(index);
  }

  /**
   * Guards run in this order: welcome box, payment screen, inbox, canvas readiness, tutorial,
   * invite list. Only then is the state-specific cursor moved.
   */
  public final void moveUp() {
    if (GameConfig.vibrateEnabled) {
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.moveUp();
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.moveUp();
      return;
    }
    if (!canvas.isReady()) {
      return;
    }
    if (GameConfig.failed) {
      return;
    }
    if (this.inviteScreen != null && this.inviteScreen.active) {
      this.inviteScreen.moveUp();
      return;
    }
    if (this.state == STATE_MENU || this.state == STATE_PLAYER_MENU) {
      if (this.menuCursor > 0) {
        this.menuCursor--;
      } else {
        // The menu cursor wraps from the first row to the last, using the tile layer's row count.
        this.menuCursor = (this.menuLayer.getRows() - 1);
      }
    } else if (this.state == STATE_CHAT) {
      if (this.keyboardOpen) {
        // Moves one row up in the 10-column emoticon grid and stays put on the top row.
        if (this.keyCursor >= 10) {
          this.keyCursor -= 10;
        }
      }
    } else if (this.state == STATE_PLAYER_LIST) {
      if (this.listedPlayers.size() > 0) {
        if (this.listCursor > 0) {
          // When the cursor is on the first visible row, the window scrolls up by one together
          // with it.
          if (this.firstVisible == this.listCursor) {
            this.firstVisible--;
          }
          this.listCursor--;
        }
      }
    }
  }

  /**
   * Same guards as moveUp, except that the invite list is checked before the tutorial flag.
   */
  public final void moveDown() {
    if (GameConfig.vibrateEnabled) {
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.moveDown();
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.moveDown();
      return;
    }
    if (!canvas.isReady()) {
      return;
    }
    if (this.inviteScreen != null && this.inviteScreen.active) {
      this.inviteScreen.moveDown();
      return;
    }
    if (GameConfig.failed) {
      return;
    }
    if (this.state == STATE_MENU || this.state == STATE_PLAYER_MENU) {
      if (this.menuCursor < (this.menuLayer.getRows() - 1)) {
        this.menuCursor++;
      } else {
        this.menuCursor = 0;
      }
    } else if (this.state == STATE_CHAT) {
      if (this.keyboardOpen) {
        // keyCursor below 50 moves a row down, so it never leaves the 0..59 range of the six-row
        // grid.
        if (this.keyCursor < 50) {
          this.keyCursor += 10;
        }
      }
    } else if (this.state == STATE_PLAYER_LIST) {
      if (this.listedPlayers.size() > 0) {
        if (this.listCursor < this.listedPlayers.size() - 1) {
          // When the cursor is on the last visible row, the window scrolls down by one together
          // with it.
          if (this.listCursor == this.firstVisible + this.visibleItems - 1) {
            this.firstVisible++;
          }
          this.listCursor++;
        }
      }
    }
  }

  /**
   * Has no canvas readiness check. With the invite list open it changes page, and
   * pendingInviteList copies the list's pageChanged flag so the new page is only requested after a
   * real change.
   */
  public final void moveRight() {
    if (GameConfig.vibrateEnabled) {
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.moveRight();
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.moveRight();
      return;
    }
    if (GameConfig.failed) {
      return;
    }
    if (this.inviteScreen != null && this.inviteScreen.active) {
      this.inviteScreen.moveRight();
      this.pendingInviteList = this.inviteScreen.pageChanged;
      return;
    }
    if (this.state == STATE_CHAT) {
      if (this.keyboardOpen) {
        // Wraps from cell 59 back to cell 0.
        if (this.keyCursor < 59) {
          this.keyCursor++;
        } else {
          this.keyCursor = 0;
        }
      }
    }
  }

  public final void moveLeft() {
    if (GameConfig.vibrateEnabled) {
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.moveLeft();
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.moveLeft();
      return;
    }
    if (GameConfig.failed) {
      return;
    }
    if (this.inviteScreen != null && this.inviteScreen.active) {
      this.inviteScreen.moveLeft();
      this.pendingInviteList = this.inviteScreen.pageChanged;
      return;
    }
    if (this.state == STATE_CHAT) {
      if (this.keyboardOpen) {
        if (this.keyCursor > 0) {
          this.keyCursor--;
        } else {
          // Wraps from cell 0 to cell 59.
          this.keyCursor = 59;
        }
      }
    }
  }

  /**
   * Fire key. It passes to the payment screen or inbox, advances the tutorial, confirms the invite
   * list, or acts on the current state. If the canvas is not ready, it disconnects and returns to
   * the login screen.
   */
  public final void onFire() {
    if (GameConfig.vibrateEnabled) {
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.onFire();
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.onFire();
      return;
    }
    // Watchers skip tutorial handling. With the hidden flag set, the overlay closes at step 0 and
    // at step 3. Otherwise it closes only at step 3, so each press advances the text while it
    // stays up.
    if (GameConfig.failed && !this.me.watching) {
      if (this.me.hidden) {
        if (this.tutorialStep == 0) {
          GameConfig.failed = false;
        }
        if (this.tutorialStep == 3) {
          GameConfig.failed = false;
        }
        this.tutorialStep++;
      } else {
        if (this.tutorialStep == 3) {
          GameConfig.failed = false;
        }
        this.tutorialStep++;
      }
      return;
    }
    if (this.state != STATE_INFO) {
      // With the invite list open, fire picks the selected entry; update() reads the name from
      // inviteScreen when it sends.
      if (this.inviteScreen != null && this.inviteScreen.active) {
        this.pendingInvite = true;
        return;
      }
    }
    if (canvas.isReady()) {
      if (this.state == STATE_IDLE) {
        this.pressReady();
      } else if (this.state == STATE_MENU) {
        this.runMainMenu();
      } else if (this.state == STATE_BET) {
        this.submitBet();
      } else if (this.state == STATE_INVITE_NAME) {
        this.inviteByName();
      } else if (this.state == STATE_INFO) {
        // infoText is compared with exact literals, case ignored, so the text that raised the
        // dialog must match letter for letter. The kick notice leads to leaving, the two
        // request-result notices go back to the player list, and anything else returns to idle.
        if (this.infoText.equalsIgnoreCase("B\u1ea1n \u0111\u00e3 b\u1ecb kick !")) {
          this.pendingLeave = true;
          return;
        }
        if (this.infoText.equalsIgnoreCase("G\u1eedi y\u00eau c\u1ea7u th\u00e0nh c\u00f4ng !") || this.infoText.equalsIgnoreCase("G\u1eedi y\u00eau c\u1ea7u th\u1ea5t b\u1ea1i !")) {
          this.state = STATE_PLAYER_LIST;
        } else {
          this.state = STATE_IDLE;
        }
        // After the first tutorial step closes, tutorialPending makes the overlay reappear at step
        // 1 once an info dialog is dismissed.
        if (tutorialPending) {
          if (this.tutorialStep == 1) {
            GameConfig.failed = true;
            tutorialPending = false;
          }
        }
      } else if (this.state == STATE_CHAT) {
        this.submitChat();
      } else if (this.state == STATE_PASSWORD) {
        this.submitPassword();
      } else if (this.state == STATE_PLAYER_LIST) {
        this.openSelectedItem();
      } else if (this.state == STATE_PROFILE) {
        this.returnToState();
      } else if (this.state == STATE_PLAYER_MENU) {
        this.runPlayerMenu();
      }
    } else {
      ((GameSession) canvas).disconnect();
      ServerMessageThread.stopProcessing(this.tableListener, false);
      canvas.setScreen(new LoginScreen((GameCanvasBase) canvas));
    }
  }

  /**
   * Chooses the role menu as in update, resets the cursor, and rebuilds and places the tile layer.
   * Callers use it after the player's role changes.
   */
  public final void rebuildMenu() {
    if (this.me.hidden) {
      if (!this.spectator) {
        if (GameConfig.percentSign.equalsIgnoreCase("%")) {
          this.menuItems = this.masterMenuItems;
          this.buildMenu(0);
        } else {
          this.menuItems = this.ownerMenuItems;
          this.buildMenu(2);
        }
      } else {
        this.menuItems = this.friendMenuItems;
        this.buildMenu(1);
      }
    } else {
      this.menuItems = this.lobbyMenuItems;
      this.buildMenu(3);
    }
    this.menuCursor = 0;
    this.menuLayer = GameSpriteFactory.createMenuLayer(this.menuItems.length);
    this.menuLayer.setPosition(0, getHeight() - 20 - this.menuLayer.getHeight());
  }

  /**
   * Dispatches on the text of the selected entry, not its index, so the same label acts the same
   * in every menu list. A selected label that matches no branch leaves the state unchanged.
   */
  private void runMainMenu() {
    if (this.me.hidden) {
      String len = "iMenu : " + menuCursor + " Menu String : " + menuItems[menuCursor];
      System.out.println(len);
      if (this.menuItems[menuCursor].equalsIgnoreCase("Tho\u00e1t")) {
        this.pendingLeave = true;
        return;
      }
      // The player list reuses menuItems for the action menu. Leaving the list must restore the
      // role menu, which onRightSoftKey and runPlayerMenu do.
      if (this.menuItems[menuCursor].equalsIgnoreCase("Ng\u01b0\u1eddi ch\u01a1i")) {
        if (this.me.hidden) {
          this.menuItems = this.seatActionItems;
          this.buildMenu(4);
        } else {
          this.menuItems = this.viewActionItems;
          this.buildMenu(5);
        }
        this.menuCursor = 0;
        this.menuLayer = GameSpriteFactory.createMenuLayer(this.menuItems.length);
        this.state = STATE_PLAYER_LIST;
        return;
      }
      // Opening the inbox empties the client's four inbox vectors and sets reloadList, so the
      // inbox starts from an empty list and reloads it.
      if (this.menuItems[menuCursor].equalsIgnoreCase("H\u1ed9p th\u01b0")) {
        this.state = STATE_INBOX;
        this.client.notices.removeAllElements();
        this.client.friendRequests.removeAllElements();
        this.client.messages.removeAllElements();
        this.client.gifts.removeAllElements();
        this.inBox.active = true;
        this.inBox.reloadList = true;
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("\u0110\u1eb7t c\u01b0\u1ee3c")) {
        this.state = STATE_BET;
        MultiTapInput.setPlainText("", 0, (byte) 0);
        this.menuLayer.setVisible(false);
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("\u0110\u1eb7t m\u1eadt kh\u1ea9u")) {
        this.state = STATE_PASSWORD;
        MultiTapInput.setSecretText("", 0, (byte) 0);
        this.menuLayer.setVisible(false);
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("B\u1ecf m\u1eadt kh\u1ea9u")) {
        this.pendingClearPassword = true;
        this.state = STATE_WAITING;
        // percentSign is reset to "%" locally as soon as the request is queued, so the password
        // line disappears before any reply arrives.
        GameConfig.percentSign = "%";
        this.menuLayer.setVisible(false);
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("L\u1ecbch s\u1eed chat")) {
        this.state = STATE_CHAT_HISTORY;
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("M\u1eddi ng\u01b0\u1eddi ch\u01a1i")) {
        // Invites are offered only while a seat is free.
        if (this.players.size() < this.seatSprites.length) {
          this.pendingInviteList = true;
          return;
        }
        this.state = STATE_INFO;
        this.infoText = "B\u00e0n \u0111\u00e3 \u0111\u1ea7y !";
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("Th\u00f4ng tin")) {
        this.pendingInfo = true;
        this.returnState = STATE_IDLE;
        return;
      }
      // Spectators cannot open the payment screen; for them the entry does nothing.
      if (this.menuItems[menuCursor].equalsIgnoreCase("N\u1ea1p ti\u1ec1n") && !this.spectator) {
        this.pendingDeposit = true;
      }
    } else {
      if (this.menuItems[menuCursor].equalsIgnoreCase("Tho\u00e1t")) {
        this.pendingLeave = true;
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("Ng\u01b0\u1eddi ch\u01a1i")) {
        if (this.me.hidden) {
          this.menuItems = this.seatActionItems;
          this.buildMenu(4);
        } else {
          this.menuItems = this.viewActionItems;
          this.buildMenu(5);
        }
        this.menuLayer = GameSpriteFactory.createMenuLayer(this.menuItems.length);
        this.state = STATE_PLAYER_LIST;
        this.menuCursor = 0;
        this.state = STATE_PLAYER_LIST;
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("H\u1ed9p th\u01b0")) {
        this.state = STATE_INBOX;
        this.client.notices.removeAllElements();
        this.client.friendRequests.removeAllElements();
        this.client.messages.removeAllElements();
        this.client.gifts.removeAllElements();

        this.inBox.active = true;
        this.inBox.reloadList = true;
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("L\u1ecbch s\u1eed chat")) {
        this.state = STATE_CHAT_HISTORY;
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("Th\u00f4ng tin")) {
        this.pendingInfo = true;
        this.returnState = STATE_IDLE;
        return;
      }
      if (this.menuItems[menuCursor].equalsIgnoreCase("N\u1ea1p ti\u1ec1n") && !this.spectator) {
        this.pendingDeposit = true;
      }
    }
  }

  /**
   * Handles the action menu over the player list. For a player whose hidden flag is set, kick,
   * friend and view need a non-empty list, which guards the listedPlayers lookup in update(). Only
   * the exit entry reaches the role menu rebuild and the change to STATE_IDLE.
   */
  private void runPlayerMenu() {
    if (this.me.hidden) {
      if (this.menuItems[this.menuCursor].equalsIgnoreCase("Lo\u1ea1i kh\u1ecfi b\u00e0n")) {
        if (this.listedPlayers.size() > 0) {
          this.pendingKick = true;
        }
        return;
      }
      if (this.menuItems[this.menuCursor].equalsIgnoreCase("K\u1ebft b\u1ea1n")) {
        if (this.listedPlayers.size() > 0) {
          this.pendingAddFriend = true;
        }
        return;
      }
      if (this.menuItems[this.menuCursor].equalsIgnoreCase("Xem T.tin")) {
        if (this.listedPlayers.size() > 0) {
          this.openSelectedItem();
        }
        return;
      }
      if (!this.menuItems[this.menuCursor].equalsIgnoreCase("Tho\u00e1t")) {
        return;
      }
      if (this.me.hidden) {
        if (!this.spectator) {
          if (GameConfig.percentSign.equalsIgnoreCase("%")) {
            this.menuItems = this.masterMenuItems;
            this.buildMenu(0);
          } else {
            this.menuItems = this.ownerMenuItems;
            this.buildMenu(2);
          }
        } else {
          this.menuItems = this.friendMenuItems;
          this.buildMenu(1);
        }
      } else {
        this.menuItems = this.lobbyMenuItems;
        this.buildMenu(3);
      }
      this.menuCursor = 0;
      this.menuLayer = GameSpriteFactory.createMenuLayer(this.menuItems.length);
    } else {
      // This branch does not check for an empty list, so friend or view with nobody listed fails
      // when update reads listedPlayers.
      if (this.menuItems[this.menuCursor].equalsIgnoreCase("K\u1ebft b\u1ea1n")) {
        this.pendingAddFriend = true;
        return;
      }
      if (this.menuItems[this.menuCursor].equalsIgnoreCase("Xem T.tin")) {
        this.openSelectedItem();
        return;
      }
      if (!this.menuItems[this.menuCursor].equalsIgnoreCase("Tho\u00e1t")) {
        return;
      }
      if (this.me.hidden) {
        if (!this.spectator) {
          if (GameConfig.percentSign.equalsIgnoreCase("%")) {
            this.menuItems = this.masterMenuItems;
            this.buildMenu(0);
          } else {
            this.menuItems = this.ownerMenuItems;
            this.buildMenu(2);
          }
        } else {
          this.menuItems = this.friendMenuItems;
          this.buildMenu(1);
        }
      } else {
        this.menuItems = this.lobbyMenuItems;
        this.buildMenu(3);
      }
    }
    this.state = STATE_IDLE;
  }

  /**
   * While the welcome box is up, the left key chooses practice and closes it. Otherwise it opens
   * or closes the menu, toggles the emoticon grid in chat, switches between the player list and
   * its action menu, or accepts an invitation.
   */
  public final void onLeftSoftKey() {
    if (GameConfig.vibrateEnabled) {
      this.pendingPractice = true;
      GameConfig.vibrateEnabled = false;
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.onLeftSoftKey();
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.onLeftSoftKey();
      return;
    }
    if (!canvas.isReady()) {
      return;
    }
    if (GameConfig.failed) {
      return;
    }
    if (this.state == STATE_IDLE) {
      this.state = STATE_MENU;
      this.menuLayer.setVisible(true);
    } else if (this.state == STATE_MENU) {
      this.state = STATE_IDLE;
    } else if (this.state == STATE_CHAT) {
      this.keyboardOpen = !this.keyboardOpen;
    } else if (this.state == STATE_PLAYER_LIST) {
      this.state = STATE_PLAYER_MENU;
    } else if (this.state == STATE_PLAYER_MENU) {
      this.state = STATE_PLAYER_LIST;
    } else if (this.state == STATE_INVITATION) {
      this.pendingMove = true;
    }
  }

  /**
   * While the welcome box is up, the right key only closes it. Otherwise it is the back key: it
   * deletes a character in text states that still have text, and leaves the state when the text is
   * empty.
   */
  public final void onRightSoftKey() {
    if (GameConfig.vibrateEnabled) {
      GameConfig.vibrateEnabled = false;
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.onRightSoftKey();
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.onRightSoftKey();
      return;
    }
    if (!canvas.isReady()) {
      return;
    }
    if (GameConfig.failed) {
      return;
    }
    if (this.inviteScreen != null && this.inviteScreen.active) {
      this.inviteScreen.onRightSoftKey();
      return;
    }
    System.out.println("Game State : " + this.state);
    if (this.state == STATE_IDLE) {
      this.pendingLeave = true;
    } else if (this.state == STATE_BET) {
      if (MultiTapInput.getPlainText().length() > 0) {
        MultiTapInput.backspacePlain();
      } else {
        this.state = STATE_IDLE;
      }
    } else if (this.state == STATE_MENU) {
      this.state = STATE_IDLE;
    } else if (this.state == STATE_CHAT) {
      if (MultiTapInput.getPlainText().length() > 0) {
        MultiTapInput.backspacePlain();
      } else {
        this.state = STATE_IDLE;
      }
    } else if (this.state == STATE_PASSWORD) {
      if (MultiTapInput.getSecretText().length() > 0) {
        MultiTapInput.backspaceSecret();
      } else {
        this.state = STATE_IDLE;
      }
    } else if (this.state == STATE_INVITE_NAME) {
      if (MultiTapInput.getPlainText().length() > 0) {
        MultiTapInput.backspacePlain();
      } else {
        this.state = STATE_IDLE;
      }
    } else if (this.state == STATE_CHAT_HISTORY) {
      this.state = STATE_IDLE;
    } else if (this.state == STATE_PROFILE) {
      this.state = STATE_PLAYER_LIST;
    } else if (this.state == STATE_PLAYER_LIST) {
      this.state = STATE_IDLE;
      if (this.me.hidden) {
        if (!this.spectator) {
          if (GameConfig.percentSign.equalsIgnoreCase("%")) {
            this.menuItems = this.masterMenuItems;
            this.buildMenu(0);
          } else {
            this.menuItems = this.ownerMenuItems;
            this.buildMenu(2);
          }
        } else {
          this.menuItems = this.friendMenuItems;
          this.buildMenu(1);
        }
      } else {
        this.menuItems = this.lobbyMenuItems;
        this.buildMenu(3);
      }
      this.menuCursor = 0;
      this.menuLayer = GameSpriteFactory.createMenuLayer(this.menuItems.length);
      this.menuLayer.setPosition(0, getHeight() - 20 - this.menuLayer.getHeight());
    } else if (this.state == STATE_PLAYER_MENU) {
      this.state = STATE_PLAYER_LIST;
    } else if (this.state == STATE_INVITATION) {
      this.state = STATE_IDLE;
    }
  }

  /**
   * Digit keys go to the multi-tap buffer. In idle, a key press clears the buffer, starts chat
   * mode and feeds that same key, so typing begins a chat at once. Bet input uses mode 4,
   * passwords mode 2 with at most 6 characters, and chat mode 0 with at most 40 characters.
   */
  public final void onKeyPressed(int key) {
    if (GameConfig.vibrateEnabled) {
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.onKeyPressed(key);
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.onKeyPressed(key);
      return;
    }
    if (!canvas.isReady()) {
      return;
    }
    if (this.inviteScreen != null && this.inviteScreen.active) {
      return;
    }
    if (this.state == STATE_IDLE) {
      MultiTapInput.setPlainText("", 0, (byte) 0);
      this.state = STATE_CHAT;
      MultiTapInput.pressKey(key, 0);
    } else if (this.state == STATE_BET) {
      MultiTapInput.pressKey(key, 4);
    } else if (this.state == STATE_INVITE_NAME) {
      MultiTapInput.pressKey(key, 0);
    } else if (this.state == STATE_PASSWORD) {
      if (MultiTapInput.getSecretText().length() < 6) {
        MultiTapInput.pressKey(key, 2);
      }
    } else if (this.state == STATE_CHAT) {
      if (MultiTapInput.getPlainText().length() < 40) {
        MultiTapInput.pressKey(key, 0);
      }
    }
  }

  /**
   * Stores the press point for drag detection in pointerReleased, except when the welcome box,
   * payment screen or inbox would receive the tap.
   */
  public final void pointerPressed(int x, int y) {
    if (GameConfig.vibrateEnabled) {
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.pointerPressed(x, y);
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.pointerPressed(x, y);
      return;
    }
    this.pressedX = x;
    this.pressedY = y;
  }

  /**
   * Handles almost all touch input on release. Hit areas use isInside, which excludes the edges,
   * and checks run in a fixed order; the first match returns.
   */
  public final void pointerReleased(int x, int y) {
    if (GameConfig.vibrateEnabled) {
      // Welcome box buttons are 40 by 40 areas at the two choice labels; the right one's x is
      // computed from a label's width.
      int yesX = getWidth() / 6;
      int yesY = 3 * getHeight() / 4 - 40;
      int yesW = 40;
      int yesH = 40;

      int noX = 5 * getWidth() / 6 - 15 - PiPoDesigner.stringWidth("B\u1ecf qua");
      int noY = 3 * getHeight() / 4 - 40;
      int noW = 40;
      int noH = 40;

      if (isInside(x, y, yesX, yesY, yesW, yesH)) {
        this.onLeftSoftKey();
      } else if (isInside(x, y, noX, noY, noW, noH)) {
        this.onRightSoftKey();
      }
      return;
    }
    if (this.state == STATE_INVITATION) {
      int yesX = getWidth() / 6;
      int yesY = 3 * getHeight() / 4 - 40;
      int yesW = 40;
      int yesH = 40;

      int noX = 5 * getWidth() / 6 - 15 - PiPoDesigner.stringWidth("B\u1ecf qua");
      int noY = 3 * getHeight() / 4 - 40;
      int noW = 40;
      int noH = 40;

      if (isInside(x, y, yesX, yesY, yesW, yesH)) {
        this.onLeftSoftKey();
      } else if (isInside(x, y, noX, noY, noW, noH)) {
        this.onRightSoftKey();
      }
      return;
    }
    if (this.paymentScreen != null && this.paymentScreen.visible) {
      this.paymentScreen.pointerReleased(x, y);
      return;
    }
    if (this.state == STATE_INBOX) {
      this.inBox.pointerReleased(x, y);
      return;
    }
    if (this.state == STATE_WAITING) {
      return;
    }
    if (GameConfig.failed) {
      if (isInside(x, y, 20, getHeight() - 80 - 20, getWidth() - 40, 100)) {
        this.onFire();
      }
      return;
    }
    // A vertical move of more than 10 pixels is a drag. In the menu it slides the buttons one row,
    // limited by scrollOffset. In the player list, a downward drag calls moveDown and an upward
    // drag calls moveUp.
    if (this.state == STATE_MENU || this.state == STATE_PLAYER_MENU || this.state == STATE_PLAYER_LIST) {
      int dY = Math.abs(this.pressedY - y);
      boolean drag = dY > 10 ? true : false;
      if (drag) {
        if (y > this.pressedY) {
          if (this.state == STATE_MENU) {
            if (this.scrollOffset > 0) {
              this.scrollOffset--;
              this.slidingDown = true;
            }
          } else if (this.state == STATE_PLAYER_LIST) {
            this.moveDown();
          }
        } else if (y < this.pressedY) {
          if (this.state == STATE_MENU) {
            if (this.scrollOffset < this.menuButtons.length - this.visibleRows) {
              this.scrollOffset++;
              this.slidingUp = true;
            }
          } else if (this.state == STATE_PLAYER_LIST) {
            this.moveUp();
          }
        }
        return;
      }
      // A tap outside the menu panel closes the menu.
      if (this.state == STATE_MENU &&
        !isInside(x, y, this.tableLayer.getX(), this.tableLayer.getY(), this.tableLayer.getWidth(),
          this.tableLayer.getHeight())) {
        this.closeButton.setFrame(1);
        this.state = STATE_IDLE;
        return;
      }
    }
    if (this.state == STATE_MENU || this.state == STATE_PLAYER_MENU) {
      for (int i = 0; i < this.menuButtons.length; i++) {
        LabelSprite s = this.menuButtons[i];
        // Button hit areas use offsetY as their height, so each button covers its full row
        // spacing.
        if (isInside(x, y, s.posX, s.posY, s.width, s.offsetY)) {
          this.menuCursor = i;
          if (this.state == STATE_MENU) {
            this.runMainMenu();
          } else if (this.state == STATE_PLAYER_MENU) {
            this.runPlayerMenu();
          }
          return;
        }
      }
    }

    // The close and menu areas reach 40 pixels beyond the button sprites, making the corner
    // buttons easier to hit.
    if (isInside(x, y, closeButton.getX() - 40, closeButton.getY() - 40, closeButton.getWidth() + 40, closeButton.getHeight() + 40)) {
      this.onRightSoftKey();
      return;
    }
    if (isInside(x, y, menuButton.getX(), menuButton.getY() - 40,
                 menuButton.getWidth() + 40, menuButton.getHeight() + 40)) {
      this.onLeftSoftKey();
      return;
    }
    if (this.state == STATE_INFO) {
      this.onFire();
      return;
    }
    // tap on the emoticon keyboard picks the touched cell
    if (this.keyboardOpen) {
      if (isInside(x, y, 0, getHeight() - 41 - this.keyboardImage.getHeight(),
          this.keyboardImage.getWidth(),
          this.keyboardImage.getHeight())) {
        int newX = x / 18;
        int newY = (y - (getHeight() - 41 - this.keyboardImage.getHeight())) / 18;
        this.keyCursor = newY * 10 + newX;
        this.submitChat();
      }
    }
    // On pointer screens of at least 320 by 320, tapping the password box opens the client's input
    // form in mode 3, filled with the current secret text.
    if (this.state == STATE_PASSWORD) {
      if (isInside(x, y, this.textBox.getX(), this.textBox.getY(),
                   this.textBox.getWidth(),
                   this.textBox.getHeight())) {
        if (canvas.supportsPointer()) {
          if (getWidth() >= 320 && getHeight() >= 320) {
            InputForm form = this.client.inputForm;
            form.inputMode = 3;
            this.client.inputForm.setFieldValue("M\u1eadt Kh\u1ea9u Ph\u00f2ng", MultiTapInput.getSecretText());
            this.client.setDisplayInputForm();
            return;
          }
        }
      }
    }
    // The area around the bottom button acts as the fire key for the current state, using the same
    // dispatch as onFire without the tutorial handling.
    if (isInside(x, y, this.bottomButton.getX() - 20,
                 this.bottomButton.getY() - 60,
                 this.bottomButton.getWidth() + 40,
                 this.bottomButton.getHeight() + 60)) {
      if (this.state != STATE_INFO && this.inviteScreen != null &&
          this.inviteScreen.active) {
        this.pendingInvite = true;
      } else if (canvas.isReady()) {
        if (this.state == STATE_IDLE) {
          this.pressReady();
        } else if (this.state == STATE_BET) {
          this.submitBet();
        } else if (this.state == STATE_INVITE_NAME) {
          this.inviteByName();
        } else if (this.state == STATE_CHAT) {
          this.submitChat();
        } else if (this.state == STATE_MENU) {
          this.runMainMenu();
        } else if (this.state == STATE_PASSWORD) {
          this.submitPassword();
        } else if (this.state == STATE_PLAYER_LIST) {
          this.openSelectedItem();
        } else if (this.state == STATE_PROFILE) {
          this.returnToState();
        } else if (this.state == STATE_PLAYER_MENU) {
          this.runPlayerMenu();
        }
      } else {
        TableScreen screen = this;
        ((GameSession) screen.canvas).disconnect();
        ServerMessageThread.stopProcessing(screen.tableListener, false);
        screen.canvas.setScreen(new LoginScreen((GameCanvasBase) screen.canvas));
      }
    } else {
      if (isInside(x, y, menuButton.getX(), menuButton.getY() - 40, menuButton.getWidth() + 30, menuButton.getHeight() + 40)) {
        this.onLeftSoftKey();
      } else if (isInside(x, y, closeButton.getX() - 30, closeButton.getY() - 40, closeButton.getWidth() + 30, closeButton.getHeight() + 40)) {
        this.onRightSoftKey();
      }
    }
  }

  public final void pointerDragged(int x, int y) {
  }

  /**
   * Watchers do nothing. A player whose hidden flag is clear toggles between ready and unready by
   * state. A player whose hidden flag is set starts the game when anyone else is seated and asks
   * for practice when alone.
   */
  private void pressReady() {
    if (!this.me.watching) {
      if (!this.me.hidden) {
        if (this.me.state == 0) {
          this.pendingReady = true;
        } else {
          this.pendingUnready = true;
        }
      } else {
        if (this.players.size() > 1) {
          this.pendingStart = true;
        } else {
          this.pendingPractice = true;
        }
      }
    }
  }

  /**
   * Requests the profile of the listed player under listCursor and makes the profile view return
   * to the list.
   */
  private void openSelectedItem() {
    this.pendingView = true;
    this.returnState = STATE_PLAYER_LIST;
  }

  private void returnToState() {
    this.state = this.returnState;
  }

  /**
   * Splits message on '&' and files it by subType: 0 gives a notice from "Admin" built from the
   * first two tokens; 1 gives a friend request from id, name, label and code; 2 gives a message
   * with the same four plus a quantity. Any other subType is ignored.
   */
  public final void addInboxItem(String message, ServerMessage sm) {
		int i = 0;
  	int j = 0;
  	String s = "";
  	Vector vector = new Vector();
  	for(i = 0; i < message.length(); i++)
  	{
  		if(message.charAt(i) == '&')
  		{
  			if(s.length() > 0)
  			{
  				vector.addElement(s);
  				s = "";
  			}
  		} else
  		{
  			s = s + message.charAt(i);
  		}
  		if(i == message.length() - 1)
  		{
  			vector.addElement(s);
  			s = "";
  		}
  	}
  	if(sm.subType == 0)
  	{
  		i = 0;
  		String label = (String)vector.elementAt(i++);
  		String code = (String)vector.elementAt(i++);
  		client.notices.addElement(new ItemInfo("Admin", label, code, 0));
  	} else
  	if(sm.subType == 1)
  	{
  		i = 0;
  		j = Integer.parseInt((String)vector.elementAt(i++));
  		String name = (String)vector.elementAt(i++);
  		String label = (String)vector.elementAt(i++);
  		String code = (String)vector.elementAt(i++);
  		client.friendRequests.addElement(new ItemInfo(j, name, label, code, 3));
  	} else
  	if(sm.subType == 2)
  	{
  		i = 0;
  		j = Integer.parseInt((String)vector.elementAt(i++));
  		String name = (String)vector.elementAt(i++);
  		String label = (String)vector.elementAt(i++);
  		String code = (String)vector.elementAt(i++);
  		int quantity = Integer.parseInt((String)vector.elementAt(i++));
  		client.messages.addElement(new ItemInfo(j, name, label, code, 1, quantity));
  	}
  }

  /**
   * validBet has already parsed the text, so the second parse here cannot fail. The bet itself is
   * sent later by update().
   */
  private void submitBet() {
    if (this.validBet()) {
      this.savedBet = Integer.parseInt(MultiTapInput.getPlainText());
      this.pendingBet = true;
      this.state = STATE_WAITING;
    }
  }

  /**
   * The name is taken and the buffer cleared before the check. Names are compared exactly, case
   * included, unlike the case-insensitive checks elsewhere. A name already at the table shows an
   * info dialog instead of being invited.
   */
  private void inviteByName() {
    TableScreen layout = this;
    layout.targetName = MultiTapInput.getPlainText();
    MultiTapInput.setPlainText("", 0, (byte) 0);
    boolean notInTable = true;
    for (int i = 0; i < layout.players.size(); i++) {
      ChatBubble iPlayer = (ChatBubble) layout.players.elementAt(i);
      if (iPlayer.name.equals(layout.targetName)) {
        notInTable = false;
        break;
      }
    }
    if (notInTable) {
      layout.pendingInvite = true;
    } else {
      layout.state = STATE_INFO;
      layout.infoText = "Ng\u01b0\u1eddi ch\u01a1i c\u00f3 trong b\u00e0n !";
    }
  }

  /**
   * With the grid closed, the text is sent and also logged locally; a one-character text is
   * padded, so "a" is sent as "a ". With the grid open, the chosen emoticon is appended after a
   * space and the caret and cursor index are moved past it. This happens only while the text is
   * under 37 characters.
   */
  private void submitChat() {
    TableScreen layout = this;
    if (MultiTapInput.getPlainText().length() > 0) {
      if (!layout.keyboardOpen) {
        layout.pendingChat = true;
        layout.chatText = MultiTapInput.getPlainText();
        if (layout.chatText.length() == 1) {
          layout.chatText += " ";
        }
        layout.me.message = layout.chatText;
        // The chat log keeps the 10 newest lines; the oldest is dropped when an 11th is added.
        GameConfig.cachedItems.addElement(new PlayerRow(layout, GameConfig.cachedItems.size(), layout.me.name, layout.me.message));
        if (GameConfig.cachedItems.size() > 10) {
          GameConfig.cachedItems.removeElementAt(0);
        }
        MultiTapInput.setPlainText("", 0, (byte) 0);
        layout.state = STATE_IDLE;
      } else if (MultiTapInput.getPlainText().length() < 37) {
        layout.keyboardOpen = false;
        MultiTapInput.setPlainText(MultiTapInput.getPlainText() + " " + ChatBubble.EMOTICONS[layout.keyCursor],
          MultiTapInput.plainCaretX + PiPoDesigner.stringWidth(ChatBubble.EMOTICONS[layout.keyCursor] + " "),
          (byte) (MultiTapInput.plainCursor + (ChatBubble.EMOTICONS[layout.keyCursor] + " ").length()));
      }
    } else {
      if (!layout.keyboardOpen) {
        layout.state = STATE_IDLE;
      } else {
        layout.keyboardOpen = false;
        MultiTapInput.setPlainText(MultiTapInput.getPlainText() + " " +
          ChatBubble.EMOTICONS[layout.keyCursor],
          MultiTapInput.plainCaretX + PiPoDesigner.stringWidth(ChatBubble.EMOTICONS[layout.keyCursor] + " "),
          (byte) (MultiTapInput.plainCursor + (ChatBubble.EMOTICONS[layout.keyCursor] + " ").length()));
      }
    }
  }

  /**
   * An empty password is refused with an info dialog. Otherwise the text is stored and sent as a
   * password request on the next update.
   */
  private void submitPassword() {
    if (MultiTapInput.getSecretText().length() > 0) {
      this.pendingSetPassword = true;
      this.state = STATE_WAITING;
      this.password = MultiTapInput.getSecretText();
      return;
    }
    this.infoText = "Password kh\u00f4ng h\u1ee3p l\u1ec7";
    this.state = STATE_INFO;
  }

  /**
   * True when every player whose hidden flag is clear has state 1; players with the flag set are
   * not counted, and an empty table returns true.
   */
  public final boolean allSeatsReady() {
    TableScreen layout = this;
    boolean allReady = true;
    for (int i = 0; i < layout.players.size(); i++) {
      ChatBubble p = (ChatBubble) layout.players.elementAt(i);
      if (!p.hidden && p.state != 1) {
        allReady = false;
        break;
      }
    }
    return allReady;
  }

  /**
   * Edges are excluded: for x 10 and width 40, only touchX 11 to 48 count.
   */
  private static boolean isInside(int touchX, int touchY, int x, int y,
                                  int w, int h) {
    if (touchX > x && touchX < x + w - 1) {
      if (touchY > y && touchY < y + h - 1) {
        return true;
      }
    }
    return false;
  }

  /**
   * Left empty: drawing is done in render(), which the base screen calls.
   */
  protected final void paint(Graphics canvas) {

  }

  /**
   * Accepts a bet from 1 up to this player's money: with money 100, "100" passes and "150" or "0"
   * opens an info dialog. Text that does not parse as an integer is caught, returns false and
   * leaves the state unchanged.
   */
  private boolean validBet() {
    boolean valid = false;
    try {
      if (MultiTapInput.getPlainText().length() > 0) {
        int parsedBet = Integer.parseInt(MultiTapInput.getPlainText());
        if (parsedBet <= 0) {
          this.infoText = "Ti\u1ec1n c\u01b0\u1ee3c ph\u1ea3i l\u1edbn h\u01a1n 0";
          this.state = STATE_INFO;
        } else if (parsedBet <= this.me.money) {
          valid = true;
        } else {
          this.infoText = "Ti\u1ec1n c\u1ee7a b\u1ea1n kh\u00f4ng \u0111\u1ee7 \u0111\u1ec3 \u0111\u1eb7t c\u01b0\u1ee3c";
          this.state = STATE_INFO;
          valid = false;
        }
      } else {
        this.state = STATE_INFO;
        this.infoText = "Ti\u1ec1n c\u01b0\u1ee3c ph\u1ea3i l\u1edbn h\u01a1n 0";
      }
    } catch (Exception err) {
      err.printStackTrace();
    }
    return valid;
  }

  /**
   * Parses a profile reply: name, gender, topup, level, salary and avatar, separated by '&'. The
   * LevelTier constructor takes level before topup, so tokens 2 and 3 are passed in swapped order.
   * An avatar number above 0 is lowered by one, so 1 and 0 both select image 0.
   */
  public final void loadRoomInfo(String msg) {

    String str = "";
    Vector poses = new Vector();
    for (int i = 0; i < msg.length(); i++) {
      if (msg.charAt(i) != '&') {
        str += msg.charAt(i);
      } else {
        if (str.length() > 0) {
          poses.addElement(str);
          str = "";
        }
      }
      if (i == msg.length() - 1) {
        poses.addElement(str);
        str = "";
      }
    }
    String name = (String) poses.elementAt(0);
    String gender = (String) poses.elementAt(1);
    int topup = Integer.parseInt((String) poses.elementAt(2));
    int level = Integer.parseInt((String) poses.elementAt(3));
    int salary = Integer.parseInt((String) poses.elementAt(4));
    int avatar = Integer.parseInt((String) poses.elementAt(5));
    if (avatar > 0) {
      avatar--;
    }
    this.stats = new LevelTier(this, name, gender, level, topup, salary, avatar);
    this.state = STATE_PROFILE;
    this.avatarSprite.setImage(GameSpriteFactory.createAvatarImage(avatar), this.avatarSprite.getWidth(), this.avatarSprite.getHeight());
  }

  /**
   * Token 0 is the seat just left; token 1 is the new master seat, or a negative number for no
   * change. Frame 2 on the left seat lasts only until update() recomputes the frames.
   */
  public final void applySeatUpdate(String msg) {
    String str = "";
    Vector poses = new Vector();
    for (int i = 0; i < msg.length(); i++) {
      if (msg.charAt(i) != '&') {
        str += msg.charAt(i);
      } else {
        if (str.length() > 0) {
          poses.addElement(str);
          str = "";
        }
      }
      if (i == msg.length() - 1) {
        poses.addElement(str);
        str = "";
      }
    }
    int exitSeatId = Integer.parseInt((String) poses.elementAt(0));
    Sprite s = this.seatSprites[exitSeatId];
    s.setFrame(2);

    // Only the first player found at that seat is removed.
    for (int i = 0; i < this.players.size(); i++) {
      ChatBubble p = (ChatBubble) this.players.elementAt(i);
      if (p.posY == exitSeatId) {
        this.players.removeElementAt(i);
        break;
      }
    }
    int masterIndex = Integer.parseInt((String) poses.elementAt(1));
    // Every remaining player's state is reset with reset(0), and the player at the master seat
    // gets the hidden flag; no one else's flag is cleared. If that seat is this player's, the
    // master menu is built and placed.
    if (masterIndex >= 0) {
      for (int i = 0; i < this.players.size(); i++) {
        ChatBubble p = (ChatBubble) this.players.elementAt(i);
        p.reset(0);
        if (p.posY == masterIndex) {
          p.hidden = true;
        }
      }
      this.seatSprites[masterIndex].setFrame(0);
      if (this.me.posY == masterIndex) {
        System.out.println("Creat Menu Master ");
        this.me.hidden = true;
        this.menuItems = this.masterMenuItems;
        this.buildMenu(0);
        this.menuLayer = GameSpriteFactory.createMenuLayer(this.menuItems.length);
        this.menuLayer.setPosition(0, getHeight() - 20 - this.menuLayer.getHeight());
        this.menuCursor = 0;
      }
    }
    if (this.state == STATE_MENU) {
      this.state = STATE_IDLE;
    }
    // A spectator left with one player, when GameConfig.menuOpen is false, waits if that player is
    // seated. If that player is watching, spectator mode ends and the question number is reset.
    if (this.spectator) {
      if (this.players.size() == 1) {
        if (!GameConfig.menuOpen) {
          for (int i = 0; i < this.players.size(); i++) {
            ChatBubble p = (ChatBubble) this.players.elementAt(i);
            if (!p.watching) {
              this.state = STATE_WAITING;
            } else {
              this.spectator = false;
              GameScreen2.questionNumber = 0;
            }
          }
        }
      }
    }
  }

  /**
   * Token 1 sets the shared server time; token 0 is not read. Each later token other than "%" is
   * "seat/answer/score": the score replaces that seat's player money, and a seat with no player
   * gets an empty name. The collected entries go to a new QuizScreen.
   */
  private void applySeatSync(String msg) {
    String str = "";
    Vector poses = new Vector();
    int i = 0;

    for (i = 0; i < msg.length(); i++) {
      if (msg.charAt(i) != '&') {
        str += msg.charAt(i);
      } else {
        if (str.length() > 0) {
          poses.addElement(str);
          str = "";
        }
      }
      if (i == msg.length() - 1) {
        poses.addElement(str);
      }
    }

    GameScreen2.serverTime = Integer.parseInt((String) poses.elementAt(1));
    Vector iAnswerIDLabels = new Vector();
    for (i = 2; i < poses.size(); i++) {
      String answString = (String) poses.elementAt(i);
      if (!answString.equalsIgnoreCase("%")) {
        String splits[] = PiPoDesigner.split(answString, '/');
        int seatId = Integer.parseInt(splits[0]);
        int answer = Integer.parseInt(splits[1]);
        int score = Integer.parseInt(splits[2]);
        String name = "";
        for (int j = 0; j < this.players.size(); j++) {
          ChatBubble p = (ChatBubble) this.players.elementAt(j);
          if (p.posY == seatId) {
            name = p.name;
            p.money = score;
          }
        }
        iAnswerIDLabels.addElement(new IdNameValue(seatId, name, answer));
      }
    }
    GameScreen2.questionNumber = 0;
    canvas.setScreen(new QuizScreen((GameCanvasBase) canvas, iAnswerIDLabels));
  }

  /**
   * A message starting with '*' carries only a coin count after the asterisk, as in "*250".
   * Otherwise the text before the first '&' is the count, as in "300&...", and the whole message
   * goes to the RoomScreen. Either way the shared players list is cleared and this player's state
   * is reset.
   */
  private void joinRoom(String msg) {

    char arr[] = new char[msg.length()];
    for (int i = 0; i < arr.length; i++) {
      arr[i] = msg.charAt(i);
    }
    if (arr[0] != '*') {
      String itemString = "";
      for (int i = 0; i < arr.length && arr[i] != '&'; i++) {
        itemString = new StringBuffer().append(itemString).append(arr[i]).toString();
      }
      GameConfig.coinCount = Integer.parseInt(itemString);
      this.client.players.removeAllElements();
      me.reset(0);
      this.me.watching = false;
      this.canvas.setScreen(new RoomScreen((GameCanvasBase) this.canvas, this.me.roomIndex, msg));
    } else {
      String itemString = "";
      for (int i = 1; i < arr.length; i++)
        itemString = new StringBuffer().append(itemString).append(arr[i]).toString();

      GameConfig.coinCount = Integer.parseInt(itemString);
      this.client.players.removeAllElements();
      me.reset(0);
      this.canvas.setScreen(new RoomScreen((GameCanvasBase) this.canvas, me.roomIndex));
    }
    // Table-wide statics are reset on leaving, so the next table starts with no bet, no question
    // number, no password and an empty chat log.
    currentBet = 0;
    GameScreen2.questionNumber = 0;
    GameConfig.percentSign = "%";
    GameConfig.cachedItems.removeAllElements();
  }

  /**
   * Parses name, seat and score, replaces whoever held that seat, and adds a new player who is
   * neither master nor ready. If a question from 1 to 9 is under way, the newcomer only watches.
   */
  public final void playerJoined(String msg) {

    String str = "";
    Vector poses = new Vector();
    for (int i = 0; i < msg.length(); i++) {
      if (msg.charAt(i) != '&') {
        str += msg.charAt(i);
      } else {
        if (str.length() > 0) {
          poses.addElement(str);
          str = "";
        }
      }
      if (i == msg.length() - 1) {
        poses.addElement(str);
        str = "";
      }
    }
    String name = (String) poses.elementAt(0);
    int seatId = Integer.parseInt((String) poses.elementAt(1));
    int score = Integer.parseInt((String) poses.elementAt(2));

    for (int i = 0; i < this.players.size(); i++) {
      ChatBubble p = (ChatBubble) this.players.elementAt(i);
      if (p.posY == seatId) {
        this.players.removeElementAt(i);
      }
    }
    ChatBubble p = new ChatBubble(name, false, 0);
    p.posY = seatId;
    p.money = score;
    if (GameScreen2.questionNumber > 0 && GameScreen2.questionNumber < 10) {
      p.watching = true;
    }
    this.players.addElement(p);
  }

  /**
   * Token 0 is the seat and token 1 the text, so any '&' inside a chat line cuts it: "2&hi&there"
   * shows "hi". The bubble and the log entry are set only when a player sits at that seat.
   */
  public final void receiveChat(String msg) {

    String str = "";
    Vector poses = new Vector();
    for (int i = 0; i < msg.length(); i++) {
      if (msg.charAt(i) != '&') {
        str += msg.charAt(i);
      } else {
        if (str.length() > 0) {
          poses.addElement(str);
          str = "";
        }
      }
      if (i == msg.length() - 1) {
        poses.addElement(str);
      }
    }
    int seatId = Integer.parseInt((String) poses.elementAt(0));
    String line = (String) poses.elementAt(1);
    ChatBubble player = null;
    for (int i = 0; i < this.players.size(); i++) {
      ChatBubble p = (ChatBubble) this.players.elementAt(i);
      if (p.posY == seatId) {
        p.message = line;
        player = p;
        break;
      }
    }
    if (player != null) {
      String str2 = player.name + " : " + line;
      GameConfig.cachedItems.addElement(new PlayerRow(this,
        GameConfig.cachedItems.size(),
        player.name, line));
      if (GameConfig.cachedItems.size() > 10) {
        GameConfig.cachedItems.removeElementAt(0);
      }
    }
  }

  /**
   * Returns to idle, makes this screen's last submitted bet the shown table bet, and resets every
   * player's state with reset(0).
   */
  private void resetRound() {
    TableScreen layout = this;
    layout.state = STATE_IDLE;
    currentBet = layout.savedBet;
    for (int i = 0; i < layout.players.size(); i++) {
      ChatBubble p = (ChatBubble) layout.players.elementAt(i);
      p.reset(0);
    }
  }

  /**
   * msg is a bare seat number; anyone at that seat is removed, which frees the seat on the next
   * update.
   */
  public final void removePlayer(String msg) {
    int seatId = Integer.parseInt(msg);
    for (int i = 0; i < this.players.size(); i++) {
      ChatBubble p = (ChatBubble) this.players.elementAt(i);
      if (p.posY == seatId) {
        this.players.removeElementAt(i);
      }
    }
  }
}
