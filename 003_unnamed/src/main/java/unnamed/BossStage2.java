/*
 * Builds and runs a scripted side-scrolling boss level. The constructor places a fixed roster of
 * enemies plus the boss, stores four layer anchors and a queue of wave thresholds, then places the
 * player and camera. Each update moves the camera, runs onStep, and while the player is past x 800
 * spawns random enemies at both screen edges until tick reaches 12. onEnemyRemoved pops the front
 * wave once no non-pickup enemy sits below its threshold. After the player passes x 1750 the
 * camera locks and the boss health bar is drawn; isComplete drops the stage's references once the
 * boss reaches state 17.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.rennovel.mygame.game.CharacterFactory;
import com.rennovel.mygame.game.GameTimer;

public final class BossStage2 extends MapBase {
   /**
    * Also stored in enemies, so it is processed with the rest; this field feeds the health bar and
    * the completion check.
    */
   private Enemy boss;
   private Image avatarImage;
   private Image hpBarImage;


   public BossStage2(Hero hero, int wW, int wH, int mapLen) throws IOException {
      super(hero, wW, wH, mapLen);

      avatarImage = Image.createImage("/images/boss/avatarBoss.png");
      hpBarImage = Image.createImage("/images/enemieshp.png");
      CharacterFactory factory = CharacterFactory.getInstance();

      // Twenty-one regular enemies are added before the boss, so the boss is always the last
      // element of enemies at this point.
      this.enemies.addElement(factory.createFootSoldier(124, 175, 100, 124));

      this.enemies.addElement(factory.createFootSoldier(250, 96, 100, 288));
      this.enemies.addElement(factory.createStriker(330, 96, 100, 288));
      this.enemies.addElement(factory.createMech(378, 96, 100, 378));
      this.enemies.addElement(factory.createBrawler(400, 76, 100, 480));
      this.enemies.addElement(factory.createGuard(520, 76, 100, 480));
      this.enemies.addElement(factory.createGuard(655, 9, 100, 655));

      this.enemies.addElement(factory.createRoadie(800, 180, 100, 852));
      this.enemies.addElement(factory.createRoadie(900, 180, 100, 852));
      this.enemies.addElement(factory.createRoadie(934, 180, 100, 934));
      this.enemies.addElement(factory.createRoadie(950, 180, 100, 1045));
      this.enemies.addElement(factory.createRoadie(1000, 180, 100, 1085));

      this.enemies.addElement(factory.createFootSoldier(1180, 96, 100, 1240));
      this.enemies.addElement(factory.createStriker(1300, 96, 100, 1240));
      this.enemies.addElement(factory.createMech(1280, 96, 100, 1323));
      this.enemies.addElement(factory.createBrawler(1320, 76, 100, 1400));
      this.enemies.addElement(factory.createGuard(1480, 76, 100, 1400));
      this.enemies.addElement(factory.createStriker(1500, 10, 100, 1560));
      this.enemies.addElement(factory.createBrawler(1620, -10, 100, 1560));
      this.enemies.addElement(factory.createStriker(1600, 10, 100, 1660));
      this.enemies.addElement(factory.createGuard(1700, -10, 100, 1660));

      this.boss = factory.createMetalTurtle(1800, 180);
      this.enemies.addElement(this.boss);

      // Runs only after the whole roster, boss included, is in the vector.
      this.updateEnemies();
      // Any exception while storing the four anchors is swallowed, so the stage still builds with
      // whichever anchors were stored before the failure.
      try {
         this.layers2.put(factory.mainLayerKey(), new Anchor(1115, 143));
         this.layers2.put(factory.backLayerKey(), new Anchor(-1, 225));
         this.layers2.put(factory.frontLayerKey(), new Anchor(169, 148));
         this.layers2.put(factory.hudLayerKey(), new Anchor(517, 60));
      } catch (Exception ignored) {
         ;
      }

      // Thresholds ascend and onEnemyRemoved only reads element 0, so waves are consumed in this
      // order; the last, 2175, equals getMapWidth.
      this.spawnQueue = new Vector();
      this.spawnQueue.addElement(new Wave(750));
      this.spawnQueue.addElement(new Wave(1110));
      this.spawnQueue.addElement(new Wave(1740));
      this.spawnQueue.addElement(new Wave(2175));

      this.mapLayer = factory.backLayerKey();
      this.scrollSpeed = 0;
      this.player.setPosition(10, 130);
      // Player sprite goes in at layer index 0; enemies spawned in update go in at index 1, just
      // after it.
      this.insertLayer(this.player.getSprite(), 0);
      factory.registerListener(this);
      this.limitX = 500;
      this.setCamera(0, 0);
   }

   public final boolean checkWin() {
      return false;
   }

   /**
    * Once the boss state is 17, every reference the stage holds is cleared, the factory singleton
    * is released and a collection is requested; after returning true, paint, update and the other
    * handlers must not be called, since player, boss and enemies are null.
    */
   public final boolean isComplete() {
      if(this.boss.getState() == 17) {
         this.mapLayer = null;
         this.avatarImage = null;
         this.hpBarImage = null;
         this.groundImage = null;
         this.backImage = null;
         this.layers2 = null;
         this.backImage = null;
         this.enemies = null;
         this.sprites = null;
         this.spawnQueue = null;
         this.boss = null;
         this.player = null;
         CharacterFactory.getInstance();
         CharacterFactory.releaseInstance();
         Runtime.getRuntime().gc();
         return true;
      } else {
         return false;
      }
   }

   /**
    * The finished flag makes this lock happen only on the first frame the player crosses x 1750:
    * the right scroll bound is lifted and minX stops the camera from going back left.
    */
   public final void onStep() {
      if(!this.finished && this.player.getX() > 1750) {
         this.scrollLimit = 99999;
         this.minX = 1750;
         this.setCamera(this.minX, 0);
         this.finished = true;
      }

   }

   /**
    * Example: front wave threshold 750 and a remaining non-pickup enemy at depth 600 resets minX
    * to 0 and keeps the wave; pickups never block.
    */
   public final void onEnemyRemoved(Enemy enemy) {
      this.enemies.removeElement(enemy);
      if(this.spawnQueue.isEmpty()) {
         ;
      } else {
         Wave wave = (Wave)this.spawnQueue.elementAt(0);
         int i = 0;

         while(i < this.enemies.size()) {
            Enemy e;
            if(!((e = (Enemy)this.enemies.elementAt(i)) instanceof Pickup) && e.getDepth() < wave.scoreThreshold) {
               this.minX = 0;
               return;
            }

            ++i;
         }

         // Once random spawning has ended (tick 12) and the boss area is not reached yet,
         // scrolling left is allowed again.
         if(this.tick >= 12 && !this.finished) {
            this.minX = 0;
         }

         // While spawning is still active past x 800, the wave stays queued.
         if(this.tick < 12 && this.player.getX() > 800) {
            ;
         } else {
            this.spawnQueue.removeElement(wave);
            this.blinking = true;
            BlinkTask task = new BlinkTask(20, this);
            // Starts at once and repeats every 100 ms; blinking makes paint show gameOverImage.
            GameTimer.timer.schedule(task, 0L, 100L);
            System.currentTimeMillis();
            this.setScrollLimit(2175);
         }
      }
   }

   /**
    * Each spawn batch adds two enemies and raises tick by 2, so at most six batches run (tick 0 to
    * 12), each only while fewer than 12 enemies exist; minX 750 keeps the camera from scrolling
    * back meanwhile.
    */
   public final void update() {
      this.updateCamera();
      this.onStep();
      if(this.player.getX() > 800) {
         if(this.tick >= 12) {
            return;
         }

         this.minX = 750;
         if(this.getEnemies().size() < 12) {
            try {
               // Spawns 20 px beyond the left camera edge, the next one 20 px beyond the right
               // edge, so both appear off screen.
               Enemy e = CharacterFactory.getInstance().createRandomEnemy(this.cameraX - 20, this.player.getY(), 176, this.player.getX());
               this.enemies.addElement(e);
               this.insertLayer(e.getSprite(), 1);
               e = CharacterFactory.getInstance().createRandomEnemy(this.cameraX + this.viewWidth + 20, this.player.getY(), 176, this.player.getX());
               this.enemies.addElement(e);
               this.insertLayer(e.getSprite(), 1);
               this.tick += 2;
            } catch (IOException ex) {
               IOException e1;
               (e1 = ex).printStackTrace();
            }
         }
      }

   }

   public final void paintForeground(Graphics g) {
      super.paintForeground(g);
      if(this.finished) {
         // Copies the 31-px-wide column starting at x 31 of the avatar, untransformed, anchored
         // TOP|RIGHT (24) two pixels in from the right edge.
         g.drawRegion(this.avatarImage, 31, 0, 31, this.avatarImage.getHeight(), 0, this.viewWidth - 2, 25, 24);
         if(this.boss.getHealth() > 0) {
            // Width is health/maxHealth times the bar image width in double arithmetic, avoiding
            // integer division to 0; e.g. 250 of 1000 on a 120-px image gives 30 px.
            g.drawRegion(this.hpBarImage, 0, 0, (int)(((double)this.boss.getHealth() / (double)this.boss.getMaxHealth()) * (double)this.hpBarImage.getWidth()), this.hpBarImage.getHeight(), 0, this.viewWidth - 31 - 5, 20 + this.avatarImage.getHeight(), 24);
         }
      }
   }

   public final int getMapWidth() {
      return 2175;
   }

   public final TiledStage nextStage() {
      return null;
   }

   /**
    * Ground tiles viewWidth/width+1 times: viewWidth 176 with a 50-px tile gives 4 copies covering
    * 200 px.
    */
   public final void paint(Graphics g) {
      int i = this.viewWidth / this.groundImage.getWidth() + 1;

      int x;
      for(x = 0; x < i; ++x) {
         g.drawImage(this.groundImage, x * this.groundImage.getWidth(), 0, 20);
      }

      // Two copies of the back image scroll with the camera: width 100 and cameraX 250 give x =
      // 50, drawn at -50 and 50, BOTTOM|LEFT anchored (36).
      x = this.backImage.getWidth() - this.cameraX % this.backImage.getWidth();
      g.drawImage(this.backImage, x - this.backImage.getWidth(), this.viewHeight + 30, 36);
      g.drawImage(this.backImage, x, this.viewHeight + 30, 36);
      // Layers are painted before the player, so the player draws on top.
      this.paintLayers(g, 0, 60);
      this.player.paint(g, this);
      if(this.blinking) {
         g.drawImage(this.gameOverImage, this.viewWidth - 40, this.viewHeight / 2, 20);
      }

   }
}
