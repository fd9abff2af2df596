/*
 * Base for one scrolling tile-map level built on LayerView; subclasses supply nextStage and
 * checkWin. update moves the camera after the player and then calls the onStep hook; setCamera
 * turns the camera into the LayerView viewport of height floorY, and paint draws the layers 60
 * pixels below the screen top, then the player, then a blinking image. A queue of Wave objects
 * gates progress: canMove and scrollLimit stop the player at the front active wave's threshold,
 * and onEnemyRemoved drops that wave once no non-Pickup enemy remains before it, starting a
 * BlinkTask. Enemy code asks isPassable, canStandOn and getCellAt about the map.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Layer;
import javax.microedition.lcdui.game.TiledLayer;

import com.rennovel.mygame.game.GameTimer;

public abstract class TiledStage extends LayerView {
    protected TiledLayer mapLayer;
    protected int limitX;
    protected Hero player;
    protected Vector enemies;
    protected int viewWidth;
    protected int viewHeight;
    private int floorY;
    protected int cameraX = 0, cameraY = 0, scrollSpeed = 0;
    protected Vector sprites;
    protected Vector effects;
    protected Vector spawnQueue;
    protected int scrollLimit;
    protected int minX = -10;
    protected boolean blinking = false;
    protected Image gameOverImage;
    protected boolean finished;
    protected boolean nearEnd = false;
    protected int tick;

    public final boolean isFinished() {
        return this.finished;
    }

    public final int getCameraX() {
        return this.cameraX;
    }

    public final int getCameraY() {
        return this.cameraY;
    }

    public final Hero getPlayer() {
        return this.player;
    }

    public final void updateCamera() {
        final int playerX;
        int playerY;

        // No camera movement while the player is in state 8
        if (this.player.getState() == 8) {
            return;
        }

        playerX = this.player.getX();
        playerY = this.player.getY();
        // Scroll margins around the player
        int vX = this.cameraX + 100;
        // The right margin subtracts the sprite width so the player's right edge, not its x, keeps
        // 100 pixels from the view edge.
        int yX = this.cameraX + this.viewWidth - this.player.getSpriteWidth() - 100;
        int vY = this.cameraY + 35;
        int yY = this.cameraY + this.floorY - this.player.getSpriteHeight() - 35;
        int newCameraX = this.cameraX;
        int newCameraY = this.cameraY;

        if (playerX >= 0 && playerX <= 100) {
            newCameraX = this.cameraX;
        }

        if (playerY >= 0 && playerY <= 35) {
            newCameraY = this.cameraY;
        }

        // The camera moves 4 pixels per update, horizontally only toward the way the player faces;
        // view width 240, camera 100 and sprite width 30 put the right margin at 210, so a
        // right-facing player at 230 moves the camera to 104.
        if (!this.player.isFacingRight()
                && playerX < vX) {
            newCameraX -= 4;
        }

        if (this.player.isFacingRight()
                && playerX > yX) {
            newCameraX += 4;
        }

        if (playerY > yY) {
            newCameraY += 4;
        }

        if (playerY < vY) {
            newCameraY -= 4;
        }

        // Horizontal moves are rejected when the view would touch the map's right end, reach
        // scrollLimit + 20, land at 0 or less, or go left below minX; the camera then stays put.
        if (newCameraX + this.viewWidth >= getMapWidth()
                || newCameraX <= 0
                || newCameraX + this.viewWidth >= this.scrollLimit + 20
                || newCameraX < this.minX && newCameraX < this.cameraX) {
            newCameraX = this.cameraX;
        }

        // Vertically the camera never reaches 0 and may not move down once its floorY-high view
        // touches the map bottom.
        if (newCameraY <= 0
                || newCameraY + this.floorY >= getMapHeight() && newCameraY > this.cameraY) {
            newCameraY = this.cameraY;
        }

        this.setCamera(newCameraX, newCameraY);
    }

    public int getMapWidth() {
        return this.mapLayer.getWidth();
    }

    public int getMapHeight() {
        return this.mapLayer.getHeight();
    }

    public final void setScrollLimit(int scrollLimit) {
        this.scrollLimit = scrollLimit;
    }

    public final void setCamera(int newX, int newY) {
        // The viewport height is floorY, not viewHeight: with viewHeight 320, floorY is 240, and
        // paint shows those rows from screen y 60 to 300.
        super.setViewport(newX, newY, this.viewWidth, this.floorY);
        this.cameraX = newX;
        this.cameraY = newY;
    }

    public boolean isComplete() {
        return false;
    }

    public boolean canMove(int direction, int distance) {
        // nearEnd is recomputed on every call: true within 60 pixels of the map's right end, or
        // near the front active wave's threshold further down.
        if (Math.abs(this.player.getX() - this.getMapWidth()) < 60) {
            nearEnd = true;
        } else {
            nearEnd = false;
        }

        if (this.player.getX() + direction < minX) {
            return false;
        }

        if (this.spawnQueue.size() == 0) {
            this.scrollLimit = this.getMapWidth();
            return true;
        }

        final Wave wave = (Wave) this.spawnQueue.elementAt(0);

        if (wave.active) {
            this.scrollLimit = wave.scoreThreshold;

            if (this.player.getX() + direction > wave.scoreThreshold - 20) {
                nearEnd = true;
            }

            // Only rightward steps are blocked: with threshold 500, player x 460, width 30 and a
            // step of 12 the right edge would be 502, so the move is refused.
            if (direction > 0
                    && this.player.getX() + this.player.getSpriteWidth() + direction > wave.scoreThreshold) {
                return false;
            }
        }

        return true;
    }

    public final Vector getSprites() {
        return this.sprites;
    }

    public boolean isPassable(int x, int y) {
        // Points left of the map or past its right end count as passable; inside the map any
        // non-zero tile does, and an empty tile does not.
        if (x <= 0) {
            return true;
        }

        if (x >= this.getMapWidth()) {
            return true;
        }

        final int cellAt = this.getCellAt(x, y, this.mapLayer);
        if (isEmptyTile(cellAt)) {
            return false;
        } else {
            return true;
        }
    }

    public boolean canStandOn(Creature enemy, int detectRange) {
        // The probe uses the frame set stored under key 4 in the creature's frames; its
        // getCellWidth is compared with the sprite height and getCellHeight with the sprite width.
        final FrameSet frameSet = (FrameSet) enemy.getFrames().get(new Integer(4));
        int x = enemy.getX();
        int y = enemy.getY();
        int v = enemy.getSpriteHeight();
        int n = enemy.getSpriteWidth();
        int h = frameSet.getCellWidth();
        int w = frameSet.getCellHeight();
        // Either branch makes y + h equal the sprite bottom: y 100, height 40 and cell width 48
        // give y 92, and 92 + 48 = 140.
        if (v < h) {
            y -= h - v;
        }
        if (v > h) {
            y += v - h;
        }
        if (n < w) {
            x -= (w - n) >> 1;
        }
        if (n > w) {
            x += (n - w) >> 1;
        }
        if (y + h + detectRange >= this.limitX) {
            return false;
        }

        // Returns true only when both probe tiles are empty; mode 2 places them 10 pixels outside
        // the frame-set edges instead of 5, and the facing picks which pair of offsets is used.
        if (GameTimer.mode == 2) {
            if (enemy.isFacingRight()) {
                return isEmptyTile(getTileAt(x + frameSet.getRight() + 10, y + h + detectRange))
                        && isEmptyTile(getTileAt(x + frameSet.getLeft() - 10, y + h + detectRange));
            } else {
                return isEmptyTile(getTileAt(x + frameSet.getWidthOffset() + 10, y + h + detectRange))
                        && isEmptyTile(getTileAt(x + frameSet.getHeightOffset() - 10, y + h + detectRange));
            }
        }
        if (enemy.isFacingRight()) {
            return isEmptyTile(getTileAt(x + frameSet.getRight() + 5, y + h + detectRange))
                    && isEmptyTile(getTileAt(x + frameSet.getLeft() - 5, y + h + detectRange));
        }
        return isEmptyTile(getTileAt(x + frameSet.getWidthOffset() + 5, y + h + detectRange))
                && isEmptyTile(getTileAt(x + frameSet.getHeightOffset() - 5, y + h + detectRange));
    }

    public final boolean isNearEnd() {
        return this.nearEnd;
    }

    public boolean isEmptyTile(int tileElement) {
        if (tileElement == 0) {
            return true;
        }

        return false;
    }

    public void onStep() {
    }

    private int getTileAt(int x, int y) {
        return this.getCellAt(x, y, this.mapLayer);
    }

    /**
     * Pixel to cell by integer division (x 40 with 16-pixel cells is column 2); negative
     * coordinates and any exception from getCell, such as out-of-range cells, give 0, the
     * TiledLayer value for an empty cell.
     */
    public final int getCellAt(int x, int y, TiledLayer mapLayer) {
        int c = 0;
        if (x < 0 || y < 0) {
            return c;
        }
        try {
            int cellW = mapLayer.getCellWidth();
            int cellH = mapLayer.getCellHeight();
            int width = mapLayer.getCellWidth();
            int height = mapLayer.getCellHeight();
            c = mapLayer.getCell(x / width, y / height);
        } catch (Exception e) {
            return 0;
        }
        return c;
    }

    public final Vector getEnemies() {
        return this.enemies;
    }

    public final Vector getEffects() {
        return effects;
    }

    public TiledStage(Hero player, int viewWidth, int viewHeight, int limitX) {
        this.finished = false;
        this.tick = 0;
        this.player = player;
        this.limitX = limitX;
        this.enemies = new Vector();
        this.sprites = new Vector();
        this.effects = new Vector();
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.spawnQueue = new Vector();

        try {
            this.gameOverImage = Image.createImage("/images/ingame/go.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.floorY = viewHeight - 60 - 20;
    }

    /**
     * Each enemy sprite is inserted at index 0, which LayerView paints last, so the last one
     * inserted is drawn on top.
     */
    protected final void updateEnemies() {
        for (int i = 0; i < this.enemies.size(); ++i) {
            insertLayer(((Enemy) this.enemies.elementAt(i)).getSprite(), 0);
        }
    }

    protected final void updateSprites() {
        for (int i = 0; i < this.sprites.size(); ++i) {
            if (this.sprites.elementAt(i) instanceof Enemy) {
                insertLayer(((Enemy) this.sprites.elementAt(i)).getSprite(), 0);
            }
            if (this.sprites.elementAt(i) instanceof ImageSprite) {
                insertLayer((ImageSprite) this.sprites.elementAt(i), 0);
            }
        }
        for (int i = 0; i < this.effects.size(); ++i) {
            if (this.effects.elementAt(i) instanceof ImageSprite) {
                insertLayer((ImageSprite) this.effects.elementAt(i), 0);
            }
        }
    }

    public void update() {
        this.updateCamera();
        this.onStep();
    }

    public void paintForeground(Graphics graphics) {
    }

    public void paint(Graphics g) {
        if (g == null) {
            return;
        }
        final int hudH = 60;
        // Layers are drawn 60 pixels down the screen, and the player is painted after them, so it
        // is always above every layer.
        this.paintLayers(g, 0, hudH);
        this.player.paint(g, this);
        if (this.blinking) {
            // Anchor 20 is Graphics.TOP | LEFT, so the image's top-left corner sits 40 pixels from
            // the right edge at mid-height.
            g.drawImage(this.gameOverImage, this.viewWidth - 40, this.viewHeight / 2, 20);
        }
    }

    public final boolean isVisible2(int x, int y) {
        return x >= this.cameraX - 100
                && x <= this.cameraX + this.viewWidth + 100
                && y <= this.cameraY + this.viewHeight + 50
                && y >= this.cameraY - 50;
    }

    public void onEnemyRemoved(Enemy enemy) {
        enemies.removeElement(enemy);
        if (this.spawnQueue.isEmpty()) {
            return;
        }

        final Wave wave = (Wave) this.spawnQueue.elementAt(0);
        // The front wave stays while any remaining non-Pickup enemy has a depth below its
        // threshold; Pickup enemies never hold it.
        for (int i = 0; i < this.enemies.size(); ++i) {
            enemy = (Enemy) this.enemies.elementAt(i);
            if (!(enemy instanceof Pickup) && enemy.getDepth() < wave.scoreThreshold) {
                return;
            }
        }
        this.spawnQueue.removeElement(wave);
        this.blinking = true;
        final BlinkTask task = new BlinkTask(20, this);
        // BlinkTask runs at once and then every 100 ms, toggling blinking for 20 ticks, about two
        // seconds.
        GameTimer.timer.schedule(task, 0L, 100L);
        final int time = (int) System.currentTimeMillis();
        this.scrollLimit = this.getMapWidth();
    }

    public abstract TiledStage nextStage();

    /**
     * Unlike LayerView, a null layer is ignored here instead of raising NullPointerException.
     */
    public final void insertLayer(Layer layer, int index) {
        if (layer != null) {
            super.insertLayer(layer, index);
        }
    }

    public final void addLayer(Layer layer) {
        if (layer != null) {
            super.addLayer(layer);
        }
    }

    public final void removeLayer(Layer layer) {
        if (layer != null) {
            super.removeLayer(layer);
        }
    }

    public abstract boolean checkWin();
}
