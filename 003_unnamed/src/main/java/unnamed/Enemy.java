/*
 * Base class for enemies. It adds a draw depth, an AI timer, a random source, a speed value and a
 * hit-effect sprite to Creature. updateState runs Creature's update first. In state 8 it hands the
 * collision check against the player to the subclass's collideWith. In state 9 it runs
 * updateAnimation, which takes the enemy off the stage. takeDamage ignores hits in state 9 and
 * otherwise plays the hit effect as a timer task.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

import com.rennovel.mygame.game.CharacterFactory;
import com.rennovel.mygame.game.FrameAnimTask;
import com.rennovel.mygame.game.GameTimer;

public abstract class Enemy extends Creature {

    // 深度，决定显示顺序
    protected int depth;

    /**
     * Marks that the current attack has already hit. EnemyUnit sets it after one hit per melee
     * swing and clears it when the swing ends.
     */
    protected boolean hasFired = false;

    // 计时器，用于AI计算
    protected int timer;
    protected Random random;

    // 速度
    protected int speed2;

    // 受击效果
    private Sprite sprite2;

    protected int damage;

    //////////////////// Getters and Setters ////////////////////
    public final int getDepth() {
        return depth;
    }
    //////////////////// EOF ////////////////////

    // 构造函数
    public Enemy() {

        // 设置初始状态
        state = 4;

        // If the sprite image cannot be loaded, the trace is printed and construction still
        // completes.
        try {
            sprite2 = new Sprite(
                    CharacterFactory.getInstance().getSpriteImage());
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        random = new Random();
    }

    public void resetTimer() {
        // nextInt(30) yields 0 to 29, so timer lands between -14 (15 - 29) and 15 (15 - 0).
        timer = 15 - random.nextInt(30);
    }

    // 设置角色位置和纵深
    public final void setPositionAndDepth(int x, int y, int depth) {

        // 设置位置
        sprite.setPosition(x, y);

        // 设置纵深，决定渲染顺序
        this.depth = depth;
    }

    // 更新
    public void updateState(TiledStage world) {

        super.updateState(world);

        switch (state) {

            case 8:

                // Subclasses use scale to pace animation; in EnemyUnit, tick advances only on
                // frames where the frame counter is a multiple of scale.
                scale = 4;

                // 碰撞检测
                collideWith(world.getPlayer(), world);
                return;

            case 9:
                updateAnimation(world);
                break;

            default:
                break;
        }
    }

    // 更新状态
    public void updateAnimation(TiledStage world) {

        // 同步到动画
        applyFrame(world);

        // 推进动画
        advanceAnimation();

        // 受击10帧后移除本敌人
        if (GameTimer.frameCounter - lastHitTime > 10) {
            // Once more than 10 frames have passed since lastHitTime, the sprite leaves the
            // layers, the stage is told to drop this enemy, and the sprite is hidden.
            world.removeLayer(getSprite());
            world.onEnemyRemoved(this);
            getSprite().setVisible(false);
        }
    }

    // 碰撞检测
    public abstract void collideWith(
            Creature character,
            TiledStage world);

    // 角色受伤
    public void takeDamage(int damage, TiledStage world) {

        // 如果不是已经死了，才会受伤
        if (state != 9) {

            // 角色受伤
            super.takeDamage(damage, world);

            // 受伤反馈效果
            sprite2.setPosition(getX(), getY());

            FrameAnimTask task = new FrameAnimTask(sprite2, world);
            GameTimer.timer.schedule(task, 0, 100);
        }
    }

    //////////////////// Getters and Setters ////////////////////
    public final void setSpeed(int speed2) {
        this.speed2 = speed2;
    }

    /**
     * If the player faces right, it is ahead when its x exceeds this enemy's x. If it faces left,
     * the test uses x plus sprite width minus getWidth(): with x 100, sprite width 60 and width
     * 40, the value 120 is compared to getX().
     */
    public final boolean isTargetAhead(Hero player) {
        if (player.facingRight) {
            if (player.getX() > getX()) {
                return true;
            } else {
                return false;
            }
        } else {
            if (player.getX() + player.getSpriteWidth() - player.getWidth() >
                    getX()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * EnemyUnit calls this just before hurting the player.
     */
    public final void faceAway(Hero player) {
        if (isTargetAhead(player)) {
            player.setFacingRight(false);
        } else {
            player.setFacingRight(true);
        }
    }
    //////////////////// EOF ////////////////////
}
