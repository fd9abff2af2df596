/*
 * Runs the social screen: four tabbed lists kept in vectors on the shared app object (notices,
 * messages, gifts, friend requests), a friend list with its own menu, a name prompt for adding a
 * friend, and a message composer. Key and pointer handlers mostly just move selections and set
 * request flags. update() then turns the flags into request strings on the server connection and
 * usually switches to state 2, the waiting box. The public parse methods (parseList, loadFriends,
 * setPlayerInfo, handleDeleteResult, removeFriendRequest) take reply text, fill the lists and move
 * state on. render() redraws the whole frame from state, tabIndex, detailOpen and the flags, in a
 * fixed layering order.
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

/**
 * Behaviour is driven by the int field state plus a set of one-shot flags, and most methods branch
 * first on state.
 */
public final class SocialScreen extends BaseScreen {

   /**
    * Owner of the notices, messages, gifts and friendRequests vectors shown in the tabs. They
    * belong to app rather than to this screen, so the exit path of the right soft key empties them
    * explicitly.
    */
   private PiPoOnline app;

   private LayerManager layers;
   private TiledLayer mainMenu;
   private TiledLayer deleteMenu;
   /**
    * Touch buttons for whichever menu is current. initButtons replaces the whole array when
    * switching between the main menu and the friend list's menu. pointerReleased hit-tests them by
    * index, and that index becomes menuIndex.
    */
   private LabelSprite[] buttons;
   private Sprite inputBox;
   private Sprite dialogFrame;
   /**
    * Profile drawn on the player card. It stays null until setPlayerInfo assigns it, and render
    * reads it only while playerCardOpen is set, which setPlayerInfo sets after the assignment.
    */
   private Rank player;
   private Sprite avatar;
   private Sprite levelBadge;
   private Sprite tabSprite;
   private Sprite tabBar;
   private Sprite loadingSprite;
   private TiledLayer listLayer;
   private TiledLayer buttonLayer;

   private Font font;
   /**
    * Screen mode: 0 tab list, 1 main menu, 2 waiting box, 4 message box, 5 friend-name entry, 6
    * message compose, 7 friend list. Public because other classes may set it, for example to 4 to
    * show message.
    */
   public int state;

   private String[] mainMenuItems;
   private String[] deleteMenuItems;

   /**
    * Selected tab, from 0 to 3. Going by the app vector each branch reads: 0 notices, 1 messages,
    * 2 gifts, 3 friend requests. The tab bar is split into four equal slots to match.
    */
   private int tabIndex;
   /**
    * One-shot flag set when a notice or message detail is opened. The next update() sends the
    * detail request for the selected item and clears the flag.
    */
   private boolean showNoticeDetail;
   /**
    * Set by setPlayerInfo to show the card over the friend list. The right soft key and
    * selectFriend close it before they do anything else.
    */
   private boolean playerCardOpen;

   /**
    * Selected row of the current tab, an index into the matching app vector. Every tab change
    * resets it to 0.
    */
   private int itemIndex;
   /**
    * Makes the next update() request the current tab's list, emptying it first when listPage is 0.
    * The constructor sets it, so the first frame loads tab 0 and also fetches the controller.
    */
   public boolean reloadList;
   public boolean active;
   private int listMode; // 0 - Tin tuc, 1 - Loi moi ket ban , 2 - Tin nhan
   public GameSpriteFactory gameDesign;
   /**
    * One ImageEntry per friend, rebuilt by loadFriends. friendIndex and friendTop index into it.
    */
   private Vector friends = new Vector();
   private int friendIndex;
   private String friendName = "";
   private String chatText = "";
   private int menuIndex;
   /**
    * Page number sent with the list request. moveDown raises it to fetch more rows. A tab change
    * resets it to 0, which also makes update() empty the list before the new request.
    */
   private int listPage;
   /**
    * Index of the first visible list row. The move methods keep itemIndex between listTop and
    * listTop + visibleRows - 1.
    */
   private int listTop;
   /**
    * Rows that fit in listLayer: 17 px each after a 30 px margin. paintNoticeList caps it at the
    * list size every frame, and moveUp and moveDown scroll with that capped value.
    */
   private int visibleRows;
   /**
    * First visible friend. It scrolls the same way listTop does, with visibleFriends as the window
    * size.
    */
   private int friendTop;
   private int visibleFriends;
   /**
    * Blink clock for the text cursor. It grows by cursorStep on each update in states 5 and 6. The
    * cursor is drawn from 500 upward, and render resets the clock to 0 once it reaches 800.
    */
   private int cursorTimer; // frame counter
   /**
    * Copied from the canvas frameDelay, so the blink thresholds of 500 and 800 are counted in
    * frameDelay units, not in frames.
    */
   private int cursorStep;
   private int pressX, pressY; // vi tri nhan tren man hinh
   public ServerConnection controller;
   /**
    * True while one item of the tab list is shown full-size instead of the list. It changes what
    * OK and the right soft key do, and it stops left and right from switching tabs.
    */
   private boolean detailOpen;
   /**
    * This and the next flags are set by input handlers and consumed by update(), which clears each
    * one as it acts on it.
    */
   private boolean addFriendPending;
   private boolean addFriendRequested;
   private boolean acceptRequested;
   private boolean declineRequested;
   /**
    * Friend-list menu (remove friend, view info, exit), toggled by the left soft key in state 7.
    * While it is open, up and down move menuIndex instead of the friend selection.
    */
   private boolean deleteMenuOpen;
   private boolean deleteRequested;
   private boolean unfriendRequested;
   private boolean chatSendPending;
   private boolean loginRequested;
   /**
    * Text drawn by paintNotice, used both by the state 4 box and by the result box over the friend
    * list.
    */
   String message = "";
   /**
    * Shows the result box over the friend list in state 7. handleDeleteResult sets it and
    * selectFriend clears it.
    */
   private boolean messageShown;

   /**
    * Builds every sprite and layer once and lays them out from the screen size. The display must
    * be a GameSession, because its app and frameDelay, and later its serverConnection, are read
    * through casts.
    */
   public SocialScreen(GameCanvasBase display) {
      super(display);
      app = ((GameSession) display).app;
      this.gameDesign = app.gameDesign;
      mainMenuItems = new String[] {"Bạn bè", "Kết bạn", "Thoát" };
      deleteMenuItems = new String[] {"Xóa Bạn", "Xem T.tin", "Thoát" };
      listMode = 0; // 0 - Tin tuc, 1 - Loi moi ket ban, 2 - tin nhan
      listPage = 0;
      reloadList = true;
      font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
         Font.SIZE_SMALL);
      active = true;

      cursorStep = ((GameSession) canvas).frameDelay;
      listLayer = gameDesign.createNotificationLayer(screenWidth,
         screenHeight);
      tabSprite = GameSpriteFactory.createNotificationIconSprite();
      tabBar = GameSpriteFactory.createNotificationBarSprite();
      loadingSprite = gameDesign.createLoadingSprite();
      inputBox = GameSpriteFactory.createCrosswordSprite();
      dialogFrame = GameSpriteFactory.createPersonalInfoBoard();
      avatar = GameSpriteFactory.createAvatarSprite(0);
      levelBadge = GameSpriteFactory.createLevelStarSprite();
      mainMenu = GameSpriteFactory.createMenuLayer(mainMenuItems.length);
      deleteMenu = GameSpriteFactory
            .createMenuLayer(deleteMenuItems.length);

      buttonLayer = GameSpriteFactory
            .createMenuBackgroundLayer(screenHeight);
      buttonLayer.setPosition(0, 0);
      // Starts with the main-menu touch buttons. They need buttonLayer, created just above, for
      // centring.
      initButtons(SocialScreen.MAIN_MENU_BUTTONS);

      // Only the tab icon, the tab bar and the list background go through the LayerManager. Every
      // other sprite is painted directly in render().
      layers = new LayerManager();
      layers.append(tabSprite);
      layers.append(tabBar);
      layers.append(listLayer);

      // set vi tri
      tabBar.setPosition((getWidth() / 2) - (tabBar.getWidth() / 2), 0);
      // Starting spot only: update() moves the tab icon onto the selected tab every frame.
      tabSprite.setPosition(tabBar.getX(), 0);
      listLayer.setPosition(
         (getWidth() / 2) - (listLayer.getWidth() / 2),
         tabSprite.getY() + tabSprite.getHeight());
      // Both key-driven menus sit 20 px above the bottom edge, above the row of soft-key labels.
      mainMenu.setPosition(0, getHeight() - 20
            - mainMenu.getHeight());
      deleteMenu.setPosition(0, getHeight() - 20
            - deleteMenu.getHeight());

      // The player card is centred on screen. The avatar is inset 22 px and 15 px into it, and the
      // level badge sits 5 px right of the avatar with its bottom 5 px above the avatar's bottom.
      dialogFrame.setPosition((getWidth() / 2)
            - (dialogFrame.getWidth() / 2),
         (getHeight() / 2) - (dialogFrame.getHeight() / 2));
      avatar.setPosition(dialogFrame.getX() + 22,
         dialogFrame.getY() + 15);
      levelBadge.setPosition(avatar.getX() + avatar.getWidth() + 5,
         avatar.getY() + avatar.getHeight()
               - levelBadge.getHeight() - 5);

      // A throwaway avatar sprite is built only to read its height. For example, a 200 px list
      // with 40 px avatars fits (200 - 30) / 45 = 3 friends, and the next line gives (200 - 30) /
      // 17 = 10 text rows.
      visibleFriends = (listLayer.getHeight() - 30)
            / (GameSpriteFactory.createAvatarSprite(0).getHeight() + 5);
      visibleRows = (listLayer.getHeight() - 30) / 17;
   }

   /**
    * Consumes the pending-request flags. The chat-send and login checks run on every call. The
    * rest form an else-if chain in priority order, so when several flags are set only the first is
    * handled this time and the others wait for later calls.
    */
   public final void update() {

      // Advances the cursor blink only while text is being typed.
      if (state == 6 || state == 5) {
         cursorTimer += cursorStep;
      }
      tabSprite.setFrame(tabIndex);
      // Moves the icon over slot tabIndex of the bar's four quarters. Tab 3 is then right-aligned
      // instead, so it ends exactly at the bar's right edge even when the width is not a multiple
      // of 4.
      tabSprite.setPosition(tabBar.getX() + (tabIndex * (tabBar.getWidth() / 4)),
         tabBar.getY());

      if (tabIndex == 3) {
         tabSprite.setPosition(
            tabBar.getX() + tabBar.getWidth() - tabSprite.getWidth(),
            tabBar.getY());
      }
      // The recipient is read from friendIndex here, not when composing began, so the selection
      // must not change between submitMessage and this call. The flag is cleared whether or not
      // the send happened.
      if (chatSendPending) {
         if (this.controller == null)
            this.controller = ((GameSession) canvas).serverConnection;
         ImageEntry item = (ImageEntry) friends.elementAt(friendIndex);
         friendName = item.label;
         if (this.controller.gameClient.ready) {
            this.controller.session.send("025RQ##" + this.friendName
                  + "##" + this.chatText);
         }
         chatSendPending = false;
      }
      // Set by onFire after a connection error. The screen switch happens here, on the next
      // update.
      if (loginRequested) {
         canvas.setScreen(new LoginScreen((GameCanvasBase) canvas));
      }

      if (reloadList) {
         if (this.controller == null)
            this.controller = ((GameSession) canvas).serverConnection;

         // Tab and list mode do not match one to one: tab 0 asks for mode 0, tab 1 for mode 2 and
         // tab 3 for mode 1. For page 0 the matching app list is emptied first so that the reply
         // fills it afresh; a later page adds to it.
         if (tabIndex == 0) {
            listMode = 0;
            if (listPage == 0) app.notices.removeAllElements();

         } else if (tabIndex == 1) {
            listMode = 2;
            if (listPage == 0) app.messages.removeAllElements();

         } else if (tabIndex == 3) {
            listMode = 1;
            if (listPage == 0) app.friendRequests.removeAllElements();
         }

         // For every tab but 2, listPage of the mode is requested and the waiting box stays up
         // until parseList sets state back to 0. If the connection is down, nothing is sent but
         // state still becomes 2.
         if (tabIndex != 2) { // ko update tab qua
            // gui yeu cau
            if (this.controller.gameClient.ready) {
               this.controller.session.send("027RQ##" + listMode + "##" + listPage);
            }
            state = 2;
         }
         reloadList = false;

      } else if (showNoticeDetail) {
         ItemInfo item = null;
         if (tabIndex == 0) {
            item = (ItemInfo) app.notices.elementAt(itemIndex);

         } else if (tabIndex == 1) {
            item = (ItemInfo) app.messages.elementAt(itemIndex);

         }
         // Same tab-to-mode mapping as the list request above: tab 1 asks with mode 2, tab 3 with
         // mode 1.
         int mode = 0;
         if (tabIndex == 0) {
            mode = 0;
         } else if (tabIndex == 1) {
            mode = 2;
         } else if (tabIndex == 3) {
            mode = 1;
         }
         if (this.controller.gameClient.ready) {
            this.controller.session.send("026RQ##" + mode + "##"
                  + item.itemId);
         }
         showNoticeDetail = false;

      } else if (addFriendRequested) {
         // yeu cau ket ban
         this.controller.sendRequest028(friendName);
         state = 2;
         addFriendRequested = false;

      } else if (addFriendPending) {
         // tai ve danh sach
         state = 2;
         if (this.controller.gameClient.ready) {
            this.controller.session.send("032RQ");
         }
         addFriendPending = false;

      } else if (acceptRequested) {
         // dong y
         state = 2;
         ItemInfo item = (ItemInfo) app.friendRequests
               .elementAt(itemIndex);
         if (this.controller.gameClient.ready) {
            this.controller.session.send("029RQ##" + item.itemId);
         }

         acceptRequested = false;

      } else if (declineRequested) {
         // tu choi

         state = 2;
         ItemInfo item = (ItemInfo) app.friendRequests
               .elementAt(itemIndex);
         if (this.controller.gameClient.ready) {
            this.controller.session.send("030RQ##" + item.itemId);
         }
         declineRequested = false;

      } else if (deleteRequested) {
         // nhan thong tin nguoi choi
         waitingForServer = true;
         ImageEntry item = (ImageEntry) friends.elementAt(friendIndex);

         this.controller.sendRequest035(item.label);
         deleteRequested = false;

      } else if (unfriendRequested) {
         // xoa ban
         waitingForServer = true;
         ImageEntry item = (ImageEntry) friends.elementAt(friendIndex);
         if (this.controller.gameClient.ready) {
            this.controller.session.send("031RQ##" + item.label);
         }
         unfriendRequested = false;

      }

   }

   /**
    * Paints the whole frame from scratch in this order: white fill, the layer group, soft-key
    * labels, one counter badge, the panel for the state, the list or detail view, the waiting and
    * message boxes, the friend list and its overlays, and finally the connection error. Later
    * draws cover earlier ones, so this order decides what ends up on top.
    */
   public final void render(Graphics g) {

      // canh giua thong tai
      listLayer.setPosition(
         (getWidth() / 2) - (listLayer.getWidth() / 2),
         tabSprite.getY() + tabSprite.getHeight());

      g.setColor(0xFFFFFF);
      g.fillRect(0, 0, screenWidth, screenHeight);
      layers.setViewWindow(0, 0, screenWidth, screenHeight);
      layers.paint(g, 0, 0);

      // Hien thi cac thong diep che do xem thong bao
      if (state == 0) {
         // In the detail view of tab 3 the centre and right keys become accept and decline, drawn
         // further down, so OK is not drawn there.
         if (!detailOpen) {
            PiPoDesigner.drawString(g, "OK", 0xFF000000,
               0xFFFFFFFF, (getWidth() / 2)
                     - (PiPoDesigner.stringWidth("OK") / 2),
               getHeight() - 15);
         } else if (tabIndex != 3) {// ko phai loi moi ket ban
            PiPoDesigner.drawString(g, "OK", 0xFF000000,
               0xFFFFFFFF, (getWidth() / 2)
                     - (PiPoDesigner.stringWidth("OK") / 2),
               getHeight() - 15);
         }
      }

      // Ve cac option lua chon menu
      if (state == 6 || state == 5) {
         // In states 5 and 6 the right key deletes the last character. State 6 draws its own right
         // label again further down, depending on whether there is text.
         PiPoDesigner.drawString(g, "Xóa", 0xFF000000, 0xFFFFFFFF,
            getWidth() - PiPoDesigner.stringWidth("Xóa") - 5,
            getHeight() - 15);
      } else if (state == 0) {
         if (!detailOpen) { // ko mo xem chi tiet
            PiPoDesigner.drawString(g, "Thoát", 0xFF000000,
               0xFFFFFFFF, getWidth()
                     - PiPoDesigner.stringWidth("Thoát") - 5,
               getHeight() - 15);
         } else if (tabIndex != 3) {// ko phai loi moi ket ban
            PiPoDesigner.drawString(g, "Thoát", 0xFF000000,
               0xFFFFFFFF, getWidth()
                     - PiPoDesigner.stringWidth("Thoát") - 5,
               getHeight() - 15);
         }
      }
      // Only one badge is drawn: the first positive one of three GameConfig counters. Each is
      // right-aligned to the end of a tab slot (slot 0, slot 1, or the bar's right end over slot
      // 3). For example, with bar x 20, width 200 and "(3)" 15 px wide, x = 20 + 50 - 15 = 55.
      // selectNotice and removeFriendRequest count these down.
      if (GameConfig.currentLevel > 0) {
         PiPoDesigner.drawString(
            g,
            "("
                  + GameConfig.currentLevel
                  + ")",
            0, 0xFFFF0000, tabBar.getX()
                  + (tabBar.getWidth() / 4)
                  - PiPoDesigner.stringWidth("("
                        + GameConfig.currentLevel
                        + ")"), 0);
      } else if (GameConfig.maxLevel > 0) {
         PiPoDesigner.drawString(
            g,
            "("
                  + GameConfig.maxLevel
                  + ")",
            0, 0xFFFF0000, tabBar.getX()
                  + ((2 * tabBar.getWidth()) / 4)
                  - PiPoDesigner.stringWidth("("
                        + GameConfig.maxLevel
                        + ")"), 0);
      } else if (GameConfig.lastEvent > 0) {
         PiPoDesigner.drawString(
            g,
            "("
                  + GameConfig.lastEvent
                  + ")",
            0, 0xFFFF0000, tabBar.getX()
                  + ((4 * tabBar.getWidth()) / 4)
                  - PiPoDesigner.stringWidth("("
                        + GameConfig.lastEvent
                        + ")"), 0);
      }
      // The left key opens or closes the main menu only in states 0 and 1, so its label is drawn
      // only there.
      if (state == 0 || state == 1) {
         PiPoDesigner.drawString(g, "Menu", 0xFF000000, 0xFFFFFFFF,
            0, getHeight() - 15);
      }
      // Hien thi bang lua chon theo tung State
      if (state == 5) {// nhap ten
         g.setColor(8, 24, 40);
         // The input box sits 30 px above the bottom. The rounded panel behind it extends 5 px on
         // each side and a font height plus 5 px above the box, which leaves room for the prompt
         // drawn 20 px above it.
         inputBox.setPosition((getWidth() / 2)
               - (inputBox.getWidth() / 2),
            getHeight() - 30
                  - inputBox.getHeight());
         g.fillRoundRect(inputBox.getX() - 5,
            inputBox.getY() - 5
                  - font.getHeight(), inputBox.getWidth()
                  + 10, font.getHeight()
                  + 5
                  + inputBox.getHeight(), 10, 10);
         g.setColor(0, 0, 0);
         g.drawRoundRect(inputBox.getX() - 5,
            inputBox.getY() - 5
                  - font.getHeight(), inputBox.getWidth()
                  + 10, font.getHeight()
                  + 5
                  + inputBox.getHeight(), 10, 10);
         PiPoDesigner.drawCenterString(g, "Nhập tên người chơi",
            0xFF000000, 0xFFFFFFFF, inputBox.getX()
                  + (inputBox.getWidth() / 2), inputBox.getY()
                  - 20);

         inputBox.paint(g);
         // The typed text is centred in the box by its width. The cursor below is drawn 7 px right
         // of the text's right end, so it follows the text as it grows.
         String temp = MultiTapInput.getPlainText();
         MultiTapInput.drawPlain(
            g,
            inputBox.getX()
                  + (inputBox.getWidth() / 2)
                  - (PiPoDesigner.stringWidth(temp) / 2),
            inputBox.getY() + (inputBox.getHeight() / 2)
                  - 7, inputBox.getWidth(),
            0xFFFFFFFF);

         // Ve con tro thoi gian
         g.setColor(0xFFFFFF);
         // The cursor shows from 500 and is reset after being drawn at 800. With cursorStep 50 and
         // one update per frame, the values 50 to 450 are hidden (nine frames) and 500 to 800 are
         // drawn (seven frames).
         if (cursorTimer >= 500) {
            g.drawLine(
               inputBox.getX()
                     + (inputBox.getWidth() / 2)
                     + (PiPoDesigner.stringWidth(temp) / 2)
                     + 7,
               inputBox.getY() + 5,
               inputBox.getX()
                     + (inputBox.getWidth() / 2)
                     + (PiPoDesigner.stringWidth(temp) / 2)
                     + 7,
               inputBox.getY() + inputBox.getHeight() - 10);

            if (cursorTimer >= 800) {
               cursorTimer = 0;
            }
         }
         PiPoDesigner.drawCenterString(g, "OK", 0xFF000000,
            0xFFFFFFFF, getWidth() / 2, getHeight()
                  - 15);

      } else if (state == 6) { // gui tin nhan
         // The compose panel covers the bottom of the friend list: an 81 px band starting 61 px
         // above the bottom edge, then the recipient line. selectFriend enters state 6 only when
         // friends is non-empty, so the elementAt call below has an entry to read.
         paintFriendList(g);
         g.setColor(8, 24, 40);
         g.fillRect(0, screenHeight - 15
               - 20 - 6 - 20,
            screenWidth, 81);
         g.setColor(0, 0, 0);
         g.drawRect(0, screenHeight - 15
               - 20 - 6 - 20,
            screenWidth, 81);

         PiPoDesigner.drawCenterString(
            g,
            "Gửi tin cho : "
                  + ((ImageEntry) friends.elementAt(friendIndex)).label,
            0xFF000000, 0xFFFFFFFF, getWidth() / 2,
            screenHeight - 61);
         String temp = MultiTapInput.getPlainText();
         // The right label tells which action onRightSoftKey will take in state 6: delete while
         // there is text, exit back to the friend list when the text is empty.
         if (temp.length() > 0) {
            PiPoDesigner.drawString(g, "Xóa", 0xFF000000,
               0xFFFFFFFF, screenWidth
                     - PiPoDesigner.stringWidth("Xóa"),
               screenHeight - 15);
         } else {
            PiPoDesigner.drawString(g, "Thoát", 0xFF000000,
               0xFFFFFFFF, screenWidth
                     - PiPoDesigner.stringWidth("Thoát"),
               screenHeight - 15);
         }

         PiPoDesigner.drawCenterString(g, "OK", 0xFF000000,
            0xFFFFFFFF, screenWidth / 2, screenHeight
                  - 15);
         // One-line text field 35 px above the bottom: a lighter rounded frame with a darker inset
         // 2 px inside it.
         g.setColor(0, 109, 122);
         g.fillRoundRect(3 - 2, screenHeight - 15
               - 20, screenWidth,
            19, 7, 7);

         g.setColor(0, 0, 48);
         g.fillRoundRect(2 + 1, screenHeight - 15
               - 20 + 2, screenWidth - 6,
            15, 5, 5);

         temp = MultiTapInput.getPlainText();

         // Ve con tro thoi gian
         if (cursorTimer >= 500) {
            // The cursor x follows the text from a 5 px margin. For example, text 40 px wide puts
            // the line at 5 + 40 + 2 + 3 = 50.
            int cursorX = 5 + PiPoDesigner.stringWidth(temp) + 2;
            g.setColor(0xFFFFFF);
            g.drawLine(cursorX + 3,
               screenHeight - 15
                     - 18, cursorX + 3,
               screenHeight - 15
                     - 5);

            if (cursorTimer >= 800) {
               cursorTimer = 0;
            }
         }
         MultiTapInput.drawPlain(g, 2 + 1, screenHeight
               - 15 - 18,
            screenWidth - 6, 0xFFFFFFFF);

      } else if (state == 1) {// menu
         paintMainMenu(g);
      }

      // The tab list or its detail is drawn in every state, after the state panels above.
      if (!detailOpen) {
         paintNoticeList(g);
      } else { // xem chi tiet
         // Tab 2 always shows the first gift. The other tabs show the row at itemIndex. The code
         // is drawn on top, and "name : label" below it, wrapped to the list width minus 30.
         ItemInfo item = null;
         if (tabIndex == 0) {
            item = (ItemInfo) app.notices.elementAt(itemIndex);

         } else if (tabIndex == 1) {
            item = (ItemInfo) app.messages.elementAt(itemIndex);

         } else if (tabIndex == 2) {
            item = (ItemInfo) app.gifts.elementAt(0);

         } else if (tabIndex == 3) {
            item = (ItemInfo) app.friendRequests.elementAt(itemIndex);

         }
         PiPoDesigner.drawString(g, item.code, 0xFFFFFFFF,
            0xFFFF0000, listLayer.getX() + 15,
            listLayer.getY() + 5);
         String temp = item.name + " : " + item.label;
         PiPoDesigner.drawString(g, temp, 0xFFFFFFFF,
            0xFF000000, listLayer.getX() + 15,
            listLayer.getY() + 30, (listLayer.getWidth() - 30));

         // For friend requests the detail view offers accept on the centre key (selectNotice) and
         // decline on the right key (onRightSoftKey).
         if (tabIndex == 3) {
            PiPoDesigner.drawCenterString(g, "Đồng ý", 0xFF000000,
               0xFFFFFFFF, getWidth() / 2, getHeight()
                     - 15);

            PiPoDesigner.drawString(g, "Từ chối", 0xFF000000,
               0xFFFFFFFF, getWidth()
                     - PiPoDesigner.stringWidth("Từ chối"),
               getHeight() - 15);
         }

      }
      // The waiting and message boxes are drawn after the list, so they stay visible over it.
      if (state == 2) {
         paintWaiting(g);
      }
      if (state == 4) {
         paintNotice(g);
      }
      // Mo thoi ban be
      if (state == 7) {// xem ban be

         paintFriendList(g);
         // Only one overlay is drawn at a time, in this priority: friend menu, player card,
         // waiting box, result box. selectFriend closes them in the same order.
         if (deleteMenuOpen) {

            paintDeleteMenu(g);
         } else if (playerCardOpen) {
            dialogFrame.paint(g);
            avatar.paint(g);

            PiPoDesigner.drawString(g, player.label, 0xFFFFFFFF,
               0xFF000000, avatar.getX()
                     + avatar.getWidth() + 3, avatar.getY());
            // Below 11 the level is drawn as plain text. From 11 up the badge is drawn with rank -
            // 11, so a rank of 14 shows the badge and "Lv 3".
            int rank = player.getLevel();
            if (rank < 11) {
               PiPoDesigner
                     .drawString(g, "Lv " + rank, 0xFFFFFFFF,
                        0xFFFF0000, avatar.getX()
                              + avatar.getWidth() + 3,
                        levelBadge.getY()
                              + (levelBadge.getHeight() / 2)
                              - 9);
            } else {
               levelBadge.paint(g);
               PiPoDesigner.drawString(g, "Lv " + (rank - 11),
                  0xFFFFFFFF, 0xFFFF0000, levelBadge
                        .getX() + levelBadge.getWidth()
                        + 3, levelBadge.getY()
                        + (levelBadge.getHeight() / 2) - 9);
            }
            String temp = null;
            // A bonus of 0 picks "Nam"; any other value picks "Nữ".
            if (player.bonus == 0) {
               temp = "Nam";
            } else {
               temp = "Nữ";
            }

            PiPoDesigner.drawString(g, "Giới tính : " + temp,
               0xFFFFFFFF, 0xFF000000, avatar.getX(),
               avatar.getY() + avatar.getHeight() + 6);
            PiPoDesigner.drawString(g, "Tiền : ", 0xFFFFFFFF,
               0xFF000000, avatar.getX(), avatar.getY()
                     + avatar.getHeight() + 23);
            // Each value is drawn in yellow just after its label, shifted right by the label's
            // width.
            PiPoDesigner.drawString(g, "" + player.price + "",
               0xFF000000, 0xFFFFFF00, avatar.getX()
                     + PiPoDesigner.stringWidth("Tiền : "),
               avatar.getY() + avatar.getHeight() + 23);
            PiPoDesigner.drawString(g, "Điểm : ", 0xFFFFFFFF,
               0xFF000000, avatar.getX(), avatar.getY()
                     + avatar.getHeight() + 40);
            PiPoDesigner.drawString(g, "" + player.points + "",
               0xFF000000, 0xFFFFFF00, avatar.getX()
                     + PiPoDesigner.stringWidth("Điểm : "),
               avatar.getY() + avatar.getHeight() + 40);
            g.setColor(124, 124, 124);
            g.drawRoundRect(avatar.getX(), avatar.getY() + 7,
               avatar.getWidth(), avatar.getHeight(), 5, 5);

         } else if (waitingForServer) {
            paintWaiting(g);
         } else if (messageShown) {
            paintNotice(g);
         }
      }
      // Drawn last so the connection error covers every other panel. onFire() answers its OK by
      // disconnecting and going back to login.
      if (!canvas.isReady()) {
         // loi ket noi
         g.setColor(78, 163, 240);
         g.fillRoundRect(getWidth() / 2 - 100, getHeight()
               - 5 - 20 - 35, 200,
            57, 7, 7);
         g.setColor(0xFFFFFF);
         g.fillRect(getWidth() / 2 - 100, getHeight()
               - 5 - 25, 200,
            20);
         g.setColor(0);
         g.drawRoundRect(getWidth() / 2 - 100, getHeight()
               - 5 - 20 - 35, 200,
            57, 7, 7);
         PiPoDesigner.drawCenterString(g, "OK", 0xFF000000,
            0xFFFFFFFF, getWidth() / 2, getHeight()
                  - 5 - 22);
         PiPoDesigner.drawCenterString(g, "Lỗi kết nối !",
            0xFF000000, 0xFFFFFFFF, getWidth() / 2,
            getHeight() - 5 - 20 - 20 - 5);

      }

   }

   /**
    * Draws the visible window of the current tab's vector: rows listTop to listTop + visibleRows -
    * 1, 17 px apart, numbered from 1, shortened by truncate, and a rounded box around the
    * itemIndex row. It recomputes visibleRows each frame, capped at the list size, and the move
    * methods rely on that value.
    */
   private void paintNoticeList(Graphics g) {
      if (tabIndex == 0) {
         visibleRows = (listLayer.getHeight() - 30) / 17;
         if (app.notices.size() < visibleRows)
            visibleRows = app.notices.size();
         if (app.notices.size() > 0) {
            for (int i = listTop; i < listTop + visibleRows; i++) {
               if (i > app.notices.size() - 1) {
                  break;
               }
               ItemInfo item = (ItemInfo) app.notices.elementAt(i);
               String temp = (i + 1) + ". "
                     + item.name + " : " + item.label;

               temp = truncate((getWidth() - 60), temp);
               int color = 0xFF000000;
               // A count of 0 draws the row in red. selectNotice sets count to 1 when the item is
               // opened, so read rows turn black.
               if (item.count == 0) {
                  color = 0xFFFF0000;
               }
               PiPoDesigner.drawString(g, temp, 0xFFFFFFFF, color,
                  listLayer.getX()
                        + 20, listLayer
                        .getY() + 5 + (i - listTop) * 17);

            }
            g.setColor(0);
            // The highlight y follows the row offset. For example, itemIndex 5 with listTop 3 puts
            // it 7 + 2 * 17 = 41 px below the list top.
            g.drawRoundRect(
               listLayer.getX() + 12,
               listLayer.getY() + 7
                     + (itemIndex - listTop) * 17,
               listLayer.getWidth() - 24, 18,
               5, 5);
         }
      } else if (tabIndex == 1) { // tin nhan
         // Messages follow the same layout as notices, with the red unread colour and a red
         // highlight box.
         visibleRows = (listLayer.getHeight() - 30) / 17;
         if (app.messages.size() < visibleRows)
            visibleRows = app.messages.size();
         if (app.messages.size() > 0) {
            for (int i = listTop; i < listTop + visibleRows; i++) {
               if (i > app.messages.size() - 1) {
                  break;
               }
               ItemInfo item = (ItemInfo) app.messages.elementAt(i);
               String temp = (i + 1) + ". "
                     + item.name + " : " + item.label;
               temp = truncate((getWidth() - 60), temp);
               int color = 0xFF000000;
               if (item.count == 0) {
                  color = 0xFFFF0000;
               }
               PiPoDesigner.drawString(g, temp, 0xFFFFFFFF, color,
                  listLayer.getX()
                        + 20, listLayer
                        .getY() + 5 + (i - listTop) * 17);

            }
            g.setColor(0xFF0000);
            g.drawRoundRect(
               listLayer.getX() + 12,
               listLayer.getY() + 7
                     + (itemIndex - listTop) * 17,
               listLayer.getWidth() - 24, 18,
               5, 5);
         }
      } else if (tabIndex == 2) { // qua
         // Gifts have no unread colour, and their rows are shortened to the screen width minus 40
         // rather than 60.
         visibleRows = (listLayer.getHeight() - 30) / 17;
         if (app.gifts.size() < visibleRows)
            visibleRows = app.gifts.size();
         if (app.gifts.size() > 0) {
            for (int i = listTop; i < listTop + visibleRows; i++) {
               if (i > app.gifts.size() - 1) {
                  break;
               }
               ItemInfo item = (ItemInfo) app.gifts.elementAt(i);
               String temp = (i + 1) + ". "
                     + item.name + " : " + item.label;
               temp = truncate((getWidth() - 40), temp);
               PiPoDesigner.drawString(g, temp, 0xFFFFFFFF,
                  0xFF000000, listLayer.getX()
                        + 20, listLayer.getY()
                        + 5 + (i - listTop) * 17);

            }
            g.setColor(0xFF0000);
            g.drawRoundRect(
               listLayer.getX() + 12,
               listLayer.getY() + 7
                     + (itemIndex - listTop) * 17,
               listLayer.getWidth() - 24, 18,
               5, 5);
         }
      } else if (tabIndex == 3) { // loi moi ket ban
         // Friend requests are drawn like gifts but start 15 px into the list instead of 20.
         visibleRows = (listLayer.getHeight() - 30) / 17;
         if (app.friendRequests.size() < visibleRows)
            visibleRows = app.friendRequests.size();
         if (app.friendRequests.size() > 0) {
            for (int i = listTop; i < listTop + visibleRows; i++) {
               if (i > app.friendRequests.size() - 1) {
                  break;
               }
               ItemInfo item = (ItemInfo) app.friendRequests
                     .elementAt(i);
               String temp = (i + 1) + ". "
                     + item.name + " : " + item.label;
               temp = truncate((getWidth() - 40), temp);
               PiPoDesigner.drawString(g, temp, 0xFFFFFFFF,
                  0xFF000000, listLayer.getX()
                        + 15, listLayer
                        .getY() + 5 + (i - listTop) * 17);

            }
            g.setColor(0);
            g.drawRoundRect(
               listLayer.getX() + 12,
               listLayer.getY() + 7
                     + (itemIndex - listTop) * 17,
               listLayer.getWidth() - 24, 18,
               5, 5);
         }
      }
   }

   /**
    * Draws a 28 px header band, then the friend rows from friendTop. Each row holds the number
    * item.id + 1, the avatar image and the name, vertically centred on the icon. Rows are spaced
    * by icon height + 2, and the selected row is boxed in red.
    */
   private void paintFriendList(Graphics g) {
      g.setColor(32, 176, 152);
      g.fillRect(0, 0, screenWidth, 28);
      visibleFriends = (listLayer.getHeight() - 30)
            / (GameSpriteFactory.createAvatarSprite(0).getHeight() + 5);

      if (friends.size() < visibleFriends)
         visibleFriends = friends.size();
      if (friends.size() > 0) {
         // elementAt throws if friendTop + visibleFriends runs past friends.size(), so the
         // scrolling code must keep friendTop inside that range.
         for (int i = friendTop; i < friendTop + visibleFriends; i++) {

            ImageEntry item = (ImageEntry) friends.elementAt(i);
            int x = listLayer.getX() + 20;
            int y = listLayer.getY() + 10
                  + ((i - friendTop) * (item.icon.getHeight() + 2));
            PiPoDesigner.drawString(g, (item.id + 1) + ".",
               0, 0xFF000000, x,
               y + (item.icon.getHeight() / 2) - 8);
            g.drawImage(item.icon, x
               + PiPoDesigner.stringWidth((item.id + 1) + ".") + 5,
               y,
               Graphics.TOP | Graphics.LEFT);
            PiPoDesigner.drawString(g, item.label, 0,
               0xFF000000, x
                     + PiPoDesigner.stringWidth((item.id + 1) + ".")
                     + item.icon.getWidth() + 10,
               y + (item.icon.getHeight() / 2) - 8);

         }
         ImageEntry item = (ImageEntry) friends.elementAt(friendIndex);
         g.setColor(0xFF0000);
         g.drawRoundRect(
            listLayer.getX() + 12,
            listLayer.getY()
                  + 10
                  + ((friendIndex - friendTop) * (item.icon
                        .getHeight() + 2)),
            listLayer.getWidth() - 24,
            item.icon
                  .getHeight(), 5, 5);
      }
      PiPoDesigner.drawCenterString(g, "Bạn Bè", 0xFF000000,
         0xFFFFFF00, (getWidth() / 2), 5);

      // The centre key closes the open overlay, or otherwise opens the composer, matching
      // selectFriend.
      if (playerCardOpen || deleteMenuOpen) {
         PiPoDesigner.drawCenterString(g, "OK", 0xFF000000,
            0xFFFFFFFF, getWidth() / 2, getHeight()
                  - 15);
      } else {
         PiPoDesigner.drawCenterString(g, "Gửi tin nhắn", 0xFF000000,
            0xFFFFFFFF, getWidth() / 2, getHeight()
                  - 15);
      }
      PiPoDesigner.drawString(g, "Thoát", 0xFF000000,
         0xFFFFFFFF, getWidth() - PiPoDesigner.stringWidth("Thoát")
               - 5, getHeight() - 15);
      PiPoDesigner.drawString(g, "Menu", 0xFF000000, 0xFFFFFFFF,
         0, getHeight() - 15);

   }

   /**
    * Touch devices get the icon buttons over buttonLayer. Key devices get the tiled menu, with
    * tile 2 in the menuIndex row and tile 1 in the others, and a label every 22 px.
    */
   private void paintMainMenu(Graphics g) {
      if (canvas.supportsPointer()) {

         buttonLayer.paint(g);

         for (int i = 0; i < buttons.length; i++) {
            buttons[i].paint(g);
         }

      } else {
         for (int i = 0; i < mainMenu.getRows(); i++) {
            mainMenu.setCell(0, i, 1);
         }
         mainMenu.setCell(0, menuIndex, 2);
         mainMenu.paint(g);

         for (int i = 0; i < mainMenuItems.length; i++) {
            PiPoDesigner.drawString(g, mainMenuItems[i],
               0xFF000000, 0xFFFFFFFF, 5,
               mainMenu.getY() + (i * 22));
         }
      }

      PiPoDesigner.drawString(g, "Thoát", 0xFF000000, 0xFFFFFFFF,
         getWidth() - PiPoDesigner.stringWidth("Thoát") - 5,
         getHeight() - 15);
   }

   /**
    * Same layout as paintMainMenu for the friend menu. The key-mode labels take their y from
    * mainMenu, which is created with the same row count.
    */
   private void paintDeleteMenu(Graphics g) {
      if (canvas.supportsPointer()) {

         buttonLayer.paint(g);

         for (int i = 0; i < buttons.length; i++) {
            buttons[i].paint(g);
         }

      } else {
         for (int i = 0; i < deleteMenu.getRows(); i++) {
            deleteMenu.setCell(0, i, 1);
         }
         deleteMenu.setCell(0, menuIndex, 2);
         deleteMenu.paint(g);

         for (int i = 0; i < deleteMenuItems.length; i++) {
            PiPoDesigner.drawString(g, deleteMenuItems[i],
               0xFF000000, 0xFFFFFFFF, 5,
               mainMenu.getY() + (i * 22));
         }
      }
   }

   /**
    * A box spanning the middle two thirds of the width, 50 px tall and ending 20 px above the
    * bottom. The loading sprite steps one frame per paint, so it animates at the render rate.
    */
   private void paintWaiting(Graphics g) {
      g.setColor(0, 51, 77);
      g
            .fillRoundRect(getWidth() / 6,
               getHeight() - 20
                     - 30, 2 * getWidth() / 3,
               50, 10, 10);
      g.setColor(18, 87, 104);
      g.drawRoundRect(getWidth() / 6, getHeight()
            - 20
            - 30, 2 * getWidth() / 3,
         50, 10, 10);
      PiPoDesigner.drawCenterString(g, "Xin chờ...", 0xFF000000,
         0xFFFFFFFF, getWidth() / 2, getHeight()
               - 20);

      if (loadingSprite != null) {
         loadingSprite.setPosition(getWidth() / 2
               - (loadingSprite.getWidth() / 2), getHeight()
               - 50 + 15
               - (loadingSprite.getHeight() / 2));
         loadingSprite.paint(g);
         loadingSprite.nextFrame();
      }
   }

   /**
    * A message box inset 20 px from each side, with message on top and OK below. onFire or a tap
    * on OK closes it in state 4, and selectFriend closes it in the friend list.
    */
   private void paintNotice(Graphics g) {
      // ve canh o trang
      g.setColor(0, 51, 77);
      g
            .fillRoundRect(20,
               getHeight() - 5 - 20
                     - 35, screenWidth
                     - 40,
               57, 10, 10);
      g.setColor(18, 87, 104);
      g.fillRect(20, getHeight()
            - 5 - 25,
         screenWidth - 40,
         20);
      // ve canh duong vien
      g.drawRoundRect(20, getHeight()
            - 5 - 20
            - 35, screenWidth
            - 40,
         57, 10, 10);
      PiPoDesigner.drawCenterString(g, "OK", 0xFFFF0000,
         0xFFFFFFFF, getWidth() / 2, getHeight()
               - 5 - 22);
      PiPoDesigner.drawCenterString(g, message, 0xFF000000,
         0xFFFFFFFF, getWidth() / 2, getHeight()
               - 5 - 20 - 20 - 5);
   }

   public final void release() {
   }

   /**
    * Up key. In menus it wraps from the first row to the last. In lists the selection moves up,
    * and listTop scrolls when the selection is on the top visible row. From the first item it
    * jumps to the last and scrolls to show it: with 12 notices and 10 visible rows, itemIndex
    * becomes 11 and listTop 2.
    */
   public final void moveUp() {
      if (state == 1) {
         if (menuIndex > 0) {
            menuIndex--;
         } else {
            menuIndex = mainMenu.getRows() - 1;
         }
      } else if (state == 0) {
         if (tabIndex == 0) {
            if (itemIndex > 0) {
               if (listTop == itemIndex) {
                  listTop--;
               }
               itemIndex--;
            } else if (app.notices.size() > 0) {
               itemIndex = app.notices.size() - 1;
               // visibleRows was capped at the list size by the last paint, so this never gives a
               // negative top.
               listTop = app.notices.size() - visibleRows;
            }
         } else if (tabIndex == 1) {
            if (itemIndex > 0) {
               if (listTop == itemIndex) {
                  listTop--;
               }
               itemIndex--;
            } else if (app.messages.size() > 0) {
               itemIndex = app.messages.size() - 1;
               listTop = app.messages.size() - visibleRows;
            }
         } else if (tabIndex == 2) {
            if (itemIndex > 0) {
               if (listTop == itemIndex) {
                  listTop--;
               }
               itemIndex--;
            } else if (app.gifts.size() > 0) {
               itemIndex = app.gifts.size() - 1;
               listTop = app.gifts.size() - visibleRows;
            }
         } else if (tabIndex == 3) {
            if (itemIndex > 0) {
               if (listTop == itemIndex) {
                  listTop--;
               }
               itemIndex--;
            } else if (app.friendRequests.size() > 0) {
               itemIndex = app.friendRequests.size() - 1;
               listTop = app.friendRequests.size() - visibleRows;
            }

         }
      } else if (state == 7) {
         if (!deleteMenuOpen) {
            if (friends.size() > 0) {
               if (friendIndex > 0) {
                  if (friendTop == friendIndex) {
                     friendTop--;
                  }
                  friendIndex--;
               } else {
                  friendIndex = friends.size() - 1;
                  friendTop = friends.size() - visibleFriends;
               }
            }
         } else {
            if (menuIndex > 0) {
               menuIndex--;
            } else {
               menuIndex = deleteMenu.getRows() - 1;
            }
         }
      }
   }

   /**
    * Down key. Lists do not wrap. At the last item, if the list length is a multiple of 5, the
    * next page is requested instead: 10 notices give listPage 1 and a reload that appends to the
    * list, while 7 notices give nothing. An empty list is left alone.
    */
   public final void moveDown() {
      if (state == 1) {
         if (menuIndex < mainMenu.getRows() - 1) {
            menuIndex++;
         } else {
            menuIndex = 0;
         }

      } else if (state == 0) {
         if (tabIndex == 0) {
            if (app.notices.size() > 0) {
               if (itemIndex < app.notices.size() - 1) {
                  if (itemIndex == listTop + visibleRows - 1) {
                     listTop++;
                  }
                  itemIndex++;
               } else if (app.notices.size() % 5 == 0) {
                  state = 2;
                  reloadList = true;
                  listPage++;
               }
            }
         } else if (tabIndex == 1) {
            if (app.messages.size() > 0) {
               if (itemIndex < app.messages.size() - 1) {
                  if (itemIndex == listTop + visibleRows - 1) {
                     listTop++;
                  }
                  itemIndex++;
               } else if (app.messages.size() % 5 == 0) {
                  state = 2;
                  reloadList = true;
                  listPage++;
               }
            }

         } else if (tabIndex == 2) {
            if (app.gifts.size() > 0) {
               if (itemIndex < app.gifts.size() - 1) {
                  if (itemIndex == listTop + visibleRows - 1) {
                     listTop++;
                  }
                  itemIndex++;
               } else if (app.gifts.size() % 5 == 0) {
                  state = 2;
                  reloadList = true;
                  listPage++;
               }
            }

         } else if (tabIndex == 3) {
            if (app.friendRequests.size() > 0) {
               if (itemIndex < app.friendRequests.size() - 1) {
                  if (itemIndex == listTop + visibleRows - 1) {
                     listTop++;
                  }
                  itemIndex++;
               } else if (app.friendRequests.size() % 5 == 0) {
                  state = 2;
                  reloadList = true;
                  listPage++;
               }
            }
         }
      } else if (state == 7) {
         if (!deleteMenuOpen) {
            // The friend list stops at its last entry and does not wrap.
            if (friends.size() > 0 && friendIndex < friends.size() - 1) {
               if (friendIndex == friendTop + visibleFriends - 1) {
                  friendTop++;
               }
               friendIndex++;
            }
         } else {
            if (menuIndex < deleteMenu.getRows() - 1) {
               menuIndex++;
            } else {
               menuIndex = 0;
            }
         }
      }
   }

   /**
    * Right key cycles the tabs 0, 1, 2, 3, 0, but only on the plain list. Paging is reset and the
    * new tab is requested on the next update.
    */
   public final void moveRight() {
      if (state == 0 && !detailOpen) {
         if (tabIndex < 3) {
            tabIndex++;
         } else {
            tabIndex = 0;
         }
         itemIndex = 0;
         listTop = 0;
         listPage = 0;
         reloadList = true;
      }
   }

   /**
    * Left key: the same as moveRight in the other direction, wrapping from 0 to 3.
    */
   public final void moveLeft() {
      if (state == 0 && !detailOpen) {
         if (tabIndex > 0) {
            tabIndex--;
         } else {
            tabIndex = 3;
         }
         itemIndex = 0;
         listTop = 0;
         listPage = 0;
         reloadList = true;

      }
   }

   /**
    * OK key. A connection error is handled first, in any state: it disconnects, resets the tab
    * state, and leaves the switch to the login screen for update(). State 2 ignores OK.
    */
   public final void onFire() {
      if (!canvas.isReady()) {
         ((GameSession) canvas).disconnect();
         loginRequested = true;
         tabIndex = 0;
         listMode = 0;
         listPage = 0;
         SocialScreen.this.active = false;
         state = 0;
         initButtons(SocialScreen.MAIN_MENU_BUTTONS);
         return;
      }
      if (state == 0) {
         selectNotice();

      } else if (state == 1) { // menu
         selectMainMenu();

      } else if (state == 5) { // them ban
         submitName();
      } else if (state == 6) { // gui tin nhan
         submitMessage();
      } else if (state == 4) { // dong thong bao
         state = 0;
      } else if (state == 7) { // danh sach ban be
         selectFriend();
      }

   }

   /**
    * The left key opens or closes the main menu. In the friend list it toggles the friend menu.
    * menuIndex is not reset, so a menu opens on its last used row.
    */
   public final void onLeftSoftKey() {
      if (state == 0) {
         state = 1;
      } else if (state == 1) {
         state = 0;
      } else if (state == 7) {

         deleteMenuOpen = !deleteMenuOpen;
      }
   }

   /**
    * Right key, used for back and delete. An open player card is closed first. After that the
    * action depends on state.
    */
   public final void onRightSoftKey() {
      if (playerCardOpen) {
         playerCardOpen = false;
      } else if (state == 0) {
         // Exit from the list view: clears active, resets every index, and empties all four app
         // vectors so the next visit starts fresh.
         if (!detailOpen) {
            SocialScreen.this.active = false;
            tabIndex = 0;
            listMode = 0; // 0 - Tin tuc, 1 - Loi moi ket ban, 2 - tin nhan
            listPage = 0;
            friendIndex = 0;
            itemIndex = 0;
            friendTop = 0;
            listTop = 0;
            app.friendRequests.removeAllElements();
            app.notices.removeAllElements();
            app.messages.removeAllElements();
            app.gifts.removeAllElements();
            state = 0;
         } else {
            // xem chi tiet
            if (tabIndex == 1) {
               ItemInfo msg = (ItemInfo) app.messages
                     .elementAt(itemIndex);
               msg.count = 1;
            } else if (tabIndex == 3) { // loi moi ket ban
               declineRequested = true;

            }
            detailOpen = false;
         }
      } else if (state == 1) {
         state = 0;
      } else if (state == 5) {
         MultiTapInput.backspacePlain();
      } else if (state == 6) {
         // In the composer the key deletes one character, and only an empty text returns to the
         // friend list.
         if (MultiTapInput.getPlainText().length() > 0) {
            MultiTapInput.backspacePlain();
         } else {
            state = 7;

         }
      } else if (state == 7) {
         // Leaving the friend list restores the main-menu touch buttons that loadFriends replaced.
         if (!deleteMenuOpen) {
            state = 0;
            initButtons(SocialScreen.MAIN_MENU_BUTTONS);
         } else {
            deleteMenuOpen = false;
         }
      }
   }

   /**
    * Keys go to MultiTapInput only while a text field is active (states 5 and 6).
    */
   public final void onKeyPressed(int keyCode) {

      if (state == 5) { // them ban. NHAP TEN
         MultiTapInput.pressKey(keyCode, 0);
      } else if (state == 6) {
         MultiTapInput.pressKey(keyCode, 0);
      }

   }

   /**
    * The press point is kept so pointerReleased can tell a swipe from a tap.
    */
   public final void pointerPressed(int x, int y) {
      pressX = x;
      pressY = y;
   }

   public final void pointerReleased(int x, int y) {
      // In the menu, a tap on a button selects it and a tap outside buttonLayer closes the menu. A
      // tap inside the layer but on no button falls through to the checks below.
      // The friend list's delete menu takes a tap on its buttons the same way.
      if (state == 1 || (state == 7 && deleteMenuOpen)) {
         for (int i = 0; i < buttons.length; i++) {
            if (inRect(x, y, buttons[i].posX, buttons[i].posY,
               buttons[i].width, buttons[i].offsetY)) {
               menuIndex = i;
               if (state == 1) {
                  selectMainMenu();
               } else {
                  selectFriend();
               }
               return;
            }
         }
         if (state == 1 && !inRect(x, y, buttonLayer.getX(), buttonLayer.getY(),
            buttonLayer.getWidth(), buttonLayer.getHeight())) {
            state = 0;

            return;
         }
      }

      // chuyen muc
      boolean dragged = Math.abs(pressY - y) > 10;

      // A vertical move of more than 10 px between press and release counts as a swipe. Releasing
      // lower moves the selection down and releasing higher moves it up. For example, press at y
      // 100 and release at y 130 calls moveDown.
      if (dragged) {
         if (y > pressY) {
            moveDown();
         } else if (y < pressY) {
            moveUp();
         }
         return;
      }
      // The tapped tab comes from the offset divided by a quarter of the bar width: width 200 and
      // a tap 120 px from the bar's left edge give tab 2. In detail view the tap only closes the
      // detail, with no reload.
      if (inRect(x, y, tabBar.getX(), tabBar.getY(), tabBar.getWidth(),
         tabBar.getHeight())) {
         tabIndex = (x - tabBar.getX()) / (tabBar.getWidth() / 4);
         itemIndex = 0;
         listTop = 0;
         listPage = 0;
         visibleRows = (listLayer.getHeight() - 30) / 17;
         if (!detailOpen) {
            reloadList = true;
         } else { // dong detail lai
            detailOpen = false;
         }
         return;
      }
      // Soft keys are 40 px squares in the bottom corners. Because inRect is strict, only points 1
      // to 38 px inside count.
      if (inRect(x, y, 0, getHeight() - 40, 40,
         40)) {
         onLeftSoftKey();
         return;
      }
      if (inRect(x, y, getWidth() - 40, getHeight()
            - 40, 40, 40)) {
         onRightSoftKey();
         return;
      }

      if (state == 0) {

         // The centre bottom square acts as OK on the list.
         if (inRect(x, y, getWidth() / 2 - 20, getHeight() - 40, 40, 40)) {
            selectNotice();
            return;
         }
      } else if (state == 5) {
         // In name entry, the centre square submits. A tap on the input box opens the app's full
         // input form in mode 4 with the current text, but only on touch screens at least 320 px
         // in both directions.
         if (inRect(x, y, getWidth() / 2 - 20,
            getHeight() - (40 - 15), 40, 25)) {
            submitName();
            return;
         } else if (inRect(x, y, inputBox.getX(),
            inputBox.getY(), inputBox.getWidth(), inputBox
                  .getHeight())) { // mo form nhap
            if (!canvas.supportsPointer()
                  || getWidth() < 320 || getHeight() < 320) {
               return;
            }
            app.inputForm.inputMode = 4;
            app.inputForm.setFieldValue("Tên Người Chơi",
               MultiTapInput.getPlainText());
            app.setDisplayInputForm();
            return;
         }

      } else if (state == 6) { // gui tin nhan
         if (inRect(x, y, getWidth() / 2 - 20,
            getHeight() - (40 - 15), 40, 25)) {
            submitMessage();
            return;
         } else if (inRect(x, y, 2, getHeight() - (40),
            screenWidth, 22)) {
            if (!canvas.supportsPointer()
                  || getWidth() < 320 || getHeight() < 320) {
               return;
            }
            // The same as name entry, for the message field, with input form mode 5.
            app.inputForm.inputMode = 5;
            app.inputForm.setFieldValue("Tin nhắn",
               MultiTapInput.getPlainText());
            app.setDisplayInputForm();
            return;
         }

      } else if (state == 4) { // dong thong bao
         if (inRect(x, y, getWidth() / 2 - 20,
            getHeight() - (40 - 15), 40, 25)) {
            state = 0;
            return;
         }
      } else if (state == 7) { // danh sach ban be
         if (inRect(x, y, getWidth() / 2 - 20,
            getHeight() - (40 - 15), 40, 25)) {
            selectFriend();
            return;
         }

      }

   }

   public final void pointerDragged(int x, int y) {
   }

   protected final void paint(Graphics g) {
   }

   /**
    * OK in the friend list. It closes the card or the result box first. With the friend menu open
    * it acts on menuIndex: remove, view info, or exit to the tab list. Otherwise it opens the
    * composer with empty text for the selected friend, if there is one.
    */
   private void selectFriend() {
      if (playerCardOpen) {
         playerCardOpen = false;
      } else if (messageShown) {
         messageShown = false;
      } else if (deleteMenuOpen) {
         if (menuIndex == 0) {
            unfriendRequested = true;

         } else if (menuIndex == 1) {
            deleteRequested = true;
         } else if (menuIndex == 2) {
            state = 0;
            initButtons(SocialScreen.MAIN_MENU_BUTTONS);
         }
         deleteMenuOpen = false;
      } else if (friends.size() > 0) {
         state = 6;
         MultiTapInput.setPlainText("", 0, (byte) 0);
      }
   }

   /**
    * OK on a tab list. The first press opens the detail view and the second closes it. Tab 0 marks
    * the notice read on opening and counts the tab 0 badge down on closing. Tab 1 does both on
    * closing. Tab 3 accepts the request on the second press. Tab 2 does nothing.
    */
   private void selectNotice() {
      if (tabIndex == 0) {
         if (app.notices.size() > 0) {
            if (!detailOpen) {
               detailOpen = true;
               ItemInfo item = (ItemInfo) app.notices
                     .elementAt(itemIndex);
               item.count = 1;
               showNoticeDetail = true;

            } else
            // xem chi tiet
            {

               GameConfig.currentLevel--;
               detailOpen = false;
            }

         }
      } else if (tabIndex == 1) {// tin nhan
         if (app.messages.size() > 0) {

            if (!detailOpen) {
               detailOpen = true;
               showNoticeDetail = true;
            } else
            // xem chi tiet
            {
               GameConfig.maxLevel--;
               ItemInfo item = (ItemInfo) app.messages
                     .elementAt(itemIndex);
               item.count = 1;
               detailOpen = false;
            }

         }
      } else if (tabIndex == 2) // qua
      {

      } else if (tabIndex == 3) { // loi moi ket ban
         if (app.friendRequests.size() > 0) {
            if (!detailOpen) {
               detailOpen = true;
               ItemInfo item = (ItemInfo) app.friendRequests
                     .elementAt(itemIndex);
               item.count = 1;
            } else { // xem chi tiet
               acceptRequested = true;
               detailOpen = false;

            }
         }

      }

   }

   /**
    * The last row exits like the right soft key but keeps the lists. Row 1 starts name entry with
    * a cleared buffer. Row 0 requests the friend list through update().
    */
   private void selectMainMenu() {
      if (menuIndex == mainMenu.getRows() - 1) {
         SocialScreen.this.active = false;
         tabIndex = 0;
         listMode = 0; // 0 - Tin tuc, 1 - Loi moi ket ban, 2 - tin nhan
         listPage = 0;
         state = 0;

      } else if (menuIndex == 1) { // them ban ne
         state = 5;
         MultiTapInput.setPlainText("", 0, (byte) 0);
         friendName = "";
         chatText = "";
      } else if (menuIndex == 0) { // bat dau loadban ne
         addFriendPending = true;
      }

   }

   /**
    * Empty text is ignored. Otherwise the name is kept, the buffer is cleared, and update() sends
    * the request.
    */
   private void submitName() {
      if (MultiTapInput.getPlainText().length() > 0) {
         friendName = MultiTapInput.getPlainText();
         MultiTapInput.setPlainText("", 0, (byte) 0);
         addFriendRequested = true;
      }
   }

   /**
    * Empty text is ignored. Otherwise the waiting box shows at once and update() sends the text to
    * the selected friend.
    */
   private void submitMessage() {
      if (MultiTapInput.getPlainText().length() > 0) {
         chatText = MultiTapInput.getPlainText();
         MultiTapInput.setPlainText("", 0, (byte) 0);
         state = 2;
         chatSendPending = true;
      }
   }

   /**
    *
    * @param message noi dung tin nhan
    */
   public final void parseList(String message, ServerMessage request) {
      // Splits message on '&' into records and ignores repeated separators. Records equal to "%"
      // are skipped, and the rest go to parseEntry with the same request. Setting state to 0 ends
      // the wait that update() started. For example, "5/a/b/0&6/c/d/1" gives two records.
      String element = "";
      Vector list = new Vector();
      for (int i = 0; i < message.length(); i++) {
         if (message.charAt(i) == '&') {
            if (element.length() > 0) {
               list.addElement(element);
               element = "";
            }
         } else {
            element += message.charAt(i);
         }
         if (i == message.length() - 1) {
            list.addElement(element);
            element = "";
         }
      }
      for (int i = 0; i < list.size(); i++) {
         String s = (String) list.elementAt(i);
         if (!s.equalsIgnoreCase("%")) {
            parseEntry(s, request);
         }
      }
      state = 0;

   }

   /**
    * Splits one record on '/' and reads fields by request.subType: 0 (notices) takes id, code,
    * label, count; 1 (friend requests) and 2 (messages) take id, code, label, name, count. Numeric
    * fields go through Integer.parseInt, which throws NumberFormatException on other text. Notices
    * and messages already present with the same id are skipped.
    */
   private void parseEntry(String message, ServerMessage request) {
      String element = "";
      Vector list = new Vector();
      for (int i = 0; i < message.length(); i++) {
         if (message.charAt(i) == '/') {
            if (element.length() > 0) {
               list.addElement(element);
               element = "";
            }
         } else {
            element += message.charAt(i);
         }
         if (i == message.length() - 1) {
            list.addElement(element);
         }
      }
      int id;
      String code;
      String label;
      int count;
      if (request.subType == 0) { // tin tuc
         id = Integer.parseInt((String) list.elementAt(0));
         code = (String) list.elementAt(1);
         label = (String) list.elementAt(2);
         count = Integer.parseInt((String) list.elementAt(3));
         if (hasNoticeWithId(id)) {
            return;
         } else {
            app.notices.addElement(new ItemInfo(id, "Admin", code,
               label, 0, count));
         }

      } // loi moi ket ban
      else if (request.subType == 1) {
         id = Integer.parseInt((String) list.elementAt(0));
         code = (String) list.elementAt(1);
         label = (String) list.elementAt(2);
         String name = (String) list.elementAt(3);
         count = Integer.parseInt((String) list.elementAt(4));

         ItemInfo item;
         // Existing requests whose name equals code, ignoring case, are removed first. The new one
         // is then added unless a request with that name is still present.
         for (int i = 0; i < app.friendRequests.size(); i++) {
            item = (ItemInfo) app.friendRequests.elementAt(i);
            if (item.name.equalsIgnoreCase(code)) {
               app.friendRequests.removeElementAt(i);
            }
         }
         if (hasFriendRequest(code)) {
            return;
         } else {
            app.friendRequests.addElement(new ItemInfo(id, code,
               label, name, 3, count));
         }

      } // tin nhan
      else if (request.subType == 2) {
         id = Integer.parseInt((String) list.elementAt(0));
         code = (String) list.elementAt(1);
         label = (String) list.elementAt(2);
         String name = (String) list.elementAt(3);
         count = Integer.parseInt((String) list.elementAt(4));
         if (this.hasMessageFrom(id, 1)) {
            return;
         } else {
            app.messages.addElement(new ItemInfo(id, code,
               label, name, 1, count));
         }

      }
   }

   /**
    * Case-insensitive "SUCCESS" removes the selected friend and resets the selection to the top.
    * "FAIL" only shows its message. Any other text leaves waitingForServer set, so the waiting box
    * stays.
    */
   public final void handleDeleteResult(String message) {
      if (message.equalsIgnoreCase("SUCCESS")) {
         waitingForServer = false;
         messageShown = true;
         friends.removeElementAt(friendIndex);
         friendIndex = 0;
         friendTop = 0;
         this.message = "Xóa bạn thành công !";
      } else if (message.equalsIgnoreCase("FAIL")) {
         waitingForServer = false;
         messageShown = true;
         this.message = "Xóa bạn thất bại !";
      }

   }

   private boolean waitingForServer;

   public final void loadFriends(String message) {
      // A "%" reply means an empty friend list. Both paths end in state 7 with the friend-menu
      // buttons.
      if (message.equalsIgnoreCase("%")) {
         // danh sach rong
         friends.removeAllElements();
         state = 7;
      } else {
         String element = "";
         Vector list = new Vector();
         for (int i = 0; i < message.length(); i++) {
            if (message.charAt(i) == '&') {
               if (element.length() > 0) {
                  list.addElement(element);
                  element = "";
               }
            } else {
               element += message.charAt(i);
            }
            if (i == message.length() - 1) {
               list.addElement(element);
               element = "";
            }
         }
         // Cleared before parsing, so each ImageEntry gets friends.size() as its id, which equals
         // its 0-based position. The list shows id + 1.
         friends.removeAllElements();

         for (int i = 0; i < list.size(); i++) {
            String s = (String) list.elementAt(i);
            friends.addElement(parseFriend(s));
         }

         state = 7;

      }

      initButtons(SocialScreen.DELETE_MENU_BUTTONS);
   }

   /**
    * Parses "name/avatar". An avatar number above 0 is lowered by one, so 3 becomes 2, and 0 and 1
    * both become 0. The id is the current list size, so the caller must add entries in order.
    */
   private ImageEntry parseFriend(String message) {
      String name;
      int avatar;
      String element = "";
      Vector list = new Vector();
      for (int i = 0; i < message.length(); i++) {
         if (message.charAt(i) == '/') {
            if (element.length() > 0) {
               list.addElement(element);
               element = "";
            }
         } else {
            element += message.charAt(i);
         }
         if (i == message.length() - 1) {
            list.addElement(element);
            element = "";
         }
      }
      name = (String) list.elementAt(0);
      avatar = Integer.parseInt((String) list.elementAt(1));
      if (avatar > 0) {
         avatar--;
      }
      return new ImageEntry(this, friends.size(), avatar, name);
   }

   /**
    * Shortens s to the first prefix whose width plus the width of "..." reaches width. For
    * example, with "..." 9 px wide and width 100, it cuts at the first prefix 91 px or wider. In
    * both branches "..." is appended.
    */
   private static String truncate(int width, String s) {
      int maxWidth = width;

      String temp = "";
      if (PiPoDesigner.stringWidth(s) + PiPoDesigner.stringWidth("...") >= maxWidth) {
         for (int i = 0; i < s.length(); i++) {
            String candidate = s.substring(0, i);
            int theoryWidth = PiPoDesigner.stringWidth(candidate)
                  + PiPoDesigner.stringWidth("...");
            if (theoryWidth >= maxWidth) {
               temp = s.substring(0, i);
               break;
            }
         }
      } else {
         temp = s;
      }
      temp = temp + "...";
      return temp;
   }

   /**
    * True when a message with this itemId is already in app.messages.
    */
   private boolean hasMessageFrom(int code, int ordinal) {
      boolean found = false;

      for (int i = 0; i < app.messages.size(); i++) {
         ItemInfo item = (ItemInfo) app.messages.elementAt(i);
         if (item.itemId == code) {
            found = true;
            break;
         }
      }
      return found;
   }

   /**
    * True when a notice with this itemId is already in app.notices.
    */
   private boolean hasNoticeWithId(int code) {
      boolean found = false;

      for (int i = 0; i < app.notices.size(); i++) {
         ItemInfo item = (ItemInfo) app.notices.elementAt(i);
         if (item.itemId == code) {
            found = true;
            break;
         }
      }
      return found;
   }

   /**
    * True when a friend request from this name, ignoring case, is already in app.friendRequests.
    */
   private boolean hasFriendRequest(String code) {
      boolean found = false;

      for (int i = 0; i < app.friendRequests.size(); i++) {
         ItemInfo item = (ItemInfo) app.friendRequests.elementAt(i);
         if (item.name.equalsIgnoreCase(code)) {
            found = true;
            break;
         }
      }
      return found;
   }

   /**
    * Strict bounds check that excludes the edges and the last pixel. For example, x1 10 and width
    * 40 accept x from 11 to 48.
    */
   private static boolean inRect(int x, int y, int x1, int y1, int width,
      int height) {

      if (x > x1 && x < x1 + width - 1 && y > y1 && y < y1 + height - 1) {
         return true;
      }
      return false;

   }

   /**
    * Parses the '&'-separated profile fields in order: name, title, points, money, gender, avatar.
    * The avatar is lowered by one when above 0, as in parseFriend. It then swaps the card's avatar
    * image, opens the card and ends the wait that update() started.
    */
   public final void setPlayerInfo(String message) {
      String element = "";
      Vector list = new Vector();
      for (int i = 0; i < message.length(); i++) {
         if (message.charAt(i) == '&') {
            if (element.length() > 0) {
               list.addElement(element);
               element = "";
            }
         } else {
            element += message.charAt(i);
         }
         if (i == message.length() - 1) {
            list.addElement(element);
            element = "";
         }
      }

      String name = (String) list.elementAt(0);
      String title = (String) list.elementAt(1);
      int diem = Integer.parseInt((String) list.elementAt(2));
      int vang = Integer.parseInt((String) list.elementAt(3));
      int gender = Integer.parseInt((String) list.elementAt(4));
      int avatarIndex = Integer.parseInt((String) list.elementAt(5));
      if (avatarIndex > 0) {
         avatarIndex--;
      }
      player = new Rank(this, name, title, vang, diem, gender, avatarIndex);
      avatar.setImage(GameSpriteFactory
            .createAvatarImage(avatarIndex), avatar.getWidth(),
         avatar.getHeight());

      playerCardOpen = true;
      waitingForServer = false;

   }

   // tao cac nut cho menu chinh hoac menu ban be
   private void initButtons(int type) {
      // Type 0 builds the main-menu buttons and type 1 the friend-menu buttons, each with one
      // button per label.
      if (type == SocialScreen.MAIN_MENU_BUTTONS) {
         buttons = new LabelSprite[mainMenuItems.length];
         for (int i = 0; i < buttons.length; i++) {
            // Screens up to 320 px tall pass 60 instead of 80 as the second size argument.
            if (screenHeight <= 320) {
               buttons[i] = new LabelSprite(
                  GameSpriteFactory.createIconMenuSprite(), 100, 60,
                  mainMenuItems[i]);
            } else {
               buttons[i] = new LabelSprite(
                  GameSpriteFactory.createIconMenuSprite(), 100, 80,
                  mainMenuItems[i]);
            }
         }
         buttons[0].setFrame(24);
         buttons[1].setFrame(18);
         buttons[2].setFrame(6);
         for (int i = 0; i < buttons.length; i++) {
            // Buttons are centred in buttonLayer and stacked so the last one ends at the screen
            // bottom. For example, with offsetY 60 and a height of 320, the y values are 140, 200
            // and 260.
            buttons[i].setPosition(buttonLayer.getWidth() / 2
                  - buttons[i].width / 2, getHeight() - buttons.length
                  * buttons[0].offsetY + i * buttons[i].offsetY);
         }
      } else if (type == SocialScreen.DELETE_MENU_BUTTONS) {
         buttons = new LabelSprite[deleteMenuItems.length];
         for (int i = 0; i < buttons.length; i++) {
            if (screenHeight <= 320) {
               buttons[i] = new LabelSprite(
                  GameSpriteFactory.createIconMenuSprite(), 100, 60,
                  deleteMenuItems[i]);
            } else {
               buttons[i] = new LabelSprite(
                  GameSpriteFactory.createIconMenuSprite(), 100, 80,
                  deleteMenuItems[i]);
            }
         }
         buttons[0].setFrame(20);
         buttons[1].setFrame(22);
         buttons[2].setFrame(6);
         for (int i = 0; i < buttons.length; i++) {
            buttons[i].setPosition(buttonLayer.getWidth() / 2
                  - buttons[i].width / 2, getHeight() - buttons.length
                  * buttons[0].offsetY + i * buttons[i].offsetY);
         }
      }
   }

   /**
    * Removes the request at itemIndex, the one open in detail view, then clamps itemIndex to the
    * new last row and counts the tab 3 badge down without going below 0.
    */
   public final void removeFriendRequest(int idAction) {
      app.friendRequests.removeElementAt(itemIndex);

      if (itemIndex > app.friendRequests.size() - 1) {
         itemIndex = app.friendRequests.size() - 1;
      }

      if (GameConfig.lastEvent > 0) {
         GameConfig.lastEvent--;
      }

   }


   /**
    * Arguments for initButtons: which label set the touch buttons are built from.
    */
   private static final int MAIN_MENU_BUTTONS = 0;
   private static final int DELETE_MENU_BUTTONS = 1;

}
