/*
 * Boss enemy with 800 health, driven by a phase number that think() steps through on each call
 * once the stage reports finished. If the phase is outside 1 to 8, think resets it to 4, the jump
 * phase. Phases 1 and 3 idle for 50 calls, then lead to the dive (2, run by FallTask) or the jump
 * (4, run by JumpTask2). Phase 5 chases the player along a row for up to 20 calls and switches to
 * melee state 35 when close. updateState plays that melee swing and hurts the player at most once
 * per swing. FallTask ends the dive through retreat, which re-enters phase 3.
 */
package unnamed;

import com.rennovel.mygame.game.GameTimer;

//////////////////// Boss

public final class EnemyUnit extends PatrolEnemy2 {

    // 攻击阶段，标记Boss的攻击模式
    private int phase;

    // 死亡时间
    private long deadSince;

    // 构造函数
    public EnemyUnit() {
        maxHealth = 800;
        health = maxHealth;
    }

    // 遭受伤害
    public final void takeDamage(int amount, TiledStage world) {

        // Every call made while in state 9 restamps deadSince, which restarts the one-second wait
        // that think checks.
        super.takeDamage(amount, world);

        if (health <= 0) {
            state = 9;
        }

        // 如果死亡
        if (state == 9) {
            deadSince = System.currentTimeMillis();
        }
    }

    // 更新动画帧
    public final void updateAnimation(TiledStage world) {

        applyFrame(world);

        if (GameTimer.frameCounter - lastHitTime % 10 >= 0) {
            getSprite().setFrame(4);
        }
    }
	
    // 更新数据状态
    public final void updateState(TiledStage world) {
        super.updateState(world);

        Creature player = world.getPlayer();

        switch (state) {

            // Melee swing: frame set 1 plays frame by frame through tick. With scale 7, tick
            // advances only when the frame counter is a multiple of 7.
            case 35:

                changeFrame(
                        (FrameSet) frameList.elementAt(1));

                // 近身攻击
                scale = 7;
                Hero target = (Hero) player;

                // The hit needs pixel-level overlap, no earlier hit in this swing, and tick past
                // 1, so the first two frames of the swing never hurt.
                if (sprite.collidesWith(player.getSprite(), true)
                        && !hasFired && tick > 1) {
                    faceAway(target);
                    target.startHurt(10, world);
                    hasFired = true;
                }

                sprite.setFrame(tick);

                if (GameTimer.frameCounter % scale == 0) {
                    tick++;
                }

                // 动画播放完毕
                if (tick == ((FrameSet) frameList.elementAt(1)).getSequence().length) {
                    // The swing ends when tick reaches the sequence length. For example, 6 frames
                    // at scale 7 take about 42 frames. The boss then moves to the dive wait (phase
                    // 1), and timer, tick and hasFired are reset for the next swing.
                    phase = 1;
                    applyFrame(world);
                    timer = 0;
                    tick = 0;
                    hasFired = false;
                }

                break;

            default:
                break;
        }
    }
    
    // 更新AI
    public final void think(TiledStage world) {

        // 如果关卡未载入完毕，什么也不做
        if (!world.isFinished()) {
            // The AI does nothing while world.isFinished() is false.
            return;
        }

        // 如果敌兵死了，则在1000毫秒后切换状态
        if (state == 9) {

            // While dead, no other AI runs. State 17 is set only after more than 1000 ms have
            // passed since deadSince.
            if (System.currentTimeMillis() - deadSince > 1000) {
                state = 17;
            }
            return;
        }

        Hero player = world.getPlayer();

        // 选择战术
        if (phase <= 0 || phase > 8) {
            // This also covers the initial phase 0, so each boss starts with a jump.
            phase = 4;
            timer = 0;
        }

        switch (phase) {

            // 追击
            case 5:

                // The chase counter runs to 20 but pauses during a swing. After time runs out, the
                // switch to phase 1 also waits until state 35 has ended.
                if (timer < 20 && state != 35) {
                    timer++;

                    // 如果和主角处于同一水平线上
                    if (Math.abs(player.getY() - getY()) < 20 &&
                        Math.abs(player.getX() - getX()) < 400) {

                        // 如果和主角相距很近
                        if (Math.abs(player.getX() - getX()) < 20) {

                            // 攻击
                            state = 35;
                        }
                        // 如果和主角相距较远
                        else {

                            // 如果玩家已经位于敌兵的前方
                            if (isTargetAhead(player)) {

                                state = 1;
                                facingRight = true;

                                // 前移
                                moveWithCollision(
                                        -speed, 0, world);
                            }
                            //如果玩家位于敌兵的后方
                            else {

                                state = 0;
                                facingRight = false;

                                // 前移
                                moveWithCollision(
                                        -speed, 0, world);
                            }
                        }
                    }
                    // 如果不同处于同一水平线上
                    else {
                        // When the player is off the row (vertical gap 20 or more, or horizontal
                        // gap 400 or more), the boss idles in state 4 while the counter keeps
                        // running.
                        state = 4;
                    }
                }

                // 时间超过
                else {

                    if (state != 35) {
                        phase = 1;
                        timer = 0;
                    }
                }

                break;

            // 起跳
            case 4:

                // State 31 marks the jump as started, so JumpTask2 is created and scheduled at a
                // 50 ms period only once per entry into phase 4. Frames 0 to 3 of frame set 0 play
                // as one sequence.
                facingRight = false;

                // 检测是否已经起飞
                if (state != 31) {

                    // 设置状态为空中
                    state = 31;

                    // 新建在空中的飞行流程控制器
                    JumpTask2 jump = new JumpTask2(this, world);

                    // 切换帧
                    changeFrame(
                            (FrameSet) frameList.elementAt(0));

                    // 一次性播放完毕所有帧
                    getSprite().setFrameSequence(new int[] {
                        0, 1, 2, 3
                    });
				
                    // 安排到任务计划中
                    GameTimer.timer.schedule(jump, 0, 50);
                }

                break;

            // 起跳前待机
            case 3:

                // Phases 3 and 1 both wait 50 calls in state 4, facing right. Phase 3 then leads
                // to the jump (4), and phase 1 to the dive (2).
                if (timer < 50) {
                    timer++;
                    state = 4;
                    facingRight = true;
                } else {
                    phase = 4;
                    timer = 0;
                }

                break;

            // 俯冲撞击
            case 2:

                // 检测是否已经下落
                if (state != 30) {

                    // 设置状态为撞击
                    state = 30;

                    // 新建任务
                    FallTask task = new FallTask(this, world);

                    // 切换帧
                    changeFrame(
                            (FrameSet) frameList.elementAt(2));

                    // 安排到任务计划中
                    GameTimer.timer.schedule(task, 0, 50);
                }

                // In phase 2, state 30 marks the dive as running, so only one FallTask is
                // scheduled at a 50 ms period. That task later calls retreat.
                break;

            // 俯冲前待机
            case 1:

                // 等待50次更新
                if (timer < 50) {
                    timer++;
                    state = 4;
                    facingRight = true;
                } else {
                    phase = 2;
                    timer = 0;
                }

                break;

            default:
                break;
        }
    }

    // 重置AI时间计时器
    public final void resetTimer() {
        // Replaces Enemy's random timer start with zero and also restarts the animation tick.
        timer = 0;
        tick = 0;
    }

    // 回到待机模式
    public final void retreat() {
        // FallTask calls this when its dive finishes. Phase 3 then waits 50 calls before jumping
        // again.
        timer = 0;

        // 切换为起跳前待机
        phase = 3;
    }

    // 进入追击模式
    public final void enrage() {

        facingRight = true;

        // Starts the 20-call chase with its counter at zero.
        phase = 5;
        timer = 0;
    }

    // 被挡住，转身
    public final void onBlocked(boolean isBlocked) {
        // Ignores isBlocked and sets facingRight to true on every call.
        facingRight = true;
    }
}   //////////////////// EOF
