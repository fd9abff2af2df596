/*
 * Loads a taskbar image chosen by screen kind and paints score, elapsed time and level text over
 * it. The constructor takes width and height from the loaded image. paint uses that width to
 * centre the time and to right-align the level. Setters let callers move it, resize it and update
 * the three counters between paints.
 */
package com.rennovel.mygame.game.component.themecomponent;

import com.rennovel.framework.tools.PiPoDesigner;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TaskbarComponent {

    private Image image;
    private int x;
    private int y;
    private int width;
    private int height;
    private int level;
    private int time;
    private int score;

    public TaskbarComponent(int kindScreen) {
        // If loading throws IOException, the trace is printed and every field keeps its default,
        // so level stays 0 and image stays null.
        try {
            switch (kindScreen) {
                case 0:
                    image = Image.createImage("/src/320x240/taskbar.png");
                    break;
                case 1:
                    image = Image.createImage("/src/240x320/taskbar.png");
                    break;
                case 2:
                    image = Image.createImage("/src/172x220/taskbar.png");
                    break;
                case 3:
                    image = Image.createImage("/src/128x160/taskbar.png");
                    break;
            }
            this.y = 0;
            this.x = 0;
            this.width = image.getWidth();
            this.height = image.getHeight();
            level = 1;
            score = 0;
            time = 0;
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    public void paint(Graphics graphics) {
        graphics.drawImage(image, x, y, 0);
        PiPoDesigner.drawString(graphics, "Điểm : " +
                Integer.toString(score), 0xFFFF0000, 0xFFFFFFFF, x, y);

        String str;
        // Minutes and remainder are joined without zero-padding, so a time of 125 shows as "2 :
        // 5".
        str = Integer.toString(time / 60) + " : " + Integer.toString(time % 60);
        // The time text is centred across the bar's width: x plus half of (width minus text
        // width).
        PiPoDesigner.drawString(graphics, str, 0xFFFF0000, 0xFFFFFFFF, x + (width - PiPoDesigner.stringWidth(str)) / 2, y);

        str = "Cấp : " + Integer.toString(level);
        // The level text is right-aligned with a 10-pixel gap from the bar's right edge.
        PiPoDesigner.drawString(graphics, str, 0xFFFF0000, 0xFFFFFFFF, x + (width - 10 - PiPoDesigner.stringWidth(str)), y);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public Image getTaskbar() {
        return image;
    }

    public void setTaskbar(Image taskbar) {
        this.image = taskbar;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
