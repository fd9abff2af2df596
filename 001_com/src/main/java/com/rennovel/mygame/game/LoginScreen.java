/*
 * Runs the login and registration screen. It lays out input boxes, checkboxes and buttons, slides
 * them into place, and turns key and touch input into request flags. Each frame, update() acts on
 * those flags: it sends request strings over the master or game connection, and once login
 * finishes it saves the remembered credentials, parses the server's '&'- and '/'-separated data
 * into GameConfig, and switches to HomeScreen. The integer state chooses what render draws and how
 * input is handled, while returnState holds the form to restore after a wait, error or info box.
 * Once autoLoginRequested has been handled, a ServerSelectScreen takes over rendering and most
 * input.
 */
package com.rennovel.mygame.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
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
import com.rennovel.framework.tools.KeyCodeAdapter;
import com.rennovel.framework.tools.PiPoDesigner;

/**
 * A screen driven by the canvas through update, render and the input callbacks; every request to
 * the network is deferred to update() through boolean flags.
 */
public final class LoginScreen extends BaseScreen {

  /**
   * A bold small system font, built in the static block so it exists before initLayout reads its
   * height.
   */
  private static Font menuFont;
  public PiPoOnline app;
  /**
   * Server chooser, built at most once, when autoLoginRequested is handled; while usingSubScreen
   * is true it gets render, update and most input.
   */
  private ServerSelectScreen subScreen;
  private SmsSender2 smsSender;
  public ServerConnection network;
  /**
   * Task handed host.inQueue and added to host.loader by the constructor; release() removes it
   * again.
   */
  private LoginMessageHandler listener;
  private GameSession host;
  private GameSpriteFactory spriteFactory;
  /**
   * Screen mode read by update, render and every input handler: 0 login form, 1 registration form,
   * 2 menu, 3 waiting box, 4 registration error box, 5 info box over the login form.
   */
  public int state;
  /**
   * Login focus, wrapping from 0 to 2: 0 username box, 1 password box, 2 remember checkbox.
   */
  private int loginFocus;
  /**
   * Registration focus, wrapping from 0 to 5: 0 to 2 the three text boxes, 3 and 4 the two gender
   * boxes, 5 the terms checkbox.
   */
  private int registerFocus;
  /**
   * Index of the highlighted row in the keypad menu; activateMenuItem also uses it for touch
   * selection.
   */
  private int menuFocus;
  private int usernameCursorX;
  private int passwordCursorX;
  private int repeatCursorX;
  private LayerManager layers;
  /**
   * Three input boxes for username, password and repeated password; the third is shown only in
   * state 1.
   */
  private Sprite[] fieldSprites;
  /**
   * Remember checkbox; the loginPending branch saves credentials only while its frame is 1.
   */
  private Sprite rememberSprite;
  /**
   * Two gender boxes; every toggle advances both together, and frame 1 on the first one sends
   * gender index 0.
   */
  Sprite[] genderSprites;
  private Sprite waitingSprite;
  private Sprite loginButton;
  private Sprite loginButtonAlt;
  private Sprite registerButtonAlt;
  private Sprite menuButton;
  private Sprite backButton;
  private Sprite settingsButton;
  /**
   * Terms checkbox; submitRegister refuses to register while its frame is 0.
   */
  Sprite termsSprite;
  private Sprite confirmSprite;
  /**
   * Touch menu rows, built only when the canvas supports a pointer.
   */
  private LabelSprite[] listItems;
  private TiledLayer mapLayer;
  private TiledLayer optionsLayer;
  private TiledLayer listLayer;
  /**
   * Menu order matters: activateMenuItem maps index 0 to the registration form, 1 to invite, 2 to
   * terms and the last index to stopping the canvas.
   */
  private String[] menuLabels = {"Đăng kí", "Mời bạn bè", "Điều khoản", "Thoát"};
  /**
   * Flags set by input and consumed by update(); in one pass update handles at most one, in the
   * order logout, name change, change, login, register, terms, loginPending, autoLogin.
   */
  private boolean loginRequested;
  boolean loginPending;
  private boolean termsRequested;
  boolean autoLoginRequested;
  private boolean registerRequested;
  private boolean nameChangeRequested;
  private boolean changeRequested;
  public boolean logoutRequested;
  private boolean usingSubScreen;
  private boolean scrollDownRequested;
  private boolean scrollUpRequested;
  /**
   * Counts the frames of a list scroll, which lasts three frames.
   */
  private int frameCounter;
  /**
   * When true, the error box is drawn over everything, and the next fire or tap on it restores
   * returnState.
   */
  private boolean errorShown;
  /**
   * State to go back to after a wait, error or info box; submitLogin, submitRegister and
   * confirmCharacter set it, and saveAndSyncAccount restores it.
   */
  public int returnState;
  /**
   * Current x of the sliding elements; they are reset to off-screen values each time a form is
   * shown, and update moves them toward panelX.
   */
  private int slideX1;
  private int slideX2;
  private int slideX3;
  private int panelX;
  private int panelY;
  /**
   * Number of rows the touch menu has been scrolled, kept between 0 and listItems.length -
   * itemsPerPage.
   */
  private int scrollOffset;
  private int itemsPerPage;
  String username;
  private String password;
  String errorMessage;
  String infoMessage;
  private boolean inputValid;
  /**
   * Milliseconds counted from frameDelta in states 0 and 1; the text cursor blinks from it.
   */
  private int animTimer;
  /**
   * Milliseconds a pressed button frame has shown; it resets at 100.
   */
  private int scrollTimer;
  /**
   * Pass counters that delay the connection attempt by one update after submit.
   */
  private int loginTicks;
  private int registerTicks;
  /**
   * Press coordinates kept from pointerPressed, so pointerReleased can tell a tap from a swipe.
   */
  private int touchX;
  private int touchY;
  /**
   * Server payload with '&'-separated fields, read by saveAndSyncAccount and parseScores.
   */
  String pendingData;
  /**
   * Overlay with dialogText and an OK strip; the next fire closes it.
   */
  boolean dialogShown;
  String dialogText;


  /**
   * Gets the app, the game connection and the sprite factory from the GameSession canvas,
   * registers the message handler, loads the saved credentials into MultiTapInput, picks the
   * keypad mode, then builds the layout.
   */
  public LoginScreen(GameCanvasBase canvas) {
    super(canvas);
    this.layers = new LayerManager();
    new Vector<String>();
    this.pendingData = "";
    this.dialogText = "";
    this.state = 0;
    this.app = ((GameSession) canvas).app;
    this.spriteFactory = this.app.gameDesign;
    this.network = ((GameSession) canvas).serverConnection;
    frameDelta = canvas.frameDelay;
    host = (GameSession) canvas;

    this.listener = new LoginMessageHandler(this, host.inQueue);
    host.loader.addTask(listener);

    this.username = this.app.userInfo.profileName;
    this.password = this.app.userInfo.profileTag;
    // The caret and cursor values stored in userInfo (score, volume, level, difficulty) go back
    // into MultiTapInput here, matching the fields written in the loginPending branch of update.
    MultiTapInput.setPlainText(this.username, this.app.userInfo.score, this.app.userInfo.volume);
    MultiTapInput.setSecretText(this.password, this.app.userInfo.level, this.app.userInfo.difficulty);

    // Key codes 48 to 57 are the digit keys; if none of them maps to a game action, the keypad is
    // treated as QWERTY and multi-tap is turned off, otherwise it is turned on.
    if (this.getGameAction(48) == 0 && this.getGameAction(49) == 0 && this.getGameAction(50) == 0 && this.getGameAction(51) == 0 && this.getGameAction(52) == 0 && this.getGameAction(53) == 0 && this.getGameAction(54) == 0 && this.getGameAction(55) == 0 && this.getGameAction(56) == 0 && this.getGameAction(57) == 0) {
      MultiTapInput.multiTapMode = false;
      MultiTapInput.multiTapMode = false;
      System.out.println("Qwerty Keypad");
    } else {
      System.out.println("Numerics Keypad");
      MultiTapInput.multiTapMode = true;
      MultiTapInput.multiTapMode = true;
    }
    initLayout();
  }

  /**
   * Places every sprite relative to panelX and panelY and appends them to the LayerManager; any
   * exception is printed and swallowed, so sprites not yet built stay null.
   */
  private void initLayout() {
    try {
      smsSender = new SmsSender2(this);
      // Tall screens draw labels above the boxes and just center them; short screens center box
      // plus label and shift right by the label width. Example: width 240 and box width 160 give
      // panelX 40 on a tall screen.
      if (getHeight() >= 300) {
        panelX = (getWidth() / 2) - (GameSpriteFactory.createCrosswordSprite().getWidth() / 2);
      } else {
        panelX = (getWidth() / 2) - ((GameSpriteFactory.createCrosswordSprite().getWidth() + PiPoDesigner.stringWidth("Tài Khoản :")) / 2) + PiPoDesigner.stringWidth("Tài Khoản");
      }
      // Centers the height of four boxes; short screens then move up a further 20 px.
      panelY = (getHeight() - 4 * GameSpriteFactory.createCrosswordSprite().getHeight()) / 2;
      if (getHeight() < 300) {
        panelY -= 20;
      }
      fieldSprites = new Sprite[3];
      for (int index = 0; index < fieldSprites.length; index++) {
        fieldSprites[index] = GameSpriteFactory.createCrosswordSprite();
        if (getHeight() >= 300) {
          // On tall screens each row also leaves one font line for the label above it.
          fieldSprites[index].setPosition(panelX, panelY + index * (fieldSprites[index].getHeight() + menuFont.getHeight() + 5));
        } else {
          fieldSprites[index].setPosition(panelX, panelY + index * (fieldSprites[index].getHeight() + 5));
        }
      }
      genderSprites = new Sprite[2];
      for (int index = 0; index < genderSprites.length; index++) {
        genderSprites[index] = GameSpriteFactory.createRememberSprite();
        // Places the gender boxes side by side under the third box, the second starting half a box
        // width to the right.
        genderSprites[index].setPosition(panelX + index * (fieldSprites[0].getWidth() / 2), fieldSprites[2].getY() + fieldSprites[2].getHeight() + 5);
      }
      confirmSprite = GameSpriteFactory.createCrosswordSprite();
      // Preselects the first gender box, so an untouched form sends gender index 0.
      genderSprites[0].setFrame(1);
      rememberSprite = GameSpriteFactory.createRememberSprite();
      termsSprite = GameSpriteFactory.createRememberSprite();
      termsSprite.setPosition(panelX, genderSprites[0].getY() + genderSprites[0].getHeight() + 5);
      optionsLayer = GameSpriteFactory.createMenuLayer(menuLabels.length);
      mapLayer = this.spriteFactory.createBackgroundLayer(screenWidth, screenHeight);
      waitingSprite = this.spriteFactory.createLoadingSprite();
      backButton = this.spriteFactory.createExitButton();
      settingsButton = GameSpriteFactory.createEraseButton();
      menuButton = this.spriteFactory.createMenuButton();
      loginButton = GameSpriteFactory.createLoginButton();
      loginButtonAlt = GameSpriteFactory.createRegisterButton();
      registerButtonAlt = this.spriteFactory.createSelectButton();
      if (this.canvas.supportsPointer()) {
        listLayer = GameSpriteFactory.createMenuBackgroundLayer(screenHeight);
        listLayer.setPosition(0, 0);
        listItems = new LabelSprite[menuLabels.length];
        for (int index = 0; index < listItems.length; index++) {
          if (screenHeight <= 320) {
            listItems[index] = new LabelSprite(GameSpriteFactory.createIconMenuSprite(), 100, 60, menuLabels[index]);
          } else {
            listItems[index] = new LabelSprite(GameSpriteFactory.createIconMenuSprite(), 100, 80, menuLabels[index]);
          }
        }
        // Bottom-aligns the list and clamps topY at 0 when the rows don't fit; itemsPerPage then
        // bounds scrolling. Example: height 320, offsetY 60 and four rows give topY 80 and
        // itemsPerPage 5.
        int topY = getHeight() - listItems.length * listItems[0].offsetY;
        itemsPerPage = getHeight() / listItems[0].offsetY;
        if (topY < 0) {
          topY = 0;
        }
        for (int index = 0; index < listItems.length; index++) {
          // index << 1 gives each row frames 0, 2, 4, 6, so every row uses its own pair of frames.
          listItems[index].setFrame(index << 1);
          listItems[index].setPosition(listLayer.getWidth() / 2 - listItems[index].width / 2, topY + index * listItems[index].offsetY);
        }
      }
      // The keypad menu sits just above the menu button and stays hidden until state 2.
      optionsLayer.setPosition(0, screenHeight - menuButton.getHeight() - optionsLayer.getHeight());
      optionsLayer.setVisible(false);
      // LayerManager paints index 0 on top, so this order puts the boxes and buttons over
      // mapLayer, which is appended last as the background.
      for (int index = 0; index < fieldSprites.length; index++) {
        layers.append(fieldSprites[index]);
      }
      layers.append(rememberSprite);
      for (int index = 0; index < genderSprites.length; index++) {
        layers.append(genderSprites[index]);
        genderSprites[index].setVisible(false);
      }
      layers.append(termsSprite);
      termsSprite.setVisible(false);
      layers.append(backButton);
      layers.append(settingsButton);
      layers.append(menuButton);
      layers.append(registerButtonAlt);
      layers.append(loginButton);
      layers.append(loginButtonAlt);
      layers.append(mapLayer);
      // Back and settings share the bottom-right corner, and the three centre buttons share the
      // bottom centre; the draw methods set visibility to pick which one shows.
      backButton.setPosition(this.getWidth() - backButton.getWidth(), this.getHeight() - backButton.getHeight());
      settingsButton.setPosition(this.getWidth() - settingsButton.getWidth(), this.getHeight() - settingsButton.getHeight());
      menuButton.setPosition(0, this.getHeight() - menuButton.getHeight());
      loginButton.setPosition(this.getWidth() / 2 - loginButton.getWidth() / 2, this.getHeight() - loginButton.getHeight());
      loginButtonAlt.setPosition(this.getWidth() / 2 - loginButtonAlt.getWidth() / 2, this.getHeight() - loginButtonAlt.getHeight());
      registerButtonAlt.setPosition(this.getWidth() / 2 - registerButtonAlt.getWidth() / 2, this.getHeight() - registerButtonAlt.getHeight());
      rememberSprite.setPosition(panelX + 15, fieldSprites[1].getY() + fieldSprites[1].getHeight() + 5);
      // Starting positions for the first slide-in: the first box and the checkbox come from the
      // left, the second box from the right edge.
      slideX1 = -fieldSprites[0].getWidth();
      slideX2 = this.getWidth();
      slideX3 = -fieldSprites[0].getWidth();
    } catch (Exception error) {
      error.printStackTrace();
    }
  }

  /**
   * Runs once per frame: resets button frames, animates the forms and the list, then handles the
   * highest-priority pending request; any exception turns into the error box.
   */
  public final void update() {
    try {
      // Keeps a pressed button frame until 100 ms of frameDelta have built up, then resets all
      // four together.
      if (menuButton.getFrame() == 1 || backButton.getFrame() == 1 || settingsButton.getFrame() == 1 || registerButtonAlt.getFrame() == 1) {
        scrollTimer += frameDelta;
        if (scrollTimer >= 100) {
          scrollTimer = 0;
          menuButton.setFrame(0);
          backButton.setFrame(0);
          settingsButton.setFrame(0);
          registerButtonAlt.setFrame(0);
        }
      }
      if (this.state == 0) {
        animTimer += frameDelta;
        rememberSprite.setVisible(true);
        fieldSprites[2].setVisible(false);
        // Moves 90 px per frame and snaps at the end. Example: panelX 40, start -160: the box is
        // drawn at -160, -70 and 20, then snaps to 40.
        if (slideX1 < panelX) {
          fieldSprites[0].setPosition(slideX1, fieldSprites[0].getY());
          slideX1 += 90;
        } else {
          slideX1 = panelX;
          fieldSprites[0].setPosition(slideX1, fieldSprites[0].getY());
        }
        if (slideX2 > panelX) {
          fieldSprites[1].setPosition(slideX2, fieldSprites[1].getY());
          slideX2 -= 90;
        } else {
          slideX2 = panelX;
          fieldSprites[1].setPosition(slideX2, fieldSprites[1].getY());
        }
        if (slideX3 < panelX) {
          rememberSprite.setPosition(slideX3, rememberSprite.getY());
          slideX3 += 90;
        } else {
          slideX3 = panelX;
          rememberSprite.setPosition(slideX3, rememberSprite.getY());
        }
      } else if (this.state == 1) {
        animTimer += frameDelta;
        fieldSprites[2].setVisible(true);
        rememberSprite.setVisible(false);
        if (slideX1 < panelX) {
          fieldSprites[0].setPosition(slideX1, fieldSprites[0].getY());
          slideX1 += 90;
        } else {
          slideX1 = panelX;
          fieldSprites[0].setPosition(slideX1, fieldSprites[0].getY());
        }
        if (slideX2 > panelX) {
          fieldSprites[1].setPosition(slideX2, fieldSprites[1].getY());
          slideX2 -= 90;
        } else {
          slideX2 = panelX;
          fieldSprites[1].setPosition(slideX2, fieldSprites[1].getY());
        }
        if (slideX3 < panelX) {
          fieldSprites[2].setPosition(slideX3, fieldSprites[2].getY());
          slideX3 += 90;
        } else {
          slideX3 = panelX;
          fieldSprites[2].setPosition(slideX3, fieldSprites[2].getY());
        }
      }
      if (this.state == 2) {
        // A scroll moves every row by offsetY/3 for three frames; with offsetY 60 that is exactly
        // one row, with 80 it is 26 × 3 = 78 px.
        if (scrollUpRequested) {
          for (int index = 0; index < listItems.length; index++) {
            listItems[index].moveBy(0, listItems[index].offsetY / 3);
          }
          frameCounter++;
          if (frameCounter == 3) {
            scrollUpRequested = false;
            frameCounter = 0;
          }
        } else if (scrollDownRequested) {
          for (int index = 0; index < listItems.length; index++) {
            listItems[index].moveBy(0, -listItems[index].offsetY / 3);
          }
          frameCounter++;
          if (frameCounter == 3) {
            scrollDownRequested = false;
            frameCounter = 0;
          }
        }
      }
      // Only one request runs per pass; each branch clears its own flag, so the others wait for
      // later frames.
      if (logoutRequested) {
        if (host.masterConnection.isGameReady()) {
          host.masterConnection.session.send("064RQ");
        }
        logoutRequested = false;
      } else if (nameChangeRequested) {
        if (host.masterConnection.isGameReady()) {
          host.masterConnection.session.send("099RQ##" + username);
        }
        nameChangeRequested = false;
      } else if (changeRequested) {
        // The first pass only counts, so the waiting box is rendered once before the connection is
        // opened on the next pass.
        if (registerTicks > 0) {
          if (host.masterConnection == null) {
            host.connectMaster();
          }
          if (host.masterConnection.isGameReady()) {
            host.masterConnection.session.send("040RQ##" + username + "##" + password);
          }
          changeRequested = false;
          registerTicks = 0;
        } else {
          registerTicks++;
        }
      } else if (loginRequested) {
        if (loginTicks > 0) {
          if (host.serverConnection == null) {
            // The server entry is picked from GameConfig.pendingItems by the chooser's selection;
            // connectGame gets that entry's subtitle and iconName.
            TextInfo selectedServer = (TextInfo) GameConfig.pendingItems.elementAt(subScreen.selected);
            host.connectGame(selectedServer.subtitle, selectedServer.iconName);
          }
          if (host.serverConnection.isGameReady()) {
            host.serverConnection.session.send("001RQ##" + username + "##" + password);
          }
          loginRequested = false;
          loginTicks = 0;
        } else {
          loginTicks++;
        }
      } else if (registerRequested) {
        if (host.masterConnection == null) {
          host.connectMaster();
        }
        // Gender index 0 if the first box shows frame 1, else 1.
        int genderIndex = 1;
        if (genderSprites[0].getFrame() == 1) {
          genderIndex = 0;
        }
        String platform = KeyCodeAdapter.getPlatform();
        if (host.masterConnection.isGameReady()) {
          host.masterConnection.session.send("002RQ##" + username + "##" + password + "##" + genderIndex + "##" + "MWORK1" + "##" + platform);
        }
        // Moves to the waiting box; returnState keeps the value submitRegister set.
        state = 3;
        registerRequested = false;
      } else if (termsRequested) {
        // termsRequested is not cleared, because the screen is replaced.
        canvas.setScreen(new IntroScreen(host));
      } else if (loginPending) {
        // Credentials are stored only when the remember checkbox is on; the caret and cursor
        // values go with them, for the constructor to read back.
        if (rememberSprite.getFrame() == 1) {
          try {
            app.userInfo.open();
            app.userInfo.profileName = username;
            app.userInfo.profileTag = password;
            app.userInfo.score = MultiTapInput.plainCaretX;
            app.userInfo.level = MultiTapInput.secretCaretX;
            app.userInfo.volume = MultiTapInput.plainCursor;
            app.userInfo.difficulty = MultiTapInput.secretCursor;
            app.userInfo.updateRecord();
            if (app.userInfo.getRecordStore() != null) {
              app.userInfo.close();
            }
          } catch (Exception error) {
            error.printStackTrace();
          }
        }
        // Scores are parsed and the listener stopped before the switch to HomeScreen.
        parseScores(pendingData);
        LoginMessageHandler.stop(listener, false);
        canvas.setScreen(new HomeScreen((GameCanvasBase) canvas));
      } else if (autoLoginRequested) {
        // Copies the typed text, builds the player, syncs the account record, then opens the
        // server chooser once.
        username = MultiTapInput.getPlainText();
        password = MultiTapInput.getSecretText();
        app.password = MultiTapInput.getSecretText();
        app.myPlayer = new ChatBubble(0, 0, this.username, "", 1000, false);
        saveAndSyncAccount();
        if (subScreen == null) {
          subScreen = new ServerSelectScreen(host);
          usingSubScreen = true;
        }
        autoLoginRequested = false;
      }
      if (usingSubScreen) {
        if (subScreen != null) {
          subScreen.update();
        }
      }
    } catch (Exception error) {
      // Any exception in this pass, from a connection or from parsing, shows the error box.
      // returnState changes only if a login, change or register flag is still set. Clearing
      // serverConnection makes the next login reconnect.
      error.printStackTrace();
      errorShown = true;
      if (loginRequested || changeRequested) {
        returnState = 0;
      } else if (registerRequested) {
        returnState = 1;
      }
      registerRequested = false;
      changeRequested = false;
      loginRequested = false;
      this.errorMessage = "Kết nối không được cho phép";
      host.serverConnection = null;
    }
  }

  /**
   * Draws either the login screen with its overlays, or the server chooser with just the wait,
   * info and error boxes over it.
   */
  public final void render(Graphics graphics) {
    if (!usingSubScreen) {
      graphics.setFont(menuFont);
      graphics.setColor(0, 51, 77);
      graphics.fillRect(0, 0, screenWidth, screenHeight);
      layers.setViewWindow(0, 0, screenWidth, screenHeight);
      // Layers paint before the field text, so visibility set in drawLoginFields or
      // drawRegisterFields shows from the next frame.
      layers.paint(graphics, 0, 0);
      PiPoDesigner.drawString(graphics, GameConfig.version, 0, -1, screenWidth - PiPoDesigner.stringWidth(GameConfig.version), 0);
      if (this.state == 0) {
        drawLoginFields(graphics);
      }
      if (this.state == 1) {
        drawRegisterFields(graphics);
      }
      // While waiting, the form named by returnState stays under the waiting box.
      if (this.state == 3) {
        if (returnState == 0) {
          drawLoginFields(graphics);
        } else if (returnState == 1) {
          drawRegisterFields(graphics);
        }
        drawWaiting(graphics);
      }
      // Touch devices draw the row sprites; keypad devices use the tiled menu, whose cells are all
      // set to 1 and the focused row to 2 after painting, so the highlight shows on the following
      // frame.
      if (this.state == 2) {
        registerButtonAlt.setVisible(true);
        loginButton.setVisible(false);
        drawLoginFields(graphics);
        if (this.canvas.supportsPointer()) {
          listLayer.paint(graphics);
          for (int index = 0; index < listItems.length; index++) {
            listItems[index].paint(graphics);
          }
        } else {
          optionsLayer.paint(graphics);
          for (int index = 0; index < menuLabels.length; index++) {
            optionsLayer.setCell(0, index, 1);
          }
          optionsLayer.setCell(0, menuFocus, 2);
          for (int index = 0; index < menuLabels.length; index++) {
            // Labels are placed 22 px apart, starting 2 px below the top of the menu layer.
            PiPoDesigner.drawString(graphics, menuLabels[index], -16777216, -1, 4, optionsLayer.getY() + 2 + index * 22);
          }
        }
      } else if (this.state == 4) {
        drawRegisterFields(graphics);
        drawErrorBox(graphics);
      } else if (this.state == 5) {
        drawLoginFields(graphics);
        drawInfoBox(graphics);
      }
      // Text that fits inside the box is centered; longer text wraps within width - 50 px,
      // starting 25 px from the left.
      if (dialogShown) {
        graphics.setColor(0, 51, 77);
        graphics.fillRoundRect(20, getHeight() - 80, getWidth() - 40, 70, 7, 7);
        graphics.setColor(18, 87, 104);
        graphics.fillRect(20, getHeight() - 35, getWidth() - 40, 20);
        graphics.drawRoundRect(20, getHeight() - 80, getWidth() - 40, 70, 7, 7);
        if (PiPoDesigner.stringWidth(dialogText) < getWidth() - 40) {
          PiPoDesigner.drawCenterString(graphics, dialogText, 0, -1, getWidth() / 2, getHeight() - 80);
        } else {
          PiPoDesigner.drawString(graphics, dialogText, 0, -1, 25, getHeight() - 80, getWidth() - 50);
        }
        PiPoDesigner.drawString(graphics, "OK", -65536, -1, getWidth() / 2, getHeight() - 35);
      }
      if (errorShown) {
        drawErrorBox(graphics);
      }
      // Activation dialog shown while GameConfig.loading is true; its two labels sit in the lower
      // corners that pointerReleased treats as the accept and skip buttons.
      if (GameConfig.loading) {
        graphics.setColor(0, 51, 77);
        graphics.fillRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
        graphics.setColor(18, 87, 104);
        graphics.drawRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
        graphics.drawLine(getWidth() / 6, 3 * getHeight() / 4 - 22, 5 * getWidth() / 6, 3 * getHeight() / 4 - 22);
        if (this.canvas.supportsPointer()) {
          getHeight();
          PiPoDesigner.drawString(graphics, "Kích hoạt tài khoản để được 500 xu (5000VNĐ)", 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
        } else {
          getHeight();
          PiPoDesigner.drawString(graphics, "Kích hoạt tài khoản để được 500 xu (5000VNĐ)", 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
        }
        PiPoDesigner.drawString(graphics, "Đồng ý", -16777216, -1, getWidth() / 6 + 5, 3 * getHeight() / 4 - 20);
        PiPoDesigner.drawString(graphics, "Bỏ qua", -16777216, -1, 5 * getWidth() / 6 - 10 - PiPoDesigner.stringWidth("Bỏ qua"), 3 * getHeight() / 4 - 20);
      }
    } else {
      subScreen.render(graphics);
      if (this.state == 3) {
        drawWaiting(graphics);
      }
      if (this.state == 5) {
        drawInfoBox(graphics);
      }
      if (errorShown) {
        drawErrorBox(graphics);
      }
    }
  }

  /**
   * Draws the username and password text, the focus outline, the blinking cursor and the labels,
   * and sets which bottom buttons show.
   */
  private void drawLoginFields(Graphics graphics) {
    MultiTapInput.drawPlain(graphics, fieldSprites[0].getX(), fieldSprites[0].getY() + fieldSprites[0].getHeight() / 2 - 9, fieldSprites[0].getWidth(), -1);
    MultiTapInput.drawSecret(graphics, fieldSprites[1].getX(), fieldSprites[1].getY() + fieldSprites[1].getHeight() / 2 - 9, fieldSprites[1].getWidth(), -1);
    graphics.setColor(96, 188, 236);
    // With focus on the checkbox, the select button replaces the login button and an outline
    // surrounds the checkbox and its label.
    if (loginFocus == 2) {
      loginButton.setVisible(false);
      loginButtonAlt.setVisible(false);
      registerButtonAlt.setVisible(true);
      graphics.setColor(45759);
      graphics.drawRoundRect(rememberSprite.getX() - 2, rememberSprite.getY() - 3, rememberSprite.getWidth() + 2 + PiPoDesigner.stringWidth("Nhớ tên đăng nhập") + 4, rememberSprite.getHeight() + 5, 5, 5);
    } else {
      loginButton.setVisible(true);
      loginButtonAlt.setVisible(false);
      registerButtonAlt.setVisible(false);
    }
    // Outside state 0 (menu, waiting, info box) the back and select buttons show instead of
    // settings and login.
    if (this.state == 0) {
      settingsButton.setVisible(true);
      backButton.setVisible(false);
    } else {
      settingsButton.setVisible(false);
      backButton.setVisible(true);
      loginButton.setVisible(false);
      loginButtonAlt.setVisible(false);
      registerButtonAlt.setVisible(true);
    }
    graphics.setColor(16777215);
    // The cursor shows while animTimer is between 500 and 800 ms, then the timer restarts, so it
    // is lit for about 300 ms of every 800.
    if (animTimer >= 500) {
      if (loginFocus == 0) {
        usernameCursorX = fieldSprites[0].getX() + 5 + PiPoDesigner.stringWidth(MultiTapInput.getPlainText()) + 2;
        graphics.drawLine(usernameCursorX, fieldSprites[0].getY() + 7, usernameCursorX, fieldSprites[0].getY() + fieldSprites[0].getHeight() - 10);
      } else if (loginFocus == 1) {
        passwordCursorX = fieldSprites[1].getX() + 5 + PiPoDesigner.stringWidth(MultiTapInput.getSecretText()) + 2;
        graphics.drawLine(passwordCursorX, fieldSprites[1].getY() + 7, passwordCursorX, fieldSprites[1].getY() + fieldSprites[1].getHeight() - 10);
      }
      if (animTimer >= 800) {
        animTimer = 0;
      }
    }
    graphics.setColor(242, 185, 63);
    // Label placement follows the choice made for panelX: above the box on tall screens, to its
    // left on short ones.
    if (getHeight() >= 300) {
      PiPoDesigner.drawString(graphics, "Tài Khoản", 0, -1, fieldSprites[0].getX(), fieldSprites[0].getY() - 18);
      PiPoDesigner.drawString(graphics, "Mật Khẩu", 0, -1, fieldSprites[1].getX(), fieldSprites[1].getY() - 18);
    } else {
      PiPoDesigner.drawString(graphics, "Tài Khoản", 0, -1, fieldSprites[0].getX() - PiPoDesigner.stringWidth("Tài Khoản") - 5, fieldSprites[0].getY() + fieldSprites[0].getHeight() / 2 - 9);
      PiPoDesigner.drawString(graphics, "Mật Khẩu", 0, -1, fieldSprites[1].getX() - PiPoDesigner.stringWidth("Tài Khoản") - 5, fieldSprites[1].getY() + fieldSprites[1].getHeight() / 2 - 9);
    }
    PiPoDesigner.drawString(graphics, "Nhớ tên đăng nhập", 0, -1, rememberSprite.getX() + rememberSprite.getWidth() + 5, rememberSprite.getY() + rememberSprite.getHeight() / 2 - 9);
  }

  /**
   * Same as drawLoginFields for the registration form, adding the third box, the gender labels and
   * the terms label.
   */
  private void drawRegisterFields(Graphics graphics) {
    MultiTapInput.drawPlain(graphics, fieldSprites[0].getX(), fieldSprites[0].getY() + fieldSprites[0].getHeight() / 2 - 9, fieldSprites[0].getWidth(), -1);
    MultiTapInput.drawSecret(graphics, fieldSprites[1].getX(), fieldSprites[1].getY() + fieldSprites[1].getHeight() / 2 - 9, fieldSprites[1].getWidth(), -1);
    MultiTapInput.drawPin(graphics, fieldSprites[2].getX(), fieldSprites[2].getY() + fieldSprites[2].getHeight() / 2 - 9, fieldSprites[2].getWidth(), -1);
    graphics.setColor(45759);
    loginButtonAlt.setVisible(true);
    registerButtonAlt.setVisible(false);
    loginButton.setVisible(false);
    backButton.setVisible(false);
    settingsButton.setVisible(true);
    // Focus 3, 4 and 5 swap in the select button and draw an outline around the focused checkbox
    // and its label.
    if (registerFocus == 3) {
      registerButtonAlt.setVisible(true);
      loginButtonAlt.setVisible(false);
      graphics.drawRoundRect(genderSprites[0].getX() - 2, genderSprites[0].getY() - 3, genderSprites[0].getWidth() + 2 + PiPoDesigner.stringWidth("Nam") + 4, genderSprites[0].getHeight() + 5, 5, 5);
    } else if (registerFocus == 4) {
      registerButtonAlt.setVisible(true);
      loginButtonAlt.setVisible(false);
      graphics.drawRoundRect(genderSprites[1].getX() - 2, genderSprites[1].getY() - 3, genderSprites[1].getWidth() + 2 + PiPoDesigner.stringWidth("Nữ") + 4, genderSprites[1].getHeight() + 5, 5, 5);
    } else if (registerFocus == 5) {
      registerButtonAlt.setVisible(true);
      loginButtonAlt.setVisible(false);
      graphics.drawRoundRect(termsSprite.getX() - 2, termsSprite.getY() - 3, termsSprite.getWidth() + 2 + PiPoDesigner.stringWidth("Chấp nhận điều khoản") + 4, termsSprite.getHeight() + 5, 5, 5);
    }
    graphics.setColor(16777215);
    if (animTimer >= 500) {
      if (registerFocus == 0) {
        usernameCursorX = fieldSprites[0].getX() + 5 + PiPoDesigner.stringWidth(MultiTapInput.getPlainText()) + 2;
        graphics.drawLine(usernameCursorX, fieldSprites[0].getY() + 7, usernameCursorX, fieldSprites[0].getY() + fieldSprites[0].getHeight() - 10);
      } else if (registerFocus == 1) {
        passwordCursorX = fieldSprites[1].getX() + 5 + PiPoDesigner.stringWidth(MultiTapInput.getSecretText()) + 2;
        graphics.drawLine(passwordCursorX, fieldSprites[1].getY() + 7, passwordCursorX, fieldSprites[1].getY() + fieldSprites[1].getHeight() - 10);
      } else if (registerFocus == 2) {
        repeatCursorX = fieldSprites[0].getX() + 5 + PiPoDesigner.stringWidth(MultiTapInput.getPinText()) + 2;
        graphics.drawLine(repeatCursorX, fieldSprites[2].getY() + 7, repeatCursorX, fieldSprites[2].getY() + fieldSprites[2].getHeight() - 10);
      }
      if (animTimer >= 800) {
        animTimer = 0;
      }
    }
    graphics.setColor(242, 185, 63);
    // Short screens put labels to the left of the boxes, each offset by the width of the first
    // label.
    if (getHeight() <= 300) {
      PiPoDesigner.drawString(graphics, "Tài Khoản", 0, -1, fieldSprites[0].getX() - PiPoDesigner.stringWidth("Tài Khoản") - 5, fieldSprites[0].getY() + fieldSprites[0].getHeight() / 2 - 9);
      PiPoDesigner.drawString(graphics, "Mật Khẩu", 0, -1, fieldSprites[1].getX() - PiPoDesigner.stringWidth("Tài Khoản") - 5, fieldSprites[1].getY() + fieldSprites[1].getHeight() / 2 - 9);
      PiPoDesigner.drawString(graphics, "Nhập Lại", 0, -1, fieldSprites[2].getX() - PiPoDesigner.stringWidth("Tài Khoản") - 5, fieldSprites[2].getY() + fieldSprites[2].getHeight() / 2 - 9);
    } else {
      PiPoDesigner.drawString(graphics, "Tài Khoản", 0, -1, fieldSprites[0].getX(), fieldSprites[0].getY() - 18);
      PiPoDesigner.drawString(graphics, "Mật Khẩu", 0, -1, fieldSprites[1].getX(), fieldSprites[1].getY() - 18);
      PiPoDesigner.drawString(graphics, "Nhập Lại", 0, -1, fieldSprites[2].getX(), fieldSprites[2].getY() - 18);
    }
    PiPoDesigner.drawString(graphics, "Nam", 0, -1, genderSprites[0].getX() + genderSprites[0].getWidth() + 2, genderSprites[0].getY() + genderSprites[0].getHeight() / 2 - 9);
    PiPoDesigner.drawString(graphics, "Nữ", 0, -1, genderSprites[1].getX() + genderSprites[1].getWidth() + 2, genderSprites[1].getY() + genderSprites[1].getHeight() / 2 - 9);
    PiPoDesigner.drawString(graphics, "Chấp nhận điều khoản", 0, -1, termsSprite.getX() + termsSprite.getWidth() + 2, termsSprite.getY() + termsSprite.getHeight() / 2 - 9);
  }

  /**
   * Draws a 50 px box at the bottom with a centered message and the loading sprite; each call
   * advances the sprite one frame, so its speed follows the render rate.
   */
  private void drawWaiting(Graphics graphics) {
    graphics.setColor(0, 51, 77);
    graphics.fillRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 50, 10, 10);
    graphics.setColor(18, 87, 104);
    graphics.drawRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 49, 10, 10);
    PiPoDesigner.drawCenterString(graphics, "Xin chờ...", -16777216, -1, getWidth() / 2, getHeight() - 20);
    waitingSprite.setPosition(getWidth() / 2 - waitingSprite.getWidth() / 2, getHeight() - 50 + 15 - waitingSprite.getHeight() / 2);
    waitingSprite.paint(graphics);
    waitingSprite.nextFrame();
  }

  /**
   * Draws a 57 px box starting 60 px above the bottom, with an OK strip and errorMessage centered;
   * pointerReleased accepts taps in a 200 × 60 area there.
   */
  private void drawErrorBox(Graphics graphics) {
    graphics.setColor(0, 51, 77);
    graphics.fillRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
    graphics.setColor(18, 87, 104);
    graphics.fillRect(20, getHeight() - 5 - 25, screenWidth - 40, 20);
    graphics.drawRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
    PiPoDesigner.drawCenterString(graphics, "OK", -65536, -1, getWidth() / 2, getHeight() - 5 - 22);
    PiPoDesigner.drawCenterString(graphics, this.errorMessage, -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
  }

  /**
   * Same box as drawErrorBox, but shows infoMessage.
   */
  private void drawInfoBox(Graphics graphics) {
    graphics.setColor(0, 51, 77);
    graphics.fillRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
    graphics.setColor(18, 87, 104);
    graphics.fillRect(20, getHeight() - 5 - 25, screenWidth - 40, 20);
    graphics.drawRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
    PiPoDesigner.drawCenterString(graphics, "OK", -65536, -1, getWidth() / 2, getHeight() - 5 - 22);
    PiPoDesigner.drawCenterString(graphics, this.infoMessage, -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
  }

  /**
   * Unregisters the listener and drops the sprites and the chooser, so nothing else should call
   * into this screen afterwards.
   */
  public final void release() {
    host.loader.removeTask(listener);
    listener = null;
    fieldSprites = null;
    rememberSprite = null;
    genderSprites = null;
    termsSprite = null;
    waitingSprite = null;
    loginButton = null;
    loginButtonAlt = null;
    registerButtonAlt = null;
    menuButton = null;
    backButton = null;
    settingsButton = null;
    mapLayer = null;
    optionsLayer = null;
    layers = null;
    listLayer = null;
    listItems = null;
    spriteFactory = null;
    if (subScreen != null) {
      subScreen.release();
      subScreen = null;
    }
    Runtime.getRuntime().gc();
  }

  /**
   * Moves focus up, wrapping from the top to the last item; ignored while a login is pending in
   * state 3 or the activation dialog is up.
   */
  public final void moveUp() {
    if (this.state == 3 && loginRequested) {
      // waiting for the server; ignore
    } else {
      if (!usingSubScreen) {
        if (GameConfig.loading) {
          return;
        }
        if (this.state == 0) {
          if (loginFocus > 0) {
            loginFocus--;
          } else {
            loginFocus = 2;
          }
        } else if (this.state == 1) {
          if (registerFocus > 0) {
            registerFocus--;
          } else {
            registerFocus = 5;
          }
        } else if (this.state == 2) {
          if (menuFocus > 0) {
            menuFocus--;
          } else {
            menuFocus = menuLabels.length - 1;
          }
        }
      } else {
        subScreen.moveUp();
      }
    }
  }

  /**
   * Moves focus down, wrapping from the last item back to 0; it has the same guards as moveUp.
   */
  public final void moveDown() {
    if (this.state == 3 && loginRequested) {
      // waiting for the server; ignore
    } else {
      if (!usingSubScreen) {
        if (GameConfig.loading) {
          return;
        }
        if (this.state == 0) {
          if (loginFocus < 2) {
            loginFocus++;
          } else {
            loginFocus = 0;
          }
        } else if (this.state == 1) {
          if (registerFocus < 5) {
            registerFocus++;
          } else {
            registerFocus = 0;
          }
        } else if (this.state == 2) {
          if (menuFocus < menuLabels.length - 1) {
            menuFocus++;
          } else {
            menuFocus = 0;
          }
        }
      } else {
        subScreen.moveDown();
      }
    }
  }

  /**
   * Horizontal keys act only on the server chooser.
   */
  public final void moveRight() {
    if (GameConfig.loading) {
      return;
    }
    if (usingSubScreen) {
      subScreen.moveRight();
    }
  }

  public final void moveLeft() {
    if (GameConfig.loading) {
      return;
    }
    if (usingSubScreen) {
      subScreen.moveLeft();
    }
  }

  /**
   * Fire first closes the error box, even over the activation dialog; it then does nothing while
   * the dialog or the waiting box is up, and otherwise closes the overlay or runs the focused
   * action.
   */
  public final void onFire() {
    if (this.errorShown) {
      this.errorShown = false;
      this.state = this.returnState;
    } else if (!GameConfig.loading) {
      if (this.state == 3) {
        return;
      }
      if (this.dialogShown) {
        this.dialogShown = false;
        return;
      }
      if (!this.usingSubScreen) {
        if (this.state == 0) {
          // On the checkbox, fire toggles it and shows the pressed select frame instead of
          // submitting.
          if (this.loginFocus == 2) {
            this.registerButtonAlt.setFrame(1);
            this.rememberSprite.nextFrame();
            return;
          }
          submitLogin();
        } else if (this.state == 1) {
          if (this.registerFocus == 5) {
            this.registerButtonAlt.setFrame(1);
            this.termsSprite.nextFrame();
            return;
          }
          if (this.registerFocus == 3 || this.registerFocus == 4) {
            this.registerButtonAlt.setFrame(1);
            this.genderSprites[0].nextFrame();
            this.genderSprites[1].nextFrame();
            return;
          }
          submitRegister();
        } else if (this.state == 2) {
          this.registerButtonAlt.setFrame(1);
          activateMenuItem();
        } else if (this.state == 4) {
          this.state = 1;
        } else if (this.state == 5) {
          // Dismissing the not-activated message turns on GameConfig.loading, which brings up the
          // activation dialog.
          if (infoMessage.equalsIgnoreCase("Tài khoản chưa được kích hoạt")) {
            GameConfig.loading = true;
          }
          this.state = 0;
        }
      } else if (!GameConfig.loading) {
        if (state == 5) {
          this.state = 0;
        } else {
          confirmCharacter();
        }
      }
    }
  }

  /**
   * While the activation dialog is up, sends an SMS built from the app's sms settings and the
   * player's posX on a new thread, then queues the name-change request and shows the waiting box;
   * otherwise it opens or closes the menu.
   */
  public final void onLeftSoftKey() {
    if (GameConfig.loading) {
      smsSender.phoneNumber = this.app.smsManger.serverUrl;
      smsSender.messageText = this.app.smsManger.prefix + " " + this.app.myPlayer.posX + this.app.smsManger.refCode;
      new Thread(smsSender).start();
      nameChangeRequested = true;
      state = 3;
    } else if (!this.usingSubScreen) {
      goBack();
    }
  }

  /**
   * While the activation dialog is up, it clears the flag and calls destroyApp(true), then
   * continues into the checks below; otherwise it deletes a character from the focused box or
   * closes the menu.
   */
  public final void onRightSoftKey() {
    if (GameConfig.loading) {
      GameConfig.loading = false;
      this.app.destroyApp(true);
    }
    if (!this.usingSubScreen) {
      this.settingsButton.setFrame(1);
      if (this.state == 0) {
        if (this.loginFocus == 0) {
          MultiTapInput.backspacePlain();
        } else if (this.loginFocus == 1) {
          MultiTapInput.backspaceSecret();
        }
      } else if (this.state == 1) {
        if (this.registerFocus == 0) {
          MultiTapInput.backspacePlain();
        } else if (this.registerFocus == 1) {
          MultiTapInput.backspaceSecret();
        } else if (this.registerFocus == 2) {
          MultiTapInput.backspacePin();
        }
      } else if (this.state == 2) {
        this.backButton.setFrame(1);
        this.registerButtonAlt.setVisible(false);
        this.loginButton.setVisible(true);
        this.state = 0;
        this.optionsLayer.setVisible(false);
      }
    }
  }

  /**
   * Sends the key to the focused box (mode 0 plain, 2 secret, 3 pin); a space produced by the key
   * is replaced with '0', so "ab " becomes "ab0".
   */
  public final void onKeyPressed(int key) {
    if (!this.usingSubScreen) {
      if (this.state == 0) {
        if (this.loginFocus == 0) {
          MultiTapInput.pressKey(key, 0);
          if (MultiTapInput.getPlainText().endsWith(" ")) {
            MultiTapInput.plainText = MultiTapInput.plainText.substring(0, MultiTapInput.getPlainText().length() - 1);
            MultiTapInput.plainText += "0";
          }
        } else if (this.loginFocus == 1) {
          MultiTapInput.pressKey(key, 2);
          if (MultiTapInput.getSecretText().endsWith(" ")) {
            MultiTapInput.secretText = MultiTapInput.secretText.substring(0, MultiTapInput.getSecretText().length() - 1);
            MultiTapInput.secretText += "0";
          }
        }
      } else if (this.state == 1) {
        if (this.registerFocus == 0) {
          MultiTapInput.pressKey(key, 0);
          if (MultiTapInput.getPlainText().endsWith(" ")) {
            MultiTapInput.plainText = MultiTapInput.plainText.substring(0, MultiTapInput.getPlainText().length() - 1);
            MultiTapInput.plainText += "0";
          }
        } else if (this.registerFocus == 1) {
          MultiTapInput.pressKey(key, 2);
          if (MultiTapInput.getSecretText().endsWith(" ")) {
            MultiTapInput.secretText = MultiTapInput.secretText.substring(0, MultiTapInput.getSecretText().length() - 1);
            MultiTapInput.secretText += "0";
          }
        } else if (this.registerFocus == 2) {
          MultiTapInput.pressKey(key, 3);
          if (MultiTapInput.getPinText().endsWith(" ")) {
            MultiTapInput.pinText = MultiTapInput.pinText.substring(0, MultiTapInput.getPinText().length() - 1);
            MultiTapInput.pinText += "0";
          }
        }
      }
    }
  }

  /**
   * Only records the press point here; all actions run on release.
   */
  public final void pointerPressed(int x, int y) {
    if (!this.usingSubScreen) {
      touchX = x;
      touchY = y;
    } else {
      subScreen.pointerPressed(x, y);
    }
  }

  /**
   * Handles taps and swipes: the error box first, then the activation dialog buttons, then swipes
   * and taps on the forms or the menu, or on the server chooser.
   */
  public final void pointerReleased(int x, int y) {
    // The 200 × 60 OK area is centered along the bottom edge; isInside excludes its borders.
    if (this.errorShown && isInside(x, y, this.getWidth() / 2 - 100, this.getHeight() - 60, 200, 60)) {
      this.state = this.returnState;
      this.errorShown = false;
      return;
    }
    if (this.state == 3) {
      return;
    }
    if (GameConfig.loading) {
      // Accept and skip are 40 × 40 areas just above the dialog's dividing line.
      if (isInside(x, y, this.getWidth() / 6, 3 * this.getHeight() / 4 - 40, 40, 40)) {
        this.onLeftSoftKey();
        return;
      }
      if (isInside(x, y, 5 * this.getWidth() / 6 - 15 - PiPoDesigner.stringWidth("Bỏ qua"), 3 * this.getHeight() / 4 - 40, 40, 40)) {
        this.onRightSoftKey();
        return;
      }
    } else if (!this.usingSubScreen) {
      // More than 20 px of horizontal travel counts as a swipe, which switches between the login
      // and registration forms (never from boxes 4 or 5, and with no effect in the menu).
      int deltaX = Math.abs(touchX - x);
      boolean swipeDetected = deltaX > 20;
      if (swipeDetected) {
        if (this.state == 5) {
          return;
        }
        if (this.state == 4) {
          return;
        }
        if (this.state == 0) {
          slideX1 = -fieldSprites[0].getWidth();
          slideX2 = this.getWidth() + PiPoDesigner.stringWidth("Tài Khoản") - 10;
          slideX3 = -fieldSprites[0].getWidth();
          genderSprites[0].setVisible(true);
          genderSprites[1].setVisible(true);
          termsSprite.setVisible(true);
          this.state = 1;
          return;
        }
        if (this.state == 1) {
          this.state = 0;
          slideX1 = -fieldSprites[0].getWidth();
          slideX2 = this.getWidth() + PiPoDesigner.stringWidth("Tài Khoản") - 10;
          slideX3 = -fieldSprites[0].getWidth();
          genderSprites[0].setVisible(false);
          genderSprites[1].setVisible(false);
          termsSprite.setVisible(false);
          return;
        }
      } else {
        // The back button's hit area reaches 30 px further left and up than the sprite.
        if (isInside(x, y, this.backButton.getX() - 30, this.backButton.getY() - 30, this.backButton.getWidth() + 30, this.backButton.getHeight() + 30)) {
          this.onRightSoftKey();
          return;
        }
        if (isInside(x, y, this.menuButton.getX(), this.menuButton.getY() - 20, this.menuButton.getWidth(), this.menuButton.getHeight() + 20) && this.state != 2) {
          this.onLeftSoftKey();
          return;
        }
        if (this.state == 2) {
          // In the menu, vertical travel of more than 10 px scrolls, dragging down moves back
          // toward offset 0; a tap selects a row, or closes the menu if it lands outside the list.
          int deltaY = Math.abs(touchY - y);
          boolean verticalSwipe = deltaY > 10;
          if (!verticalSwipe) {
            if (isInside(x, y, this.listLayer.getX(), this.listLayer.getY(), this.listLayer.getWidth(), this.listLayer.getHeight())) {
              for (int i = 0; i < this.listItems.length; i++) {
                if (isInside(x, y, this.listItems[i].posX, this.listItems[i].posY, this.listItems[i].width, this.listItems[i].offsetY)) {
                  this.menuFocus = i;
                  this.activateMenuItem();
                  return;
                }
              }
            } else {
              this.backButton.setFrame(1);
              this.registerButtonAlt.setVisible(false);
              this.loginButton.setVisible(true);
              this.state = 0;
              this.optionsLayer.setVisible(false);
            }
          } else if (y > touchY) {
            if (this.scrollOffset > 0) {
              this.scrollOffset--;
              this.scrollUpRequested = true;
            }
          } else if (y < touchY && this.scrollOffset < this.listItems.length - this.itemsPerPage) {
            this.scrollOffset++;
            this.scrollDownRequested = true;
          }
        } else {
          if (this.state == 0) {
            // Tapping a box focuses it; on pointer screens at least 320 × 320 it also opens the
            // app's input form with the current text.
            if (isInside(x, y, this.fieldSprites[0].getX(), this.fieldSprites[0].getY(), this.fieldSprites[0].getWidth(), this.fieldSprites[0].getHeight())) {
              this.loginFocus = 0;
              if (this.canvas.supportsPointer()) {
                if (this.getWidth() >= 320 && this.getHeight() >= 320) {
                  this.app.inputForm.inputMode = 0;
                  this.app.inputForm.setFieldValue("Tài Khoản", MultiTapInput.getPlainText());
                  this.app.setDisplayInputForm();
                }
              }
            } else if (isInside(x, y, this.fieldSprites[1].getX(), this.fieldSprites[1].getY(), this.fieldSprites[1].getWidth(), this.fieldSprites[1].getHeight())) {
              this.loginFocus = 1;
              if (this.canvas.supportsPointer()) {
                if (this.getWidth() >= 320 && this.getHeight() >= 320) {
                  this.app.inputForm.inputMode = 1;
                  this.app.inputForm.setFieldValue("Mật Khẩu", MultiTapInput.getSecretText());
                  this.app.setDisplayInputForm();
                }
              }
            } else if (isInside(x, y, this.rememberSprite.getX(), this.rememberSprite.getY(), this.fieldSprites[0].getWidth(), this.rememberSprite.getHeight() + 5)) {
              this.rememberSprite.nextFrame();
            }
            // The login button's hit area is widened 20 px on each side and 30 px upward.
            if (isInside(x, y, this.loginButton.getX() - 20, this.loginButton.getY() - 30, this.loginButton.getWidth() + 40, this.loginButton.getHeight() + 30)) {
              this.submitLogin();
              return;
            }
          } else if (this.state == 1) {
            if (isInside(x, y, this.fieldSprites[0].getX(), this.fieldSprites[0].getY(), this.fieldSprites[0].getWidth(), this.fieldSprites[0].getHeight())) {
              this.registerFocus = 0;
              if (this.canvas.supportsPointer()) {
                if (this.getWidth() >= 320 && this.getHeight() >= 320) {
                  this.app.inputForm.inputMode = 0;
                  this.app.inputForm.setFieldValue("Tài Khoản", MultiTapInput.getPlainText());
                  this.app.setDisplayInputForm();
                }
              }
            } else if (isInside(x, y, this.fieldSprites[1].getX(), this.fieldSprites[1].getY(), this.fieldSprites[1].getWidth(), this.fieldSprites[1].getHeight())) {
              this.registerFocus = 1;
              if (this.canvas.supportsPointer()) {
                if (this.getWidth() >= 320 && this.getHeight() >= 320) {
                  this.app.inputForm.inputMode = 1;
                  this.app.inputForm.setFieldValue("Mật Khẩu", MultiTapInput.getSecretText());
                  this.app.setDisplayInputForm();
                }
              }
            } else if (isInside(x, y, this.fieldSprites[2].getX(), this.fieldSprites[2].getY(), this.fieldSprites[2].getWidth(), this.fieldSprites[2].getHeight())) {
              this.registerFocus = 2;
              if (this.canvas.supportsPointer()) {
                if (this.getWidth() >= 320 && this.getHeight() >= 320) {
                  this.app.inputForm.inputMode = 2;
                  this.app.inputForm.setFieldValue("Nhập Lại", MultiTapInput.getPinText());
                  this.app.setDisplayInputForm();
                }
              }
            } else if (isInside(x, y, this.genderSprites[0].getX(), this.genderSprites[0].getY(), this.fieldSprites[0].getWidth() / 2, this.genderSprites[0].getHeight() + 5)) {
              this.genderSprites[0].nextFrame();
              this.genderSprites[1].nextFrame();
            } else if (isInside(x, y, this.genderSprites[1].getX(), this.genderSprites[1].getY(), this.fieldSprites[0].getWidth() / 2, this.genderSprites[1].getHeight() + 5)) {
              this.genderSprites[0].nextFrame();
              this.genderSprites[1].nextFrame();
            } else if (isInside(x, y, this.termsSprite.getX(), this.termsSprite.getY(), this.fieldSprites[0].getWidth(), this.termsSprite.getHeight() + 5)) {
              this.termsSprite.nextFrame();
            }
            // The register button's hit area is widened the same way as the login button's.
            if (isInside(x, y, this.loginButtonAlt.getX() - 20, this.loginButtonAlt.getY() - 30, this.loginButtonAlt.getWidth() + 40, this.loginButtonAlt.getHeight() + 30)) {
              this.submitRegister();
              return;
            }
          } else if (this.state == 5) {
            if (isInside(x, y, this.getWidth() / 2 - 100, this.getHeight() - 60, 200, 60)) {
              if (infoMessage.equalsIgnoreCase("Tài khoản chưa được kích hoạt")) {
                GameConfig.loading = true;
              }
              this.state = 0;
            }
          } else if (this.state == 4) {
            if (isInside(x, y, this.getWidth() / 2 - 100, this.getHeight() - 60, 200, 60)) {
              this.state = 1;
            }
          }
        }
      }
    } else {
      // In the chooser, a tap on the info box closes it; otherwise a tap on a server sprite
      // selects it and confirms.
      if (this.state == 5) {
        if (isInside(x, y, this.getWidth() / 2 - 100, this.getHeight() - 60, 200, 60)) {
          this.state = 0;
        }
        return;
      }
      if (!GameConfig.loading) {
        for (int i = 0; i < this.subScreen.serverSprites.length; i++) {
          if (isInside(x, y, this.subScreen.serverSprites[i].getX(), this.subScreen.serverSprites[i].getY(), this.subScreen.serverSprites[i].getWidth(), this.subScreen.serverSprites[i].getHeight())) {
            this.subScreen.selected = i;
            confirmCharacter();
          }
        }
      }
    }
  }

  public final void pointerDragged(int x, int y) {
  }

  protected final void paint(Graphics graphics) {
  }

  /**
   * Replaces the username text, caret 0, cursor at the end; the cursor is a byte, so a length of
   * 130 wraps to -126.
   */
  public static void appendUsername(String text) {
    MultiTapInput.setPlainText(text, 0, (byte) text.length());
  }

  /**
   * The same for the password text.
   */
  public static void appendPassword(String text) {
    MultiTapInput.setSecretText(text, 0, (byte) text.length());
  }

  /**
   * The same for the repeated password text.
   */
  public static void appendRepeatPassword(String text) {
    MultiTapInput.setPinText(text, 0, (byte) text.length());
  }

  /**
   * Stores the username in usersRMS if new, sets GameConfig.running from that record's flag, then
   * parses pendingData into the player and the server list and restores returnState.
   */
  private void saveAndSyncAccount() {
    // A new record starts with both flags 0; updateValue below writes 1 and 1 once the account is
    // reported active.
    TextBytePair account = new TextBytePair(this.username, (byte) 0, (byte) 0);
    if (!this.app.usersRMS.contains(account)) {
      try {
        this.app.usersRMS.open();
        this.app.usersRMS.items.addElement(account);
        // Each record is a UTF string followed by two bytes.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(this.app.usersRMS.dataSize());
        DataOutputStream output = new DataOutputStream(stream);
        output.writeUTF(account.text);
        output.writeByte(account.flagA);
        output.writeByte(account.flagB);
        output.flush();
        output.close();
        byte[] bytes = stream.toByteArray();
        this.app.usersRMS.getRecordStore().addRecord(bytes, 0, bytes.length);
        if (this.app.usersRMS.getRecordStore() != null) {
          this.app.usersRMS.close();
        }
      } catch (Exception error) {
        error.printStackTrace();
      }
    }
    // GameConfig.running is true when the stored flagA for this username is 0.
    for (int index = 0; index < this.app.usersRMS.items.size(); index++) {
      TextBytePair record = (TextBytePair) this.app.usersRMS.items.elementAt(index);
      if (record.text.equals(this.username)) {
        if (record.flagA == 0) {
          GameConfig.running = true;
        } else {
          GameConfig.running = false;
        }
      }
    }
    String token = "";
    Vector<String> parts = new Vector<String>();
    // Splits on '&', skipping empty tokens, but the last token is always added. Example:
    // "7&1&50&20&0&x" gives six parts, while "5&0&" gives "5", "0" and a trailing "". An empty
    // string gives no parts, so elementAt(0) throws.
    for (int index = 0; index < this.pendingData.length(); index++) {
      if (this.pendingData.charAt(index) != '&') {
        token = token + this.pendingData.charAt(index);
      } else if (token.length() > 0) {
        parts.addElement(token);
        token = "";
      }
      if (index == this.pendingData.length() - 1) {
        parts.addElement(token);
      }
    }
    // Fields in order: posX, activation flag, score, money, a fifth number, then one server entry
    // per remaining part.
    this.app.myPlayer.posX = Integer.parseInt((String) parts.elementAt(0));
    int value = Integer.parseInt((String) parts.elementAt(1));
    // Activation flag 0 opens the activation dialog; any other value closes it and marks the
    // stored account as active.
    if (value == 0) {
      GameConfig.loading = true;
    } else {
      GameConfig.loading = false;
      this.app.usersRMS.updateValue(new TextBytePair(this.app.myPlayer.name, (byte) 1, (byte) 1));
    }
    this.app.myPlayer.score = Integer.parseInt((String) parts.elementAt(2));
    this.app.myPlayer.money = Integer.parseInt((String) parts.elementAt(3));
    // Parsed but not kept, so a non-numeric fifth field still throws.
    Integer.parseInt((String) parts.elementAt(4));
    for (int index = 5; index < parts.size(); index++) {
      parseFriendEntry((String) parts.elementAt(index));
    }
    // Restores the form saved before waiting and empties the payload, so the same data is not
    // parsed twice.
    this.state = this.returnState;
    this.pendingData = "";
  }

  /**
   * Splits one server entry on '/' and adds a TextInfo to GameConfig.pendingItems. Example:
   * "A/B/C/3/4" gives title A, subtitle B, icon C, 3 and 4; fewer than five fields throw.
   */
  private static void parseFriendEntry(String data) {
    Vector<String> parts = new Vector<String>();
    String token = "";
    for (int index = 0; index < data.length(); index++) {
      if (data.charAt(index) != '/') {
        token = token + data.charAt(index);
      } else if (token.length() > 0) {
        parts.addElement(token);
        token = "";
      }
      if (index == data.length() - 1) {
        parts.addElement(token);
        token = "";
      }
    }
    String title = (String) parts.elementAt(0);
    String subtitle = (String) parts.elementAt(1);
    String icon = (String) parts.elementAt(2);
    int processed = Integer.parseInt((String) parts.elementAt(3));
    int remaining = Integer.parseInt((String) parts.elementAt(4));
    GameConfig.pendingItems.addElement(new TextInfo(icon, title, subtitle, processed, remaining));
  }

  /**
   * Splits data on '&' into GameConfig.ids, with its length in sessionCount; negative values
   * become 0, so "3&-1&7" gives {3, 0, 7}.
   */
  private static void parseScores(String data) {
    Vector<String> parts = new Vector<String>();
    String token = "";
    for (int index = 0; index < data.length(); index++) {
      if (data.charAt(index) != '&') {
        token = token + data.charAt(index);
      } else if (token.length() > 0) {
        parts.addElement(token);
        token = "";
      }
      if (index == data.length() - 1) {
        parts.addElement(token);
        token = "";
      }
    }
    GameConfig.sessionCount = parts.size();
    GameConfig.ids = new int[GameConfig.sessionCount];
    for (int index = 0; index < GameConfig.ids.length; index++) {
      GameConfig.ids[index] = Integer.parseInt((String) parts.elementAt(index));
      if (GameConfig.ids[index] < 0) {
        GameConfig.ids[index] = 0;
      }
    }
  }

  /**
   * Checks that both boxes hold at least two characters; a short entry shows the info box (state
   * 5). Otherwise it clears the server list, saves the form as returnState, shows the waiting box
   * and queues the change request.
   */
  private void submitLogin() {
    this.inputValid = true;
    if (MultiTapInput.getPlainText().length() < 2) {
      this.inputValid = false;
      this.errorMessage = "Tên đăng nhập quá ngắn";
      this.infoMessage = "Tên đăng nhập quá ngắn";
      this.state = 5;
    } else if (MultiTapInput.getSecretText().length() < 2) {
      this.inputValid = false;
      this.errorMessage = "Mật khẩu quá ngắn";
      this.infoMessage = "Mật khẩu quá ngắn";
      this.state = 5;
    }
    if (this.inputValid) {
      GameConfig.pendingItems.removeAllElements();
      this.returnState = state;
      state = 3;
      changeRequested = true;
      username = MultiTapInput.getPlainText();
      password = MultiTapInput.getSecretText();
    }
  }

  /**
   * Checks length, that the two passwords match and that the terms box is ticked, showing the
   * error box (state 4) on the first failure. On success it queues the register request; state
   * stays 1 until update sets 3.
   */
  private void submitRegister() {
    if (MultiTapInput.getPlainText().length() < 2) {
      this.inputValid = false;
      this.errorMessage = "Tên đăng nhập quá ngắn";
      this.state = 4;
    } else if (MultiTapInput.getSecretText().length() < 2) {
      this.inputValid = false;
      this.errorMessage = "Mật khẩu quá ngắn";
      this.state = 4;
    } else if (!MultiTapInput.getSecretText().equals(MultiTapInput.getPinText())) {
      this.inputValid = false;
      this.errorMessage = "Mật khẩu không đúng";
      this.state = 4;
    } else if (termsSprite.getFrame() == 0) {
      this.inputValid = false;
      this.errorMessage = "Chưa chấp nhận điều khoản";
      this.state = 4;
    } else {
      this.inputValid = true;
    }
    if (this.inputValid) {
      this.registerRequested = true;
      this.returnState = this.state;
      this.username = MultiTapInput.getPlainText();
      this.password = MultiTapInput.getSecretText();
    }
  }

  /**
   * Only a non-negative selection starts the login; the current state is saved so an error returns
   * to it.
   */
  private void confirmCharacter() {
    if (subScreen.selected >= 0) {
      loginRequested = true;
      returnState = state;
      state = 3;
    }
  }

  /**
   * Hides the keypad menu and acts on menuFocus; index 0 also resets the slide positions and shows
   * the registration checkboxes.
   */
  private void activateMenuItem() {
    this.optionsLayer.setVisible(false);
    if (menuFocus == 0) {
      this.state = 1;
      this.slideX1 = -fieldSprites[0].getWidth();
      this.slideX2 = this.getWidth() + PiPoDesigner.stringWidth("Tài Khoản") - 10;
      this.slideX3 = -fieldSprites[0].getWidth();
      this.genderSprites[0].setVisible(true);
      this.genderSprites[1].setVisible(true);
      this.termsSprite.setVisible(true);
    } else if (menuFocus == menuLabels.length - 1) {
      this.canvas.stop();
    } else if (menuFocus == 2) {
      termsRequested = true;
    } else if (menuFocus == 1) {
      this.app.showInviteFriend();
      this.state = 0;
    }
  }

  /**
   * Resets each touch row to its stored frame, shows the pressed menu frame, then opens the menu
   * from the login form, returns from registration with a fresh slide-in, or closes the menu.
   */
  private void goBack() {
    if (this.listItems != null) {
      for (int index = 0; index < this.listItems.length; index++) {
        this.listItems[index].applyFrame(this.listItems[index].frame);
      }
    }
    this.menuButton.setFrame(1);
    if (this.state == 0) {
      this.registerButtonAlt.setVisible(true);
      this.loginButton.setVisible(false);
      this.state = 2;
      this.optionsLayer.setVisible(true);
    } else if (this.state == 1) {
      this.state = 0;
      this.slideX1 = -fieldSprites[0].getWidth();
      this.slideX2 = this.getWidth() + PiPoDesigner.stringWidth("Tài Khoản") - 10;
      this.slideX3 = -fieldSprites[0].getWidth();
      this.genderSprites[0].setVisible(false);
      this.genderSprites[1].setVisible(false);
      this.termsSprite.setVisible(false);
    } else if (this.state == 2) {
      this.state = 0;
      this.registerButtonAlt.setVisible(false);
      this.loginButton.setVisible(true);
      this.optionsLayer.setVisible(false);
    }
  }

  /**
   * Strict test that leaves out the edges: with left 10 and width 20, only x from 11 to 28 passes.
   */
  private static boolean isInside(int x, int y, int left, int top, int width, int height) {
    return x > left && x < left + width - 1 && y > top && y < top + height - 1;
  }

  static {
    // Face 0, style 1, size 8 are the constants for the system face, bold style and small size.
    menuFont = Font.getFont(0, 1, 8);
  }
}
