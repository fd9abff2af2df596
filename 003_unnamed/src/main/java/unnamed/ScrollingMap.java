/*
 * Stage base that draws two rows of animated tiles over the inherited layers: a top row at y 20,
 * and a bottom row whose y depends on the view height. Each row has enough sprites to span the
 * view width, built from CharacterFactory's shared images and sequences. Positions are set once in
 * the constructor and never moved, so the rows stay fixed on screen. paint advances every sprite's
 * frame on alternate GameTimer ticks.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.mygame.game.CharacterFactory;
import com.rennovel.mygame.game.GameTimer;

public abstract class ScrollingMap extends TiledStage {
    FrameSet topTileSet;
    FrameSet bottomTileSet;
    Vector topSprites;
    Vector bottomSprites;
    private int frameDivisor = 2;

    public ScrollingMap(Hero player, int x, int y, int z) {
        super(player, x, y, z);
        CharacterFactory cf = CharacterFactory.getInstance();
        this.topTileSet = new FrameSet(cf.getTopTileImage(), 128, 70, cf.topSequence, 200);
        this.bottomTileSet = new FrameSet(cf.getBottomTileImage(), 140, 70, cf.bottomSequence, 200);
        this.topSprites = new Vector();
        this.bottomSprites = new Vector();

        int i;
        Sprite s;
        // Sprite count is x / cellHeight + 1: for example, a 240 px view with a 128 px step gives
        // 2 sprites, covering 256 px.
        for(i = 0; i < x / this.topTileSet.getCellHeight() + 1; ++i) {
            // getCellHeight is passed as the frame width and getCellWidth as the frame height,
            // matching the x step of getCellHeight used below.
            s = new Sprite(this.topTileSet.getImage(), this.topTileSet.getCellHeight(), this.topTileSet.getCellWidth());
            s.setPosition(i * this.topTileSet.getCellHeight(), 20);
            this.topSprites.addElement(s);
        }

        for(i = 0; i < x / this.bottomTileSet.getCellHeight() + 1; ++i) {
            s = new Sprite(this.bottomTileSet.getImage(), this.bottomTileSet.getCellHeight(), this.bottomTileSet.getCellWidth());
            // The bottom row's lower edge sits at y 320 when y is 320, and at 240 otherwise (240 -
            // cellWidth + 80 versus 240 - cellWidth).
            if (y == 320) {
                s.setPosition(i * this.bottomTileSet.getCellHeight(), 240 - this.bottomTileSet.getCellWidth() + 60 + 20);
            } else {
                s.setPosition(i * this.bottomTileSet.getCellHeight(), 240 - this.bottomTileSet.getCellWidth() + 60 - 60);
            }

            this.bottomSprites.addElement(s);
        }

    }

    public final void paint(Graphics g) {
        super.paint(g);
        // Frames advance only when GameTimer.frameCounter is divisible by frameDivisor, i.e. every second
        // frame while it is 2.
        boolean scroll = GameTimer.frameCounter % this.frameDivisor == 0;

        int i;
        Sprite s;
        for(i = 0; i < this.topSprites.size(); ++i) {
            s = (Sprite)this.topSprites.elementAt(i);
            if (scroll) {
                s.nextFrame();
            }

            // Painting happens after nextFrame, so the new frame shows in the same call.
            s.paint(g);
        }

        for(i = 0; i < this.bottomSprites.size(); ++i) {
            s = (Sprite)this.bottomSprites.elementAt(i);
            if (scroll) {
                s.nextFrame();
            }

            s.paint(g);
        }

    }

    public final boolean isEmptyTile(int id) {
        // Ids 0 and 1, and any negative id, are empty.
        return id <= 1;
    }
}
