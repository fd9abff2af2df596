/*
 * Keeps a game character's numeric state, health and animation on top of a MIDP Sprite. Each
 * update runs the subclass's think and then updateState. updateState looks up the FrameSet stored
 * under the current state number, puts it on the sprite, advances the animation on a timer and
 * moves the sprite through moveWithCollision, which asks the given TiledStage about passable
 * points and bounds. The sprite exists only after putFrame has stored a FrameSet under id 4, so
 * that call must come before any position, move or animation method.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import com.rennovel.mygame.game.GameTimer;

public abstract class Creature 
{
    // 角色狀態資訊
    protected int state; // 動作狀態

    // 角色當下血量(伴隨著遊戲進行會不斷改變)
    protected int health;

    // 角色最高血量(用來計算比例)
    protected int maxHealth;

    // 角色移動速度
    public int speed = 4;

    // Character dimensions - collision box.
    // 角色尺寸資料，用來當作判斷與物件是否碰撞的判定次要根據
    private int width = 34;
    /**
     * Collision box size: the leap's wall probes use half of height for their vertical point, and
     * they add width to, or subtract it from, the sprite's x for their horizontal point.
     */
    private int height = 64;

    // Animation variables
    // 動畫變數定義
    private int animFrame = 0;
    /**
     * Counts ticks spent in the descent state. It is only incremented there and is never reset in
     * this class.
     */
    protected int moveCount = 0;
    
    // 其他屬性
    protected boolean facingRight = true;
    /**
     * Signed horizontal speed. The leap and the descent read only its sign to pick a fixed 7-pixel
     * step, and 0 gives no sideways motion.
     */
    protected int velocityX;
    protected boolean wasHit = false;
    protected int tick;

    protected int scale = 1;

    // 敵人被打到的時間
    protected int lastHitTime;

    /**
     * Base offset passed to the stage's canStandOn. The descent adds up to 10 to it, and the idle
     * search subtracts up to 99 from it.
     */
    protected int detectRange;

    // 精靈物件
    protected Sprite sprite;

    // 不同動畫結構. (Hashtable)
    // 提供不同動畫的參考
    protected Hashtable frames;

    /**
     * Filled only through addFrame. The lookup from state to animation uses frames instead.
     */
    public Vector frameList;

    /**
     * The FrameSet now on the sprite. Its id is read as the frame delay in milliseconds, and its
     * cell size is compared when a new FrameSet is switched in.
     */
    FrameSet currentFrameData;
    Image image;
    /**
     * Whether TRANS_MIRROR is applied, so changeFrame calls setTransform only when the facing
     * changes.
     */
    private boolean flipped;
    protected  boolean visible = true;
    protected  boolean active = true;
    
    long lastFrameTime;
    
    /**
     * Starts idle in state 4, with the animation clock set to the creation time.
     */
    public Creature() 
    {
        this.frames = new Hashtable();
        this.state = 4;
        this.frameList = new Vector();
        this.lastFrameTime = System.currentTimeMillis();
    }

    public final int getState() 
    {
        return this.state;
    }
    
    public final Hashtable getFrames() 
    {
        return this.frames;
    }

    public final int getWidth() 
    {
        return this.width;
    }

    public final int getHealth() 
    {
        return this.health;
    }

    public final int getMaxHealth() 
    {
        return this.maxHealth;
    }

    public final int getX() 
    {
        return this.sprite.getX();
    }

    public final int getY() 
    {
        return this.sprite.getY();
    }

    public final int getSpriteWidth() 
    {
        return this.sprite.getWidth();
    }

    public final int getSpriteHeight() 
    {
        return this.sprite.getHeight();
    }
    
    /**
     * Set coordinates of this creature.
     *
     * @param x
     * @param y
    */
    public void setPosition(int x, int y) 
    {
        this.sprite.setPosition(x, y);
    }
    
    public final boolean collidesWithSprite(Sprite spriteIn, boolean isCollision) 
    {
        return this.sprite.collidesWith(spriteIn, isCollision);
    }
    
    public final boolean isFacingRight() 
    {
        return this.facingRight;
    }
    
    /**
     * There is no floor, so health can drop below zero. Only a result of zero or less switches to
     * state 9 and records the frame counter. Example: health 5 and x 8 give -3 and state 9.
     */
    public void takeDamage(int x, TiledStage trigger) 
    {
        this.wasHit = true;
        this.health -= x;
        if (this.health <= 0) {
            this.state = 9;

            // 取得目前的時間
            this.lastHitTime = GameTimer.frameCounter;
        }
    }
    
    public final Sprite getSprite() 
    {
        return this.sprite;
    }
    
    public final void addFrame(FrameSet frame) 
    {
        this.frameList.addElement(frame);
    }
    
    public final void putFrame(FrameSet frameIn, int idIn) 
    {
        // Integer keys compare by value, so applyFrame finds this entry by state number. Id 4 also
        // builds the sprite, passing cell height as the Sprite frame width and cell width as the
        // frame height, the same order changeFrame uses with setImage.
        this.frames.put(new Integer(idIn), frameIn);
        if (idIn == 4) {
            this.sprite = new Sprite(frameIn.getImage(), frameIn.getCellHeight(), frameIn.getCellWidth());   
            this.sprite.setFrameSequence(frameIn.getSequence());

            // Set current frame data.
            this.currentFrameData = frameIn;
            
            frameIn.computeBounds();
        }
    }
    
    /**
    * 每當Creature變更狀態時，將會自動值Hashtable去尋找相對應的動畫資料
    * 再將此資料設定到精靈物件，底下就是將動畫資料設定到精靈物件的相關
    * 動作.
    * 
    * @param frameIn 動畫資料
    */
    public final void changeFrame(FrameSet frameIn) 
    {
        // A null FrameSet changes nothing, not even the reference pixel or the mirroring.
        if (frameIn == null) return;
        
        // The image swap and the position correction run only for a different FrameSet. The
        // reference pixel and the mirroring below run on every call.
        if (this.currentFrameData != frameIn) {
            int oldX = this.sprite.getX();
            int oldY = this.sprite.getY();
            int oldWidth = this.currentFrameData.getCellWidth();
            int oldHeight = this.currentFrameData.getCellHeight();
            int newWidth = frameIn.getCellWidth();
            int newHeight = frameIn.getCellHeight();

            this.sprite.setImage(frameIn.getImage(), frameIn.getCellHeight(), frameIn.getCellWidth());
            this.sprite.setFrameSequence(frameIn.getSequence());
            this.sprite.setFrame(0);
            
            // Update to new image.
            this.currentFrameData = frameIn;

            // 還原之前角色站立時的Y軸位置
            if (oldWidth < newWidth) {
                // Cell width is the sprite's frame height, so y shifts by its change to keep the
                // bottom edge in place: an old width of 40 and a new width of 50 move y up by 10.
                oldY -= (newWidth - oldWidth);
            }
            
            if (oldWidth > newWidth) {
                oldY += (oldWidth - newWidth);
            }
            
            if (oldHeight < newHeight) {
                // Cell height is the frame width, so x shifts by half its change to keep the
                // horizontal centre: going from 30 to 40 moves x left by 5.
                oldX -= (newHeight - oldHeight) / 2;
            }
            
            if (oldHeight > newHeight) {
                oldX += (oldHeight - newHeight) / 2;
            }
            
            // Restore previous position.
            this.sprite.setPosition(oldX, oldY);
        }
        
        // Set up reference pixel.
        if (this instanceof Hero && (GameTimer.mode == 3 || GameTimer.mode == 0)) {
            // setTransform mirrors about the reference pixel, so this x is the turning pivot.
            // Example: for a sprite 60 wide, a Hero gets 15 in mode 0 or 3 and 36 in mode 1, and
            // every other case gets 30.
            this.sprite.defineReferencePixel(this.sprite.getWidth() / 4, 0);
        } else if (this instanceof Hero && GameTimer.mode == 1) {
            this.sprite.defineReferencePixel((this.sprite.getWidth() * 3) / 5, 0);
        } else {
            this.sprite.defineReferencePixel(this.sprite.getWidth() / 2, 0);
        }
        
        // 依角色面向翻轉角色貼圖.
        if (this.facingRight) {
            if (this.flipped == true) {
                //重置點矩陣，否則只更換一次後，就永遠不會在更換回原來角色的圖形
                this.sprite.setTransform(Sprite.TRANS_NONE);
                this.flipped = false;
            }
        } else {
            if (this.flipped == false) {
                // The mirror is applied once on turning left, and flipped prevents repeat calls
                // while the creature keeps facing left.
                this.sprite.setTransform(Sprite.TRANS_MIRROR);
                this.flipped = true;
            }
        }
    }
    
    /**
     * Applies the character's current animation.
     *
     * @param trigger
    */
    public final void applyFrame(TiledStage trigger) 
    {
        FrameSet frame = null;
        // A state with no stored FrameSet keeps the current animation and mirroring.
        if ((frame = (FrameSet) this.frames.get(new Integer(this.state))) != null) {
            this.changeFrame(frame);
        }
    }
    
    /**
     * Decision logic of the creature, run before updateState.
     *
     * @param trigger
    */
    public abstract void think(TiledStage trigger);
    
    /**
     * Update current animation and state of creature.
     * No AI, only incremental physics relate.
     *
     * @param trigger
    */
    public void updateState(TiledStage trigger) 
    {
        // States handled here: 0 and 1 walk, 2 leaps, 3 descends, 4 idles, 7 shows a still frame,
        // 10 and 19 animate in place, and 13 and 14 are pushed back. Any other state, such as 9,
        // does nothing here.
        switch (this.state){
            case 10: {
                // Animate in place.
                this.applyFrame(trigger);
                this.advanceAnimation();          
            } break;
            
            case 0: {
                // Walking left.
                this.applyFrame(trigger);
                this.facingRight = false;
                this.velocityX = -this.speed; 
                this.advanceAnimation();         
                this.moveWithCollision(-this.speed, 0, trigger);
            } break;
            
            case 1: {
                // Walking right.
                this.applyFrame(trigger);
                this.facingRight = true;
                this.velocityX = this.speed;
                this.advanceAnimation();          
                this.moveWithCollision(this.speed, 0, trigger);
            } break;
            
            case 2: {
                // Each step's dy is FALL_HEIGHT minus twice the per-frame height, so frames 2 to 6
                // give -30, -28, -18, -12 and -4 and the rise slows before state 3 takes over.
                final int FALL_HEIGHT = -24;
                
                // Leap: rise over several frames, then switch to state 3.
                int dir = this.velocityX;
                int height = 0;
                
                // Fixed horizontal speed in the current direction.
                if (dir > 0) {
                    this.facingRight = true;
                    // Any nonzero velocity becomes a fixed 7 pixels, and facing is set to match. A
                    // zero velocity stays zero, so the leap goes straight up.
                    dir = 7;
                } else if (dir < 0) {
                    this.facingRight = false;
                    dir = -7;
                }
                
                // Adjust vertical offset per frame.
                switch (this.animFrame){
                    case 2: height = 3; break;
                    case 3: height = 2; break;
                    case 4: height = -3; break;
                    case 5: height = -6; break;
                    case 6: height = -10; break;
                }
                
                // Animation frame.
                switch (this.animFrame){
                    // Leap finished.
                    case 7: {
                        // Returns before the increment so that the next leap starts again at frame
                        // 0. Landing is left to the descent state.
                        this.state = 3;
                        this.animFrame = 0;
                        return;
                    }
                    
                    case 2:
                    case 3: {
                        this.applyFrame(trigger);
                        if (dir < 0) {
                            // The probe sits at half the collision box height, just beyond the
                            // box's leading edge. When isPassable reports true there, the
                            // horizontal motion is cancelled.
                            if (trigger.isPassable((this.sprite.getX() + (this.sprite.getWidth() - this.width)) + dir - 5, this.sprite.getY() + this.height / 2)) {
                                dir = 0;
                            }
                        } else {
                            if (trigger.isPassable((this.sprite.getX() + this.width) + 20, this.sprite.getY() + this.height / 2)) {
                                dir = 0;
                            }
                        }
                        this.moveWithCollision(dir, FALL_HEIGHT - (height << 1), trigger);
                        this.sprite.setFrame(0);
                    } break;
                    
                    // First frames use the animation stored under id 7.
                    case 0:
                    case 1: {
                        // Frames 0 and 1 show the first cell of the animation stored under id 7,
                        // without moving.
                        this.changeFrame((FrameSet) this.frames.get(new Integer(7)));
                        this.sprite.setFrame(0);
                    } break;
                    
                    case 4:
                    case 5:
                    case 6: {
                        this.applyFrame(trigger);
                        if (dir < 0) {
                            if (trigger.isPassable((this.sprite.getX() + (this.sprite.getWidth() - this.width)) + dir - 5, this.sprite.getY() + this.height / 2)) {
                                // In these frames, a leftward leap whose probe reports true is
                                // given a 1-pixel step instead of 0.
                                dir = 1;
                            }
                        } else {
                            if (trigger.isPassable((this.sprite.getX() + this.width) + 20, this.sprite.getY() + this.height / 2)) {
                                dir = 0;
                            }
                        }
                        this.moveWithCollision(dir, FALL_HEIGHT - (height << 1), trigger);
                        // Frames 4, 5 and 6 show cells 2, 3 and 1.
                        this.sprite.setFrame((this.animFrame % 3) + 1);
                    } break;
                }
                this.animFrame++;
            } break;
            
            case 3: {
                // Descend by at most 10 pixels, stopping on the ground.
                int collision = 10;
                this.applyFrame(trigger);
                this.advanceAnimation();
                
                // Adjust collision detection.
                if (!trigger.canStandOn(this, this.detectRange + 10)) {
                    // The loop stops at the first offset that canStandOn accepts, and the
                    // increment then goes one past it: acceptance at 6 gives a 7-pixel drop. If
                    // offset 10 already passes, the full 10 is used.
                    while (!trigger.canStandOn(this, this.detectRange + collision)) {
                        collision--;
                    }
                    collision++;
                }
                
                if (this.velocityX > 0) {
                    this.moveWithCollision(7, collision, trigger);
                } else if (this.velocityX < 0) { 
                    this.moveWithCollision(-7, collision, trigger);
                } else {
                    this.moveWithCollision(0, collision, trigger); 
                }
                this.moveCount++;
            } break;
            
            case 4: {
                // Idle.
                int collision = 0;
                System.currentTimeMillis();
                
                // Adjust placement.
                if (!(this instanceof Boss || this instanceof EnemyUnit)) {
                    // Check and adjust y placement.
                    if (!trigger.canStandOn(this, this.detectRange - 1)) {
                        // Searches offsets 0 to 99 upward for one that canStandOn accepts. Finding
                        // it at 5 lifts the sprite by 4, and no hit within range leaves the sprite
                        // where it is. Boss and EnemyUnit skip this search.
                        while (collision < 100 && !trigger.canStandOn(this, this.detectRange - collision)) {
                            collision++;   
                        }
                        
                        // No ground found within range.
                        if (!trigger.canStandOn(this, this.detectRange - collision)) {
                            collision = 0;
                        } else {
                            collision--;
                        }
                    }
                    this.sprite.move(0, -collision);
                }
                
                // Idle animation.
                this.applyFrame(trigger);
                // Clearing the velocity means a leap started from idle goes straight up.
                this.velocityX = 0;
                this.advanceAnimation();
            } break;
            
            // No advanceAnimation call, so the current cell stays on screen.
            case 7: {
                // Show the state's frame without animating.
                this.applyFrame(trigger);
            } break;
            
            case 19: {
                // Animate in place.
                this.applyFrame(trigger);
                this.advanceAnimation();
            } break;
            
            case 13: {
                // Pushed to the left.
                this.applyFrame(trigger);
                this.advanceAnimation();
                this.facingRight = false;
                this.velocityX = -8;

                // Leaves the pushback for state 7 after 10 frame-counter ticks since lastHitTime:
                // with lastHitTime 100, frame 110 switches.
                if (GameTimer.frameCounter - this.lastHitTime >= 10) {
                    this.state = 7;
                }

                // The step happens only while isPassable reports false at the box's left edge,
                // half the sprite height down. velocityX records -8, but the step uses speed.
                if (!trigger.isPassable(this.sprite.getX() + (this.sprite.getWidth() - this.width), this.sprite.getY() + this.sprite.getHeight() / 2)) {
                    this.moveWithCollision(-this.speed, 0, trigger);
                }
            } break;
            
            case 14: {
                // Pushed to the right.
                this.applyFrame(trigger);
                this.advanceAnimation();
                this.facingRight = true;
                this.velocityX = 8;

                if (GameTimer.frameCounter - this.lastHitTime >= 10) {
                    this.state = 7;
                }

                if (!trigger.isPassable(this.sprite.getX() + this.width, this.sprite.getY() + this.sprite.getHeight() / 2)) {
                    this.moveWithCollision(this.speed, 0, trigger);
                }
            } break;
        }
    }
    
    /**
     * Move creature with collision detection such that it cannot
     * be moved through the stage boundaries.
     *
     * @param dx
     * @param dy
     * @param trigger
    */
    public final void moveWithCollision(int dx, int dy, TiledStage trigger) 
    {
        // Horizontal probes sit at three quarters of the sprite height on the leading edge, 10
        // pixels further out while descending. A true isPassable result zeroes dx.
        if (dx > 0) {
            if (this.state == 3) {
                if (trigger.isPassable(this.sprite.getX() + (this.sprite.getWidth() + 10), this.sprite.getY() + ((this.sprite.getHeight() * 3) / 4))) {
                    dx = 0;
                }
            } else if (trigger.isPassable(this.sprite.getX() + this.sprite.getWidth(), this.sprite.getY() + ((this.sprite.getHeight() * 3) / 4))) {
                dx = 0;
            }
        } else if (dx < 0) {
            if (this.state == 3) {
                if (trigger.isPassable(this.sprite.getX() - 10, this.sprite.getY() + ((this.sprite.getHeight() * 3) / 4))) {
                    dx = 0;
                }
            } else if (trigger.isPassable(this.sprite.getX(), this.sprite.getY() + ((this.sprite.getHeight() * 3) / 4))) {
                dx = 0;
            }
        }
       
        // Check overall trigger boundary collision.
        if (!trigger.canMove(dx, dy)) {
            if (trigger instanceof BossStage3) {
                dy = 0;
                if (this.state == 2) {
                    dx = 0;
                }
            } else {     
                dx = 0;
            }
        }
       
        // 向上移動時，避免角色卡進上方的障礙物
        if (dy < 0) {
            // Only a Hero in a CaveLevel or BossStage gets this correction. When either top probe
            // reports passable, dy rises one pixel at a time until the probe at x+2 stops
            // reporting it and the probe at x+32 either stops too or dy has passed 0.
            if ((trigger instanceof CaveLevel || trigger instanceof BossStage) && this instanceof Hero) {
                if (trigger.isPassable(this.sprite.getX(), this.sprite.getY() + dy)
                        || trigger.isPassable(this.sprite.getX() + 32, this.sprite.getY() + dy)) {
                    dy++;
                    for (; trigger.isPassable(this.sprite.getX() + 2, this.sprite.getY() + dy) || (
                            trigger.isPassable(this.sprite.getX() + 32, this.sprite.getY() + dy) 
                            && dy <= 0); dy++); 
                }
            }
        }
        
        // Move the sprite.
        this.sprite.move(dx, dy);
    }
    
    /**
     * Decides when to advance to the next frame of the current
     * animation frame.
    */
    public final void advanceAnimation() 
    {
        // The FrameSet id acts as a delay in milliseconds: with id 100, a frame advances once more
        // than 100 ms have passed, and the clock then restarts. Sprite.nextFrame wraps at the end
        // of the sequence.
        if (System.currentTimeMillis() - this.lastFrameTime > this.currentFrameData.getId()) {
            this.sprite.nextFrame();
            this.lastFrameTime = System.currentTimeMillis();
        }
    }
    
   /**
    * Runs thinking and updating of creature on the stage.
    *
    * @param trigger
   */
   public final void update(TiledStage trigger) 
   {
       // think runs first, so a state it picks is animated and moved in the same tick.
       this.think(trigger);
       this.updateState(trigger);
   }

   /**
    * Draws nothing by default, so subclasses that need extra drawing override it.
    */
   public void paint(Graphics ctx, TiledStage trigger) 
   {

   }
   
    public final void setVisible2(boolean isOk) 
    {
        this.visible = isOk;
        // Keeps the field and the sprite's own visibility in step.
        this.sprite.setVisible(isOk);
    }
    
    public final void setActive(boolean flag) 
    {
        if (!flag) {
            // Deactivating resets the creature to idle, while reactivating leaves its state as it
            // is.
            this.state = 4;
        }
        this.active = flag;
    }
}
