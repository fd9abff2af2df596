/*
 * Final boss stage: the constructor fills the enemy, sprite and effect lists from
 * CharacterFactory, places the player near the bottom of the boss map and starts the camera at its
 * lower right. Each update moves the camera, lets onStep start the boss phase once the player
 * climbs above y 250, and tops up random enemies near the top of the map. canMove blocks upward
 * moves until enough enemies are gone, and paintForeground draws the boss avatar and health bar
 * once the phase has started. isComplete ends the stage when the boss reaches state 17.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennovel.mygame.game.CharacterFactory;

public final class BossStage3 extends BaseMap {
    private EnemyUnit boss;
    private Image avatarImage;
    private Image healthImage;
    /**
     * Set only by update, when the player is above y 410 with exactly three enemies left; once
     * true, canMove's first two limits stop applying.
     */
    private boolean enraged = false;

    public BossStage3(Hero player, int x, int y, int z) throws IOException {
        super(player, x, y, z);

        this.avatarImage = Image.createImage("/images/boss/avatarBoss.png");
        this.healthImage = Image.createImage("/images/enemieshp.png");

        CharacterFactory f = CharacterFactory.getInstance();
        this.enemies.addElement(f.createStriker(186, 1234, 49, 234));
        this.enemies.addElement(f.createStriker(266, 1234, 49, 234));

        this.enemies.addElement(f.createBrawler(70, 1143, 56, 79));
        this.enemies.addElement(f.createGuard(31, 1143, 56, 79));

        this.enemies.addElement(f.createFootSoldier(125, 1006, 60, 189));
        this.enemies.addElement(f.createMech(234, 1006, 60, 189));

        this.enemies.addElement(f.createStriker(400, 945, 80, 378));
        this.enemies.addElement(f.createBrawler(348, 925, 80, 378));

        this.enemies.addElement(f.createMech(165, 881, 50, 150));

        this.enemies.addElement(f.createRobot(39, 610, 60, 60));
        this.enemies.addElement(f.createStriker(100, 610, 60, 60));
        this.enemies.addElement(f.createFootSoldier(245, 650, 30, 270));

        this.enemies.addElement(f.createMech(241, 514, 20, 241));

        this.enemies.addElement(f.createFootSoldier(200, 375, 150, 298));
        this.enemies.addElement(f.createGuard(400, 375, 200, 318));

        // The boss is also kept in its own field so paintForeground and isComplete can read its
        // health and state directly.
        this.enemies.addElement(this.boss = f.createTriceratron(236, 204));
        this.updateEnemies();

        this.sprites.addElement(f.createHealthBar(385, 625));
        this.sprites.addElement(f.createHealthBar(60, 870));

        this.effects.addElement(f.createCursor(453, 625, 2));
        this.updateSprites();

        this.mapLayer = f.createBossMap();
        this.scrollSpeed = 0;
        player.setPosition(392, 1230);
        this.insertLayer(player.getSprite(), 0);
        f.registerBossStage(this);

        this.limitX = this.mapLayer.getHeight() + 100;
        this.scrollLimit = this.getMapWidth();
        // The camera starts at the bottom-right corner: x = map width - view width, and y = map
        // height - view height + 100.
        this.setCamera(this.mapLayer.getWidth() - this.viewWidth, this.mapLayer.getHeight() - this.viewHeight + 100);
    }

    public final void onStep() {
        // finished turns true only once; the camera is then set to the origin, and paintForeground
        // begins drawing the boss HUD.
        if(!this.finished && this.player.getY() < 250) {
            this.setCamera(0, 0);
            this.finished = true;
        }

    }

    // Holds the player back until enough of the enemies ahead are defeated
    public final boolean canMove(int x, int y) {
        // nearEnd is reset on every call and the checks run in order against the target y.
        // Example: a target of 445 with five enemies left while not enraged sets nearEnd and
        // returns false. The same target with two enemies left returns true.
        this.nearEnd = false;
        if (this.player.getY() + y < 470 && this.enemies.size() > 3 && !this.enraged) {
            this.nearEnd = true;
        }

        if (this.player.getY() + y < 450 && this.enemies.size() > 3 && !this.enraged) {
            return false;
        }

        // After enraged is set, or once three or fewer enemies remain, only these y 400 and 300
        // limits apply, and they release only when a single enemy is left.
        if (this.player.getY() + y < 400 && this.enemies.size() > 1) {
            this.nearEnd = true;
        }

        if (this.player.getY() + y < 300 && this.enemies.size() > 1) {
            this.nearEnd = true;
            return false;
        }

        return true;
    }

    public final void update() {
        this.updateCamera();
        this.onStep();
        // enraged is set before the spawning block, so the canMove limits it lifts are gone from
        // the same frame on.
        if (this.player.getY() < 410 && this.enemies.size() == 3) {
            this.enraged = true;
        }

        // Above y 440, while tick is below 12 and fewer than three enemies remain, each frame adds
        // one random enemy 20 px left of the view and one 20 px right of it at y 375.
        if (this.player.getY() < 440) {
            if (this.tick >= 12) {
                return;
            }

            if (this.getEnemies().size() >= 3) {
                return;
            }

            try {
                Enemy e = CharacterFactory.getInstance().createRandomEnemy(this.cameraX - 20, 375, 1000, this.player.getX());
                this.enemies.addElement(e);
                this.insertLayer(e.getSprite(), 1);
                e = CharacterFactory.getInstance().createRandomEnemy(this.cameraX + this.viewWidth + 20, 375, 1000, this.player.getX());
                this.enemies.addElement(e);
                this.insertLayer(e.getSprite(), 1);
                // Each round adds 2, so starting from 0 the cap of 12 allows six rounds, or twelve
                // enemies.
                tick += 2;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

    }

    public final void paintForeground(Graphics g) {
        super.paintForeground(g);
        if (this.finished) {
            // This draws a 31 px wide slice starting at x 93 of the avatar image. Anchor 24 is
            // TOP|RIGHT, so its right edge sits 2 px inside the view's right edge, at y 25.
            g.drawRegion(this.avatarImage, 93, 0, 31, this.avatarImage.getHeight(), 0, this.viewWidth - 2, 25, 24);
            if (this.boss.getHealth() > 0) {
                // The bar width scales with remaining health: for example, 50 of 200 health on an
                // 80 px image gives 20 px. It is right-anchored 36 px from the view's edge, just
                // below the avatar.
                g.drawRegion(this.healthImage, 0, 0, (int)((double)this.boss.getHealth() / this.boss.getMaxHealth() * (double)this.healthImage.getWidth()), this.healthImage.getHeight(), 0, this.viewWidth - 31 - 5, 20 + this.avatarImage.getHeight(), 24);
            }
        }

    }

    public final boolean isComplete() {
        // In state 17, the stage nulls its references and calls releaseBossStage before returning
        // true, so it must not be updated or painted after that point.
        if (this.boss.getState() == 17) {
            this.avatarImage = null;
            this.healthImage = null;
            this.baseImage = null;
            this.enemies = null;
            this.sprites = null;
            this.spawnQueue = null;
            this.boss = null;
            this.player = null;
            CharacterFactory.getInstance().releaseBossStage();
            return true;
        } else {
            return false;
        }
    }

    /**
     * checkWin always returns false, and nextStage always returns null: this stage reports its end
     * through isComplete instead.
     */
    public final boolean checkWin() {
        return false;
    }

    public final TiledStage nextStage() {
        return null;
    }
}
