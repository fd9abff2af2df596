/*
 * Runs a tile-matching board game on a J2ME Graphics canvas as one screen steered by an integer
 * state held in TestGame. update advances level loading and the play timer, present draws the view
 * for the current state, and the key and pointer handlers move the cursor, pick menu entries or
 * change state. States 1 to 9 are menus, guide pages, high-score tables and an SMS viewer, 11 is
 * play, and 12 and 13 are the win and lose screens. In play two cells of one type are picked, and
 * if Map.checkfeasible reports path kind 1 to 4 they are removed, scored and the path is drawn by
 * the next present call. Cursor and selection positions are kept in pixels, stepped in whole
 * cells, and divided back into row and column whenever Map is called.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MyGame;
import com.rennovel.framework.impl.Sound;
import com.rennovel.mygame.game.component.levelcomponent.Map;
import com.rennovel.mygame.game.component.themecomponent.MenuButton;
import com.rennovel.mygame.game.component.themecomponent.ScreenMenu1;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import rennevex.sms.SmsDecode;

public class TestScreen extends Screen {
    /**
     * Present and every key and pointer handler do nothing while this is null.
     */
    public MyMidlet myMidlet;
    public Sound sound;
    /**
     * Board size in cells and cell size in pixels, copied from the level's Map in update; every
     * cursor step and every pixel-to-cell division uses them.
     */
    private int rows;
    private int columns;
    private int cellWidth;
    private int cellHeight;
    // Toạ độ x,y của con trỏ chọn
    private int cursorX = 0;
    private int cursorY = 0;
    /**
     * Corner points of the connecting path, copied from slots 1 to 4 of the checkfeasible result;
     * present uses them only for path kinds 3 and 4.
     */
    private int midX = -1;
    private int midY = -1;
    private int endX = -1;
    private int endY = -1;
    // Thuộc tính toạ độ x,y của con pokemon đã đc chọn trước đó = -1 nghĩa là chưa có chọn
    private int selectedX = -1;
    private int selectedY = -1;
    /**
     * Left margin that centers the board, (width - columns * cellWidth) / 2: for example width 240
     * with 10 columns of 20 pixels gives 20. Every board draw and pointer test adds or subtracts
     * it.
     */
    private int offsetX;
    /**
     * Index of the highlighted button, one counter shared by all four menus, which is why several
     * menu switches reset it to 0.
     */
    private int selectedButton = 0;
    /**
     * Pixel positions of the two cells the current hint points at; hintX1 below 0 means no hint is
     * known and forces a new search after the next removed pair.
     */
    private int hintX1 = -1;
    private int hintY1 = -1;
    private int hintX2 = -1;
    private int hintY2 = -1;
    /**
     * Set by the left soft key during play and cleared on every fire press, so the red hint cells
     * show only until the next pick.
     */
    private boolean hintVisible = false;
    /**
     * Path kind from checkfeasible: 1 and 2 draw one straight segment, and 3 and 4 draw three
     * segments through the mid and end points. present sets it to -1 after drawing.
     */
    private int lineType;
    /**
     * Counts update calls in play; time drops by one on the call that finds it at 20, that is on
     * every 21st call.
     */
    private int tickCount = 0;
    private int level = 1;
    private int score = 0;
    /**
     * Remaining time shown on the task bar: 210 for levels 1 to 27, then 30 less for each further
     * block of 28 levels.
     */
    private int time;
    /**
     * The level's current Map, fetched again after every createMap call; fire uses it for type
     * lookups, path checks and removal.
     */
    private Map map;
    /**
     * True from a successful match until the next present draws the path; while it is set, fire
     * presses in play are ignored.
     */
    private boolean lineShown = false;
    private GuideScreen guideScreen;
    /**
     * Points for each removed pair: 10 at level start, halved once to 5 when time drops below 105.
     */
    private int pairScore;
    private boolean pointsHalved;
    /**
     * Level folded into the range 1 to 27; it selects how the board is rearranged after a match.
     */
    private int levelPhase;

    /**
     * If the midlet is still null here, update fetches it later, and only then fills in the board
     * dimensions.
     */
    public TestScreen(MyGame game) {
        super(game);
        this.myMidlet = ((TestGame) game).midlet;
        time = 210; // thời gian ban đầu
    }

    // Khởi tạo bàn cờ ngẫu nhiên ngay từ đầu level
    // và tạo ra phần tử đầu tiên của danh sách gợi ý
    public void init() {
        // Resets all per-game state for a fresh game at level 1 with score 0, and pushes level,
        // score and time to the task bar before any map is built.
        pointsHalved = false;
        cursorX = 0;
        cursorY = 0;
        selectedX = -1;
        selectedY = -1;
        hintX1 = -1;
        hintY1 = -1;
        hintX2 = -1;
        hintY2 = -1;
        hintVisible = false;
        tickCount = 0;
        score = 0;
        pairScore = 10;
        ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().setScore(score);
        level = 1;
        ((TestGame) game).myComponent.getMylevel().setLevel(level);
        ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().setLevel(level);
        // level is 1 here, so 1 / 28 is 0 and time is 210; the same formula is used on every level
        // change.
        time = 210 - (level / 28) * 30;
        ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().setTime(time);
        int[] dump;

        // createMap is repeated until checkAvailable puts 0 in slot 0; each pass replaces map and
        // copies the hint cells from slots 1 to 4. An exception ends the loop with the last map
        // fetched.
        try {
            do {
                ((TestGame) game).myComponent.getMylevel().createMap();

                map = ((TestGame) game).myComponent.getMylevel().getMap();

                // hintX1 is -1 on the first pass because of the reset above; later passes hand in
                // the previous pass's hint value.
                dump = map.checkAvailable(hintX1);

                hintX1 = dump[1];
                hintY1 = dump[2];
                hintX2 = dump[3];
                hintY2 = dump[4];

            } while (dump[0] != 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call either keeps looking for the midlet or does the work of the current state; only
     * states 0, 10, 11 and 14 do anything here.
     */
    public void update() {
        // Lần đầu: lấy midlet và kích thước bàn cờ
        if (this.myMidlet == null) {
            this.myMidlet = ((TestGame) game).midlet;
            if (myMidlet != null) {
                // These are the only assignments of rows, columns, cell sizes and offsetX, so the
                // level's map must already exist when the midlet is first found.
                rows = ((TestGame) game).myComponent.getMylevel().getMap().getRows();
                columns = ((TestGame) game).myComponent.getMylevel().getMap().getColumns();
                cellWidth = ((TestGame) game).myComponent.getMylevel().getMap().getCellWidth();
                cellHeight = ((TestGame) game).myComponent.getMylevel().getMap().getCellHeight();
                map = ((TestGame) game).myComponent.getMylevel().getMap();
                offsetX = (width - columns * cellWidth) / 2;
                ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getBeginScreenMenu().reset();
            }
        } else {
            switch (((TestGame) game).getState()) {
                case 0:
                    ((TestGame) game).levelInfo.loadInfo();
                    if (((TestGame) game).levelInfo.getLevel() == 1) {
                        ((TestGame) game).setState(1);
                    } else {
                        level = ((TestGame) game).levelInfo.getLevel();
                        // The stored score is restored as well, so the running total carries on
                        // from the saved game.
                        score = ((TestGame) game).levelInfo.getScore();
                        ((TestGame) game).myComponent.getMylevel().setLevel(level);
                        ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().setLevel(level);
                        ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().setScore(score);
                        pairScore = 10;
                        pointsHalved = false;
                        // Same time formula as init; for example level 30 gives 210 - 1 * 30 =
                        // 180.
                        time = 210 - (level / 28) * 30;
                        ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().setTime(time);
                        tickCount = 0;
                        int[] dump;
                        try {
                            do {
                                // hintX1 is reset on each pass, so checkAvailable always receives
                                // -1 in this loop.
                                hintX1 = -1;
                                ((TestGame) game).myComponent.getMylevel().createMap();
                                map = ((TestGame) game).myComponent.getMylevel().getMap();
                                dump = map.checkAvailable(hintX1);
                                hintX1 = dump[1];
                                hintY1 = dump[2];
                                hintX2 = dump[3];
                                hintY2 = dump[4];
                            } while (dump[0] != 0);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        ((TestGame) game).setState(2);
                    }

                    break;
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;

                // The final score is handed over through currentScore and the display switches away. This
                // repeats on every update while the state lasts.
                case 10:
                    ((TestGame) game).currentScore = score;
                    ((TestGame) game).getmyMidlet().display.setCurrent(((TestGame) game).getmyMidlet().highScoreForm);
                    break;
                case 11:
                    // While getCountCell is below rows * columns, dynamicTheme is called on every
                    // update with delay 16, and present draws the temporary layer; once the count
                    // is reached the delay is 50.
                    if (((TestGame) game).getMyCom().getMylevel().getMap().getCountCell() < rows * columns) {
                        ((TestGame) game).setDelay(16);
                        ((TestGame) game).getMyCom().getMylevel().getMap().dynamicTheme();
                    } else {
                        ((TestGame) game).setDelay(50);
                    }
                    // tickCount counts 0 to 20, and the call that finds 20 takes one time unit and
                    // restarts the count.
                    if (tickCount == 20) {
                        time--;
                        ((TestGame) game).myComponent.getMytheme().getMyTaskBar().setTime(time);
                        tickCount = 0;
                        // 105 is half of the 210 start; pointsHalved limits this to one halving
                        // per level, for example 10 becomes 5.
                        if ((time < 105) && !pointsHalved) {
                            pairScore /= 2;
                            pointsHalved = true;
                        }
                        // The break leaves the switch at once; the lose screen in state 13 then
                        // waits for a fire press.
                        if (time <= 0) {
                            ((TestGame) game).setState(13);
                            break;
                        }
                    } else {
                        tickCount++;
                    }
                    break;
                case 12:
                    break;
                case 13:
                    break;

                case 14:
                    // State 14 ends the application from within update.
                    this.myMidlet.destroyApp(true);
                    break;

            }
        }

    }

    /**
     * Draws the view for the current state; states with no case here, such as 0 and 10, leave the
     * graphics untouched.
     */
    public void present(Graphics g) {

        if (this.myMidlet != null) {

            switch (((TestGame) game).getState()) {
                case 1:
                    ((TestGame) game).getMyCom().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getBeginScreenMenu().draw(g);
                    break;
                case 2:
                    ((TestGame) game).getMyCom().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getPlayScreenMenu().draw(g);
                    break;
                case 3:
                    ((TestGame) game).getMyCom().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getOptionBeginMenu().draw(g);
                    break;
                case 4:
                    ((TestGame) game).getMyCom().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getOptionPlayMenu().draw(g);
                    break;
                // Guide pages clear the screen to black first; guideScreen is created by
                // fireKeyPressed before either guide state is entered.
                case 5:
                    g.setColor(0x000000);
                    g.fillRect(0, 0, width, height);
                    guideScreen.draw(g, width, height);
                    break;

                case 6:
                    g.setColor(0x000000);
                    g.fillRect(0, 0, width, height);
                    guideScreen.draw(g, width, height);
                    break;
                // States 7 and 8 draw the same table and differ only in which menu a key press
                // returns to.
                case 7:
                    ((TestGame) game).getMyCom().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getHighscoreTable().draw(g);
                    break;
                case 8:
                    ((TestGame) game).getMyCom().getMytheme().getMyBackGround().paintBeginBackground(g);
                    ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getHighscoreTable().draw(g);
                    break;
                // State 9 hands the whole screen to smsViewer.
                case 9:
                    ((TestGame) game).smsViewer.paint(g);
                    break;
                case 11:
                    ((TestGame) game).getMyCom().getMytheme().getMyBackGround().paintPlayBackground(g);
                    ((TestGame) game).getMyCom().getMylevel().getMap().getForegroundlayermanager().paint(g, offsetX, 0);
                    if (hintVisible) {
                        g.setColor(0xFF0000);
                        g.fillRect(hintX1 + offsetX, hintY1, cellWidth, cellHeight);
                        g.fillRect(hintX2 + offsetX, hintY2, cellWidth, cellHeight);
                    }
                    if (selectedX >= 0) {
                        g.setColor(0x00FF00);
                        g.fillRect(selectedX + offsetX, selectedY, cellWidth, cellHeight);
                    }
                    g.setColor(0xFF0000);
                    g.drawRect(cursorX + offsetX, cursorY, cellWidth, cellHeight);
                    // The temporary layer manager is painted under the same getCountCell test that
                    // update uses to choose delay 16.
                    if (((TestGame) game).getMyCom().getMylevel().getMap().getCountCell() < rows * columns) {
                        ((TestGame) game).getMyCom().getMylevel().getMap().getTmplayermanager().paint(g, offsetX, 0);
                    } else {
                        ((TestGame) game).getMyCom().getMylevel().getMap().getLayermanager().paint(g, offsetX, 0);
                    }
                    ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getHint().draw(g);
                    ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getMenu().draw(g);
                    ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().paint(g);
                    // The path appears in exactly one present call: after drawing, the selection,
                    // lineType and lineShown are cleared here, which lets fireKeyPressed accept
                    // the next pick.
                    if (lineShown) {
                        g.setColor(0xFF0000);
                        if ((lineType != -1) && (lineType != 0)) {
                            // Every segment is three parallel lines one pixel apart, for a width
                            // of three, joining cell centers cellWidth / 2 and cellHeight / 2 in
                            // from each top-left corner, for example 10 for a 21-pixel cell. Kind
                            // 1 spaces the lines vertically.
                            if (lineType == 1) {
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2 + 1, cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2 + 1);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2, cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2 - 1, cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2 - 1);
                            } else if (lineType == 2) {
                                // Kind 2 spaces the three lines horizontally.
                                g.drawLine(selectedX + offsetX + cellWidth / 2 - 1, selectedY + cellHeight / 2, cursorX + offsetX + cellWidth / 2 - 1, cursorY + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2, cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2 + 1, selectedY + cellHeight / 2, cursorX + offsetX + cellWidth / 2 + +1, cursorY + cellHeight / 2);
                            } else if (lineType == 3) {
                                // Kind 3 runs selected, mid, end, cursor: the first and last legs
                                // are spaced horizontally and the middle leg vertically.
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2, midX + offsetX + cellWidth / 2, midY + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2 + 1, selectedY + cellHeight / 2, midX + offsetX + cellWidth / 2 + 1, midY + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2 - 1, selectedY + cellHeight / 2, midX + offsetX + cellWidth / 2 - 1, midY + cellHeight / 2);
                                g.drawLine(midX + offsetX + cellWidth / 2, midY + cellHeight / 2 + 1, endX + offsetX + cellWidth / 2, endY + cellHeight / 2 + 1);
                                g.drawLine(midX + offsetX + cellWidth / 2, midY + cellHeight / 2, endX + offsetX + cellWidth / 2, endY + cellHeight / 2);
                                g.drawLine(midX + offsetX + cellWidth / 2, midY + cellHeight / 2 - 1, endX + offsetX + cellWidth / 2, endY + cellHeight / 2 - 1);
                                g.drawLine(endX + offsetX + cellWidth / 2, endY + cellHeight / 2, cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2);
                                g.drawLine(endX + offsetX + cellWidth / 2 + 1, endY + cellHeight / 2, cursorX + offsetX + cellWidth / 2 + 1, cursorY + cellHeight / 2);  
                                g.drawLine(endX + offsetX + cellWidth / 2 - 1, endY + cellHeight / 2, cursorX + offsetX + cellWidth / 2 - 1, cursorY + cellHeight / 2);
                            }
                            else if (lineType == 4) {
                                // Đường kẻ chữ Z ngang
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2 + 1, midX + offsetX + cellWidth / 2, midY + cellHeight / 2 + 1);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2, midX + offsetX + cellWidth / 2, midY + cellHeight / 2);
                                g.drawLine(selectedX + offsetX + cellWidth / 2, selectedY + cellHeight / 2 - 1, midX + offsetX + cellWidth / 2, midY + cellHeight / 2 - 1);
                                // Here the middle leg is spaced sideways and the outer legs up and
                                // down, the reverse of kind 3.
                                g.drawLine(midX + offsetX + cellWidth / 2 - 1, midY + cellHeight / 2, endX + offsetX + cellWidth / 2 - 1, endY + cellHeight / 2);
                                g.drawLine(midX + offsetX + cellWidth / 2, midY + cellHeight / 2, endX + offsetX + cellWidth / 2, endY + cellHeight / 2);
                                g.drawLine(midX + offsetX + cellWidth / 2 + 1, midY + cellHeight / 2, endX + offsetX + cellWidth / 2 + 1, endY + cellHeight / 2);
                                g.drawLine(endX + offsetX + cellWidth / 2, endY + cellHeight / 2 + 1, cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2 + 1);
                                g.drawLine(endX + offsetX + cellWidth / 2, endY + cellHeight / 2, cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2);
                                g.drawLine(endX + offsetX + cellWidth / 2, endY + cellHeight / 2 - 1, cursorX + offsetX + cellWidth / 2, cursorY + cellHeight / 2 - 1);
                            }

                        }
                        selectedX = -1;
                        selectedY = -1;
                        lineType = -1;
                        lineShown = false;
                    }
                    break;
                case 12:
                    ((TestGame) game).getMyCom().getMytheme().getMyBackGround().paintWinBackground(g);
                    break;
                case 13:
                    ((TestGame) game).getMyCom().getMytheme().getMyBackGround().painLoseBackground(g);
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

    public void upKeyPressed() {
        /** Tất cả các phím di chuyển lên xuống chơi tắt cả ở đây
         * Nhưng phải di chuyển theo thanh menu vs mảng menu:
         ****/
        if (this.myMidlet != null) {

            switch (((TestGame) game).getState()) {
                case 1:
                    selectPrevious(((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getBeginScreenMenu().getListbutton());
                    break;
                case 2:
                    selectPrevious(((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getPlayScreenMenu().getListbutton());
                    break;
                case 3:
                    selectPrevious(((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getOptionBeginMenu().getListbutton());
                    break;

                case 4:
                    selectPrevious(((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getOptionPlayMenu().getListbutton());
                    break;
                case 11:
                    // Moves one row up in pixel steps, wrapping from row 0 to the last row at
                    // cellHeight * (rows - 1).
                    cursorY = (cursorY == 0) ? cursorY + cellHeight * (rows - 1) : cursorY - cellHeight;
                    break;

                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
            }
        }
    }

    /**
     * Mirror of upKeyPressed: next menu button, one row down in play, or leaving a high-score
     * table.
     */
    public void downKeyPressed() {

        if (this.myMidlet != null) {

            switch (((TestGame) game).getState()) {
                case 1:
                    selectNext(((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getBeginScreenMenu().getListbutton());
                    break;
                case 2:
                    selectNext(((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getPlayScreenMenu().getListbutton());
                    break;
                case 3:
                    selectNext(((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getOptionBeginMenu().getListbutton());
                    break;
                case 4:
                    selectNext(((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getOptionPlayMenu().getListbutton());
                    break;
                case 11:
                    // The wrap test compares against the last row's top pixel; with 8 rows of 20
                    // pixels, 140 wraps to 0.
                    cursorY = (cursorY == (cellHeight * (rows - 1))) ? 0 : cursorY + cellHeight;
                    break;

                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
            }
        }
    }

    public void rightKeyPressed() {
        /** Bàn phím phải dành cho trong game
         ****/
        if (this.myMidlet != null) {

            switch (((TestGame) game).getState()) {
                case 1:

                    break;
                case 2:

                    break;
                case 3:

                    break;
                case 4:

                    break;
                case 11:
                    // With 10 columns of 20 pixels, 180 is the last column and wraps to 0.
                    cursorX = (cursorX == (cellWidth * (columns - 1))) ? 0 : cursorX + cellWidth;
                    break;

                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
            }
        }
    }

    public void leftKeyPressed() {
        if (this.myMidlet != null) {

            switch (((TestGame) game).getState()) {
                case 1:

                    break;
                case 2:

                    break;
                case 3:

                    break;
                case 4:

                    break;
                case 11:

                    // From column 0 the cursor wraps to cellWidth * (columns - 1).
                    cursorX = (cursorX == 0) ? cursorX + cellWidth * (columns - 1) : cursorX - cellWidth;
                    break;

                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
            }
        }
    }

    /**
     * Runs the action for the current state: menu entries, sound toggles, guide paging, the match
     * logic in play, and the level advance or game end on the win and lose screens.
     */
    public void fireKeyPressed() {
        /** Phím chọn: thực hiện chức năng của mục đang chọn trong mảng menu ***/
        if (this.myMidlet != null) {
            // Every fire press hides the hint, including presses made in play.
            hintVisible = false;
            switch (((TestGame) game).getState()) {
                // Begin menu: 0 starts a new game, 1 opens options, 2 the high-score table, 3 the
                // guide, and 4 stops the theme and quits; any other value does nothing.
                case 1:
                    if (selectedButton == 0) {
                        init();
                        ((TestGame) game).setState(11);
                        break;
                    }
                    if (selectedButton == 1) {
                        ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getOptionBeginMenu().reset();
                        ((TestGame) game).setState(3);
                        this.selectedButton = 0;
                        break;
                    }
                    if (selectedButton == 4) {
                        ((TestGame) game).myComponent.getMysound().stopTheme();
                        this.myMidlet.destroyApp(true);
                        break;
                    }
                    if (selectedButton == 3) {
                        guideScreen = new GuideScreen(1, width, height);
                        ((TestGame) game).setState(5);
                        break;
                    }
                    if (selectedButton == 2) {
                        ((TestGame) game).setState(7);
                        break;
                    }
                    break;

                // Play menu: 0 restarts with init, 1 resumes play with the board untouched, 2
                // opens options, 3 high scores, 4 the guide, and 5 quits.
                case 2:
                    if (selectedButton == 0) {
                        init();
                        ((TestGame) game).setState(11);
                        break;
                    }
                    if (selectedButton == 1) {
                        ((TestGame) game).setState(11);
                        break;
                    }
                    if (selectedButton == 2) {
                        ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getOptionPlayMenu().reset();
                        ((TestGame) game).setState(4);
                        this.selectedButton = 0;
                        break;
                    }
                    if (selectedButton == 5) {
                        ((TestGame) game).myComponent.getMysound().stopTheme();
                        this.myMidlet.destroyApp(true);
                        break;
                    }
                    if (selectedButton == 4) {
                        guideScreen = new GuideScreen(1, width, height);
                        ((TestGame) game).setState(6);
                        break;
                    }
                    if (selectedButton == 3) {
                        ((TestGame) game).setState(8);
                        break;
                    }
                    break;

                // Options reached from the begin menu: 1 goes back, and 0 toggles the theme and
                // swaps the text of item 0 to match.
                case 3:

                    ScreenMenu1 optionBeginMenu = ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getOptionBeginMenu();
                    if (selectedButton == 1) {
                        ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getBeginScreenMenu().reset();
                        ((TestGame) game).setState(1);
                        this.selectedButton = 0;
                        break;
                    }
                    if (selectedButton == 0) {
                        // The text is chosen from the state before the flip and the flag is
                        // inverted afterwards, so the theme and the flag stay in step.
                        if (!((TestGame) game).isIsSound()) {
                            ((TestGame) game).myComponent.getMysound().playTheme();

                            optionBeginMenu.setContent(0, "Bật tiếng");

                        } else {
                            ((TestGame) game).myComponent.getMysound().stopTheme();
                            optionBeginMenu.setContent(0, "Tắt tiếng");

                        }
                        ((TestGame) game).setIsSound(!((TestGame) game).isIsSound());
                        break;
                    }
                    break;

                // Same options handling for the play menu, returning to state 2.
                case 4:

                    ScreenMenu1 optionPlayMenu = ((TestGame) game).getMyCom().getMytheme().getMyMenuComponent().getOptionPlayMenu();
                    if (selectedButton == 1) {
                        ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getPlayScreenMenu().reset();
                        ((TestGame) game).setState(2);
                        this.selectedButton = 0;
                        break;
                    }
                    if (selectedButton == 0) {
                        if (!((TestGame) game).isIsSound()) {
                            ((TestGame) game).myComponent.getMysound().playTheme();

                            optionPlayMenu.setContent(0, "Bật tiếng");

                        } else {
                            ((TestGame) game).myComponent.getMysound().stopTheme();
                            optionPlayMenu.setContent(0, "Tắt tiếng");

                        }
                        ((TestGame) game).setIsSound(!((TestGame) game).isIsSound());
                        break;
                    }

                    break;
                // Each fire shows the next guide page; when nextGuide returns false the guide
                // closes back to the menu it came from.
                case 5:
                    if (!guideScreen.nextGuide()) {
                        ((TestGame) game).setState(1);
                    }
                    break;
                case 6:

                    if (!guideScreen.nextGuide()) {
                        ((TestGame) game).setState(2);
                    }
                    break;
                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
                case 11:

                    // A press made while the last path still waits to be drawn is dropped.
                    if (lineShown) {
                        break;
                    }
                    // Cell lookups take row, then column, so the pixels are divided as cursorY /
                    // cellHeight and cursorX / cellWidth; a cell whose type is 21 cannot become
                    // the first pick.
                    if (selectedX < 0 && map.getPokemonCellType(cursorY / cellHeight, cursorX / cellWidth) != 21) {
                        selectedX = cursorX;
                        selectedY = cursorY;
                        break;
                    }
                    if (selectedX >= 0) {
                        // Pressing the picked cell again drops the selection.
                        if (selectedX == cursorX && selectedY == cursorY) {
                            selectedX = -1;
                            selectedY = -1;
                            break;
                        }
                        // Only cells of equal type are checked for a path; a type mismatch drops
                        // the first pick.
                        if (map.getPokemonCellType(selectedY / cellHeight, selectedX / cellWidth) == map.getPokemonCellType(cursorY / cellHeight, cursorX / cellWidth)) {
                            int[] dump = null;
                            try {
                                // checkfeasible takes column, then row, for each cell, the reverse
                                // of getPokemonCellType.
                                dump = map.checkfeasible(selectedX / cellWidth, selectedY / cellHeight, cursorX / cellWidth, cursorY / cellHeight, true);
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            lineType = dump[0];
                            // Kinds 1 to 4 count as a match; any other result leaves the first
                            // pick selected and nothing is removed.
                            if (lineType == 1 || lineType == 2 || lineType == 3 || lineType == 4) {
                                // Slots 1 to 4 hold the path's mid and end points, which present
                                // treats as pixel positions.
                                midX = dump[1];
                                midY = dump[2];
                                endX = dump[3];
                                endY = dump[4];
                                if (((TestGame) game).isIsSound()) {
                                    ((TestGame) game).myComponent.getMysound().playGoalSound();
                                }
                                // The type is read before removePair is called, and it is passed
                                // to it.
                                int type = map.getPokemonCellType(selectedY / cellHeight, selectedX / cellWidth);
                                map.removePair(selectedY / cellHeight, selectedX / cellWidth, cursorY / cellHeight, cursorX / cellWidth, type);
                                // Two more cells are counted; the board is won when the count
                                // reaches rows * columns, for example 80 on an 8 by 10 board after
                                // 40 pairs.
                                map.setGoalCount(map.getGoalCount() + 2);
                                score += pairScore;
                                ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().setScore(score);
                                // The phase cycles from 1 to 27: level 27 gives 27 % 27 = 0,
                                // mapped to 27, and level 28 starts over at 1. Phases 1 to 3 do
                                // not rearrange; each later group of three applies one
                                // rearrangement and sets hintX1 to -1.
                                levelPhase = (level % 27);
                                levelPhase = (levelPhase == 0) ? 27 : levelPhase;
                                switch (levelPhase) {
                                    case 4:
                                    case 5:
                                    case 6:
                                        map.shiftdownPosInColumn(selectedY / cellHeight, selectedX / cellWidth, cursorY / cellHeight, cursorX / cellWidth);
                                        hintX1 = -1;
                                        break;
                                    case 7:
                                    case 8:
                                    case 9:
                                        map.shiftrightPosInRow(selectedY / cellHeight, selectedX / cellWidth, cursorY / cellHeight, cursorX / cellWidth);
                                        hintX1 = -1;
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                        map.shiftupPosInColumn(selectedY / cellHeight, selectedX / cellWidth, cursorY / cellHeight, cursorX / cellWidth);
                                        hintX1 = -1;
                                        break;
                                    case 13:
                                    case 14:
                                    case 15:
                                        map.shiftleftPosInRow(selectedY / cellHeight, selectedX / cellWidth, cursorY / cellHeight, cursorX / cellWidth);
                                        hintX1 = -1;
                                        break;
                                    case 16:
                                    case 17:
                                    case 18:
                                        map.exchangePosInColumn(selectedX / cellWidth, cursorX / cellWidth);
                                        hintX1 = -1;
                                        break;
                                    case 19:
                                    case 20:
                                    case 21:
                                        map.exchangePosInRow(selectedY / cellHeight, cursorY / cellHeight);
                                        hintX1 = -1;
                                        break;
                                    case 22:
                                    case 23:
                                    case 24:
                                        map.reversePosUpDown();
                                        hintX1 = -1;
                                        break;
                                    case 25:
                                    case 26:
                                    case 27:
                                        map.reversePosLeftRight();
                                        hintX1 = -1;
                                        break;
                                }

                                // A full count moves to the win screen and skips the hint search.
                                if (map.getGoalCount() == rows * columns) {
                                    ((TestGame) game).setState(12);
                                } else {
                                    // Nếu tọa độ người chơi đang chọn và đi trùng với tọa độ gợi ý
                                    // hoặc người chơi đã ăn đc 1 phần tử của cặp gợi ý
                                    if (((selectedX == hintX1) && (selectedY == hintY1))
                                            || ((cursorX == hintX2) && (cursorY == hintY2))
                                            || ((selectedX == hintX2) && (selectedY == hintY2))
                                            || ((cursorX == hintX1) && (cursorY == hintY1))
                                            || (hintX1 < 0)) {
                                        // The old hint is stale when either removed cell was one
                                        // of its cells, or when a rearrangement cleared it. It is
                                        // reset before the search, so checkAvailable receives -1.
                                        hintX1 = -1;
                                        hintX2 = -1;
                                        hintY1 = -1;
                                        hintY2 = -1;

                                        int[] tmp;

                                        // While checkAvailable puts -1 in slot 0, map.make(level)
                                        // is called and the search repeated; any other value keeps
                                        // the hint from slots 1 to 4. An IOException from make is
                                        // printed and the loop goes on.
                                        while (true) {
                                            tmp = map.checkAvailable(hintX1);
                                            if (tmp[0] == -1) {
                                                try {
                                                    map.make(level);
                                                } catch (IOException ex) {
                                                    ex.printStackTrace();
                                                }
                                            } else {
                                                break;
                                            }
                                        }

                                        hintX1 = tmp[1];
                                        hintY1 = tmp[2];
                                        hintX2 = tmp[3];
                                        hintY2 = tmp[4];
                                    }
                                }
                                // Trong màn phục hồi, con trỏ vẫn ở vị trí của con vừa bị xóa
                                lineShown = true;
                            }
                        } else {
                            selectedX = -1;
                            selectedY = -1;
                        }
                    }

                    break;

                case 12:
                    ((TestGame) game).userInfo.loadInfo();
                    // level here is still the level just won. Without activation reported by userInfo,
                    // any level from 3 up goes to state 9 instead of advancing. Leaving state 9
                    // through smsViewer state 2 returns to state 12, which runs this test again.
                    if (!((TestGame) game).userInfo.getIsActivated() && (level >= 3)) {
                        ((TestGame) game).setState(9);
                    } else {
                        // The new level and the running score, which carries over between levels,
                        // are stored. Time is recomputed, so moving to level 28 gives 180.
                        level++;
                        ((TestGame) game).levelInfo.updateInfo(level, score);
                        ((TestGame) game).myComponent.getMylevel().setLevel(level);
                        ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().setLevel(level);
                        pairScore = 10;
                        pointsHalved = false;
                        time = 210 - (level / 28) * 30;
                        ((TestGame) game).getMyCom().getMytheme().getMyTaskBar().setTime(time);
                        tickCount = 0;
                        int[] dump;
                        try {

                            // Same rebuild loop as in init, except that hintX1 is reset on each
                            // pass.
                            do {
                                hintX1 = -1;
                                ((TestGame) game).myComponent.getMylevel().createMap();
                                map = ((TestGame) game).myComponent.getMylevel().getMap();
                                dump = map.checkAvailable(hintX1);
                                hintX1 = dump[1];
                                hintY1 = dump[2];
                                hintX2 = dump[3];
                                hintY2 = dump[4];
                            } while (dump[0] != 0);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        ((TestGame) game).setState(11);
                    }
                    break;
                case 13:
                    ((TestGame) game).userInfo.loadInfo();
                    // Losing resets stored progress to level 1 and score 0, so state 0 later opens
                    // the begin menu. A positive score that equals or beats getLargestScore goes
                    // to state 10, whose update hands the score over.
                    selectedButton = 0;

                    ((TestGame) game).levelInfo.updateInfo(1, 0);
                    ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getBeginScreenMenu().reset();
                    if ((score >= ((TestGame) game).userInfo.getLargestScore()) && score > 0) {
                        ((TestGame) game).setState(10);
                    } else {
                        ((TestGame) game).setState(1);
                    }
                    break;
            }
        }
    }

    public void softKeyLeftPressed() {
        // Chức năng của phím mềm trái
        if (this.myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 11:
                    // A hint costs 10 time units. Time can reach zero or below here, and update
                    // switches to the lose state at the next tick that takes a unit.
                    hintVisible = true;
                    time -= 10;
                    ((TestGame) game).myComponent.getMytheme().getMyTaskBar().setTime(time);
                    break;
                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
                case 9:
                    // The left key sends only when smsViewer is in state 0 or 3, and it moves smsViewer to
                    // state 1 first. A press in state 1 does nothing, so the message is not sent
                    // twice. In smsViewer state 2 the key returns to the win screen.
                    switch (((TestGame) game).smsViewer.getState()) {
                        case 0:
                        case 3:
                            ((TestGame) game).smsViewer.setState(1);
                            try {
                                ((TestGame) game).smsViewer.sendMessage(SmsDecode.getNummerMobile(7) + "", SmsDecode.getStringSms(0));
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            break;
                        case 2:
                            ((TestGame) game).setState(12);
                            break;
                    }
                    break;
            }
        }
    }

    public void softKeyRightPressed() {
        if (this.myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1:
                    break;
                case 2:
                    break;
                case 3:
                    break;
                case 4:
                    break;
                case 11:
                    // Opens the play menu with its first button highlighted; its resume entry
                    // returns to state 11 with the board unchanged.
                    selectedButton = 0;
                    ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getPlayScreenMenu().reset();
                    ((TestGame) game).setState(2);
                    break;
                case 7:
                    ((TestGame) game).setState(1);
                    break;
                case 8:
                    ((TestGame) game).setState(2);
                    break;
                case 9:
                    // The right key exits in smsViewer states 0, 2 and 3, and does nothing in state 1.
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
                    }
                    break;
            }
        }
    }

    /**
     * Maps the character codes 49 to 56, that is '1' to '8', to the key handlers: 1 and 3 are the
     * soft keys, 2, 4, 6 and 8 move, and 5 fires; '7' has no case.
     */
    public void numberKeyPressed(int keyNumber) {
        switch (keyNumber) {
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
     * Turns a touch into the same handler calls a key press makes: the menus take the touched
     * button from pointed and fire it, while the paging, table, win and lose states just fire.
     */
    public void pointerPressed(int x, int y) {
        if (this.myMidlet != null) {
            switch (((TestGame) game).getState()) {
                case 1:
                    // pointed sets selectedButton directly, so a value that fireKeyPressed does
                    // not list does nothing.
                    selectedButton = ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getBeginScreenMenu().pointed(x, y);
                    fireKeyPressed();
                    break;
                case 2:
                    selectedButton = ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getPlayScreenMenu().pointed(x, y);
                    fireKeyPressed();
                    break;
                case 3:
                    selectedButton = ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getOptionBeginMenu().pointed(x, y);
                    fireKeyPressed();
                    break;
                case 4:
                    selectedButton = ((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getOptionPlayMenu().pointed(x, y);
                    fireKeyPressed();
                    break;
                case 5:
                    fireKeyPressed();
                    break;
                case 6:
                    fireKeyPressed();
                    break;
                case 7:
                    fireKeyPressed();
                    break;
                case 8:
                    fireKeyPressed();
                    break;
                case 11:
                    MenuButton hint;
                    MenuButton menu;
                    hint = (((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getHint());
                    menu = (((TestGame) game).myComponent.getMytheme().getMyMenuComponent().getMenu());
                    // The board spans offsetX to offsetX + columns * cellWidth across and 0 to
                    // rows * cellHeight down. A touch there snaps to the cell's top-left pixel,
                    // for example offsetX 20, cellWidth 20 and x 65 give (45 / 20) * 20 = 40,
                    // column 2, and then acts as fire.
                    if ((x >= offsetX) && (x < columns * cellWidth + offsetX) && (y < rows * cellHeight)) {
                        cursorX = ((x - offsetX) / cellWidth) * cellWidth;
                        cursorY = (y / cellHeight) * cellHeight;
                        fireKeyPressed();
                    } else if (hint.isIn(x, y)) {
                        softKeyLeftPressed();
                    } else if (menu.isIn(x, y)) {
                        softKeyRightPressed();
                    }


                    break;
                case 12:
                    fireKeyPressed();

                    break;
                case 13:
                    fireKeyPressed();
                    break;
                case 9:
                    // In the SMS viewer a touch in the bottom 30 pixels acts as the left soft key
                    // when x is 1 to 39, and as the right soft key when x is within 30 of the
                    // viewer's width.
                    if ((x > 0) && (x < 40) && (y > (((TestGame) game).smsViewer.getHeight() - 30)) && (y < (((TestGame) game).smsViewer.getHeight()))) {
                        softKeyLeftPressed();
                    } else if (((x > (((TestGame) game).smsViewer.getWidth() - 30)) && (y > (((TestGame) game).smsViewer.getHeight() - 30)) && (y < (((TestGame) game).smsViewer.getHeight())))) {
                        softKeyRightPressed();
                    }
                    break;

            }
        }
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    /**
     * Moves the highlight one button back with wrap-around: frame 1 marks the highlighted button
     * and frame 0 the button it leaves. With 5 buttons, from 0 the index becomes -1 and wraps to
     * 4, button 0 is cleared and button 4 is set. Expects v to be non-empty and selectedButton in
     * range on entry.
     */
    private void selectPrevious(Vector v) {
        /** Set button ở phần chọn các thanh menu***/
        selectedButton--;

        if ((selectedButton >= 0) && selectedButton <= (v.size() - 1)) {
            ((MenuButton) v.elementAt(selectedButton + 1)).setFrame(0);
        } else {
            selectedButton = v.size() - 1;
            ((MenuButton) v.elementAt(0)).setFrame(0);
        }
        ((MenuButton) v.elementAt(selectedButton)).setFrame(1);
    }

    /**
     * Forward counterpart: from the last of 5 buttons, index 5 wraps to 0, button 4 is cleared and
     * button 0 set; otherwise the button just before the new index is cleared.
     */
    private void selectNext(Vector v) {
        /** Tương tự***/
        selectedButton++;
        if (selectedButton > (v.size() - 1)) {
            selectedButton = 0;
            ((MenuButton) v.elementAt(v.size() - 1)).setFrame(0);
        } else {
            ((MenuButton) v.elementAt(selectedButton - 1)).setFrame(0);
        }

        ((MenuButton) v.elementAt(selectedButton)).setFrame(1);
    }
}
