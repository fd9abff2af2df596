/*
 * Shows a four-tab ranking list, with each tab backed by its own Vector of RankRow items that
 * loadTab fills from '&'-separated text. visible points at the open tab's list, and selectTab
 * switches it and resets the cursor. selectedIndex is the highlighted row, scrollTop the first row
 * drawn, and at most visibleRows rows are drawn, a count taken from the layout height. Keys and
 * vertical pointer drags move the cursor. Taps pick a tab, or, near the bottom centre, call
 * onFire, which empties the first tab's list and returns to it.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.tools.PiPoDesigner;

import java.util.Vector;

import unnamed.BaseScreen;
import unnamed.GameCanvasBase;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Screen hiển thị bảng xếp hạng (leaderboard) theo nhiều tab.
 */
public final class RankingScreen extends BaseScreen
{
    private PiPoOnline app;
    public GameSpriteFactory gameDesign;
    private LayerManager layerManager;

    /**
     * Background layer anchored to the screen bottom; rows are drawn relative to its position, and
     * their count comes from its height.
     */
    public TiledLayer topPlayerLayout;
    private String[] tabNames = {"Đại gia", "Cao thủ", "Top tuần", "Top tháng"};
    private MenuButton[] tabButtons;

    /**
     * An alias of one of the four lists below, not a copy; rendering and navigation read through
     * it, so clearing the aliased list empties what is shown.
     */
    private Vector visible = new Vector();
    private Vector tycoonItems = new Vector();
    private Vector highScoreItems = new Vector();
    private Vector weeklyItems = new Vector();
    private Vector monthlyItems = new Vector();

    /**
     * Rows that fit in the layout; render also caps it at the size of the open list.
     */
    private int visibleRows;
    /**
     * Index of the first drawn row; rows scrollTop through scrollTop + visibleRows - 1 are
     * painted.
     */
    private int scrollTop;

    private int selectedIndex;
    public int tabIndex;
    public boolean requested;

    /**
     * Press position, compared with the release point to tell a drag from a tap.
     */
    private int pressX;
    private int pressY;

    public RankingScreen(GameCanvasBase ref)
    {
        super(ref);
        this.app = ((GameSession) ref).app;
        this.gameDesign = this.app.gameDesign;
        buildLayout();
    }

    private void buildLayout()
    {
        requested = false;
        topPlayerLayout = gameDesign.createNotificationLayer(screenWidth, screenHeight);
        layerManager = new LayerManager();
        layerManager.append(topPlayerLayout);
        // Puts the layer's bottom edge on the screen's bottom edge; rows start 20 px below the
        // layer's top.
        topPlayerLayout.setPosition(0, screenHeight - topPlayerLayout.getHeight());

        // Each row slot is an avatar's height plus 5 px, after a 30 px margin. For example, a 200
        // px layer and 30 px avatars give (200 - 30) / 35 = 4 rows.
        visibleRows = (topPlayerLayout.getHeight() - 30)
                / (GameSpriteFactory.createAvatarSprite(0).getHeight() + 5);

        // Four 80 px tabs side by side span 320 px starting at x 0.
        tabButtons = new MenuButton[4];
        for (int t = 0; t < tabButtons.length; t++)
        {
            tabButtons[t] = new MenuButton(this, t, tabNames[t], 80, 28);
            tabButtons[t].setPosition(t * 80, 0);
        }
    }

    public final void update()
    {
        // Below 320 px the tab strip cannot fit. It stays at x 0 for tabs 0 and 1 and shifts left
        // by 320 - screenWidth for tabs 2 and 3, so the open tab stays visible. For example, at
        // 240 px the tabs start at -80, which puts tab 3 at 160 to 240.
        if (getWidth() < 320)
        {
            if (tabIndex <= 1)
            {
                for (int i = 0; i < tabButtons.length; i++)
                {
                    tabButtons[i].setPosition(i * 80, 0);
                }
            }
            else if (tabIndex >= 2)
            {
                for (int i = 0; i < tabButtons.length; i++)
                {
                    tabButtons[i].setPosition(i * 80 + (screenWidth - 320), 0);
                }
            }
        }
    }

    public final void render(Graphics g)
    {
        // While the open list is empty, nothing at all is drawn, not even the background or the
        // tabs.
        if (visible.size() == 0) return;

        g.setColor(32, 176, 152);
        g.fillRect(0, 0, screenWidth, screenHeight);

        layerManager.setViewWindow(0, 0, screenWidth, screenHeight);
        layerManager.paint(g, 0, 0);

        // Recomputed every frame and then capped at the list size, so the loop below does not run
        // past the end of a short list.
        visibleRows = (topPlayerLayout.getHeight() - 30)
                / (GameSpriteFactory.createAvatarSprite(0).getHeight() + 5);
        if (visible.size() < visibleRows) visibleRows = visible.size();

        if (visible.size() > 0)
        {
            // Rows are stepped by image height plus 2 px, a smaller step than the 5 px gap used
            // when counting visibleRows.
            for (int i = scrollTop; i < scrollTop + visibleRows; i++)
            {
                RankRow item = (RankRow) visible.elementAt(i);
                item.paint(g, topPlayerLayout.getX() + 20,
                        topPlayerLayout.getY() + 20 + (i - scrollTop) * (item.image.getHeight() + 2));
            }

            // The highlight box sits at selectedIndex's offset from scrollTop, 12 px in from each
            // side of the layer.
            RankRow selected = (RankRow) visible.elementAt(selectedIndex);
            g.setColor(0xff0000);
            g.drawRoundRect(topPlayerLayout.getX() + 12,
                    topPlayerLayout.getY() + 20 + (selectedIndex - scrollTop) * (selected.image.getHeight() + 2),
                    topPlayerLayout.getWidth() - 24,
                    selected.image.getHeight(), 5, 5);
        }

        for (int t = 0; t < tabButtons.length; t++)
        {
            tabButtons[t].paint(g);
        }

        // The OK label is centred at the bottom; pointerReleased treats an 80 by 40 area around it
        // as the fire button.
        PiPoDesigner.drawString(g, "OK", 0xff000000, 0xffffffff,
                getWidth() / 2 - PiPoDesigner.stringWidth("OK") / 2, getHeight() - 15);
    }

    public static int levelForScore(int score)
    {
        // Level is i + 1 for the first i with threshold[i] < score <= threshold[i + 1], and the top
        // level above the last threshold. With thresholds 0, 100, 300, a score of 150 gives level
        // 2 and exactly 100 gives level 1. Rank, Tier, LevelTier and ScoreTier use it too.
        int level = 0;
        for (int i = 0; i < GameConfig.levelThresholds.length; i++)
        {
            if (score > GameConfig.levelThresholds[i] && (i + 1 == GameConfig.levelThresholds.length || score <= GameConfig.levelThresholds[i + 1]))
            {
                level = i + 1;
                break;
            }
        }
        // A score at or below the first threshold, or an empty threshold array, matches no entry
        // and returns 0.
        return level;
    }

    public final void onKeyPressed(int key)
    {
    }

    public final void release()
    {
    }

    public final void moveUp()
    {
        // On the first row it wraps to the last row and sets scrollTop so the final visibleRows
        // rows show; 10 rows with 4 visible give selectedIndex 9 and scrollTop 6.
        if (selectedIndex > 0)
        {
            // Scrolls up one row only when the cursor is on the first drawn row.
            if (scrollTop == selectedIndex) scrollTop--;
            selectedIndex--;
        }
        else if (visible.size() > 0)
        {
            selectedIndex = visible.size() - 1;
            scrollTop = visible.size() - visibleRows;
        }
    }

    public final void moveDown()
    {
        if (visible.size() > 0)
        {
            if (selectedIndex < visible.size() - 1)
            {
                // Scrolls down only when the cursor is on the last drawn row; there is no wrap at
                // the bottom.
                if (selectedIndex == scrollTop + visibleRows - 1) scrollTop++;
                selectedIndex++;
            }
        }
    }

    public final void moveRight()
    {
        // Cycles through 0 to 3 and then back to 0.
        if (tabIndex < 3) tabIndex++;
        else tabIndex = 0;
        selectTab();
    }

    public final void moveLeft()
    {
        if (tabIndex > 0) tabIndex--;
        else tabIndex = 3;
        selectTab();
    }

    public final void onFire()
    {
        // Returns to tab 0 and empties its list, so nothing is drawn until loadTab refills it; the
        // other three lists keep their rows.
        requested = false;
        tabIndex = 0;
        visible = tycoonItems;
        tycoonItems.removeAllElements();
        selectedIndex = 0;
        visibleRows = 0;
        scrollTop = 0;
    }

    public final void onLeftSoftKey()
    {
    }

    public final void onRightSoftKey()
    {
    }

    public final void pointerPressed(int x, int y)
    {
        pressX = x;
        pressY = y;
    }

    public final void pointerReleased(int x, int y)
    {
        // A vertical move over 10 px counts as a drag: dragging down moves the cursor down one row
        // and dragging up moves it up one row. Horizontal movement is ignored.
        int dy = Math.abs(pressY - y);
        boolean isDrag = dy > 10;
        if (isDrag)
        {
            if (y > pressY) moveDown();
            else if (y < pressY) moveUp();
        }
        else
        {
            for (int t = 0; t < tabButtons.length; t++)
            {
                // Hit areas reach 20 px below each tab's height; the first matching tab wins, and
                // the OK check is skipped.
                if (inRect(x, y, tabButtons[t].x, tabButtons[t].y,
                        tabButtons[t].width, tabButtons[t].height + 20))
                {
                    tabIndex = t;
                    selectTab();
                    return;
                }
            }
            if (inRect(x, y, getWidth() / 2 - 40, getHeight() - 40, 80, 40)) onFire();
        }
    }

    public final void pointerDragged(int x, int y)
    {
    }

    protected final void paint(Graphics g)
    {
    }

    private void selectTab()
    {
        if (tabIndex == 0) visible = tycoonItems;
        else if (tabIndex == 1) visible = highScoreItems;
        else if (tabIndex == 2) visible = weeklyItems;
        else if (tabIndex == 3) visible = monthlyItems;
        scrollTop = 0;
        selectedIndex = 0;
    }

    private static boolean inRect(int px, int py, int rx, int ry, int rw, int rh)
    {
        // The strict comparisons trim one pixel from each side, so x must lie from rx + 1 to rx +
        // rw - 2, and y likewise.
        return px > rx && px < rx + rw - 1 && py > ry && py < ry + rh - 1;
    }

    public final void loadTab(String data, int tab)
    {
        // Rows are separated by '&'; adjacent separators add no row between them, and empty data
        // adds nothing. The rows replace the tab's list.
        Vector list = tab == 0 ? tycoonItems : tab == 1 ? highScoreItems : tab == 2 ? weeklyItems : monthlyItems;
        list.removeAllElements();
        // Resetting the cursor when the open list is emptied keeps selectedIndex inside the new
        // rows if there are fewer of them.
        if (list == visible)
        {
            scrollTop = 0;
            selectedIndex = 0;
        }
        String s = "";
        Vector lines = new Vector();
        for (int i = 0; i < data.length(); i++)
        {
            if (data.charAt(i) == 38)
            {
                if (s.length() > 0) lines.addElement(s);
                s = "";
            }
            else s = s + data.charAt(i);
            // The last segment is added when the final character is reached, since the text needs
            // no trailing '&'; "a&&b" gives "a" and "b".
            if (i == data.length() - 1 && s.length() > 0)
            {
                lines.addElement(s);
                s = "";
            }
        }
        for (int i = 0; i < lines.size(); i++)
        {
            String line = (String) lines.elementAt(i);
            if (tab == 0) tycoonItems.addElement(parseEntry(line, tab));
            else if (tab == 1) highScoreItems.addElement(parseEntry(line, tab));
            else if (tab == 2) weeklyItems.addElement(parseEntry(line, tab));
            else if (tab == 3) monthlyItems.addElement(parseEntry(line, tab));
        }
        // The open tab's list becomes the shown list on load. Tabs 0, 1 and 2 each raise a
        // different RoomScreen flag; tab 3 raises none.
        if (tab == tabIndex) visible = list;
        if (tab == 0)
        {
            RoomScreen.pendingRefresh = true;
        }
        else if (tab == 1)
        {
            RoomScreen.pendingTopList = true;
        }
        else if (tab == 2)
        {
            System.out.println("GET TOP MONTH");
            RoomScreen.pendingMailList = true;
        }
    }

    /**
     * Splits a row on '/' into name, score and rank. For example, "x/1500/3" gives name x, score
     * 1500 and rank 3; fewer than three fields, or a non-numeric score or rank, throws.
     */
    private RankRow parseEntry(String data, int tab)
    {
        String s = "";
        Vector parts = new Vector();
        for (int i = 0; i < data.length(); i++)
        {
            if (data.charAt(i) == 47)
            {
                if (s.length() > 0) parts.addElement(s);
                s = "";
            }
            else s = s + data.charAt(i);
            // The final segment is added even when empty, unlike separated ones, so "x/10/" yields
            // an empty third field and parseInt throws.
            if (i == data.length() - 1)
            {
                parts.addElement(s);
                s = "";
            }
        }
        String name = (String) parts.elementAt(0);
        int score = Integer.parseInt((String) parts.elementAt(1));
        int rank = Integer.parseInt((String) parts.elementAt(2));
        RankRow result = null;
        // The index passed is the target list's current size, which is the row's position because
        // loadTab appends each result straight after this call.
        if (tab == 0) result = new RankRow(this, tycoonItems.size(), rank, name, score);
        else if (tab == 1) result = new RankRow(this, highScoreItems.size(), rank, name, score);
        else if (tab == 2) result = new RankRow(this, weeklyItems.size(), rank, name, score);
        else if (tab == 3) result = new RankRow(this, monthlyItems.size(), rank, name, score);
        return result;
    }
}
