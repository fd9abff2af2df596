/*
 * Runs a boss enemy with 1000 health as a state machine. think picks states while the stage is
 * finished: idle state 4 waits, picks one of four attacks and its range, then moves to state 0 or
 * 1 until the player is in range and the matching attack state 30 to 33 starts. updateState then
 * plays that attack's frames: melee swings hurt the hero once on sprite contact, and the ranged
 * one schedules a HitEffectTask on GameTimer when its frames end. Every finished attack sets a
 * cooldown and counts toward a longer rest after six. updateAnimation plays the hit, hide and
 * state-17 sequence.
 */
package unnamed;

import com.rennovel.mygame.game.GameTimer;

public final class EnemyController extends RangedEnemy {
   /**
    * Handed to HitEffectTask when a ranged attack ends, so setOwner must run before one fires.
    */
   private FrameSet owner;
   /**
    * Rolled from 0 to 3 in state 4; decides attackRange, the attack state and the frameList entry.
    */
   private int attackType = 0;
   private int attackRange;
   /**
    * Set after an attack finishes; in states 0 and 1 it makes the AI wait out the negative timer
    * before it may attack again.
    */
   private boolean awaitingStrike;
   /**
    * Raised once per finished attack; at 6, state 4 resets it and starts a rest.
    */
   private int attackCount;
   /**
    * Zero until think first sees state 9; state 17 follows 4000 ms later.
    */
   private long deadSince;


   public EnemyController() {
      this.maxHealth = 1000;
      this.health = this.maxHealth;
   }

   public final void setOwner(FrameSet owner) {
      this.owner = owner;
   }

   /**
    * With lastHitTime 100: frames 100 to 109 cycle frame set 9, 110 to 149 hide the sprite, and
    * from 150 state is 17.
    */
   public final void updateAnimation(TiledStage stage) {
      int sinceHitTicks;
      if((sinceHitTicks = GameTimer.frameCounter - lastHitTime) < 10) {
         this.changeFrame((FrameSet)this.frames.get(new Integer(9)));
         this.sprite.setFrame(GameTimer.frameCounter % this.sprite.getFrameSequenceLength());
      } else if(sinceHitTicks < 50) {
         this.sprite.setVisible(false);
      } else {
         this.state = 17;
      }

   }

   /**
    * tick doubles as the frame index. When it equals the sequence length the effect is scheduled
    * every 50 ms and tick is pushed past the length, so it is scheduled only once.
    */
   public final void fireShot(Creature target, TiledStage stage) {
      this.scale = 1;
      int nextFrame = this.tick;
      if(this.tick < this.sprite.getFrameSequenceLength()) {
         this.sprite.setFrame(nextFrame);
      }

      if(GameTimer.frameCounter % this.scale == 0) {
         ++this.tick;
      }

      if(this.tick == this.sprite.getFrameSequenceLength()) {
         HitEffectTask effectTask = new HitEffectTask(this.owner, this, stage, (Hero)target);
         GameTimer.timer.schedule(effectTask, 0L, 50L);
         ++this.tick;
         this.awaitingStrike = true;
         ++this.attackCount;
      }
   }

   private void strike(Creature target, TiledStage stage) {
      Hero hero = (Hero)target;
      // Pixel-level collision; hasFired limits each swing to one 10-point hit while contact lasts.
      if(this.getSprite().collidesWith(target.getSprite(), true) && !this.hasFired) {
         this.faceAway(hero);
         hero.startHurt(10, stage);
         this.hasFired = true;
      }

      this.sprite.setFrame(this.tick);
      // tick advances every scale-th frame: scale 4 steps the frame on every fourth game frame.
      if(GameTimer.frameCounter % this.scale == 0) {
         ++this.tick;
      }

      // Ends the swing and resets the counters; timer 0 with awaitingStrike means the next pass
      // through state 0 or 1 returns to state 4 at once.
      if(this.tick == ((FrameSet)this.frameList.elementAt(this.damage)).getSequence().length) {
         this.state = 4;
         this.applyFrame(stage);
         this.tick = 0;
         this.scale = 2;
         this.hasFired = false;
         this.timer = 0;
         this.awaitingStrike = true;
         ++this.attackCount;
      }
   }

   /**
    * The superclass runs first; this then adds the attack step with a per-attack frame pace.
    */
   public final void updateState(TiledStage stage) {
      super.updateState(stage);
      switch(this.state) {
      case 30:
         this.scale = 4;
         this.strike(stage.getPlayer(), stage);
         return;
      case 31:
         this.scale = 3;
         this.strike(stage.getPlayer(), stage);
         return;
      case 32:
         this.scale = 4;
         this.fireShot(stage.getPlayer(), stage);
         return;
      case 33:
         this.scale = 3;
         this.strike(stage.getPlayer(), stage);
         return;
      default:
      }
   }

   public final void think(TiledStage stage) {
      this.speed = 8;
      // Nothing but speed changes until the stage is finished, i.e. the player has reached the
      // boss area.
      if(stage.isFinished()) {
         if(this.state == 9) {
            if(this.deadSince == 0L) {
               this.deadSince = System.currentTimeMillis();
            }
            if(System.currentTimeMillis() - this.deadSince > 4000L) {
               this.state = 17;
            }
         } else {
            Hero player = stage.getPlayer();
            switch(this.state) {
            case 0:
            case 1:
               this.scale = 1;
               // Leaving x range 2130 to 2630 forces idle state 4 and drops any cooldown.
               if(this.getX() < 2130) {
                  this.awaitingStrike = false;
                  this.state = 4;
               }

               if(this.getX() > 2630) {
                  this.awaitingStrike = false;
                  this.state = 4;
               }

               // During cooldown, timer counts up from the negative value set in state 4. The
               // state returns to 4 once it reaches 0, for example 10 ticks after -10.
               if(this.awaitingStrike) {
                  int i;
                  // Java remainder keeps negatives: -10 % 5 is 0, so the direction is rerolled
                  // every fifth tick from the start of the cooldown.
                  if(this.timer % 5 == 0) {
                     if((i = random.nextInt(2)) == 0) {
                        this.state = 0;
                     } else {
                        this.state = 1;
                     }
                  }

                  if(this.timer >= 0) {
                     this.awaitingStrike = false;
                     this.state = 4;
                  }

                  ++this.timer;
                  return;
               }

               // Types 0 to 2 use range 30, type 3 uses 500; type 2 maps to state 33 and type 3 to
               // state 32.
               if(Math.abs(player.getX() - this.getX()) < this.attackRange) {
                  switch(this.attackType) {
                  case 0:
                     this.state = 30;
                     this.changeFrame((FrameSet)this.frameList.elementAt(0));
                     break;
                  case 1:
                     this.state = 31;
                     this.changeFrame((FrameSet)this.frameList.elementAt(1));
                     break;
                  case 2:
                     this.state = 33;
                     this.changeFrame((FrameSet)this.frameList.elementAt(2));
                     break;
                  case 3:
                     this.state = 32;
                     this.changeFrame((FrameSet)this.frameList.elementAt(3));
                     break;
                  default:
                     this.state = 4;
                  }

                  this.timer = 0;
                  return;
               }

               ++this.timer;
               return;
            case 4:
               if(stage.canStandOn(this, this.detectRange)) {
                  this.state = 3;
                  return;
               }

               // A hit switches to state 10, which returns to 4 three frames after lastHitTime and
               // clears wasHit.
               if(this.wasHit) {
                  this.state = 10;
                  this.lastHitTime = GameTimer.frameCounter;
               } else if(this.timer <= 5) {
                  ++this.timer;
               } else {
                  // After 6 attacks, timer becomes -30, so the idle count runs from -30 to 6,
                  // about 36 ticks of rest.
                  if(this.attackCount >= 6) {
                     this.attackCount = 0;
                     this.timer = -30;
                     return;
                  }

                  this.attackType = random.nextInt(4);
                  switch(this.attackType) {
                  case 0:
                     this.attackRange = 30;
                     this.timer = -10;
                     break;
                  case 1:
                     this.attackRange = 30;
                     this.timer = -10;
                     break;
                  case 2:
                     this.attackRange = 30;
                     this.timer = -10;
                     break;
                  case 3:
                     this.attackRange = 500;
                     this.timer = -10;
                  }

                  // State 1 when the player is ahead, otherwise 0; each choice starts a 10-tick
                  // cooldown via timer -10.
                  if(this.isTargetAhead(player)) {
                     this.state = 1;
                     return;
                  }

                  this.state = 0;
                  return;
               }
               break;
            case 10:
               if(GameTimer.frameCounter - this.lastHitTime >= 3) {
                  this.state = 4;
                  this.wasHit = false;
                  return;
               }
            }

         }
      }
   }

   /**
    * Returns to idle with the first frame and one-frame pacing.
    */
   public final void resetState() {
      this.state = 4;
      this.tick = 0;
      this.scale = 1;
   }
}
