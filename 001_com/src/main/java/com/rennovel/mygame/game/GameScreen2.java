/*
 * Runs one quiz question: it parses an '&'-separated question message, lays out the question box,
 * four answer slots, key labels and a clock in a LayerManager, counts down a time limit, and takes
 * an answer from keys, soft keys, pointer taps or a timeout. Input handlers only set state and
 * pending flags. update() acts on those flags once per frame, sends requests through connection,
 * parses result messages and switches to QuizScreen, a fresh GameScreen2, TableScreen, HomeScreen
 * or LoginScreen. render() draws overlays chosen by state. Public flags such as pendingEndMessage,
 * pendingAwardMessage and allAnswered are never set to true in this class, and the MessageWorker
 * built in the constructor receives this screen. The static questionNumber and the join/leave
 * vectors carry over from one screen to the next.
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
import com.rennovel.framework.tools.PiPoDesigner;

public final class GameScreen2 extends BaseScreen {
  /**
   * Sprite factory taken from app. It builds the loading, background, question-box and
   * select-button sprites in layout().
   */
  private GameSpriteFactory gameDesign;
  /**
   * The app's list of ChatBubble entries, matched by posY against player ids in server messages.
   * When it is empty, pendingQuit goes to HomeScreen instead of TableScreen.
   */
  private Vector players;
  public ServerConnection connection;
  private Sprite waitSprite;
  private Sprite questionBox;
  private Sprite[] answerSprites;
  private Sprite[] answerLabels;
  private Sprite submitSprite;
  private Sprite countdownSprite;
  private TiledLayer background;
  private LayerManager layers;
  private MessageWorker inputHandler;
  /**
   * ShopItem rows built from answer and award messages. A non-empty list routes the end of the
   * question to the QuizScreen constructors that take results.
   */
  private Vector results = new Vector();
  /**
   * IdNameValue awards collected from END messages and from loadRound, passed on to QuizScreen.
   */
  private Vector awards = new Vector();
  private String[] numberKeyLabels = new String[]{"2", "5", "8", "0"};
  private String[] letterKeyLabels = new String[]{"r", "t", "y", "u"};
  private String[] upperKeyLabels = new String[]{"A", "B", "C", "D"};
  /**
   * One of the three label sets above, chosen in layout() and drawn next to the four answer slots
   * in slot order.
   */
  private String[] keyLabels;
  private Font font;
  /**
   * Milliseconds per frame, copied from the session's frameDelay. Every timer here adds this per
   * update or render call, so the timers measure frames times delay, not wall-clock time.
   */
  private int elapsed;
  /**
   * Accumulates frame time and takes one second off secondsLeft each time it reaches 1000.
   */
  private int secondTimer;
  /**
   * Returns the select button to frame 0 after it has shown frame 1 for 500 ms of frame time.
   */
  private int blinkTimer;
  /**
   * Remaining seconds, never below 0. The value 0 triggers the automatic answer in state 0 and the
   * time-up text in render().
   */
  private int secondsLeft;
  /**
   * Wall-clock start of the question. pressTime minus this is the response delay sent with the
   * answer.
   */
  public long startTime;
  private long pressTime;
  /**
   * Question counter shared across screens. Each constructor increments it, and quit, restart and
   * return reset it to 0.
   */
  public static int questionNumber;
  /**
   * Chosen slot 0-3, or -1 while nothing is chosen. onFire only confirms a value in 0..3.
   */
  public int selectedIndex;
  /**
   * True after an answer message whose first field is END, false after any other answer or award
   * message. It steers the end-of-question routing.
   */
  private boolean lastAnswerCorrect;
  public static int serverTime;
  public static boolean roundStarted;
  public static Vector joinedPlayers = new Vector();
  public static Vector leftPlayers = new Vector();
  /**
   * Selects the banner text in render(): 0 reads the last entry of joinedPlayers, 1 the last entry
   * of leftPlayers.
   */
  public int tableEvent;
  private static Vector leftTableNames = new Vector();
  private static Vector leftTableLog = new Vector();
  private String questionData;
  /**
   * Parsed question. Its kind is the slot flashed during the reveal, and it is compared with
   * selectedIndex.
   */
  public AnswerOption question;
  /**
   * Screen state: 0 answering, 1 answer sent and waiting, 2 reveal, 3 wait box, 4 yes/no prompt, 5
   * invite prompt, 6 OK box. Values 5 and 6 are drawn and handled here but are only entered by
   * outside assignment.
   */
  public int state;
  private int stateTimer;
  private int answerTimer;
  private int highlightTimer;
  private int readyTimer;
  private boolean pendingSelect;
  /**
   * Set once the answer request has been issued. After that, no key, move or tap can change
   * selectedIndex.
   */
  private boolean selectSent;
  public boolean allAnswered;
  private boolean pendingSubmit;
  private boolean pendingExit;
  public boolean pendingRestart;
  private boolean pendingRetry;
  /**
   * Set once an end or award message has been parsed. readyTimer then has to pass 100 ms before
   * states 2 and 3 leave the screen.
   */
  public boolean answerReady;
  public boolean pendingEndMessage;
  public boolean pendingAwardMessage;
  public boolean hasOpponent;
  public boolean continueOnFail;
  public boolean pendingQuit;
  public boolean pendingReturn;
  public boolean showingWin;
  public String messageBody;
  private String message;
  public String okText;
  public String roomName;
  /**
   * Y position of the sliding join/leave banner. It starts at screen height, which is off screen
   * below.
   */
  public int slideY;
  public int slideTime;
  private int prizeCoins;
  public PiPoOnline app;

  /**
   * The order matters. App, sprite factory, players and questionData must be set before layout()
   * reads them. questionNumber is incremented first so layout() picks the time limit for the new
   * question. The worker is registered last, once question and sprites exist.
   */
  public GameScreen2(GameCanvasBase canvas, String data) {
    super(canvas);

    selectedIndex = -1;
    font = Font.getFont(0, 0, Font.SIZE_SMALL);
    secondsLeft = 30;
    tableEvent = 0;
    state = 0;
    messageBody = "";
    okText = "";
    roomName = "";
    slideY = getHeight();
    app = ((GameSession)canvas).app;
    gameDesign = app.gameDesign;
    players = app.players;
    connection = ((GameSession)canvas).serverConnection;
    elapsed = ((GameSession)canvas).frameDelay;
    questionData = data;
    layers = new LayerManager();
    // The first screen after a reset to 0 becomes question 1.
    ++questionNumber;
    layout();
    inputHandler = new MessageWorker(this, ((GameSession)canvas).inQueue);
    ((GameSession)canvas).loader.addTask(inputHandler);
  }

  /**
   * Chooses key labels, splits questionData into fields, builds question, sets the time limit,
   * then creates and positions all layers. It resets startTime at the end so the response delay
   * excludes the setup time.
   */
  private void layout() {
    if(MultiTapInput.multiTapMode) {
      keyLabels = numberKeyLabels;
    } else {
      keyLabels = letterKeyLabels;
    }

    // A pointer device with at least 320x320 pixels shows the A-D labels instead, matching the
    // '#', '*', '7', '9' mapping in onKeyPressed.
    if(canvas.supportsPointer() && getWidth() >= 320 && getHeight() >= 320) {
      keyLabels = upperKeyLabels;
    }

    String question = "";
    Vector lines = new Vector();

    int id;
    String option3;
    String option4;
    String option5;
    String option6;
    // fields of the question message are separated by '&'
    for(id = 0; id < questionData.length(); ++id) {
      if(questionData.charAt(id) != 38) {
        question = question + questionData.charAt(id);
      } else if(question.length() > 0) {
        lines.addElement(question);
        question = "";
      }

      // At the last character the current buffer is added even when it is empty. "a&&b" gives
      // ["a","b"], but "a&" gives ["a",""] because the '&' adds "a" and the end adds the empty
      // buffer. An empty message gives no fields.
      if(id == questionData.length() - 1) {
        lines.addElement(question);
        question = "";
      }
    }

    id = 0;
    // With GameConfig.musicEnabled the message is question, four options and an optional sixth
    // numeric field. Otherwise a leading count is stored in the static AnswerOption.count. Too few
    // fields throws ArrayIndexOutOfBoundsException, and a non-numeric number field throws
    // NumberFormatException.
    if(GameConfig.musicEnabled) {
      question = (String)lines.elementAt(0);
      option3 = (String)lines.elementAt(1);
      option4 = (String)lines.elementAt(2);
      option5 = (String)lines.elementAt(3);
      option6 = (String)lines.elementAt(4);
      if(lines.size() == 6) {
        id = Integer.parseInt((String)lines.elementAt(5));
      }
    } else {
      AnswerOption.count = Integer.parseInt((String)lines.elementAt(0));
      question = (String)lines.elementAt(1);
      option3 = (String)lines.elementAt(2);
      option4 = (String)lines.elementAt(3);
      option5 = (String)lines.elementAt(4);
      option6 = (String)lines.elementAt(5);
    }

    // id stays 0 when the musicEnabled message has no sixth field.
    this.question = new AnswerOption(question, option3, option4, option5, option6, id);
    // A spectator's counter jumps to AnswerOption.count + 1. That static is only assigned in the
    // branch without GameConfig.musicEnabled.
    if(app.myPlayer.watching) {
      questionNumber = AnswerOption.count + 1;
    }

    // Time limit per question. In the GameConfig.musicEnabled mode, questions 1-5 keep 30 s, 6-10
    // get 20 s and 11-15 get 10 s. Above 15 the 30 s from the constructor remains. Every other
    // case gets 30 s.
    if(GameConfig.musicEnabled && questionNumber > 5) {
      if(questionNumber <= 10) {
        secondsLeft = 20;
      } else if(questionNumber <= 15) {
        secondsLeft = 10;
      }
    } else {
      secondsLeft = 30;
    }

    waitSprite = gameDesign.createLoadingSprite();
    background = gameDesign.createBackgroundLayer(screenWidth, screenHeight);
    questionBox = gameDesign.getQuestionSprite(screenHeight);
    submitSprite = gameDesign.createSelectButton();
    countdownSprite = GameSpriteFactory.createClockSprite();
    answerSprites = new Sprite[4];
    // LayerManager paints earlier-appended layers on top. The clock, answers, labels and question
    // box therefore cover the select button, and the background, appended last, lies beneath
    // everything.
    layers.append(countdownSprite);

    for(id = 0; id < answerSprites.length; ++id) {
      answerSprites[id] = GameSpriteFactory.createAnswerSprite();
      layers.append(answerSprites[id]);
    }

    answerLabels = new Sprite[4];

    for(id = 0; id < answerLabels.length; ++id) {
      answerLabels[id] = GameSpriteFactory.createPressButtonSprite();
      layers.append(answerLabels[id]);
    }

    layers.append(questionBox);
    // This reads the clock's current Y. The clock itself is positioned only in the next block.
    if(screenHeight >= 300) {
      questionBox.setPosition(getWidth() / 2 - questionBox.getWidth() / 2, countdownSprite.getY() + countdownSprite.getHeight() + 2);
    } else {
      questionBox.setPosition(getWidth() / 2 - questionBox.getWidth() / 2, 2);
    }

    if(screenHeight >= 300) {
      countdownSprite.setPosition(getWidth() / 2 - countdownSprite.getWidth() / 2, 1);
    } else {
      countdownSprite.setPosition(questionBox.getX() + questionBox.getWidth() + 7, 10);
    }

    // Slots stack under the question box at a pitch of height plus 6. With the box bottom at 100
    // and slot height 30, the slots start at y 100, 136, 172 and 208. Each key label sits 5 px
    // left of its slot, centred vertically.
    for(id = 0; id < answerSprites.length; ++id) {
      answerSprites[id].setPosition(getWidth() / 2 - answerSprites[id].getWidth() / 2, questionBox.getY() + questionBox.getHeight() + id * (answerSprites[id].getHeight() + 6));
      answerLabels[id].setPosition(answerSprites[id].getX() - 5 - answerLabels[id].getWidth(), answerSprites[id].getY() + answerSprites[id].getHeight() / 2 - answerLabels[id].getHeight() / 2);
    }

    layers.append(submitSprite);
    submitSprite.setPosition(getWidth() / 2 - submitSprite.getWidth() / 2, getHeight() - submitSprite.getHeight());
    layers.append(background);
    background.setPosition(getWidth() / 2 - background.getWidth() / 2, 0);
    startTime = System.currentTimeMillis();
  }

  /**
   * Per-frame logic in a fixed order: button blink, at most one pending network action, the state
   * machine, parsing of any pending server message, then navigation. Exit, submit and select
   * return early, so message parsing and navigation wait for the next frame.
   */
  public final void update() {
    if(submitSprite.getFrame() == 1) {
      blinkTimer += elapsed;
      if(blinkTimer >= 500) {
        submitSprite.setFrame(0);
        blinkTimer = 0;
      }
    }

    if(answerReady) {
      readyTimer += elapsed;
    }

    // Sends request 050 and shows the wait box. Unlike the branches below it does not return, so
    // the state machine runs in the same frame.
    if(pendingRetry) {
      connection.sendRequest050(0, 0);
      state = 3;
      pendingRetry = false;
    } else if(pendingExit) {
      // 048 is sent only while the game client reports ready. State still becomes 3 either way.
      if(connection.gameClient.ready) {
        connection.session.send("048RQ");
      }

      pendingExit = false;
      state = 3;
      return;
    } else if(pendingSubmit) {
      connection.sendRequest020();
      pendingSubmit = false;
      state = 3;
      return;
    } else if(pendingSelect) {
      // Response delay in ms, e.g. a press 4150 ms after startTime sends 4150.
      long dt = pressTime - startTime;
      // The request goes out once per screen. Later pendingSelect flags are cleared without
      // sending.
      if(!selectSent) {
        // The request code depends on the flags: 047 when GameConfig.musicEnabled is set, otherwise
        // 019 when GameConfig.soundEnabled is set, else 013. The payload is the index and the
        // delay, e.g. "013RQ##2##4150".
        if(!GameConfig.musicEnabled) {
          if(!GameConfig.soundEnabled) {
            if(connection.gameClient.ready) {
              connection.session.send("013RQ##" + selectedIndex + "##" + dt);
            }
          } else {
            if(connection.gameClient.ready) {
              connection.session.send("019RQ##" + selectedIndex + "##" + dt);
            }
          }
        } else {
          if(connection.gameClient.ready) {
            connection.session.send("047RQ##" + selectedIndex + "##" + dt);
          }
        }

        selectSent = true;
      }

      pendingSelect = false;
      return;
    }

    if(state == 0) {
      // With elapsed at 50 ms, 20 frames make one second.
      secondTimer += elapsed;
      if(secondTimer >= 1000) {
        --secondsLeft;
        secondTimer = 0;
        if(secondsLeft < 0) {
          secondsLeft = 0;
        }
      }

      // On timeout a non-spectator is answered for automatically with the slot after kind, or the
      // slot before it when kind is 3. kind 0 gives 1, and kind 3 gives 4, which is over 3, so it
      // gives 2.
      if(secondsLeft <= 0 && !app.myPlayer.watching) {
        selectedIndex = question.kind + 1;
        if(selectedIndex > 3) {
          selectedIndex = question.kind - 1;
        }

        pendingSelect = true;
        pressTime = System.currentTimeMillis();
        state = 1;
      }

      // All slots are reset each frame and then only the chosen slot is lit, so a change of
      // selectedIndex by moveUp or moveDown shows on the next frame.
      for(int idx = 0; idx < answerSprites.length; ++idx) {
        answerSprites[idx].setFrame(0);
      }

      if(selectedIndex >= 0) {
        answerSprites[selectedIndex].setFrame(1);
      }
    } else if(state == 1) {
      // Waits at least 500 ms of frame time and for allAnswered before the reveal starts.
      stateTimer += elapsed;
      if(stateTimer >= 500 && allAnswered) {
        state = 2;
        stateTimer = 0;
      }
    } else if(state == 2) {
      // The reveal lasts 1500 ms, during which render() flashes the kind slot. Leaving needs
      // answerReady plus more than 100 ms of readyTimer, and showingWin blocks the whole branch
      // while the win box is open.
      answerTimer += elapsed;
      highlightTimer += elapsed;
      if(answerTimer >= 1500 && !showingWin) {
        if(answerReady && readyTimer > 100) {
          if(results.size() > 0) {
            // After a non-END answer with no opponent, choosing the kind slot continues. A new
            // GameScreen2 is started only when continueOnFail is set. Any other choice opens the
            // state 4 prompt.
            if(!lastAnswerCorrect && !hasOpponent) {
              if(question.kind == selectedIndex) {
                inputHandler.running = false;
                answerTimer = 0;
                highlightTimer = 0;
                if(continueOnFail) {
                  // roomName is passed as the new screen's question message, so it must hold
                  // '&'-separated question fields.
                  GameScreen2 nextScreen = new GameScreen2((GameCanvasBase)canvas, roomName);
                  nextScreen.startTime = System.currentTimeMillis();
                  continueOnFail = false;
                  canvas.setScreen(nextScreen);
                }
              } else {
                state = 4;
                message = "B\u1ea1n \u0111\u00e3 d\u1eebng l\u1ea1i \u1edf c\u00e2u s\u1ed1 " + questionNumber + ". B\u1ea1n c\u00f3 mu\u1ed1n ti\u1ebfp t\u1ee5c ?";
              }
            } else {
              QuizScreen quiz = new QuizScreen((GameCanvasBase)canvas, results, awards, question.describe());
              inputHandler.running = false;
              answerTimer = 0;
              highlightTimer = 0;
              canvas.setScreen(quiz);
            }
          } else if(!GameConfig.musicEnabled) {
            QuizScreen quiz = new QuizScreen((GameCanvasBase)canvas, awards);
            inputHandler.running = false;
            answerTimer = 0;
            highlightTimer = 0;
            canvas.setScreen(quiz);
          } else {
            state = 4;
            message = "Xin ch\u00fac m\u1eebng, b\u1ea1n \u0111\u00e3 v\u01b0\u1ee3t qua 15 c\u00e2u h\u1ecfi. B\u1ea1n c\u00f3 mu\u1ed1n ti\u1ebfp t\u1ee5c ?";
          }
        }

        // Outside the GameConfig.musicEnabled mode the reveal always ends in state 3, whose branch
        // below does the screen change.
        if(!GameConfig.musicEnabled) {
          state = 3;
        }
      }
    } else if(state == 3 && !GameConfig.musicEnabled && answerReady && readyTimer > 100) {
      QuizScreen quiz;
      if(results.size() > 0) {
        if(!lastAnswerCorrect && !hasOpponent) {
          inputHandler.running = false;
          quiz = new QuizScreen((GameCanvasBase)canvas, results, question.describe());
          canvas.setScreen(quiz);
        } else {
          quiz = new QuizScreen((GameCanvasBase)canvas, results, awards, question.describe());
          canvas.setScreen(quiz);
          inputHandler.running = false;
        }
      } else {
        quiz = new QuizScreen((GameCanvasBase)canvas, awards);
        inputHandler.running = false;
        canvas.setScreen(quiz);
      }
    }

    Vector parts;
    String header;
    // The first field decides the format. A field other than END goes to parseAnswers as answer
    // entries. END carries serverTime in field 1 and awards from field 2, parsed by loadRound.
    // splitFields on an empty body gives an empty vector, and elementAt(0) then throws.
    if(pendingEndMessage) {
      parts = splitFields(messageBody);
      header = (String)parts.elementAt(0);
      if(!header.equalsIgnoreCase("END")) {
        parseAnswers(parts);
        lastAnswerCorrect = false;
      } else {
        serverTime = Integer.parseInt((String)parts.elementAt(1));
        loadRound(parts);
        lastAnswerCorrect = true;
      }

      pendingEndMessage = false;
      answerReady = true;
    } else if(pendingAwardMessage) {
      // A non-END award message is "coins&description" for the local player, recorded as a
      // ShopItem with id 0 and the current selectedIndex. An END message carries only a coin award
      // in field 1.
      parts = splitFields(messageBody);
      header = (String)parts.elementAt(0);
      int coins;
      if(!header.equalsIgnoreCase("END")) {
        // Negative coins are clamped to 0 before being added to GameConfig.rewardCount.
        coins = Integer.parseInt((String)parts.elementAt(0));
        if(coins < 0) {
          coins = 0;
        }

        GameConfig.rewardCount += coins;
        String index4 = (String)parts.elementAt(1);
        results.addElement(new ShopItem(0, app.myPlayer.name, selectedIndex, coins, index4));
        lastAnswerCorrect = false;
      } else {
        coins = Integer.parseInt((String)parts.elementAt(1));
        awards.addElement(new IdNameValue(0, app.myPlayer.name, coins));
        GameConfig.menuOpen = true;
      }

      answerReady = true;
      pendingAwardMessage = false;
    }

    // Leaving the game clears the mode flags, counter and join/leave history and stops the music
    // before the next screen is chosen.
    if(pendingQuit) {
      inputHandler.running = false;
      GameConfig.soundEnabled = false;
      questionNumber = 0;
      GameConfig.musicEnabled = false;
      ((GameSession)canvas).music.stop();
      joinedPlayers.removeAllElements();
      leftPlayers.removeAllElements();
      leftTableNames.removeAllElements();
      leftTableLog.removeAllElements();
      // Off a table (the 15-question challenge from HomeScreen) the player goes back home.
      if(players.size() == 0) {
        canvas.setScreen(new HomeScreen((GameCanvasBase)canvas));
      } else {
        canvas.setScreen(new TableScreen((GameCanvasBase)canvas, false));
      }
    } else if(pendingRestart) {
      questionNumber = 0;
      GameConfig.musicEnabled = true;
      GameConfig.rewardCount = 0;
      inputHandler.running = false;
      GameScreen2 nextScreen = new GameScreen2((GameCanvasBase)canvas, roomName);
      nextScreen.startTime = System.currentTimeMillis();
      pendingRestart = false;
      canvas.setScreen(nextScreen);
    } else if(pendingReturn) {
      // Goes back to a fresh TableScreen built from messageBody, with the bet, the local player's
      // level and state reset and the local player added as its own entry.
      inputHandler.running = false;
      questionNumber = 0;
      GameConfig.soundEnabled = false;
      GameConfig.musicEnabled = false;
      ((GameSession)canvas).music.stop();
      TableScreen nextScreen = new TableScreen((GameCanvasBase)canvas, 0, 0, messageBody);
      TableScreen.currentBet = 0;
      app.myPlayer.level = 0;
      app.myPlayer.state = 0;
      nextScreen.addPlayer(app.myPlayer);
      nextScreen.me = app.myPlayer;
      canvas.setScreen(nextScreen);
      pendingReturn = false;
    }

  }

  /**
   * Paints the layers, then the overlays in fixed order: clock text, counter, question text,
   * reveal flash, key labels, state boxes, join/leave banner, win box and the connection-error box
   * on top.
   */
  public final void render(Graphics g) {
    layers.setViewWindow(0, 0, screenWidth, screenHeight);
    layers.paint(g, 0, 0);
    g.setFont(font);
    g.setColor(16776960);
    String minuteString = "";
    String secondString = "";
    if(secondsLeft > 0) {
      if(secondsLeft / 60 < 10) {
        minuteString = "0" + secondsLeft / 60;
      } else {
        minuteString = minuteString + secondsLeft / 60;
      }

      if(secondsLeft % 60 < 10) {
        secondString = "0" + secondsLeft % 60;
      } else {
        secondString = secondString + secondsLeft % 60;
      }

      countdownSprite.setVisible(true);
      //print time on countdown sprite
      g.drawString(secondsLeft + "", countdownSprite.getX() + countdownSprite.getWidth() / 2, countdownSprite.getY() + countdownSprite.getHeight() / 2 - font.getHeight() / 2, 17);
    } else if(!app.myPlayer.watching) {
      countdownSprite.setVisible(false);
      PiPoDesigner.drawCenterString(g, "H\u1ebft th\u1eddi gian ! H\u1ec7 th\u1ed1ng t\u1ef1 \u0111\u1ed9ng tr\u1ea3 l\u1eddi !", 0, -65536, getWidth() / 2, 5);
    }

    // The counter total is 10 outside the GameConfig.musicEnabled mode and 15 in it. It is drawn
    // above the box on tall screens and left of it otherwise.
    if(!GameConfig.musicEnabled) {
      //display questionNumber/TotalQuestion
      if(getHeight() > 300) {
        PiPoDesigner.drawString(g, questionNumber + "/" + 10, -16777216, -1, questionBox.getX(), questionBox.getY() - 20);
      } else {
        PiPoDesigner.drawString(g, questionNumber + "/" + 10, -16777216, -1, questionBox.getX() - PiPoDesigner.stringWidth(questionNumber + "/" + 10) - 5, questionBox.getY());
      }
    } else if(getHeight() > 300) {
      PiPoDesigner.drawString(g, questionNumber + "/" + 15, -16777216, -1, questionBox.getX(), questionBox.getY() - 20);
    } else {
      PiPoDesigner.drawString(g, questionNumber + "/" + 15, -16777216, -1, questionBox.getX() - PiPoDesigner.stringWidth(questionNumber + "/" + 10) - 5, questionBox.getY());
    }

    // In state 4 the prompt box replaces the question and option text.
    if(state != 4) {
      //print question
      PiPoDesigner.drawString(g, question.title, 0, -1, questionBox.getX() + 10, questionBox.getY() + 5, questionBox.getWidth() - 15);
      //print A option
      PiPoDesigner.drawString(g, "A : " + question.optionA, 0, -256, answerSprites[0].getX() + 7, answerSprites[0].getY() + answerSprites[0].getHeight()/2 - 9, answerSprites[0].getWidth());
      //print B option
      PiPoDesigner.drawString(g, "B : " + question.optionB, 0, -256, answerSprites[1].getX() + 7, answerSprites[1].getY() + answerSprites[1].getHeight()/2 - 9, answerSprites[1].getWidth());
      //print C option
      PiPoDesigner.drawString(g, "C : " + question.optionC, 0, -256, answerSprites[2].getX() + 7, answerSprites[2].getY() + answerSprites[2].getHeight()/2 - 9, answerSprites[2].getWidth());
      //print D option
      PiPoDesigner.drawString(g, "D : " + question.optionD, 0, -256, answerSprites[3].getX() + 7, answerSprites[3].getY() + answerSprites[3].getHeight()/2 - 9, answerSprites[3].getWidth());
    }

    // The kind slot alternates between frames 1 and 2 every 200 ms of highlightTimer. At 400 the
    // timer is reset, so the cycle repeats until answerTimer reaches 1500.
    if(state == 2 && answerTimer < 1500) {
      if(highlightTimer < 200) {
        answerSprites[question.kind].setFrame(1);
      } else if(highlightTimer < 400) {
        answerSprites[question.kind].setFrame(2);
      } else {
        highlightTimer = 0;
      }
    }

    for(int i = 0; i < keyLabels.length; ++i) {
      // Each label is centred above the middle of its key-label sprite, 2 px above it.
      PiPoDesigner.drawCenterString(g, keyLabels[i], -16777216, -256, answerLabels[i].getX() + answerLabels[i].getWidth() / 2, answerLabels[i].getY() - 2);
    }

    // Wait box for state 3, with the loading sprite advanced one frame per render call.
    if(state == 3) {
      g.setColor(0, 51, 77);
      g.fillRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 50, 10, 10);
      g.setColor(18, 87, 104);
      g.drawRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 49, 10, 10);
      PiPoDesigner.drawCenterString(g, "Xin ch\u1edd...", -16777216, -1, getWidth() / 2, getHeight() - 20);
      if(waitSprite != null) {
        waitSprite.setPosition(getWidth() / 2 - waitSprite.getWidth() / 2, getHeight() - 50 + 15 - waitSprite.getHeight() / 2);
        waitSprite.paint(g);
        waitSprite.nextFrame();
      }
    }

    // Waiting text after answering. Its wording depends on whether soundEnabled or musicEnabled is
    // set. Spectators do not see it.
    if(state == 1 && !app.myPlayer.watching) {
      g.setColor(0, 51, 77);
      g.fillRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
      g.setColor(18, 87, 104);
      g.drawRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
      if(GameConfig.soundEnabled || GameConfig.musicEnabled) {
        PiPoDesigner.drawCenterString(g, "t\u1eeb h\u1ec7 th\u1ed1ng ...", -16777216, -1, getWidth() / 2, getHeight() - 5 - 22);
        PiPoDesigner.drawCenterString(g, "\u0110ang nh\u1eadn c\u00e2u tr\u1ea3 l\u1eddi ", -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
      } else {
        PiPoDesigner.drawCenterString(g, "\u0111ang tr\u1ea3 l\u1eddi ...", -16777216, -1, getWidth() / 2, getHeight() - 5 - 22);
        PiPoDesigner.drawCenterString(g, "Nh\u1eefng ng\u01b0\u1eddi ch\u01a1i c\u00f2n l\u1ea1i", -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
      }
    }

    // Yes/no prompt. The left label matches onLeftSoftKey, which sends 048, and the right label
    // matches onRightSoftKey, which sets pendingSubmit.
    if(state == 4) {
      g.setColor(0, 51, 77);
      g.fillRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
      g.setColor(18, 87, 104);
      g.drawRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
      g.drawLine(getWidth() / 6, 3 * getHeight() / 4 - 22, 5 * getWidth() / 6, 3 * getHeight() / 4 - 22);
      if(canvas.supportsPointer()) {
        PiPoDesigner.drawString(g, message, 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
      } else {
        PiPoDesigner.drawString(g, message, 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
      }

      PiPoDesigner.drawString(g, "C\u00f3", -16777216, -1, getWidth() / 6 + 5, 3 * getHeight() / 4 - 20);
      PiPoDesigner.drawString(g, "Kh\u00f4ng", -16777216, -1, 5 * getWidth() / 6 - 10 - PiPoDesigner.stringWidth("Kh\u00f4ng"), 3 * getHeight() / 4 - 20);
    }

    // Invite prompt for state 5. The left soft key sets pendingRetry, and the right soft key
    // returns to state 0.
    if(state == 5) {
      g.setColor(0, 51, 77);
      g.fillRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
      g.setColor(18, 87, 104);
      g.drawRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
      g.drawLine(getWidth() / 6, 3 * getHeight() / 4 - 22, 5 * getWidth() / 6, 3 * getHeight() / 4 - 22);
      String msg2 = null;
      String msg3 = msg2 + " mu\u1ed1n m\u1eddi b\u1ea1n tham gia thi \u0111\u1ea5u.";
      msg3 = msg3 + "\n";
      msg3 = msg3 + "Ph\u00f2ng " + 1 + " .B\u00e0n " + 1;
      msg3 = msg3 + "\n";
      msg3 = msg3 + "Ti\u1ec1n c\u01b0\u1ee3c : " + 0;
      PiPoDesigner.drawString(g, msg3, 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
      PiPoDesigner.drawString(g, "\u0110\u1ed3ng \u00fd", -16777216, -1, getWidth() / 6, 3 * getHeight() / 4 - 20);
      PiPoDesigner.drawString(g, "T\u1eeb ch\u1ed1i", -16777216, -1, 5 * getWidth() / 6 - 5 - PiPoDesigner.stringWidth("T\u1eeb ch\u1ed1i"), 3 * getHeight() / 4 - 20);
    }

    // OK box for state 6, closed by fire or by a tap in the bottom 200x60 area, which sets
    // pendingSubmit.
    if(state == 6) {
      g.setColor(0, 51, 77);
      g.fillRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
      g.setColor(18, 87, 104);
      g.fillRect(20, getHeight() - 5 - 25, screenWidth - 40, 20);
      g.drawRoundRect(20, getHeight() - 5 - 20 - 35, screenWidth - 40, 57, 10, 10);
      PiPoDesigner.drawCenterString(g, "OK", -65536, -1, getWidth() / 2, getHeight() - 5 - 22);
      PiPoDesigner.drawCenterString(g, okText, -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
    }

    // The join/leave banner slides up 10 px per render to getHeight()-45, holds for 2000 ms of
    // frame time, then slides down and clears GameConfig.paused. tableEvent 0 reads the last joined
    // name and 1 the last leaver. lastElement throws NoSuchElementException on an empty vector.
    if(GameConfig.paused && GameConfig.musicEnabled) {
      g.setColor(0, 51, 77);
      g.fillRoundRect(20, slideY, screenWidth - 40, 57, 10, 10);
      g.setColor(18, 87, 104);
      g.drawRoundRect(20, slideY, screenWidth - 40, 57, 10, 10);
      String msg1 = null;
      String ownerName = "";
      if(tableEvent == 0) {
        msg1 = (String)joinedPlayers.lastElement() + " \u0111\u00e3 v\u00e0o b\u00e0n";
	ownerName = (String)joinedPlayers.lastElement();
      } else if(tableEvent == 1) {
        msg1 = (String)leftPlayers.lastElement() + " \u0111\u00e3 r\u1eddi b\u00e0n";
	ownerName = (String)leftPlayers.lastElement();
      }

      // Text that fits within the banner width is centred. Longer text is wrapped inside a 25 px
      // margin.
      if(PiPoDesigner.stringWidth(msg1) <= screenWidth - 40) {
        PiPoDesigner.drawCenterString(g, msg1, 0, -1, screenWidth / 2, slideY + 10);
      } else {
        PiPoDesigner.drawString(g, msg1, 0, -1, 25, slideY + 5, screenWidth - 50);
      }

      // The banner moves 10 px per render and then clamps. With height 320 and target 275 it goes
      // 310, 300, 290, 280, 270, then snaps to 275 and starts counting slideTime.
      if(slideTime < 2000) {
        if(slideY > getHeight() - 45) {
          slideY -= 10;
        } else {
          slideY = getHeight() - 45;
          slideTime += elapsed;
        }
      } else if(slideY < getHeight()) {
        slideY += 10;
      } else {
        slideY = getHeight();
        GameConfig.paused = false;
        //remove out player from slot
	if(tableEvent==1) {
	    leftTableNames.addElement(ownerName);
            leftTableLog.addElement(ownerName);
            System.out.println("Has Out Table For Out : "+ownerName);
        }
	slideTime = 0;
      }
    }

    // The win box appears once the reveal time has passed. The prize is 10, 150 or 1200 coins at
    // questions 5, 10 and 15. At any other question prizeCoins keeps its previous value.
    if(showingWin && answerTimer >= 1500) {
      if(questionNumber == 5) {
        prizeCoins = 10;
      } else if(questionNumber == 10) {
        prizeCoins = 150;
      } else if(questionNumber == 15) {
        prizeCoins = 1200;
      }

      g.setColor(0, 51, 77);
      g.fillRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
      g.setColor(18, 87, 104);
      g.drawRoundRect(getWidth() / 6, getHeight() / 4, 2 * getWidth() / 3, getHeight() / 2, 7, 7);
      g.drawLine(getWidth() / 6, 3 * getHeight() / 4 - 22, 5 * getWidth() / 6, 3 * getHeight() / 4 - 22);
      String winText = "B\u1ea1n \u0111\u00e3 v\u01b0\u1ee3t qua c\u00e2u s\u1ed1 " + questionNumber + ". B\u1ea1n \u0111\u01b0\u1ee3c th\u01b0\u1edfng " + prizeCoins + " xu";
      PiPoDesigner.drawString(g, winText, 0, -1, getWidth() / 6 + 5, getHeight() / 4 + 5, 2 * getWidth() / 3 - 10);
      PiPoDesigner.drawCenterString(g, "OK", -16777216, -1, screenWidth / 2, 3 * getHeight() / 4 - 20);
    }

    // Connection-error box drawn over everything while the canvas is not ready. Fire or a tap in
    // this area goes to LoginScreen.
    if(!canvas.isReady()) {
      g.setColor(78, 163, 240);
      g.fillRoundRect(getWidth() / 2 - 100, getHeight() - 5 - 20 - 35, 200, 57, 7, 7);
      g.setColor(16777215);
      g.fillRect(getWidth() / 2 - 100, getHeight() - 5 - 25, 200, 20);
      g.setColor(0);
      g.drawRoundRect(getWidth() / 2 - 100, getHeight() - 5 - 20 - 35, 200, 57, 7, 7);
      PiPoDesigner.drawCenterString(g, "OK", -16777216, -1, getWidth() / 2, getHeight() - 5 - 22);
      PiPoDesigner.drawCenterString(g, "L\u1ed7i k\u1ebft n\u1ed1i !", -16777216, -1, getWidth() / 2, getHeight() - 5 - 20 - 20 - 5);
    }

  }

  /**
   * Drops references so the garbage collector can reclaim the sprites and lists. Any method that
   * touches these fields afterwards would throw NullPointerException.
   */
  public final void release() {
    inputHandler = null;
    gameDesign = null;
    connection = null;
    waitSprite = null;
    background = null;
    questionBox = null;
    answerSprites = null;
    answerLabels = null;
    countdownSprite = null;
    questionData = null;
    question = null;
    submitSprite = null;
    layers = null;
    gameDesign = null;
    results = null;
    awards = null;
    numberKeyLabels = null;
    letterKeyLabels = null;
    upperKeyLabels = null;
    keyLabels = null;
    font = null;
    players = null;
    Runtime.getRuntime().gc();
  }

  /**
   * With the canvas not ready, fire disconnects and returns to login. Otherwise it first closes an
   * open win box and credits the prize, then acts on the state: it confirms the OK box in state 6,
   * and in state 0 it sends the highlighted answer if one is chosen and none was sent.
   */
  public final void onFire() {
    if(!canvas.isReady()) {
      ((GameSession)canvas).disconnect();
      inputHandler.running = false;
      canvas.setScreen(new LoginScreen((GameCanvasBase)canvas));
    } else {
      if(showingWin) {
        showingWin = false;
        app.myPlayer.money += prizeCoins;
        if(questionNumber == 15) {
          // After question 15 the prize box also ends the run through request 020.
          pendingSubmit = true;
        }
      }

      // States 1-3 wait on the server and ignore fire. States 4 and 5 are answered only by the
      // soft keys or by taps.
      if(state != 3 && state != 2 && state != 1) {
        if(state == 6) {
          pendingSubmit = true;
        } else if(canvas.isReady()) {
          if(state == 0 && !selectSent && !app.myPlayer.watching && selectedIndex >= 0 && selectedIndex <= 3) {
            submitSprite.setFrame(1);
            state = 1;
            pendingSelect = true;
            pressTime = System.currentTimeMillis();
          }
        }
      }
    }
  }

  /**
   * Left choice: in state 4 it exits via 048, in state 5 it retries via 050.
   */
  public final void onLeftSoftKey() {
    if(state == 4) {
      pendingExit = true;
    } else if(state == 5) {
      pendingRetry = true;
    }

  }

  /**
   * Right choice: in state 4 it submits via 020, in state 5 it dismisses the invite and resumes
   * answering.
   */
  public final void onRightSoftKey() {
    if(state == 4) {
      pendingSubmit = true;
    } else if(state == 5) {
      state = 0;
    }

  }

  public final void moveLeft() {
  }

  public final void moveRight() {
  }

  /**
   * Moves the highlight up with wrap-around. From 0 it goes to 3, and from -1 it also goes to 3
   * because -1 is not above 0.
   */
  public final void moveUp() {
    if(canvas.isReady() && !app.myPlayer.watching) {
      if(state == 0 && !selectSent) {
        if(selectedIndex > 0) {
          --selectedIndex;
        } else {
          selectedIndex = 3;
        }
      }

    }
  }

  /**
   * Moves the highlight down with wrap-around. From 3 it goes to 0, and from -1 it goes to 0.
   */
  public final void moveDown() {
    if(canvas.isReady() && !app.myPlayer.watching) {
      if(state == 0 && !selectSent) {
        if(selectedIndex < 3) {
          ++selectedIndex;
        } else {
          selectedIndex = 0;
        }
      }

    }
  }

  /**
   * A matching key picks and sends an answer at once, with no separate confirm. Each match clears
   * all slot frames, lights the chosen one and records pressTime.
   */
  public final void onKeyPressed(int keyCode) {
    if(!selectSent && state == 0 && !app.myPlayer.watching) {
      // On large pointer screens the Canvas key codes for '7', '9', '*' and '#' map to slots 0, 1,
      // 2 and 3. Any other key falls through to the mappings below.
      if(canvas.supportsPointer() && getWidth() >= 320 && getHeight() >= 320) {
        switch(keyCode) {
          case 35:
            selectedIndex = 3;
            state = 1;
            pendingSelect = true;

            int i;
            for(i = 0; i < answerSprites.length; ++i) {
              answerSprites[i].setFrame(0);
            }

            answerSprites[selectedIndex].setFrame(1);
            pressTime = System.currentTimeMillis();
            return;
          case 42:
            selectedIndex = 2;
            state = 1;
            pendingSelect = true;

            for(i = 0; i < answerSprites.length; ++i) {
              answerSprites[i].setFrame(0);
            }

            answerSprites[selectedIndex].setFrame(1);
            pressTime = System.currentTimeMillis();
            return;
          case 55:
            selectedIndex = 0;
            state = 1;
            pendingSelect = true;

            for(i = 0; i < answerSprites.length; ++i) {
              answerSprites[i].setFrame(0);
            }

            answerSprites[selectedIndex].setFrame(1);
            pressTime = System.currentTimeMillis();
            return;
          case 57:
            selectedIndex = 1;
            state = 1;
            pendingSelect = true;

            for(i = 0; i < answerSprites.length; ++i) {
              answerSprites[i].setFrame(0);
            }

            answerSprites[selectedIndex].setFrame(1);
            pressTime = System.currentTimeMillis();
            return;
        }
      }

      int keyIndex;
      if(MultiTapInput.multiTapMode) {
        // In multi-tap mode the adapted codes 202, 205, 208 and 200 map to slots 0, 1, 2 and 3.
        // Other keys do nothing.
        if((keyIndex = com.rennovel.framework.tools.KeyCodeAdapter.getInstance().adoptKeyCode(keyCode)) == 202) {
          selectedIndex = 0;
          state = 1;
          pendingSelect = true;

          for(int i = 0; i < answerSprites.length; ++i) {
            answerSprites[i].setFrame(0);
          }

          answerSprites[selectedIndex].setFrame(1);
          pressTime = System.currentTimeMillis();
        } else if(keyIndex == 205) {
          selectedIndex = 1;
          state = 1;
          pendingSelect = true;

          for(int i = 0; i < answerSprites.length; ++i) {
            answerSprites[i].setFrame(0);
          }

          answerSprites[selectedIndex].setFrame(1);
          pressTime = System.currentTimeMillis();
        } else if(keyIndex == 208) {
          selectedIndex = 2;
          state = 1;
          pendingSelect = true;

          for(int i = 0; i < answerSprites.length; ++i) {
            answerSprites[i].setFrame(0);
          }

          answerSprites[selectedIndex].setFrame(1);
          pressTime = System.currentTimeMillis();
        } else if(keyIndex == 200) {
          selectedIndex = 3;
          state = 1;
          pendingSelect = true;

          for(int i = 0; i < answerSprites.length; ++i) {
            answerSprites[i].setFrame(0);
          }

          answerSprites[selectedIndex].setFrame(1);
          pressTime = System.currentTimeMillis();
        }
      } else {
        // Otherwise the key code is looked up in the MultiTapInput tables, and the characters 'r',
        // 't', 'y' and 'u' map to slots 0-3, matching letterKeyLabels.
        for(keyIndex = 0; keyIndex < MultiTapInput.keyCodes.length; ++keyIndex) {
          if(keyCode == MultiTapInput.keyCodes[keyIndex]) {
            if(MultiTapInput.keyChars[keyIndex] == 114) {
              selectedIndex = 0;
              state = 1;
              pendingSelect = true;

              for(int i = 0; i < answerSprites.length; ++i) {
                answerSprites[i].setFrame(0);
              }

              answerSprites[selectedIndex].setFrame(1);
              pressTime = System.currentTimeMillis();
              return;
            }

            if(MultiTapInput.keyChars[keyIndex] == 116) {
              selectedIndex = 1;
              state = 1;
              pendingSelect = true;

              for(int i = 0; i < answerSprites.length; ++i) {
                answerSprites[i].setFrame(0);
              }

              answerSprites[selectedIndex].setFrame(1);
              pressTime = System.currentTimeMillis();
              return;
            }

            if(MultiTapInput.keyChars[keyIndex] == 121) {
              selectedIndex = 2;
              state = 1;
              pendingSelect = true;

              for(int i = 0; i < answerSprites.length; ++i) {
                answerSprites[i].setFrame(0);
              }

              answerSprites[selectedIndex].setFrame(1);
              pressTime = System.currentTimeMillis();
              return;
            }

            if(MultiTapInput.keyChars[keyIndex] == 117) {
              selectedIndex = 3;
              state = 1;
              pendingSelect = true;

              for(int i = 0; i < answerSprites.length; ++i) {
                answerSprites[i].setFrame(0);
              }

              answerSprites[selectedIndex].setFrame(1);
              pressTime = System.currentTimeMillis();
              return;
            }
          }
        }

      }
    }
  }

  public final void pointerPressed(int x, int y) {
  }

  /**
   * Closing the win box takes priority over everything else. While waiting in states 1-3, or as a
   * spectator, other taps are ignored.
   */
  public final void pointerReleased(int x, int y) {
    if(showingWin) {
      showingWin = false;
      app.myPlayer.money += prizeCoins;
      if(questionNumber == 15) {
        pendingSubmit = true;
      }

    } else if(state != 3 && state != 2 && state != 1 && !app.myPlayer.watching) {
      if(state == 6 && isInside(x, y, getWidth() / 2 - 100, getHeight() - 60, 200, 60)) {
        pendingSubmit = true;
      } else if(state == 4 || state == 5) {
        int acceptX = getWidth() / 6;
        int acceptY = 3 * getHeight() / 4 - 40;
        int declineX = 5 * getWidth() / 6 - 15 - PiPoDesigner.stringWidth("B\u1ecf qua");
        int declineY = 3 * getHeight() / 4 - 40;
        if(isInside(x, y, acceptX, acceptY, 40, 40)) {
          onLeftSoftKey();
        } else if(isInside(x, y, declineX, declineY, 40, 40)) {
          onRightSoftKey();
        }

      } else if(canvas.isReady()) {
        // A tap on a slot selects and sends that answer immediately. Once an answer is sent, taps
        // on slots are swallowed.
        for(int i = 0; i < answerSprites.length; ++i) {
          if(isInside(x, y, answerSprites[i].getX(), answerSprites[i].getY(), answerSprites[i].getWidth(), answerSprites[i].getHeight())) {
            if(selectSent) {
              return;
            }

            if(state == 0 && !selectSent) {
              state = 1;
              selectedIndex = i;
              pendingSelect = true;

              for(int j = 0; j < answerSprites.length; ++j) {
                answerSprites[j].setFrame(0);
              }

              answerSprites[i].setFrame(1);
              pressTime = System.currentTimeMillis();
            }

            return;
          }
        }

      } else {
        // Not ready: a tap in the bottom 200x60 error box disconnects and returns to login.
        if(isInside(x, y, getWidth() / 2 - 100, getHeight() - 60, 200, 60)) {
          ((GameSession)canvas).disconnect();
          inputHandler.running = false;
          canvas.setScreen(new LoginScreen((GameCanvasBase)canvas));
        }

      }
    }
  }

  public final void pointerDragged(int x, int y) {
  }

  /**
   * Strict bounds that exclude the edge pixels. With x 10 and width 40, px values from 11 through
   * 48 are inside.
   */
  private static boolean isInside(int px, int py, int x, int y, int width, int height) {
    return px > x && px < x + width - 1 && py > y && py < y + height - 1;
  }

  protected final void paint(Graphics g) {
  }

  /**
   * Same splitting rule as in layout(). "END&12&%" gives ["END","12","%"], empty fields between
   * '&' signs are skipped, and a trailing '&' yields a final empty field.
   */
  public static Vector splitFields(String message) {
    String buffer = "";
    Vector fields = new Vector();

    int index;
    for(index = 0; index < message.length(); ++index) {
      if(message.charAt(index) != 38) {
        buffer = buffer + message.charAt(index);
      } else if(buffer.length() > 0) {
        fields.addElement(buffer);
        buffer = "";
      }

      if(index == message.length() - 1) {
        fields.addElement(buffer);
      }
    }

    return fields;
  }

  private void parseAnswers(Vector parts) {
    // The loop starts at 0, so the first field, the one compared with END, is parsed as an entry
    // too. Entries equal to "%" are skipped.
    for(int i = 0; i < parts.size(); ++i) {
      String buffer = (String)parts.elementAt(i);
      String option = "";
      Vector lines = new Vector();
      if(!buffer.equalsIgnoreCase("%")) {
        // each entry is "playerId/answer/price/description"
        for(int j = 0; j < buffer.length(); ++j) {
          if(buffer.charAt(j) != 47) {
            option = option + buffer.charAt(j);
          } else if(option.length() > 0) {
            lines.addElement(option);
            option = "";
          }

          if(j == buffer.length() - 1) {
            lines.addElement(option);
            option = "";
          }
        }

        // E.g. "3/1/50/abc" gives player 3, answer 1, price 50 and description "abc". Fewer than
        // four parts throw ArrayIndexOutOfBoundsException, and a non-numeric id, answer or price
        // throws NumberFormatException.
        int playerId = Integer.parseInt((String)lines.elementAt(0));
        int answer = Integer.parseInt((String)lines.elementAt(1));
        int price = Integer.parseInt((String)lines.elementAt(2));
        String description = (String)lines.elementAt(3);
        ChatBubble entry = null;

        // The first player whose posY equals the id supplies the name. With no match the name is
        // empty.
        for(int k = 0; k < players.size(); ++k) {
          if(((ChatBubble)players.elementAt(k)).posY == playerId) {
            entry = (ChatBubble)players.elementAt(k);
            break;
          }
        }

        results.addElement(new ShopItem(playerId, entry == null ? "" : entry.name, answer, price, description));
      }
    }

  }

  /**
   * Outside the GameConfig.soundEnabled mode, parts from index 2 are "playerId/award/money". They
   * update the matching player's money and add an award. In that mode field 1 is a single award
   * for the local player.
   */
  public final void loadRound(Vector parts) {
    int index;
    if(!GameConfig.soundEnabled) {
      // Fields 0 and 1 are the END header and serverTime, so entries start at field 2. menuOpen is
      // set for every field from 2 onward, including "%" placeholders.
      for(index = 2; index < parts.size(); ++index) {
        String buffer = (String)parts.elementAt(index);
        if(!buffer.equalsIgnoreCase("%")) {
          String[] values = PiPoDesigner.split(buffer, '/');
          int playerId = Integer.parseInt(values[0]);
          int award = Integer.parseInt(values[1]);
          int money = Integer.parseInt(values[2]);
          String name = "";

          // There is no break, so every matching player gets the new money and the last match
          // supplies the name.
          for(int k = 0; k < players.size(); ++k) {
            ChatBubble entry = (ChatBubble)players.elementAt(k);
            if(entry.posY == playerId) {
              name = entry.name;
              entry.money = money;
            }
          }

          awards.addElement(new IdNameValue(playerId, name, award));
        }

        GameConfig.menuOpen = true;
      }
    } else {
      // index is reused to hold the local player's award value from field 1.
      index = Integer.parseInt((String)parts.elementAt(1));
      awards.addElement(new IdNameValue(0, app.myPlayer.name, index));
    }

  }
  
}
