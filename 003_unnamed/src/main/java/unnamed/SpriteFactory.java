package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import com.rennovel.mygame.game.LayerGroup;

/**
 * Images, road map and sprites of the car climb (LevelScreen). The player's frames are 45x45 and
 * the boss's 55x69, the sizes SquareSprite and AnimatedSprite force.
 */
public final class SpriteFactory {
    /** Period of the tasks that play an effect sprite once. */
    public long effectDelay = 100L;
    public Image attackImage;
    public int[] attackSequence = {0, 1, 2, 3};
    public Image moveImage;
    public int[] moveSequence = {0, 1, 2};
    private Image effectImage;
    private TiledLayer roadLayer;

    public SpriteFactory() {
    }

    /** Frame 0 idle, 1 turning, 2 steering. */
    public SquareSprite createPlayer() throws IOException {
        return new SquareSprite(Image.createImage("/images/bonus/car.png"), 45, 45);
    }

    /**
     * The road: 32x32 tiles, seven columns, one line of /images/bonus/road.txt per row and one
     * base-36 digit per cell (0 empty, 1-3/7-9/13-15 slow, 4 pushable, 10/16 passable, others
     * solid).
     */
    public TiledLayer createBackgroundLayer() throws IOException {
        InputStream in = getClass().getResourceAsStream("/images/bonus/road.txt");
        StringBuffer text = new StringBuffer();
        for (int c = in.read(); c != -1; c = in.read()) {
            if (c != '\r') {
                text.append((char) c);
            }
        }
        in.close();
        int columns = text.toString().indexOf('\n');
        int rows = text.length() / (columns + 1);
        roadLayer = new TiledLayer(columns, rows, Image.createImage("/images/bonus/road.png"), 32, 32);
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                roadLayer.setCell(column, row, Character.digit(text.charAt(row * (columns + 1) + column), 36));
            }
        }
        return roadLayer;
    }

    /** The road goes in as the one foreground layer, whose cells the tile rules read. */
    public void addLayers(LayerGroup group) {
        group.addLayer(roadLayer, true);
    }

    /** Also loads the burst that the boss's blows and breaks show. */
    public AnimatedSprite createBoss() throws IOException {
        moveImage = Image.createImage("/images/bonus/bossmove.png");
        attackImage = Image.createImage("/images/bonus/bossattack.png");
        effectImage = Image.createImage("/images/bonus/effect.png");
        AnimatedSprite boss = new AnimatedSprite(moveImage, 55, 69);
        boss.setFrameSequenceWithDelay(moveSequence, 100);
        return boss;
    }

    public Sprite createEnemy(int x, int y, LayerGroup group) throws IOException {
        Sprite enemy = new Sprite(Image.createImage("/images/bonus/enemy.png"));
        enemy.setPosition(x, y);
        group.insert(enemy, 0);
        return enemy;
    }

    /** A speed boost (frame 0). */
    public TaggedSprite createPickup(int x, int y, LayerGroup group) throws IOException {
        return place(new TaggedSprite(Image.createImage("/images/bonus/tangtoc.png"), 0), x, y, group);
    }

    /** A coin (frame 1), spent on repairs. */
    public TaggedSprite createBonus(int x, int y, LayerGroup group) throws IOException {
        return place(new TaggedSprite(Image.createImage("/images/bonus/cole.png"), 1), x, y, group);
    }

    private TaggedSprite place(TaggedSprite sprite, int x, int y, LayerGroup group) {
        sprite.setPosition(x, y);
        group.insert(sprite, 0);
        return sprite;
    }

    /** A 4-frame burst of 32x32 frames. */
    public Sprite createEffectSprite() {
        return new Sprite(effectImage, 32, 32);
    }
}
