/*
 * Builds the first stage on ScrollingMap. It loads seven enemies and two health-bar pickups from
 * the CharacterFactory singleton and queues waves at 397 and 712. It then sets the player at (20,
 * 20), lays out the floor, scenery and overlay, and puts the camera at the origin. The stage is
 * won when the spawn queue is empty and the player is past x 1090. nextStage then drops this
 * stage's lists, releases factory resources, requests garbage collection and builds StageTwoScene
 * with the same player, view size and limitX.
 */
package unnamed;

import java.io.IOException;

import com.rennovel.mygame.game.CharacterFactory;

//////////////////// 关卡一

public final class StageOneScene extends ScrollingMap {

    // 构造函数
    public StageOneScene(
            Hero player,
            int viewWidth,
            int viewHeight,
            int limitX) {

        super(player, viewWidth, viewHeight, 220);

        CharacterFactory creator = CharacterFactory.getInstance();

        // 加载敌兵
        enemies.addElement(creator.createFootSoldier(
        290, 0, 60, 320));
        enemies.addElement(creator.createStriker(
        330, 0, 60, 320));
        enemies.addElement(creator.createBrawler(
        370, 0, 60, 320));
        enemies.addElement(creator.createMech(
        160, 0, 43, 160));
        enemies.addElement(creator.createGuard(
        538, 0, 60, 588));
        enemies.addElement(creator.createMech(
        588, 0, 60, 588));
        enemies.addElement(creator.createFootSoldier(
        610, 0, 60, 588));
        // updateEnemies and updateSprites are each called after their list is fully filled.
        updateEnemies();

        // 加载血槽
        sprites.addElement(creator.createHealthBar(884, 113));

        sprites.addElement(creator.createHealthBar(1014, 201));
        updateSprites();

        // 创建敌兵生成点
        spawnQueue.addElement(new Wave(397));
        // checkWin needs this queue to be empty, so both waves must be removed before the stage
        // can be won.
        spawnQueue.addElement(new Wave(712));

        // 场景图层
        mapLayer = creator.getMapLayer();
        // Scrolling starts with a speed of 0.
        scrollSpeed = 0;

        // 设置主角位置
        player.setPosition(20, 20);

        // 添加主角到场景图层
        insertLayer(player.getSprite(), 0);

        // 布置场景
        LayerView view = this;
        // The same factory object is used through its SpriteSet interface. Each scenery layer is
        // positioned, made visible and added through the LayerView interface, and the overlay is
        // added last.
        SpriteSet set = creator;

        // 地板
        creator.getMapLayer().setPosition(0, 0);
        set.getMapLayer().setVisible(true);
        view.addLayer(set.getMapLayer());

        // 树木（左）
        set.getTreeLeft().setPosition(170, -17);
        set.getTreeLeft().setVisible(true);
        view.addLayer(set.getTreeLeft());

        // 树木（右）
        set.getTreeRight().setPosition(903, -17);
        set.getTreeRight().setVisible(true);
        view.addLayer(set.getTreeRight());

        // 灌木（右）
        set.getBushRight().setPosition(879, -12);
        set.getBushRight().setVisible(true);
        view.addLayer(set.getBushRight());

        // 灌木（中）
        set.getBushMiddle().setPosition(463, -12);
        set.getBushMiddle().setVisible(true);
        view.addLayer(set.getBushMiddle());

        // 灌木（左）
        set.getBushLeft().setPosition(136, -12);
        set.getBushLeft().setVisible(true);
        view.addLayer(set.getBushLeft());

        // 花朵
        set.getFlower().setPosition(1037, 64);
        set.getFlower().setVisible(true);
        view.addLayer(set.getFlower());

        // 云朵
        set.getCloud().setPosition(307, 138);
        set.getCloud().setVisible(true);
        view.addLayer(set.getCloud());

        // 岩石
        set.getRock().setPosition(744, 141);
        set.getRock().setVisible(true);
        view.addLayer(set.getRock());

        // 仙人掌
        set.getCactus().setPosition(500, 128);
        set.getCactus().setVisible(true);
        view.addLayer(set.getCactus());

        // 覆盖层
        set.getOverlay().setPosition(0, 0);
        set.getOverlay().setVisible(true);
        view.addLayer(set.getOverlay());

        // 初始化镜头
        setCamera(0, 0);
    }

    // 检测是否通关（基础条件）
    public final boolean checkWin() {

        // 如果生成点已全部触发且玩家到达终点
        if (spawnQueue.isEmpty()
            && player.getX() > 1090) {
            // For example, a player at x 1095 with no waves left wins. At x 1090 exactly it does
            // not, because the test is strict.
            return true;
        } else {
            return false;
        }
    }

    // 转到下一关
    public final TiledStage nextStage() {

        TiledStage next = null;

        try {
            // 释放场景资源，除了玩家以外
            enemies = null;
            sprites = null;
            spawnQueue = null;

            CharacterFactory.getInstance().releaseResources();

            Runtime.getRuntime().gc();

            // 加载下一关
            next = new StageTwoScene(
                    player,
                    viewWidth,
                    viewHeight,
                    limitX);
        } catch (IOException ex) {
            // On IOException the trace is printed and null is returned.
            ex.printStackTrace();
        }

        return next;
    }
}   //////////////////// EOF
