/*
 * Plays the hero's knockback as a timer task. The hero is pushed 5 pixels per run against its
 * facing, first rising and then falling. It lies down once world.canStandOn reports false for the
 * chosen jumpPower. On the sixth grounded run, the task lifts the hero 17 pixels, clears wasHit,
 * restores state 4 and cancels itself. It also cancels at once if the hero is inactive.
 */
package unnamed;

import java.util.TimerTask;

import com.rennovel.mygame.game.GameTimer;

//////////////////// 特殊任务                

// 负责角色受击效果
final class HurtTask extends TimerTask {

    // 受击角色
    private Hero actor;

    // 计时器
    private int frameCount;

    // 计时器，用于计算落地后的时间
    private int landedTicks;

    // 场景
    private TiledStage world;

    // 跳跃力量，视难度的不同设定不同的力量
    private int jumpPower;

    // 构造函数
    public HurtTask(Hero actor, TiledStage world) {
        this.actor = actor;
        this.world = world;

        // 游戏难度会影响跳跃力量
        switch (GameTimer.mode) {
            // Modes 0, 1 and 3 use -10 and mode 2 uses 0. Any other mode leaves the field at its
            // default 0.
            case 0:                
                jumpPower = -10;
                break;

            case 1:
                jumpPower = -10;
                break;

            case 2:
                jumpPower = 0;
                break;

            case 3:
                jumpPower = -10;
                break;
        }
    }

    // 运行中
    public final void run() {

        // 如果角色已不再活动
        if (!actor.active) {

            // 终止任务
            cancel();
            return;
        }

        // 设置受伤动画帧
        if (frameCount == 0) {
            // Frame set 18 is selected only on the first run.
            actor.changeFrame(
                    (FrameSet) actor.getFrames().get(new Integer(18)));
        }

        // 前5帧
        if (frameCount < 5) {

            // 后仰
            if (actor.facingRight) {
                // The vertical step is -5 + frameCount: -5 on the first run, -1 on the fifth, 0 on
                // the sixth, and positive (falling) after that.
                actor.moveWithCollision(-5, -5 + frameCount, world);
            } else {
                actor.moveWithCollision(5, -5 + frameCount, world);
            }

            // 空中帧
            actor.getSprite().setFrame(0);
        }

        // 5帧以后
        if (frameCount >= 5) {

            // 如果还能继续移动
            if (world.canStandOn(actor, jumpPower)) {

                // 后仰
                if (actor.facingRight) {
                    // From the sixth run on, motion continues only while canStandOn allows it,
                    // using the same formula, so the descent grows 1 pixel faster each run.
                    actor.moveWithCollision(-5, -5 + frameCount, world);
                } else {
                    actor.moveWithCollision(5, -5 + frameCount, world);
                }

                // 落地前帧
                actor.getSprite().setFrame(1);
            }
            // 如果不能继续移动
            else {

                // 如果第一次进入到落地
                if (landedTicks == 0) {

                    // 被击倒，开始地上待机
                    landedTicks = 1;
                }
            }
        }

        // 如果在地上待机
        if (landedTicks > 0) {

            // 倒地
            actor.getSprite().setFrame(2);

            // 如果倒地时间超过
            if (landedTicks > 5) {

                // 终止任务
                cancel();

                // 上移角色
                actor.moveWithCollision(0, -17, world);

                // 角色不再受击
                actor.wasHit = false;

                // 恢复角色状态
                actor.state = 4;

                // 释放引用
                actor = null;
                // Once the task ends, the hero and stage references are dropped; the counters
                // below still update on this final run.
                world = null;
            }

            landedTicks++;
        }

        frameCount++;
    }
}   //////////////////// EOF
