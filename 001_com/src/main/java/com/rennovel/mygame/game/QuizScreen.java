/*
 * Shows a ranked list of rows, each a PlayerSlot, under an answer board and title banner, with a
 * submit button, an optional exit button, and page lights on short screens. Rows are built from
 * question items or from id/name/value results. Input callbacks only set flags. update() reads
 * those flags once per tick, sends server requests and switches screens. A ServerMessageHandler
 * thread reads the inbound queue and writes phase, resultText and the pending/requested flags,
 * which update() polls on its next tick. render() paints the layers and rows, then text chosen by
 * phase: 0 and 2 show the answer, 1 a summary heading, 2 also a waiting box.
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
import com.rennovel.framework.tools.PiPoDesigner;

public final class QuizScreen extends BaseScreen {
    /**
     * ShopItem entries. It is read only when the rows are not built from results, and release()
     * empties it.
     */
    private Vector answerData;
    public ServerConnection callback;
    private final PiPoOnline onlineClient;
    private final ServerMessageHandler messageHandler;
    /**
     * Rows per page: 8 when the screen is taller than 300 px, otherwise 4. Paging and page lights
     * only apply on screens under 300 px.
     */
    private int visibleCount;

    /**
     * Rows in display order. initLayout orders them once, the phase 0 submit orders them again,
     * and a handled result replaces the whole array.
     */
    PlayerSlot[] answers;

    private TiledLayer background;
    private LayerManager layers;

    private Sprite questionBox;
    private Sprite submitButton;
    private Sprite exitButton;
    private Sprite waitingAnimation;

    /**
     * Stays null unless the screen is short and there are more rows than visibleCount. It then
     * holds two sprites, and the one at selectedIndex is lit.
     */
    private Sprite[] arrowSprites;
    private Sprite titleBanner; 

    /**
     * Display mode read by render and by every input guard. 0 shows the answer, 1 shows the
     * summary and 2 shows the waiting box and blocks input. The handler thread also writes it.
     */
    public int phase;
    private int selectedIndex;
    private boolean scrollingLeft;
    private boolean scrollingRight;
    /**
     * Counts the quarter-width shifts of the current page scroll. It runs from 0 to 4 and is reset
     * when the scroll ends.
     */
    private int scrollStep;
    /**
     * Taken from the session frame delay and added to elapsedTicks on every update.
     */
    private int tickInterval;

    private boolean multiplayer;
    private boolean fromResults;
    private boolean submitRequested;
    /**
     * These flags are set by the handler thread and consumed by update(). startRequested and
     * nextRequested also rely on resultText holding the reply.
     */
    boolean resultPending;
    boolean quitRequested;
    boolean nextRequested;
    private boolean closeRequested;
    private boolean pendingAction;
    boolean startRequested;

    ChatBubble localPlayer;
    Vector resultList;
    private String answerText;
    String resultText;

    /**
     * Total of tickInterval over all updates. pointerReleased accepts a submit tap only once this
     * reaches 150.
     */
    private int elapsedTicks;
    /**
     * Number of rows whose playerId equals the first row's. It includes the first row, so it is at
     * least 1 when there are rows. The phase 0 submit adds to it without resetting it.
     */
    int tieCount;

    /**
     * Multiplayer screen built from questions. Element i of results supplies row i's playerId, so
     * results needs at least as many entries as questions.
     */
    public QuizScreen(GameCanvasBase mainCanvas, Vector questions, Vector results, String currentInfo) {
        super(mainCanvas);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        layers = new LayerManager();

        onlineClient = ((GameSession) mainCanvas).app;
        callback = ((GameSession) mainCanvas).serverConnection;
        answerData = questions;
        resultList = results;
        localPlayer = onlineClient.myPlayer;
        tickInterval = ((GameSession) mainCanvas).frameDelay;
        answerText = currentInfo;
        multiplayer = true;

        initLayout();
        // The handler starts its thread in its constructor and may set flags at once. It is
        // created only after initLayout has built the rows that update() and render() touch.
        messageHandler = new ServerMessageHandler(this, ((GameSession) mainCanvas).inQueue);
        ((GameSession) mainCanvas).loader.addTask(messageHandler);
    }

    /**
     * Multiplayer screen built only from results. fromResults is set before initLayout so that
     * results, not questions, feed the rows.
     */
    public QuizScreen(GameCanvasBase mainCanvas, Vector results) {
        super(mainCanvas);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        layers = new LayerManager();

        onlineClient = ((GameSession) mainCanvas).app;
        callback = ((GameSession) mainCanvas).serverConnection;
        resultList = results;
        localPlayer = onlineClient.myPlayer;
        tickInterval = ((GameSession) mainCanvas).frameDelay;
        fromResults = true;
        multiplayer = true;

        initLayout();
        messageHandler = new ServerMessageHandler(this, ((GameSession) mainCanvas).inQueue);
        ((GameSession) mainCanvas).loader.addTask(messageHandler);
    }

    /**
     * Single-player screen. resultList stays null, and initLayout does not read it because
     * multiplayer is false.
     */
    public QuizScreen(GameCanvasBase mainCanvas, Vector questions, String currentInfo) {
        super(mainCanvas);
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        layers = new LayerManager();

        onlineClient = ((GameSession) mainCanvas).app;
        callback = ((GameSession) mainCanvas).serverConnection;
        answerData = questions;
        localPlayer = onlineClient.myPlayer;
        tickInterval = ((GameSession) mainCanvas).frameDelay;
        answerText = currentInfo;
        multiplayer = false;

        initLayout();
        messageHandler = new ServerMessageHandler(this, ((GameSession) mainCanvas).inQueue);
        ((GameSession) mainCanvas).loader.addTask(messageHandler);
    }

    /**
     * Must run before the handler exists. It builds the sprites and rows, orders the rows,
     * positions everything and appends background last. LayerManager paints higher indexes first,
     * so the background ends up beneath the rest.
     */
    private void initLayout() {
        if (screenHeight > 300) {
            visibleCount = 8;
        } else {
            visibleCount = 4;
        }
        GameSpriteFactory gameDesign = onlineClient.gameDesign;
        background = gameDesign.createBackgroundLayer(screenWidth, screenHeight);
        submitButton = gameDesign.getNextButton();
        // The exit button is only created in this mode. Every later use checks it for null.
        if (GameConfig.soundEnabled) {
            exitButton = gameDesign.createExitButton();
        }
        questionBox = gameDesign.getAnswerBoard();

        titleBanner = GameSpriteFactory.createResultTitleSprite();

        waitingAnimation = gameDesign.createLoadingSprite();

        if (fromResults) {
            answers = new PlayerSlot[resultList.size()];
            for (int i = 0; i < answers.length; i++) {
                IdNameValue entry = (IdNameValue) resultList.elementAt(i);
                answers[i] = new PlayerSlot(this, entry.id, entry.name, entry.value);
            }
            // Exchange sort, highest playerId first. Because >= also swaps equal values, equal
            // rows do not keep their input order. Example [3,5,5] becomes [5,3,5] after the first
            // pass and [5,5,3] at the end.
            for (int i = 0; i < answers.length - 1; i++) {
                for (int j = i + 1; j < answers.length; j++) {
                    int scoreI = answers[i].playerId;
                    int scoreJ = answers[j].playerId;
                    if (scoreJ >= scoreI) {
                        PlayerSlot temp = answers[i];
                        answers[i] = answers[j];
                        answers[j] = temp;
                    }
                }
            }
            // Counts the rows tied with the top row. With no rows the loop never runs, so
            // answers[0] is not read.
            for (int i = 0; i < answers.length; i++) {
                if (answers[i].playerId == answers[0].playerId) {
                    tieCount++;
                }
            }
        } else {
            answers = new PlayerSlot[answerData.size()];
            for (int i = 0; i < answers.length; i++) {
                ShopItem item = (ShopItem) answerData.elementAt(i);
                // Clamps quantity to 0..3 in the shared item itself, so 5 becomes 3 and -2 becomes
                // 0.
                if (item.quantity < 0) {
                    item.quantity = 0;
                }
                if (item.quantity > 3) {
                    item.quantity = 3;
                }
                answers[i] = new PlayerSlot(this, item.itemId, item.itemName, 
                    item.quantity, item.price + "", item.description);
                // Row i takes the value of results entry i as its playerId.
                if (multiplayer) {
                    IdNameValue entry = (IdNameValue) resultList.elementAt(i);
                    answers[i].playerId = entry.value;
                }
            }
            // Highest bonusText first. Each value goes through Integer.parseInt, so a non-numeric
            // bonusText throws. The strict > leaves equal rows where they are.
            for (int i = 0; i < answers.length - 1; i++) {
                for (int j = i + 1; j < answers.length; j++) {
                    int scoreI = Integer.parseInt(answers[i].bonusText);
                    int scoreJ = Integer.parseInt(answers[j].bonusText);
                    if (scoreJ > scoreI) {
                        PlayerSlot temp = answers[i];
                        answers[i] = answers[j];
                        answers[j] = temp;
                    }
                }
            }
        }

        layers.append(submitButton);
        layers.append(questionBox);
        layers.append(titleBanner);

        if (exitButton != null) {
            layers.append(exitButton);
            exitButton.setPosition(getWidth() - exitButton.getWidth(), getHeight() - exitButton.getHeight());
        }

        // The board is centred 5 px from the top, the banner sits right under it, and submit is
        // centred on the bottom edge.
        questionBox.setPosition((getWidth() / 2) - (questionBox.getWidth() / 2), 5);
        titleBanner.setPosition((getWidth() / 2) - (titleBanner.getWidth() / 2), questionBox.getY() + questionBox.getHeight());
        submitButton.setPosition((getWidth() / 2) - (submitButton.getWidth() / 2), getHeight() - submitButton.getHeight());

        if (screenHeight < 300 && answers.length > visibleCount) {
            arrowSprites = new Sprite[2];
        }

        if (arrowSprites != null) {
            for (int i = 0; i < arrowSprites.length; i++) {
                arrowSprites[i] = GameSpriteFactory.createSelectLightSprite();
                // Centres both lights as a group, each width + 5 px wide, 30 px above the bottom.
                // Example with width 240 and light width 10: the group is 30 px wide, so the
                // lights start at x 105 and x 120.
                arrowSprites[i].setPosition((getWidth() / 2) 
                    - ((arrowSprites.length * (arrowSprites[i].getWidth() + 5)) / 2) 
                    + i * (arrowSprites[i].getWidth() + 5), getHeight() - 30 - arrowSprites[i].getHeight());
                layers.append(arrowSprites[i]);
            }
        }

        // Tall screens stack every row under the banner. Short screens put the first visibleCount
        // rows on page one. Later rows go one screen width to the right, with the row offset
        // counted from i - visibleCount. Example with 4 per page: row 5 sits at x + width, offset
        // 1.
        for (int i = 0; i < answers.length; i++) {
            if (screenHeight >= 300) {
                answers[i].place((getWidth() / 2) - (answers[i].width / 2), 
                    titleBanner.getY() + titleBanner.getHeight() + i * answers[i].height);
            } else {
                if (i < visibleCount) {
                    answers[i].place((getWidth() / 2) - (answers[i].width / 2), 
                        titleBanner.getY() + titleBanner.getHeight() + i * answers[i].height);
                } else {
                    answers[i].place(getWidth() + (getWidth() / 2) - (answers[i].width / 2), 
                        titleBanner.getY() + titleBanner.getHeight() + (i - visibleCount) * answers[i].height);
                }
            }
        }
        layers.append(background);
    }

    @Override
    public final void update() {
        // Clears every light and lights the one at selectedIndex.
        if (arrowSprites != null) {
            for (int i = 0; i < arrowSprites.length; i++) {
                arrowSprites[i].setFrame(0);
            }
            arrowSprites[selectedIndex].setFrame(1);
        }

        // A page scroll is four shifts of width/4, then the leftover pixels, so the rows move
        // exactly one screen width. Example with width 242: 4 × 60 = 240, plus 2.
        if (scrollingLeft) {
            for (int i = 0; i < answers.length; i++) {
                answers[i].shift(-(getWidth() / 4), 0);
            }
            scrollStep++;
            if (scrollStep == 4) {
                scrollingLeft = false;
                scrollStep = 0;
                for (int i = 0; i < answers.length; i++) {
                    int remainder = getWidth() - (getWidth() / 4) * 4;
                    answers[i].shift(-remainder, 0);
                }
            }
        } else if (scrollingRight) {
            for (int i = 0; i < answers.length; i++) {
                answers[i].shift(getWidth() / 4, 0);
            }
            scrollStep++;
            if (scrollStep == 4) {
                scrollingRight = false;
                scrollStep = 0;
                for (int i = 0; i < answers.length; i++) {
                    int remainder = getWidth() - (getWidth() / 4) * 4;
                    answers[i].shift(remainder, 0);
                }
            }
        }

        // In a tick where both are set, closeRequested wins and pendingAction waits for a later
        // tick. Each request is sent once, then its flag is cleared.
        if (closeRequested) {
            callback.sendRequest020();
            closeRequested = false;

        } else if (pendingAction) {
            callback.sendRequest017(GameConfig.selectedItem);
            pendingAction = false;
        }

        if (submitRequested) {
            // When the canvas is not ready, the submit disconnects, opens the login screen and
            // stops the handler.
            if (canvas.isReady()) {
                submitButton.nextFrame();
                
                if (multiplayer) {
                    if (phase == 1) {  // Nếu đã ở phase 1 (Bấm tiếp tục để qua vòng mới)
                        // Resets every player's state and stops the handler before returning to
                        // the table. In the other mode it sets quitRequested, and the next tick's
                        // quit branch opens the region screen.
                        if (!GameConfig.soundEnabled) {
                            for (int i = 0; i < onlineClient.players.size(); i++) {
                                ChatBubble player = (ChatBubble) onlineClient.players.elementAt(i);
                                player.state = 0;
                            }
                            ServerMessageHandler.stopLoop(messageHandler, false);
                            GameScreen2.questionNumber = 0;
                            GameScreen2.roundStarted = false;
                            localPlayer.showView = false;
                            canvas.setScreen(new TableScreen((GameCanvasBase) canvas, false));
                        } else {
                            quitRequested = true;
                        }

                    } else if (phase == 0) {  // Phase 0: Vừa trả lời xong câu hỏi, cần xem điểm số và chờ vòng mới
                        // 1. Sắp xếp lại danh sách xếp hạng (Rank cao xếp đầu)
                        for (int i = 0; i < answers.length - 1; i++) {
                            // Same ordering as initLayout. Rows can be out of order here because
                            // they were built from questions and sorted by bonusText.
                            for (int j = i + 1; j < answers.length; j++) {
                                int scoreI = answers[i].playerId;
                                int scoreJ = answers[j].playerId;
                                if (scoreJ >= scoreI) {
                                    PlayerSlot temp = answers[i];
                                    answers[i] = answers[j];
                                    answers[j] = temp;
                                }
                            }
                        }
                        
                        // 2. Tính toán lại vị trí hiển thị trên màn hình
                        for (int i = 0; i < answers.length; i++) {
                            // Same layout rule as initLayout, applied to the newly ordered rows.
                            if (screenHeight >= 300) {
                                answers[i].place((getWidth() / 2) - (answers[i].width / 2), 
                                    titleBanner.getY() + titleBanner.getHeight() + i * answers[i].height);
                            } else {
                                if (i < visibleCount) {
                                    answers[i].place((getWidth() / 2) - (answers[i].width / 2), 
                                        titleBanner.getY() + titleBanner.getHeight() + i * answers[i].height);
                                } else {
                                    answers[i].place(getWidth() + (getWidth() / 2) - (answers[i].width / 2), 
                                        titleBanner.getY() + titleBanner.getHeight() + (i - visibleCount) * answers[i].height);
                                }
                            }
                        }
                        
                        // 3. Đếm số người đồng hạng nhất
                        for (int i = 0; i < answers.length; i++) {
                            // Adds the new tie count onto any earlier count.
                            if (answers[i].playerId == answers[0].playerId) {
                                tieCount++;
                            }
                        }
                        
                        // 4. Cộng 10 điểm cho người chơi nếu đứng đầu
                        if (!GameConfig.soundEnabled) {
                            for (int i = 0; i < answers.length; i++) {
                                // The local player is found by a case-insensitive name match. The
                                // bonus applies to any matching row whose playerId equals the top
                                // row's.
                                if (answers[i].name.equalsIgnoreCase(localPlayer.name)) {
                                    PlayerSlot slot = answers[i];
                                    if (slot.playerId == answers[0].playerId) {
                                        localPlayer.score += 10;
                                    }
                                }
                            }
                        }
                        
                        // 5. Chuyển sang phase kết quả và tải ảnh
                        phase = 1;
                        // A failed image load is printed and skipped, so the other rows still
                        // load.
                        for (int i = 0; i < answers.length; i++) {
                            try {
                                answers[i].loadImage();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } else if (!GameConfig.soundEnabled) {
                    // Single player outside the exit-button mode resets player states, then
                    // returns to the table with true.
                    for (int i = 0; i < onlineClient.players.size(); i++) {
                        ChatBubble player = (ChatBubble) onlineClient.players.elementAt(i);
                        player.state = 0;
                    }
                    canvas.setScreen(new TableScreen((GameCanvasBase) canvas, true));
                    if (messageHandler != null) {
                        ServerMessageHandler.stopLoop(messageHandler, false);
                    }
                } else {
                    // Otherwise request 017 goes out on the next tick, and phase 2 blocks input
                    // until the handler reports the reply.
                    pendingAction = true;
                    phase = 2;
                }
            } else {
                ((GameSession) canvas).disconnect();
                canvas.setScreen(new LoginScreen((GameCanvasBase) canvas));
                ServerMessageHandler.stopLoop(messageHandler, false);
            }
            ((GameSession) canvas).music.play();
            submitRequested = false;
            
        } else {
        
            if (resultPending) {
                // Chuỗi kết quả gồm các phần cách nhau bởi '&'
                String raw = resultText;
                String token = "";
                Vector strings = new Vector();
                // Splits on '&'. Empty tokens from repeated separators are dropped, and the last
                // token is added when the final character is reached. Example "x&5&1/30&2/10"
                // gives [x, 5, 1/30, 2/10]: element 0 is ignored, element 1 becomes the server
                // time, and the rest are "id/score" pairs.
                for (int i = 0; i < raw.length(); i++) {
                    if (raw.charAt(i) != '&') {
                        token = token + raw.charAt(i);
                    } else if (token.length() > 0) {
                        strings.addElement(token);
                        token = "";
                    }

                    if (i == raw.length() - 1) {
                        strings.addElement(token);
                    }
                }

                int serverTimeOffset = Integer.parseInt((String)strings.elementAt(1));
                GameScreen2.serverTime = serverTimeOffset;

                Vector resultData = new Vector();
                for (int i = 2; i < strings.size(); i++) {
                    String item = (String)strings.elementAt(i);
                    // "%" entries are skipped.
                    if (item.equalsIgnoreCase("%")) {
                    } else {
                        String[] parts = PiPoDesigner.split(item, '/');
                        int playerId = Integer.parseInt(parts[0]);
                        int playerScore = Integer.parseInt(parts[1]);
                        String playerName = "";
                        for (int j = 0; j < onlineClient.players.size(); j++) {
                            ChatBubble chatBubble = (ChatBubble) onlineClient.players.elementAt(j);
                            // A player's name is found by matching posY against the id. Without a
                            // match the name stays empty.
                            if (chatBubble.posY == playerId) {
                                playerName = chatBubble.name;
                            }
                        }
                        resultData.addElement(new IdNameValue(playerId, playerName, playerScore));
                    }
                }

                GameScreen2.questionNumber = 0;
                for (int i = 0; i < onlineClient.players.size(); i++) {
                    ChatBubble chatBubble = (ChatBubble) onlineClient.players.elementAt(i);
                    chatBubble.showView = false;
                }

                GameConfig.menuOpen = true;
                phase = 1;
                titleBanner.setVisible(false);
                resultList = resultData;
                answers = null;

                // The old rows are replaced. Here ordering uses a strict > and every row is
                // stacked in one column whatever the screen height.
                answers = new PlayerSlot[resultList.size()];
                for (int i = 0; i < answers.length; i++) {
                    IdNameValue entry = (IdNameValue)resultList.elementAt(i);
                    answers[i] = new PlayerSlot(this, entry.id, entry.name, entry.value);
                }

                for (int i = 0; i < answers.length - 1; i++) {
                    for (int j = i + 1; j < answers.length; j++) {
                        int scoreI = answers[i].playerId;
                        int scoreJ = answers[j].playerId;
                        if (scoreJ > scoreI) {
                            PlayerSlot temp = answers[i];
                            answers[i] = answers[j];
                            answers[j] = temp;
                        }
                    }
                }

                for (int i = 0; i < answers.length; i++) {
                    answers[i].place((getWidth() / 2) - (answers[i].width / 2), 
                        titleBanner.getY() + titleBanner.getHeight() + i * answers[i].height);
                }
                ((GameSession) canvas).music.play();
                resultPending = false;

            } else if (quitRequested) {
                quitRequested = true;
                ((GameSession) canvas).music.play();
                ServerMessageHandler.stopLoop(messageHandler, false);
                canvas.setScreen(new RegionSelectScreen((GameCanvasBase) canvas));

            } else {
                GameScreen2 gameCanvas;
                // The new game screen is built from resultText, which the handler filled with the
                // reply.
                if (nextRequested) {
                    ServerMessageHandler.stopLoop(messageHandler, false);
                    gameCanvas = new GameScreen2((GameCanvasBase) canvas, resultText);
                    gameCanvas.startTime = System.currentTimeMillis();
                    nextRequested = false;
                    canvas.setScreen(gameCanvas);

                } else if (startRequested) {
                    ServerMessageHandler.stopLoop(messageHandler, false);
                    gameCanvas = new GameScreen2((GameCanvasBase) canvas, resultText);
                    gameCanvas.startTime = System.currentTimeMillis();
                    GameConfig.menuOpen = false;
                    for (int i = 0; i < onlineClient.players.size(); i++) {
                        ChatBubble chatBubble = (ChatBubble)onlineClient.players.elementAt(i);
                        chatBubble.message = "";
                    }
                    canvas.setScreen(gameCanvas);
                }
            }
        }
        // Example: with a 50 ms frame delay, pointer submits are accepted from the third update
        // on.
        elapsedTicks += tickInterval;
    }

    public final void render(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        layers.setViewWindow(0, 0, screenWidth, screenHeight);
        layers.paint(g, 0, 0);

        // Rows are drawn over the layers, so they sit on top of the background and the board.
        for (int i = 0; i < answers.length; i++) {
            answers[i].paintRow(g);
        }

        if (phase == 0 || phase == 2) {
            PiPoDesigner.drawString(g, "Đáp án :", 0xFF000000, 0xFFFFFFFF, 
                questionBox.getX() + 10, questionBox.getY() + 5);
                
            // Text narrower than the board minus 10 px is centred. Longer text is drawn from the
            // board's left with the board width passed as the limit.
            if (PiPoDesigner.stringWidth(answerText) < questionBox.getWidth() - 10) {
                PiPoDesigner.drawCenterString(g, answerText, 0xFF000000, 0xFFFFFFFF, 
                    getWidth() / 2, questionBox.getY() + 5 + 17);
            } else {
                String text = answerText;
                int x = questionBox.getX() + 10;
                int y = questionBox.getY() + 5 + 15;
                int width = questionBox.getWidth();
                questionBox.getHeight();
                PiPoDesigner.drawString(g, text, 0xFF000000, 0xFFFFFFFF, x, y, width);
            }
        } else if (phase == 1) {
            PiPoDesigner.drawCenterString(g, "TỔNG KẾT", 0xFF000000, 0xFFFFFFFF, 
                questionBox.getX() + questionBox.getWidth() / 2, 
                questionBox.getY() + questionBox.getHeight() / 4);
        }

        // Hidden on every frame in phase 1, because the handler thread can change phase without
        // touching the banner.
        if (phase == 1) {
            titleBanner.setVisible(false);
        }

        if (phase == 2) {
            g.setColor(0, 51, 77);
            // The waiting box spans the middle two thirds and the bottom 50 px. The animation is
            // centred 35 px above the bottom and steps one frame per paint.
            g.fillRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 50, 10, 10);
            g.setColor(18, 87, 104);
            g.drawRoundRect(getWidth() / 6, getHeight() - 20 - 30, 2 * getWidth() / 3, 49, 10, 10);
            PiPoDesigner.drawCenterString(g, "Xin chờ...", 0xFF000000, 0xFFFFFFFF, 
                getWidth() / 2, getHeight() - 20);

            if (waitingAnimation != null) {
                waitingAnimation.setPosition(
                    (getWidth() / 2) - (waitingAnimation.getWidth() / 2), 
                    getHeight() - 50 + 15 - (waitingAnimation.getHeight() / 2)
                );
                waitingAnimation.paint(g);
                waitingAnimation.nextFrame();
            }
        }
    }

    /**
     * Stops the handler first so it stops touching this screen, then clears rows and sprites.
     * answerData and resultList are the caller's own Vector objects, so emptying them here also
     * empties them for the caller.
     */
    public final void release() {
        ServerMessageHandler.stopLoop(messageHandler, false);
        callback = null;

        for (int i = 0; i < answers.length; i++) {
            answers[i].frame = null;
            answers[i].badge = null;
            answers[i].marker = null;
            answers[i].name = null;
            answers[i].bonusText = null;
        }
        answers = null;

        if (answerData != null) {
            answerData.removeAllElements();
            answerData = null;
        }
        if (resultList != null) {
            resultList.removeAllElements();
            resultList = null;
        }

        background = null;
        questionBox = null;
        submitButton = null;
        exitButton = null;
        titleBanner = null;
        waitingAnimation = null;
        arrowSprites = null;
        layers = null;
        Runtime.getRuntime().gc();
    }

    @Override
    protected final void paint(Graphics g) {
    }

    public final void moveUp() {
    }

    public final void moveDown() {
    }

    /**
     * Moves to the next page only when page lights exist and this is not the last page. The rows
     * then scroll left.
     */
    public final void moveRight() {
        if (phase == 2) return;
        if (arrowSprites != null && selectedIndex < arrowSprites.length - 1) {
            selectedIndex++;
            scrollingLeft = true;
        }
    }

    /**
     * selectedIndex only goes above 0 when lights exist, so this needs no null check.
     */
    public final void moveLeft() {
        if (phase == 2) return;
        if (selectedIndex > 0) {
            selectedIndex--;
            scrollingRight = true;
        }
    }

    public final void onFire() {
        if (phase == 2) return;
        submitRequested = true;
    }

    public final void onLeftSoftKey() {
    }

    /**
     * Only works in the exit-button mode. Phase 2 blocks more input, and the next update sends
     * request 020.
     */
    public final void onRightSoftKey() {
        if (GameConfig.soundEnabled) {
            if (phase == 2) return;
            closeRequested = true;
            phase = 2;
        }
    }

    public final void onKeyPressed(int keyCode) {
    }

    public final void pointerPressed(int x, int y) {
    }

    public final void pointerReleased(int x, int y) {
        if (phase == 2) return;
        if (exitButton != null && GameConfig.soundEnabled && isInside(x, y, 
            exitButton.getX(), exitButton.getY(), exitButton.getWidth(), exitButton.getHeight())) {
            onRightSoftKey();
            return;
        }
        // The hit zone grows 30 px to the left and 60 px upward. Its right and bottom edges stay
        // at the button's, and a tap also needs elapsedTicks of at least 150.
        if (isInside(x, y, submitButton.getX() - 30, submitButton.getY() - 60, 
            submitButton.getWidth() + 30, submitButton.getHeight() + 60) && elapsedTicks >= 150) {
            submitRequested = true;
        }
    }

    public final void pointerDragged(int x, int y) {
    }

    /**
     * Strict on every side, so the zone's edge pixels miss. Example with x 10 and width 20: only x
     * 11 to 28 hits.
     */
    private static boolean isInside(int pointX, int pointY, int zoneX, int zoneY, int zoneWidth, int zoneHeight) {
        if (pointX > zoneX && pointX < zoneX + zoneWidth - 1 && 
            pointY > zoneY && pointY < zoneY + zoneHeight - 1) {
            return true;
        }
        return false;
    }
}
