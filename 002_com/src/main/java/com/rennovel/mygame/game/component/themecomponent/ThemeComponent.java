/*
 * Groups a theme's menu, taskbar and background and builds all three for one device kind given to
 * the constructor. Getters and setters let callers read or replace each part. A replacement part
 * is not checked against that device kind.
 */
package com.rennovel.mygame.game.component.themecomponent;

public class ThemeComponent {

    private MenuComponent1 menuComponent;
    private TaskbarComponent taskBar;
    private BackGroundComponent backGround;

    /**
     * TaskbarComponent reads the same value as its kindScreen, 0 to 3.
     */
    public ThemeComponent(int kindOfDevice) {
        menuComponent = new MenuComponent1(kindOfDevice);
        taskBar = new TaskbarComponent(kindOfDevice);
        backGround = new BackGroundComponent(kindOfDevice);
    }

    public BackGroundComponent getMyBackGround() {
        return backGround;
    }

    public void setMyBackGround(BackGroundComponent backGround) {
        this.backGround = backGround;
    }

    public MenuComponent1 getMyMenuComponent() {
        return menuComponent;
    }

    public void setMyMenuComponent(MenuComponent1 menuComponent) {
        this.menuComponent = menuComponent;
    }

    public TaskbarComponent getMyTaskBar() {
        return taskBar;
    }

    public void setMyTaskBar(TaskbarComponent taskBar) {
        this.taskBar = taskBar;
    }
}
