/*
 * Runs a tile-matching game screen as a state machine keyed on TestGame.getState(). update does
 * per-tick work such as loading saved progress and running the countdown. present paints whatever
 * the current state shows. The key and pointer handlers move between states and act on the board.
 * Nothing happens until TestGame.midlet is non-null; the first update that sees it caches the
 * board geometry from the level's map and calls init. Cursor, selection, hint and path positions
 * are pixel offsets from the board origin, divided by the cell size to get the row and column
 * indexes that Map calls take.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MyGame;
import com.rennovel.framework.impl.Sound;
import com.rennovel.framework.tools.PiPoDesigner;
import com.rennovel.mygame.game.component.levelcomponent.Map;
import com.rennovel.mygame.game.component.themecomponent.MenuButton;
import com.rennovel.mygame.game.component.themecomponent.ScreenMenu2;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;

import rennevex.sms.SmsDecode;

/**
 * Every handler reaches the rest of the game by casting game to TestGame, so the screen must be
 * built with a TestGame or each cast throws ClassCastException.
 */
public class TestScreen2 extends Screen
{

    /**
     * Copied from TestGame.midlet. While it is null, update keeps polling for it and every other
     * handler returns without acting.
     */
    public MyMidlet myMidlet;
    public Sound sound;
    /**
     * Board size in cells and cell size in pixels. They are read from the level's map only once,
     * when update first sees a midlet, and each map built later by createMap is used with these
     * same values.
     */
    private int rows, columns, cellWidth, cellHeight;
    /**
     * Left margin that centres the board: (width - columns * cellWidth) / 2. For example, width
     * 240 with 10 columns of 20 px gives (240 - 200) / 2 = 20. It is added to every board x when
     * drawing and subtracted from taps.
     */
    private int offsetX;
    /**
     * Pixel offsets from the board origin, always whole multiples of cellWidth and cellHeight.
     * Dividing by the cell size gives the column and row.
     */
    private int cursorX = 0, cursorY = 0;
    /**
     * Turn points of the connecting path from checkfeasible, in the same pixel space as the
     * cursor. Only path types 3 and 4 draw through them.
     */
    private int pathX1 = -1, pathY1 = -1, pathX2 = -1, pathY2 = -1;
    /**
     * First picked cell, or -1 when nothing is picked. After a match it stays set until present
     * has drawn the path and cleared it.
     */
    private int selectedX = -1, selectedY = -1;
    /**
     * Current option of whichever menu is showing. One counter serves all four menus, so every
     * move into a menu sets it and calls setState to keep the display in step.
     */
    private int menuIndex = 0;
    /**
     * Pixel positions of the two cells of a matchable pair from checkAvailable, painted red while
     * showHint is set. A hintX1 of -1 also marks the hint as stale, so fireKeyPressed searches for
     * a new pair.
     */
    private int hintX1 = -1, hintY1 = -1, hintX2 = -1, hintY2 = -1;
    /**
     * Set by the hint soft key and cleared at the start of every fireKeyPressed call, so the hint
     * stays visible until the next fire.
     */
    private boolean showHint = false;
    /**
     * Slot 0 of checkfeasible's result. Values 1 to 4 are drawable paths; present sets it back to
     * -1 after drawing.
     */
    private int pathType;
    /**
     * Counts update calls in state 11. When it reaches 20, one unit of time is taken and it
     * restarts at 0, so each unit spans 21 updates.
     */
    private int tickCounter = 0;
    /**
     * Current level, starting at 1. It picks the time limit and the board movement applied after
     * each match.
     */
    private int level = 1;
    /**
     * Running score kept across consecutive levels. Only init, the saved-progress load in update
     * and a successful match change it.
     */
    private int score = 0;
    /**
     * Remaining time units shown on the task bar. Reaching 0 or below on a tick ends the level in
     * state 13.
     */
    private int time;
    /**
     * Board being played. It is replaced each time createMap builds a new one, and the Map calls
     * in fireKeyPressed act on it.
     */
    private Map map;
    /**
     * Set after a successful match so that present draws the path once. While it is set, fire in
     * state 11 is ignored.
     */
    private boolean showPath = false;
    /**
     * A new instance, sized to the screen, is built each time the guide entry is fired in menu
     * state 1 or 2. States 5 and 6 draw and advance it.
     */
    private GuideScreen guide;
    /**
     * It starts each level at 10, and update halves it once, to 5, when time first falls below
     * 105.
     */
    private int pointsPerPair; // Điểm khởi đầu cho mỗi cặp
    private boolean halfTimeReached; // Theo dõi xem đã đến nửa thời gian chưa
    /**
     * Values 1 to 27, in groups of three, select the board movement that follows each match. A
     * multiple of 27 is mapped to 27 rather than 0.
     */
    private int patternIndex; // vị trí pattern di chuyển = level % 27

    /**
     * midlet may still be null here; update retries the lookup until it is set. time starts at the
     * full 210, and init later recomputes it.
     */
    TestScreen2(MyGame rennevex) {
        super(rennevex);
        this.myMidlet = ((TestGame) game).midlet;
        time = 210;
    }

    /**
     * Starts a fresh game at level 1 with score 0. It resets the cursor, selection, hint and timer
     * fields, pushes level, score and time to the task bar and level component, then builds maps
     * until one reports a playable pair. It is called from update once the midlet appears and from
     * the first entry of the two main menus.
     */
    public void init() {
        halfTimeReached = false; // Khởi tạo lại cờ nửa thời gian
        cursorX = 0;
        cursorY = 0;
        selectedX = -1;
        selectedY = -1;
        hintX1 = -1;
        hintY1 = -1;
        hintX2 = -1;
        hintY2 = -1;
        showHint = false;
        tickCounter = 0;

        score = 0;
        ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().setScore(score);

        // Reset điểm mỗi cặp về 10
        pointsPerPair = 10;

        // Level is forced back to 1 on this path, whatever levelInfo holds.
        level = 1;
        ((TestGame) game).myComponent2.getMylevel().setLevel(level);
        ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().setLevel(level);

        // The limit drops by 30 for every full 28 levels: levels 1 to 27 give 210, 28 to 55 give
        // 180, and 56 gives 150. Here level is 1, so time is 210.
        time = 210 - ((level / 28) * 30);
        ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().setTime(time);
        // Any exception from building or checking a map ends the loop silently, leaving map and
        // the hint fields as the last attempt set them.
        try {
            int[] check;
            boolean ok = false;
            do {
                ((TestGame) game).myComponent2.getMylevel().createMap();
                map = ((TestGame) game).myComponent2.getMylevel().getMap();

                // checkAvailable returns a status in slot 0 and the hint pair's pixel positions in
                // slots 1 to 4. The first pass gets -1 because hintX1 was reset above; later
                // passes get the previous slot 1.
                check = map.checkAvailable(hintX1);
                hintX1 = check[1];
                hintY1 = check[2];
                hintX2 = check[3];
                hintY2 = check[4];

                // Only a result of 0 in slot 0 accepts the map. Any other value builds a new one.
                // An exception leaves the loop with the last map fetched.
                if (check[0] == 0) {
                    ok = true; // Map đã sẵn sàng
                }
            } while (!ok);
        } catch (Exception e) {
        }
    }

    /**
     * States with no per-tick work fall through the switch without acting, so menus, guide, win
     * and lose screens cost nothing here.
     */
    public void update() {
        // myMidlet stays null until midlet is set. The board dimensions and init() run only on the
        // update where it first becomes non-null. Every other handler does nothing while it is
        // null.
        if (myMidlet == null) {
            this.myMidlet = ((TestGame) game).midlet;
            if (myMidlet != null) {
                rows = ((TestGame) game).myComponent2.getMylevel().getMap().getRows();
                columns = ((TestGame) game).myComponent2.getMylevel().getMap().getColumns();
                cellWidth = ((TestGame) game).myComponent2.getMylevel().getMap().getCellWidth();
                cellHeight = ((TestGame) game).myComponent2.getMylevel().getMap().getCellHeight();
                // Centres the board horizontally; board y always starts at 0.
                offsetX = (width - columns * cellWidth) / 2;
                cursorX = 0;
                map = ((TestGame) game).myComponent2.getMylevel().getMap();
                // init relies on the geometry and map set just above, so it must run after them.
                init();

            }


        } else {
            switch (((TestGame) game).getState()) {
                // State 0 restores saved progress. A stored level of 1 goes straight to state 1.
                // Otherwise the stored level and score are reloaded, a new board is built for that
                // level, and the game enters state 2 instead of the board.
                case 0:
                    ((TestGame) game).levelInfo.loadInfo();
                    if (((TestGame) game).levelInfo.getLevel() == 1) {
                        ((TestGame) game).setState(1);
                        return;
                    }
                    level = ((TestGame) game).levelInfo.getLevel();
                    score = ((TestGame) game).levelInfo.getScore();
                    ((TestGame) game).myComponent2.getMylevel().setLevel(level);
                    ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().setLevel(level);
                    ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().setScore(score);
                    // Each restored level starts with full points per pair and a fresh half-time
                    // check.
                    pointsPerPair = 10;
                    halfTimeReached = false;
                    // For example, a stored level of 30 gives 210 - (30 / 28) * 30 = 210 - 30 =
                    // 180.
                    time = 210 - ((level / 28) * 30);
                    ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().setTime(time);

                    tickCounter = 0;

                    try {
                        boolean ok = false;
                        int[] check;
                        // Unlike init, hintX1 is reset to -1 before every attempt, so each
                        // checkAvailable call in this loop receives -1.
                        do {
                            ok = false;
                            hintX1 = -1;
                            ((TestGame) game).myComponent2.getMylevel().createMap();
                            map = ((TestGame) game).myComponent2.getMylevel().getMap();

                            check = map.checkAvailable(hintX1);
                            hintX1 = check[1];
                            hintY1 = check[2];
                            hintX2 = check[3];
                            hintY2 = check[4];

                            if (check[0] == 0) {
                                ok = true; // Map đã sẵn sàng
                            }
                        } while (!ok);

                    } catch (Exception e) {
                        // On an exception the loop is left, and the state still moves to 2 with
                        // the last map fetched.
                        e.printStackTrace();
                    }
                    ((TestGame) game).setState(2);
                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                // currentScore receives the score before the display switches to getmyMidlet().highScoreForm.
                case 10:
                    ((TestGame) game).currentScore = score;
                    ((TestGame) game).getmyMidlet().display.setCurrent(((TestGame) game).getmyMidlet().highScoreForm);
                    break;
                // While the map's getCountCell is below rows * columns, each update calls
                // dynamicTheme with delay 16. Once the count reaches the full board, the delay
                // returns to 50. present uses the same test to choose which layer manager to
                // paint.
                case 11:
                    if (((TestGame) game).getMyCom2().getMylevel().getMap().getCountCell() < rows * columns) {
                        ((TestGame) game).setDelay(16);
                        ((TestGame) game).getMyCom2().getMylevel().getMap().dynamicTheme();
                    } else {
                        ((TestGame) game).setDelay(50);
                    }

                    // Time counts down only in state 11, so a pause menu or any other state stops
                    // the clock.
                    if (tickCounter == 20) {
                        time--;
                        ((TestGame) game).myComponent2.getMytheme().getMyTaskBar().setTime(time);
                        tickCounter = 0;

                        // The test runs only on ticks, so a hint penalty that pushes time below
                        // 105 halves the points at the next tick. The flag limits halving to once
                        // per level, so 10 becomes 5 and never 2.
                        if (time < 105 && !halfTimeReached) { // 105 là nửa thời gian (210/2)
                            pointsPerPair /= 2;
                            halfTimeReached = true;
                        }
                        // time may already be at or below 0 after a hint penalty. The next tick
                        // takes one more unit and ends the level here.
                        if (time <= 0) {
                            ((TestGame) game).setState(13);
                            break;
                        }
                    } else {
                        tickCounter++;
                    }
                    break;
                case 12:
                    break;
                case 13:
                    break;
                case 14:
                    // State 14 closes the application.
                    myMidlet.destroyApp(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Nothing is drawn until myMidlet is set; states without a case, such as 0 and 10, draw
     * nothing.
     */
    public void present(Graphics g) {
        if (myMidlet != null) {
            switch (((TestGame) game).getState()) {
                // The four menu states share one layout: clear to white, draw the begin
                // background, then draw that state's menu.
                case 1:
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, width, height);
                    ((TestGame) game).getMyCom2().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom2().getMytheme().getMyMenuComponent().getBeginScreenMenu().draw(g);
                    break;
                case 2:
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, width, height);
                    ((TestGame) game).getMyCom2().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom2().getMytheme().getMyMenuComponent().getPlayScreenMenu().draw(g);
                    break;
                case 3:
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, width, height);
                    ((TestGame) game).getMyCom2().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom2().getMytheme().getMyMenuComponent().getOptionBeginMenu().draw(g);
                    break;
                case 4:
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, width, height);
                    ((TestGame) game).getMyCom2().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom2().getMytheme().getMyMenuComponent().getOptionPlayMenu().draw(g);
                    break;
                case 5:
                case 6:
                    // Guide states clear to black and let guide draw itself. guide is built by
                    // fireKeyPressed before either state is entered.
                    g.setColor(0x000000);
                    g.fillRect(0, 0, width, height);
                    guide.draw(g, width, height);
                    break;
                case 7:
                case 8: {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, width, height);
                    // Builds one line per high-score slot, from index 4 down to 0. Slots with
                    // score 0 are skipped, and each line is the user name, a colon separator and
                    // the score, ending in a newline.
                    String data = "";
                    for (int i = 4; i >= 0; i--) {
                        if (((TestGame) game).userInfo.getScore(i) != 0) {
                            data = data + ((TestGame) game).userInfo.getUserName(i) + " : " + ((TestGame) game).userInfo.getScore(i) + "\n";
                        }
                    }
                    PiPoDesigner.drawString(g, data, -65536, -1, 0, 0);
                    break;
                }
                // State 9 is painted entirely by smsViewer.
                case 9:
                    ((TestGame) game).smsViewer.paint(g);
                    break;
                // Board paint order: play background, foreground layer, red hint fills, green
                // selection fill, red cursor outline, then the tile layer on top, task bar, hint
                // and menu buttons, and last any match path.
                case 11:
                    ((TestGame) game).getMyCom2().getMytheme().getMyBackGround().paintPlayBackground(g);
                    ((TestGame) game).getMyCom2().getMylevel().getMap().getForegroundlayermanager().paint(g,
                            offsetX, 0);

                    if (showHint) {
                        g.setColor(0xff0000);
                        // Hint and selection positions are board offsets, so offsetX is added. y
                        // needs nothing because the board starts at the top of the screen.
                        g.fillRect(hintX1 + offsetX, hintY1, cellWidth, cellHeight);
                        g.fillRect(hintX2 + offsetX, hintY2, cellWidth, cellHeight);
                    }

                    if (selectedX >= 0) {
                        g.setColor(0x00ff00);
                        g.fillRect(selectedX + offsetX, selectedY, cellWidth, cellHeight);
                    }

                    g.setColor(0xff0000);
                    g.drawRect(cursorX + offsetX, cursorY, cellWidth, cellHeight);

                    // While the map's cell count is below rows * columns, the temporary layer
                    // manager is painted, matching the dynamicTheme phase in update.
                    if (((TestGame) game).getMyCom2().getMylevel().getMap().getCountCell() < rows * columns) {
                        ((TestGame) game).getMyCom2().getMylevel().getMap().getTmplayermanager().paint(g, offsetX, 0);
                    } else {
                        ((TestGame) game).getMyCom2().getMylevel().getMap().getLayermanager().paint(g,
                                offsetX, 0);
                    }
                    ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().paint(g);
                    ((TestGame) game).getMyCom2().getMytheme().getMyMenuComponent().getHint().draw(g);
                    ((TestGame) game).getMyCom2().getMytheme().getMyMenuComponent().getMenu().draw(g);

                    // A path is drawn for one frame only. The fields are cleared at the end of
                    // this block, which also lets fire act on the board again.
                    if (showPath) {
                        g.setColor(0xff0000);
                        // Each segment runs between cell centres, at x + offsetX + cellWidth / 2
                        // and y + cellHeight / 2. It is drawn three times, one pixel apart, to
                        // make it thicker.
                        if (pathType != -1 && pathType != 0) {
                            // Type 1 joins the two cells with one segment thickened by shifting y
                            // by ±1. Type 2 uses one segment thickened by shifting x by ±1.
                            if (pathType == 1) {
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2 + 1,
                                        cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2 + 1);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2,
                                        cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2 - 1,
                                        cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2 - 1);
                            } else if (pathType == 2) {
                                g.drawLine(selectedX + offsetX + cellWidth / 2 - 1, selectedY + cellHeight / 2,
                                        cursorX + offsetX + cellWidth / 2 - 1, cursorY + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2,
                                        cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2 + 1, selectedY + cellHeight / 2,
                                        cursorX + offsetX + cellWidth / 2 + 1, cursorY + cellHeight / 2);
                            } else if (pathType == 3) {
                                // Type 3 runs from the selection to (pathX1, pathY1), to (pathX2,
                                // pathY2), then to the cursor. The outer two segments are
                                // thickened in x and the middle one in y.
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2,
                                        pathX1 + offsetX + cellWidth / 2, pathY1 + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2 + 1, selectedY + cellHeight / 2,
                                        pathX1 + offsetX + cellWidth / 2 + 1, pathY1 + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2 - 1, selectedY + cellHeight / 2,
                                        pathX1 + offsetX + cellWidth / 2 - 1, pathY1 + cellHeight / 2);
                                g.drawLine(pathX1 + offsetX + cellWidth / 2, pathY1 + cellHeight / 2 + 1,
                                        pathX2 + offsetX + cellWidth / 2, pathY2 + cellHeight / 2 + 1);
                                g.drawLine(pathX1 + offsetX + cellWidth / 2, pathY1 + cellHeight / 2,
                                        pathX2 + offsetX + cellWidth / 2, pathY2 + cellHeight / 2);
                                g.drawLine(pathX1 + offsetX + cellWidth / 2, pathY1 + cellHeight / 2 - 1,
                                        pathX2 + offsetX + cellWidth / 2, pathY2 + cellHeight / 2 - 1);
                                g.drawLine(pathX2 + offsetX + cellWidth / 2, pathY2 + cellHeight / 2,
                                        cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2);
                                g.drawLine(pathX2 + offsetX + cellWidth / 2 + 1, pathY2 + cellHeight / 2,
                                        cursorX + offsetX + cellWidth / 2 + 1, cursorY + cellHeight / 2);
                                g.drawLine(pathX2 + offsetX + cellWidth / 2 - 1, pathY2 + cellHeight / 2,
                                        cursorX + offsetX + cellWidth / 2 - 1, cursorY + cellHeight / 2);
                            } else if (pathType == 4) {
                                // Type 4 follows the same three-segment route with the opposite
                                // thickening: the outer segments in y and the middle one in x.
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2 + 1,
                                        pathX1 + offsetX + cellWidth / 2, pathY1 + cellHeight / 2 + 1);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2,
                                        pathX1 + offsetX + cellWidth / 2, pathY1 + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2 - 1,
                                        pathX1 + offsetX + cellWidth / 2, pathY1 + cellHeight / 2 - 1);
                                g.drawLine(pathX1 + offsetX + cellWidth / 2 - 1, pathY1 + cellHeight / 2,
                                        pathX2 + offsetX + cellWidth / 2 - 1, pathY2 + cellHeight / 2);
                                g.drawLine(pathX1 + offsetX + cellWidth / 2, pathY1 + cellHeight / 2,
                                        pathX2 + offsetX + cellWidth / 2, pathY2 + cellHeight / 2);
                                g.drawLine(pathX1 + offsetX + cellWidth / 2 + 1, pathY1 + cellHeight / 2,
                                        pathX2 + offsetX + cellWidth / 2 + 1, pathY2 + cellHeight / 2);
                                g.drawLine(pathX2 + offsetX + cellWidth / 2, pathY2 + cellHeight / 2 + 1,
                                        cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2 + 1);
                                g.drawLine(pathX2 + offsetX + cellWidth / 2, pathY2 + cellHeight / 2,
                                        cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2);
                                g.drawLine(pathX2 + offsetX + cellWidth / 2, pathY2 + cellHeight / 2 - 1,
                                        cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2 - 1);
                            }
                        }
                        // The selection is cleared here rather than in fireKeyPressed, so the
                        // drawing above can still use the first matched cell's position.
                        selectedX = -1;
                        selectedY = -1;
                        pathType = -1;
                        showPath = false;
                    }
                    break;
                // Win and lose screens only paint their backgrounds; the next fire or tap decides
                // what follows.
                case 12:
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, width, height);
                    ((TestGame) game).getMyCom2().getMytheme().getMyBackGround().paintWinBackground(g);
                    break;
                case 13:
                    g.setColor(0xffffff);
                    g.fillRect(0, 0, width, height);
                    ((TestGame) game).getMyCom2().getMytheme().getMyBackGround().painLoseBackground(g);
                    break;
                default:
                    break;
            }
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void dispose() {
    }

    /**
     * On the board, up moves the cursor one row and wraps from the top row to the bottom one. In
     * high-score states 7 and 8, any arrow returns to the menu that opened them.
     */
    public void upKeyPressed() {
        if (myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
                case 11:
                    if (cursorY == 0) {
                        // For example, with 8 rows of 24 px, cursorY 0 becomes 7 * 24 = 168.
                        cursorY += (rows - 1) * cellHeight;
                    } else {
                        cursorY -= cellHeight;
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On the board, down moves one row and wraps from the bottom row, at (rows - 1) * cellHeight,
     * back to 0.
     */
    public void downKeyPressed() {
        if (myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
                case 11:
                    // For example, with 8 rows of 24 px, cursorY 168 goes back to 0, and any
                    // smaller value gains 24.
                    if (cursorY == (rows - 1) * cellHeight) {
                        cursorY = 0;
                    } else {
                        cursorY += cellHeight;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Right moves the active menu to its next option in states 1 to 4. On the board it moves the
     * cursor one column right, wrapping from the last column to column 0.
     */
    public void rightKeyPressed() {
        if (myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1:
                    nextOption(((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getBeginScreenMenu());
                    break;
                case 2:
                    nextOption(((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getPlayScreenMenu());
                    break;
                case 3:
                    nextOption(((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getOptionBeginMenu());
                    break;
                case 4:
                    nextOption(((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getOptionPlayMenu());
                    break;
                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
                case 11:
                    // The last column starts at (columns - 1) * cellWidth, for example 9 * 20 =
                    // 180 with 10 columns of 20 px.
                    if (cursorX == 0 + (columns - 1) * cellWidth) {
                        cursorX = 0;
                    } else {
                        cursorX += cellWidth;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Mirrors rightKeyPressed: the previous menu option in states 1 to 4, and one column left on
     * the board, wrapping from column 0 to the last one.
     */
    public void leftKeyPressed() {
        if (myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1:
                    previousOption(((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getBeginScreenMenu());
                    break;
                case 2:
                    previousOption(((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getPlayScreenMenu());
                    break;
                case 3:
                    previousOption(((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getOptionBeginMenu());
                    break;
                case 4:
                    previousOption(((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getOptionPlayMenu());
                    break;
                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
                case 11:
                    if (cursorX == 0) {
                        cursorX += (columns - 1) * cellWidth;
                    } else {
                        cursorX -= cellWidth;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fire acts on the chosen menu option, steps through the guide, closes high-score screens,
     * selects and matches cells on the board, and resolves the win and lose screens.
     */
    public void fireKeyPressed() {
        if (myMidlet != null) {
            showHint = false; // Reset hiển thị gợi ý

            switch (((TestGame) game).getState()) {
                case 1:
                    // menuIndex is the selected entry of the begin menu; index values not tested
                    // here do nothing.
                    if (menuIndex == 0) {
                        init();
                        ((TestGame) game).setState(11);
                    } else if (menuIndex == 1) {
                        menuIndex = 0; // Reset chỉ số menu về 0
                        // The option menu is shown at its first entry, because menuIndex is shared
                        // and was just reset.
                        ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getOptionBeginMenu();
                        sm.setState(menuIndex);

                        ((TestGame) game).setState(3);
                    } else if (menuIndex == 4) {
                        // Logic cho nút EXIT
                        ((TestGame) game).myComponent2.getMysound().stopTheme();
                        myMidlet.destroyApp(true);
                    } else if (menuIndex == 3) {
                        // Logic cho nút GUIDE
                        guide = new GuideScreen(((TestGame) game).myComponent2.type, width, height);
                        ((TestGame) game).setState(5);
                    } else if (menuIndex == 2) {
                        // Logic cho nút HIGHSCORE
                        ((TestGame) game).userInfo.loadInfo();
                        ((TestGame) game).setState(7);
                    }
                    break;

                // State 2 is reached by pausing the board or by restoring saved progress. Entry 0
                // starts over through init, while entry 1 returns to the board with every game
                // field untouched.
                case 2:
                    if (menuIndex == 0) {
                        init();
                        ((TestGame) game).setState(11);
                    } else if (menuIndex == 1) {
                        // Logic cho nút RESUME
                        ((TestGame) game).setState(11);
                    } else if (menuIndex == 5) {
                        // Logic cho nút EXIT
                        ((TestGame) game).myComponent2.getMysound().stopTheme();
                        myMidlet.destroyApp(true);
                    } else if (menuIndex == 4) {
                        // Logic cho nút GUIDE
                        guide = new GuideScreen(((TestGame) game).myComponent2.type, width, height);
                        ((TestGame) game).setState(6);
                    } else if (menuIndex == 3) {
                        // Logic cho nút HIGHSCORE
                        ((TestGame) game).userInfo.loadInfo();
                        ((TestGame) game).setState(8);
                    } else if (menuIndex == 2) {
                        // Logic cho nút OPTION
                        menuIndex = 0; // Reset chỉ số menu về 0
                        ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getOptionPlayMenu();
                        sm.setState(menuIndex);

                        ((TestGame) game).setState(4);
                    }
                    break;

                // In option menus, entry 1 goes back to the parent menu with menuIndex and its
                // text refreshed. Entry 0 starts the theme when isIsSound is false and stops it
                // when true, sets the option text, then flips the flag.
                case 3: {
                    ScreenMenu2 optionBeginMenu = ((TestGame) game).getMyCom2().getMytheme().getMyMenuComponent().getOptionBeginMenu();
                    if (menuIndex == 1) {
                        // Quay lại menu chính
                        menuIndex = 0;
                        ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getBeginScreenMenu();
                        sm.setState(menuIndex);
                        // The begin menu's text is reloaded from its list, because menuIndex has
                        // just changed to 0.
                        sm.setContent((String) sm.getListState().elementAt(menuIndex * 2 + 1));
                        ((TestGame) game).setState(1);
                    } else if (menuIndex == 0) {
                        // Bật/tắt âm thanh
                        if (!((TestGame) game).isIsSound()) {
                            ((TestGame) game).myComponent2.getMysound().playTheme();
                            optionBeginMenu.setContent("B\u1eadt ti\u1ebfng");
                        } else {
                            ((TestGame) game).myComponent2.getMysound().stopTheme();
                            optionBeginMenu.setContent("T\u1eaft ti\u1ebfng");
                        }
                        ((TestGame) game).setIsSound(!((TestGame) game).isIsSound());
                    }
                    break;
                }

                case 4: {
                    ScreenMenu2 optionPlayMenu = ((TestGame) game).getMyCom2().getMytheme().getMyMenuComponent().getOptionPlayMenu();
                    if (menuIndex == 1) {
                        // Quay lại menu chơi, chọn mục RESUME
                        menuIndex = 1;
                        ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getPlayScreenMenu();
                        sm.setState(menuIndex);
                        sm.setContent((String) sm.getListState().elementAt(menuIndex * 2 + 1));
                        ((TestGame) game).setState(2);
                    } else if (menuIndex == 0) {
                        // Bật/tắt âm thanh
                        if (!((TestGame) game).isIsSound()) {
                            ((TestGame) game).myComponent2.getMysound().playTheme();
                            optionPlayMenu.setContent("B\u1eadt ti\u1ebfng");
                        } else {
                            ((TestGame) game).myComponent2.getMysound().stopTheme();
                            optionPlayMenu.setContent("T\u1eaft ti\u1ebfng");
                        }
                        ((TestGame) game).setIsSound(!((TestGame) game).isIsSound());
                    }
                    break;
                }

                case 5:
                    // nextGuide returning false ends the guide and returns to the menu it was
                    // opened from: state 1 from 5, state 2 from 6.
                    if (!guide.nextGuide()) {
                        ((TestGame) game).setState(1);
                    }
                    break;

                case 6:
                    if (!guide.nextGuide()) {
                        ((TestGame) game).setState(2);
                    }
                    break;

                case 7:
                    ((TestGame) game).setState(1);
                    break;

                case 8:
                    ((TestGame) game).setState(2);
                    break;

                // On the board, the first fire picks a cell. A second fire on the same cell
                // unpicks it, on a cell of another type drops the pick, and on a cell of the same
                // type asks checkfeasible for a connecting path.
                case 11:
                    if (showPath == true) {
                        break;
                    }
                    // A cell whose type is 21 cannot be the first pick. The row is cursorY /
                    // cellHeight and the column cursorX / cellWidth; for example, cursor (40, 48)
                    // with 20 × 24 cells is row 2, column 2.
                    if (selectedX < 0 && map.getPokemonCellType(((int) (cursorY / cellHeight)), ((int) (cursorX / cellWidth))) != 21) {
                        selectedX = cursorX;
                        selectedY = cursorY;
                    } else {
                        if (selectedX >= 0) {
                            // Picking the same cell twice cancels the selection.
                            if (selectedX == cursorX && selectedY == cursorY) {
                                selectedX = -1;
                                selectedY = -1;
                            } else if (map.getPokemonCellType(((int) (selectedY / cellHeight)), ((int) (selectedX / cellWidth)))
                                    == map.getPokemonCellType(((int) (cursorY / cellHeight)), ((int) (cursorX / cellWidth)))) {
                                int[] path = null;
                                try {
                                    // checkfeasible takes column then row for each cell, while
                                    // getPokemonCellType and removePair take row then column.
                                    path = map.checkfeasible(((int) (selectedX / cellWidth)), ((int) (selectedY / cellHeight)), ((int) (cursorX / cellWidth)), ((int) (cursorY / cellHeight)), true);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // Only path types 1 to 4 count as a match. Any other value leaves
                                // the selection in place and removes nothing.
                                pathType = path[0];
                                if (pathType == 1 || pathType == 2 || pathType == 3 || pathType == 4) {
                                    pathX1 = path[1]; // init cho tọa độ Path Rẽ 1
                                    pathY1 = path[2];
                                    pathX2 = path[3]; // init cho tọa độ Path Rẽ 2
                                    pathY2 = path[4];
                                    if (((TestGame) game).isIsSound()) {
                                        ((TestGame) game).myComponent2.getMysound().playGoalSound();
                                    }
                                    int pokemonType = map.getPokemonCellType(((int) (selectedY / cellHeight)), ((int) (selectedX / cellWidth))); // giữ giá trị pokemon trước khi remove
                                    map.removePair(((int) (selectedY / cellHeight)), ((int) (selectedX / cellWidth)), ((int) (cursorY / cellHeight)), ((int) (cursorX / cellWidth)), pokemonType);
                                    // goalCount rises by two for each removed pair and decides the
                                    // win below.
                                    map.setGoalCount(map.getGoalCount() + 2);
                                    // Each pair adds 10 before half time and 5 after it.
                                    score += pointsPerPair;
                                    ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().setScore(score);

                                    // For example, level 4 gives 4, which uses
                                    // shiftdownPosInColumn. Level 28 gives 1 and leaves the board
                                    // unchanged, and level 54 gives 0, which becomes 27.
                                    patternIndex = level % 27;
                                    patternIndex = level % 27;

                                    if (patternIndex == 0) {
                                        patternIndex = 27;
                                    }
                                    // Groups 1 to 3 leave the board as it is. Every other group
                                    // moves cells and sets hintX1 to -1, because the old hint
                                    // positions may no longer hold after the move.
                                    switch (patternIndex) {
                                        case 1:
                                        case 2:
                                        case 3:
                                            break;
                                        case 4:
                                        case 5:
                                        case 6:
                                            map.shiftdownPosInColumn(((int) (selectedY / cellHeight)), ((int) (selectedX / cellWidth)), ((int) (cursorY / cellHeight)), ((int) (cursorX / cellWidth)));
                                            hintX1 = -1; // để thuật toán tính lại
                                            // shift các vị trí còn lại xuống
                                            break;
                                        case 7:
                                        case 8:
                                        case 9:
                                            map.shiftrightPosInRow(((int) (selectedY / cellHeight)), ((int) (selectedX / cellWidth)), ((int) (cursorY / cellHeight)), ((int) (cursorX / cellWidth)));
                                            hintX1 = -1; // để thuật toán tính lại
                                            // shift các vị trí còn lại sang phải
                                            break;
                                        case 10:
                                        case 11:
                                        case 12:
                                            map.shiftupPosInColumn(((int) (selectedY / cellHeight)), ((int) (selectedX / cellWidth)), ((int) (cursorY / cellHeight)), ((int) (cursorX / cellWidth)));
                                            hintX1 = -1; // để thuật toán tính lại
                                            // shift các vị trí còn lại lên
                                            break;
                                        case 13:
                                        case 14:
                                        case 15:
                                            map.shiftleftPosInRow(((int) (selectedY / cellHeight)), ((int) (selectedX / cellWidth)), ((int) (cursorY / cellHeight)), ((int) (cursorX / cellWidth)));
                                            hintX1 = -1; // để thuật toán tính lại
                                            // shift các vị trí còn lại sang trái
                                            break;
                                        case 16:
                                        case 17:
                                        case 18:
                                            // exchangePosInColumn gets only the two column
                                            // indexes, and exchangePosInRow only the two row
                                            // indexes.
                                            map.exchangePosInColumn(((int) (selectedX / cellWidth)), ((int) (cursorX / cellWidth)));
                                            hintX1 = -1; // để thuật toán tính lại
                                            // tráo đổi vị trí cột
                                            break;
                                        case 19:
                                        case 20:
                                        case 21:
                                            map.exchangePosInRow(((int) (selectedY / cellHeight)), ((int) (cursorY / cellHeight)));
                                            hintX1 = -1; // để thuật toán tính lại
                                            // tráo đổi vị trí hàng
                                            break;
                                        case 22:
                                        case 23:
                                        case 24:
                                            map.reversePosUpDown();
                                            hintX1 = -1; // để thuật toán tính lại
                                            // đảo vị trí trên dưới
                                            break;
                                        case 25:
                                        case 26:
                                        case 27:
                                            map.reversePosLeftRight();
                                            hintX1 = -1; // để thuật toán tính lại
                                            // đảo vị trí trái phải
                                            break;
                                    }

                                    // The level is won once goalCount equals rows * columns, and
                                    // state 12 follows. No new hint is searched on a win.
                                    if (map.getGoalCount() == rows * columns) { // kiểm tra xem thắng chưa
                                        ((TestGame) game).setState(12);
                                    } else if (selectedX == hintX1 && selectedY == hintY1 || cursorX == hintX2 && cursorY == hintY2
                                            || selectedX == hintX2 && selectedY == hintY2 || cursorX == hintX1 && cursorY == hintY1
                                            || hintX1 < 0) { // sử dụng điểm gợi ý chờ hay nó đã hết bước gợi ý thì gọi lại init cho gợi ý
                                        // A new hint is needed when the removed pair used either
                                        // hint cell or the board moved. The old hint is cleared
                                        // first, so checkAvailable receives -1.
                                        hintX1 = -1;
                                        hintY1 = -1;
                                        hintX2 = -1;
                                        hintY2 = -1;
                                        int[] check;
                                        // A status of -1 means no pair is available.
                                        // map.make(level) rebuilds the board until checkAvailable
                                        // finds one; an IOException from make is printed and the
                                        // loop tries again.
                                        while ((check = map.checkAvailable(hintX1))[0] == -1) { // kiểm tra để tìm ra bước gợi ý mới cho người chơi
                                            try {
                                                map.make(level);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        hintX1 = check[1];
                                        hintY1 = check[2];
                                        hintX2 = check[3];
                                        hintY2 = check[4];
                                    }
                                    // Set only on a match; present draws the path and then clears
                                    // the selection and this flag.
                                    showPath = true;
                                }
                            } else {
                                // Cells of different types drop the first pick without a match and
                                // without any time or score change.
                                selectedX = -1;
                                selectedY = -1;
                            }
                        }
                    }
                    break;
                case 12:
                    ((TestGame) game).userInfo.loadInfo(); // Tải thông tin game
                    // Levels below 3 always advance, so level 1 goes to 2 and 2 goes to 3. From
                    // level 3 on, advancing needs userInfo.getIsActivated(). Otherwise the game moves
                    // to state 9.
                    if (((TestGame) game).userInfo.getIsActivated() || level < 3) { // Kiểm tra đã kích hoạt chưa
                        // levelInfo stores the increased level with the running score, so a later
                        // state 0 load resumes at the next level with this score.
                        level++; // Tăng cấp độ
                        ((TestGame) game).levelInfo.updateInfo(level, score); // Cập nhật thông tin game
                        ((TestGame) game).myComponent2.getMylevel().setLevel(level);
                        ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().setLevel(level);

                        pointsPerPair = 10;
                        halfTimeReached = false;

                        // For example, advancing from 27 to 28 lowers the limit from 210 to 180.
                        time = 210 - ((level / 28) * 30);
                        ((TestGame) game).getMyCom2().getMytheme().getMyTaskBar().setTime(time);

                        tickCounter = 0;

                        // Same build-and-check loop as in state 0, but play then resumes in state
                        // 11 without passing through a menu.
                        try {
                            int[] check;
                            boolean ok = false;
                            do {
                                ok = false;
                                hintX1 = -1;
                                ((TestGame) game).myComponent2.getMylevel().createMap();
                                map = ((TestGame) game).myComponent2.getMylevel().getMap();

                                check = map.checkAvailable(hintX1);
                                hintX1 = check[1];
                                hintY1 = check[2];
                                hintX2 = check[3];
                                hintY2 = check[4];

                                if (check[0] == 0) {
                                    ok = true; // Map đã sẵn sàng
                                }
                            } while (!ok);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ((TestGame) game).setState(11);
                    } else {
                        ((TestGame) game).setState(9);
                    }
                    break;
                // The lose screen resets stored progress to level 1 with score 0, so a later state
                // 0 load goes straight to the begin menu. The begin menu is also set back to its
                // first entry.
                case 13: {
                    ((TestGame) game).userInfo.loadInfo();
                    menuIndex = 0; // Reset chỉ số menu về 0 (PLAY)
                    ((TestGame) game).levelInfo.updateInfo(1, 0);
                    ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getBeginScreenMenu();
                    sm.setState(menuIndex);
                    sm.setContent((String) sm.getListState().elementAt(menuIndex * 2 + 1));

                    // For example, score 0 always goes to state 1. Score 150 against a largest
                    // score of 150 goes to state 10, where update hands currentScore to
                    // highScoreForm.
                    if (score >= ((TestGame) game).userInfo.getLargestScore() && score > 0) {
                        ((TestGame) game).setState(10);
                    } else {
                        ((TestGame) game).setState(1);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The left soft key returns from high-score states, acts on smsViewer in state 9, and shows
     * the hint on the board.
     */
    public void softKeyLeftPressed() {
        if (myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
                case 9:
                    // smsViewer states 0 and 3 move to 1 before sending. State 2 returns to the win
                    // screen, so fire there attempts the level advance again.
                    switch (((TestGame) game).smsViewer.getState()) {
                        case 0:
                        case 3:
                            ((TestGame) game).smsViewer.setState(1);
                            // The number and the text both come from SmsDecode. The number is
                            // appended to an empty string to turn it into a String.
                            try {
                                ((TestGame) game).smsViewer.sendMessage(SmsDecode.getNummerMobile(7) + "",
                                        SmsDecode.getStringSms(0));
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 2:
                            ((TestGame) game).setState(12);
                            break;
                        default:
                            break;
                    }
                    break;
                case 11:
                    // Hiện gợi ý, trừ 10 đơn vị thời gian
                    showHint = true;
                    // The 10-unit penalty applies on every press, even while the hint already
                    // shows. time can reach 0 or below here, and the level then ends at the next
                    // tick.
                    time -= 10;
                    ((TestGame) game).myComponent2.getMytheme().getMyTaskBar().setTime(time);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The right soft key returns from high-score states, closes the application from smsViewer
     * states 0, 2 and 3, and pauses the board into the play menu.
     */
    public void softKeyRightPressed() {
        if (myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
                case 9:
                    switch (((TestGame) game).smsViewer.getState()) {
                        case 0:
                            ((TestGame) game).midlet.destroyApp(true);
                            break;
                        case 2:
                            ((TestGame) game).midlet.destroyApp(true);
                            break;
                        case 3:
                            ((TestGame) game).midlet.destroyApp(true);
                            break;
                        default:
                            break;
                    }
                    break;
                // Pausing preselects RESUME so that one fire returns straight to the board. The
                // timer stops because update counts down only in state 11.
                case 11: {
                    menuIndex = 1; // Chọn mục RESUME
                    ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getPlayScreenMenu();
                    sm.setState(menuIndex);
                    sm.setContent((String) sm.getListState().elementAt(menuIndex * 2 + 1));

                    ((TestGame) game).setState(2);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Key codes 49 to 56 are the characters '1' to '8'. 55 ('7') has no action, and each other
     * digit calls the matching handler, which applies its own midlet check.
     */
    public void numberKeyPressed(int keyCode) {
        // Phím số '1'..'8' thay cho các phím điều hướng
        switch (keyCode) {
            case 49:
                softKeyLeftPressed();
                break;
            case 50:
                upKeyPressed();
                break;
            case 51:
                softKeyRightPressed();
                break;
            case 52:
                leftKeyPressed();
                break;
            case 53:
                fireKeyPressed();
                break;
            case 54:
                rightKeyPressed();
                break;
            case 56:
                downKeyPressed();
                break;
            default:
                break;
        }
    }

    public void upKeyRealeased() {
    }

    public void downKeyRealeased() {
    }

    public void rightKeyRealeased() {
    }

    public void leftKeyRealeased() {
    }

    public void upKeytRepeated() {
    }

    public void downKeyRepeated() {
    }

    public void rightKeyRepeated() {
    }

    public void leftKeyRepeated() {
    }

    /**
     * Touch input is turned into key handler calls, so every rule of those handlers, including the
     * midlet check, also holds for taps.
     */
    public void pointerPressed(int x, int y) {
        if (myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1: {
                    ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getBeginScreenMenu();
                    if (sm.pointed(x, y)) {
                        // A pointed menu is split into thirds. For example, with x 0 and width 90,
                        // a tap below 30 goes to the previous option, one above 60 to the next,
                        // and one from 30 to 60 fires.
                        if (x < sm.getX() + (sm.getWidth() / 3)) {
                            leftKeyPressed();
                        } else if (x > sm.getX() + (sm.getWidth() * 2 / 3)) {
                            rightKeyPressed();
                        } else {
                            fireKeyPressed();
                        }
                    }
                    break;
                }
                case 2: {
                    ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getPlayScreenMenu();
                    if (sm.pointed(x, y)) {
                        if (x < sm.getX() + (sm.getWidth() / 3)) {
                            leftKeyPressed();
                        } else if (x > sm.getX() + (sm.getWidth() * 2 / 3)) {
                            rightKeyPressed();
                        } else {
                            fireKeyPressed();
                        }
                    }
                    break;
                }
                case 3: {
                    ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getOptionBeginMenu();
                    if (sm.pointed(x, y)) {
                        if (x < sm.getX() + (sm.getWidth() / 3)) {
                            leftKeyPressed();
                        } else if (x > sm.getX() + (sm.getWidth() * 2 / 3)) {
                            rightKeyPressed();
                        } else {
                            fireKeyPressed();
                        }
                    }
                    break;
                }
                case 4: {
                    ScreenMenu2 sm = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getOptionPlayMenu();
                    if (sm.pointed(x, y)) {
                        if (x < sm.getX() + (sm.getWidth() / 3)) {
                            leftKeyPressed();
                        } else if (x > sm.getX() + (sm.getWidth() * 2 / 3)) {
                            rightKeyPressed();
                        } else {
                            fireKeyPressed();
                        }
                    }
                    break;
                }
                case 5:
                case 6:
                case 7:
                case 8:
                    // In guide and high-score screens, any tap acts as fire.
                    fireKeyPressed();
                    break;
                case 9:
                    // The soft keys map to bottom corner areas of smsViewer. On the left the area is 40
                    // px wide and on the right 30 px, and both are 30 px tall.
                    if (x > 0 && x < 40 && y > ((TestGame) game).smsViewer.getHeight() - (30) && y < ((TestGame) game).smsViewer.getHeight()) {
                        softKeyLeftPressed();
                    } else if (x > ((TestGame) game).smsViewer.getWidth() - 30 && y > ((TestGame) game).smsViewer.getHeight() - (30) && y < ((TestGame) game).smsViewer.getHeight()) {
                        softKeyRightPressed();
                    }
                    break;
                // Taps outside the board on the hint button act as the left soft key, and on the
                // menu button as the right soft key.
                case 11: {
                    MenuButton b1 = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getHint();
                    MenuButton b2 = ((TestGame) game).myComponent2.getMytheme().getMyMenuComponent().getMenu();
                    // A tap inside the board's pixel rectangle takes priority over the buttons. It
                    // is snapped to its cell's top-left corner, then fired: with offsetX 20 and
                    // cellWidth 20, x 47 gives (27 / 20) * 20 = 20.
                    if (x >= offsetX && x < columns * cellWidth + offsetX && y < rows * cellHeight) {
                        // Chạm vào ô: di chuyển con trỏ rồi chọn
                        cursorX = (x - offsetX) / cellWidth * cellWidth;
                        cursorY = y / cellHeight * cellHeight;
                        fireKeyPressed();
                    } else if (b1.isIn(x, y)) {
                        softKeyLeftPressed();
                    } else if (b2.isIn(x, y)) {
                        softKeyRightPressed();
                    }
                    break;
                }
                // On win and lose screens, any tap acts as fire.
                case 12:
                    fireKeyPressed();
                    break;
                case 13:
                    fireKeyPressed();
                    break;
                default:
                    break;
            }
        }
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    /**
     * Advances menuIndex with wrap-around and shows the new option. getListState holds two
     * elements per option, and the text sits at the odd index, so option 2 reads element 5.
     */
    private void nextOption(ScreenMenu2 sm) {
        menuIndex++;
        if (menuIndex > sm.getTotalState() - 1) {
            menuIndex = 0;
        }
        sm.setState(menuIndex);
        sm.setContent((String) sm.getListState().elementAt(menuIndex * 2 + 1));
    }

    /**
     * Steps back with wrap-around. An index above the range is also moved to the last option,
     * because menuIndex is shared by menus of different sizes; for example, 6 with 4 options
     * becomes 3.
     */
    private void previousOption(ScreenMenu2 sm) {
        menuIndex--;
        if (menuIndex < 0 || menuIndex > sm.getTotalState() - 1) {
            menuIndex = sm.getTotalState() - 1;
        }
        sm.setState(menuIndex);
        sm.setContent((String) sm.getListState().elementAt(menuIndex * 2 + 1));
    }
}
