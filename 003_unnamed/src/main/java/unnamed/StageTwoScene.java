/*
 * Builds the second stage the same way as the first, with thirteen enemies, three health bars, a
 * cursor effect and waves at 1450 and 1650, and adds a reinforcement fight. update moves the
 * camera and runs onStep. Once the player passes x 1220 and fewer than 12 reinforcements have
 * spawned, it pins minX at 1110 and spawns enemies in pairs just off both camera edges.
 * onEnemyRemoved decides when the front wave is cleared and then unlocks scrolling to the map
 * width. The stage is won with an empty queue and x past 1860, and nextStage moves on to
 * BossLevel.
 */
package unnamed;

import java.io.IOException;

import com.rennovel.mygame.game.CharacterFactory;
import com.rennovel.mygame.game.GameTimer;

//////////////////// 关卡二

public final class StageTwoScene extends ScrollingMap {

    // 构造函数
    public StageTwoScene(Hero player,
            int viewWidth,
            int viewHeight,
            int limitX) throws IOException {

        super(player, viewWidth, viewHeight, limitX);

        CharacterFactory creator = CharacterFactory.getInstance();

        // 加载敌兵
        enemies.addElement(creator.createStriker(
         900, 4, 90,
                970));

        enemies.addElement(creator.createFootSoldier(
         970, 4, 90,
                970));

        enemies.addElement(creator.createMech(
         1030, 0, 90,
                970));

        enemies.addElement(creator.createMech(
         700, 70, 80, 770));

        enemies.addElement(creator.createStriker(
         770, 70, 80, 770));

        enemies.addElement(creator.createStriker(
         800, 70, 80, 770));

        enemies.addElement(creator.createBrawler(
         820, 50, 80, 770));

        enemies.addElement(creator.createFootSoldier(
         1200, 120, 90, 1200));

        enemies.addElement(creator.createBrawler(
         1260, 100, 90, 1260));

        enemies.addElement(creator.createGuard(
         1300, 100, 90, 1300));

        enemies.addElement(creator.createMech(
         1330, 120, 90, 1330));

        enemies.addElement(creator.createMech(
         1490, 55, 80, 1550));

        enemies.addElement(creator.createMech(
         1610, 55, 80, 1550));

        // The enemy list is complete before updateEnemies runs, and the same holds for sprites and
        // effects before updateSprites.
        updateEnemies();

        // 血槽
        sprites.addElement(creator.createHealthBar(255, 176));
        sprites.addElement(creator.createHealthBar(379, 114));
        sprites.addElement(creator.createHealthBar(607, 193));

        // 添加光标效果
        effects.addElement(creator.createCursor(467, 192, 1));

        updateSprites();

        // 创建敌兵生成点
        spawnQueue.addElement(new Wave(1450));
        spawnQueue.addElement(new Wave(1650));

        // 场景图层
        mapLayer = creator.getMapLayerTwo();
        // Scrolling starts with a speed of 0.
        scrollSpeed = 0;

        // 设置主角位置
        this.player.setPosition(20, 20);

        // 添加主角到场景图层
        insertLayer(this.player.getSprite(), 0);

        // 布置场景
        LayerView view = this;
        // Each scenery layer is positioned, made visible and added in turn through the LayerView
        // interface. The overlay is added last.
        SpriteSet set = creator;

        // 地板
        creator.getMapLayerTwo().setPosition(0, 0);
        set.getMapLayerTwo().setVisible(true);
        view.addLayer(set.getMapLayerTwo());

        // 花朵
        set.getFlower().setPosition(13, 64);
        set.getFlower().setVisible(true);
        view.addLayer(set.getFlower());

        // 花朵（右）
        set.getFlowerRight().setPosition(1902, 64);
        set.getFlowerRight().setVisible(true);
        view.addLayer(set.getFlowerRight());

        // 仙人掌
        set.getCactus().setPosition(1684, 128);
        set.getCactus().setVisible(true);
        view.addLayer(set.getCactus());

        // 树木（左）
        set.getTreeLeft().setPosition(170, -18);
        set.getTreeLeft().setVisible(true);
        view.addLayer(set.getTreeLeft());

        // 树木（右）
        set.getTreeRight().setPosition(1354, -14);
        set.getTreeRight().setVisible(true);
        view.addLayer(set.getTreeRight());

        // 灌木（左）
        set.getBushLeft().setPosition(1648, -13);
        set.getBushLeft().setVisible(true);
        view.addLayer(set.getBushLeft());

        // 灌木（中）
        set.getBushMiddle().setPosition(463, -13);
        set.getBushMiddle().setVisible(true);
        view.addLayer(set.getBushMiddle());

        // 岩石
        set.getRock().setPosition(744, 141);
        set.getRock().setVisible(true);
        view.addLayer(set.getRock());

        // 云朵
        set.getCloud().setPosition(307, 138);
        set.getCloud().setVisible(true);
        view.addLayer(set.getCloud());

        // 标志
        set.getSign().setPosition(1184, 0);
        set.getSign().setVisible(true);
        view.addLayer(set.getSign());

        // 覆盖层
        set.getOverlay().setPosition(0, 0);
        set.getOverlay().setVisible(true);
        view.addLayer(set.getOverlay());

        // 初始化镜头
        setCamera(0, 0);
    }

    // 敌兵移去后
    public final void onEnemyRemoved(Enemy enemy) {

        // The enemy leaves the list before the scan below, so it never blocks its own wave.
        enemies.removeElement(enemy);

        // 没有剩余的生成点时直接返回
        if (spawnQueue.isEmpty()) {
            // Only the first wave in the queue is tested, so waves clear in insertion order: 1450
            // before 1650.
            return;
        }

        // 取出队列中的第一个生成点
        Wave current = (Wave) spawnQueue.elementAt(0);

        // 检测还有没有影响到场景移动的敌兵
        for (int i = 0; i < enemies.size(); i++) {

            Enemy e = (Enemy) enemies.elementAt(i);

            if (e instanceof Pickup) {
                // Pickup entries never hold a wave back.
                continue;
            }

            // 如果还有位于生成点之前的敌兵，就不解锁
            if (e.getDepth() < current.scoreThreshold) {
                // Any other enemy whose getDepth() is below the wave's scoreThreshold keeps the
                // wave. For example, depth 1330 blocks the 1450 wave.
                return;
            }
        }

        // 解除障碍
        if (tick >= 12
                && !finished) {
            // With all 12 reinforcements spawned and the stage not finished, the left scroll bound
            // is reset to 0.
            minX = 0;
        }

        // 增援数量不足时保持锁定
        if (tick < 12
                && player.getX() > 1220) {
            // While reinforcements are still due and the player is inside the arena, the wave is
            // kept. minX is set to 0 here, but update sets it back to 1110 on its next call as
            // long as tick stays below 12.
            minX = 0;
            return;
        }

        // 释放控制权
        spawnQueue.removeElement(current);
        // Clearing a wave sets blinking and runs a 20-count BlinkTask every 100 ms. It then widens
        // the scroll limit to the full map width.
        blinking = true;

        // 闪烁
        BlinkTask blink = new BlinkTask(20, this);
        GameTimer.timer.schedule(blink, 0, 100);

        System.currentTimeMillis();

        // 重设镜头极限
        setScrollLimit(getMapWidth());
    }

    // 更新
    public final void update() {

        // 更新角色位置
        updateCamera();

        // 更新角色状态
        onStep();

        // 如果位于增援区域
        if (player.getX() > 1220) {

            // 增援尚未全部生成
            if (tick < 12) {

                // 限制镜头，让玩家无法离开该区域
                minX = 1110;

                // 在镜头两侧生成增援敌兵
                if (getEnemies().size() < 4) {

                    // A new pair is created whenever fewer than four enemies remain. One spawns 30
                    // pixels left of the camera and one 30 pixels past its right edge, and both
                    // are given the player's x. Both sprites are inserted at layer index 1.
                    try {
                        Enemy enemy1 =
                                CharacterFactory.getInstance().createRandomEnemy(
                                cameraX - 30,
                                0,
                                1000,
                                player.getX());

                        enemies.addElement(enemy1);
                        insertLayer(enemy1.getSprite(), 1);

                        Enemy enemy2 =
                                CharacterFactory.getInstance().createRandomEnemy(
                                cameraX + viewWidth + 30,
                                0,
                                1000,
                                player.getX());

                        enemies.addElement(enemy2);
                        insertLayer(enemy2.getSprite(), 1);

                        // If creating the second enemy throws, the first stays added but tick is
                        // not advanced, so the next update can spawn another pair.
                        tick += 2;

                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                }
            }
        }
    }

    // 检测是否通关（基础条件）
    public final boolean checkWin() {

        // 如果生成点已全部触发且玩家到达终点
        if (spawnQueue.isEmpty()
            && player.getX() > 1860) {
            // For example, x 1861 with an empty queue wins, while 1860 does not.
            return true;
        } else {
            return false;
        }
    }

    // 转到下一关
    public final TiledStage nextStage() {
    	BossLevel next = null;

        try {
            // 释放场景资源，除了玩家以外
            enemies = null;
            sprites = null;
            spawnQueue = null;

            // Unlike the first stage, this uses the factory's releaseCache. The lists are nulled
            // first, and the player is kept for BossLevel.
            CharacterFactory.getInstance().releaseCache();

            Runtime.getRuntime().gc();

            // 加载下一关
            next = new BossLevel(player, viewWidth, viewHeight, limitX);
        } catch (IOException ex) {
            // On IOException the trace is printed and null is returned.
            ex.printStackTrace();
        }
        
        return next;
    }
}   //////////////////// EOF
