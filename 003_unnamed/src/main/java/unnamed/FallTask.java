/*
 * Runs the boss dive as a timer task paced by a delay. The delay shrinks by 20 ms per step from
 * 300 until step 150, then grows by 20 ms per step. Steps 61 to 99 lift the boss, step 100 places
 * it above the top edge over the player, and steps 120 to 149 drop it toward a ground line at y
 * 272. The player is hurt on any run where the sprites overlap while the delay is under 100. When
 * the delay passes 300, the task cancels itself and calls retreat.
 */
package unnamed;

import java.util.TimerTask;

// Boss的跳跃俯冲任务
final class FallTask extends TimerTask {

    // 敌兵
    private EnemyUnit enemy;

    // 计时器
    private int stepCount = 0;

    // 动画延迟
    private long delay;

    // 上次动画更新时间
    private long lastTime;

    // 场景
    private TiledStage world;

    // 垂直移动速度
    private int velocity;
    
    // 构造函数
    public FallTask(EnemyUnit enemy, TiledStage world) {
        this.enemy = enemy;
        this.world = world;

        lastTime = System.currentTimeMillis();

        // 300 is both the first step's wait and the threshold that ends the task.
        delay = 300;
    }

    // 运行中
    public final void run() {

        // 记录当前时间
        long currentTime = System.currentTimeMillis();

        // 如果与玩家相撞
        if (enemy.getSprite().collidesWith(
                world.getPlayer().getSprite(),
                true) && delay < 100) {

            // 玩家遭到攻击
           world.getPlayer().startHurt(
                    10,
                    world);
        }

        // 加速阶段
        if (stepCount < 150) {
            // The delay falls from 300 to 0 after 15 steps and then stays at 0, so every later 50
            // ms run counts as a step.
            if (currentTime - lastTime > delay) {

                enemy.advanceAnimation();

                lastTime = currentTime;

                if (delay > 0) {
                    delay -= 20;
                }

                stepCount++;
            }
        }
        // 减速阶段
        else {
            if (currentTime - lastTime > delay) {

                enemy.advanceAnimation();

                lastTime = currentTime;

                // From 0, the delay takes 16 steps to pass 300 and end the task.
                delay += 20;

                stepCount++;
            }
        }

        // 升空
        if (stepCount == 60) {
            velocity = -10;
        }
        // Upward speed doubles each run: -10, -20, -40 and so on to -640, after which the check
        // against -500 stops the doubling.
        if (stepCount > 60 && stepCount < 100) {

            enemy.getSprite().move(0, velocity);

            if (velocity > -500) {
                velocity = velocity << 1;
            }
        }

        // 移到玩家上方
        if (stepCount == 100) {
            // y = -height puts the whole sprite just above the top edge, directly over the
            // player's current x.
            enemy.getSprite().setPosition(
                    world.getPlayer().getX(),
                    0 - enemy.getSpriteHeight());
        }

        // 攻击
        if (stepCount == 120) {
            velocity = 10;
        }
        if (stepCount >= 120 && stepCount < 150) {
            // 检测是否碰到地
            if (Math.abs(
                    enemy.getY() + enemy.getSpriteHeight() -
                    272) < velocity) {

                enemy.getSprite().move(
                        0,
                        Math.abs(
                            enemy.getY() +
                            enemy.getSpriteHeight() -
                            272));
            } else {
                enemy.getSprite().move(0, velocity);
            }

            if (enemy.getY() > 0) {
                // The fall speed doubles (10, 20, 40 and so on) only once the sprite's y is above
                // 0.
                velocity = velocity << 1;
            }
        }

        // 如果动画完成
        if (delay > 300) {

            // 停止任务
            cancel();

            // 返回待机状态
            enemy.retreat();
        }
    }
}
