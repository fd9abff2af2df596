/*
 * Groups a theme's MenuComponent2 menu, taskbar and background and builds all three for one device
 * kind. Getters and setters let callers read or replace each part, and a replacement is not
 * checked against that device kind.
 */
package com.rennovel.mygame.game.component.themecomponent;

public class ThemeComponent2 {

    private MenuComponent2 menuComponent;
    private TaskbarComponent taskBar;
    private BackGroundComponent backGround;

    /**
     * TaskbarComponent reads the same value as its kindScreen, 0 to 3.
     */
    public ThemeComponent2(int kindOfDevice) {
        menuComponent = new MenuComponent2(kindOfDevice);
        taskBar = new TaskbarComponent(kindOfDevice);
        backGround = new BackGroundComponent(kindOfDevice);
    }

    public BackGroundComponent getMyBackGround() {
        return backGround;
    }

    public void setMyBackGround(BackGroundComponent myBackGround) {
        this.backGround = myBackGround;
    }

    public MenuComponent2 getMyMenuComponent() {
        return menuComponent;
    }

    public void setMyMenuComponent(MenuComponent2 myMenuComponent) {
        this.menuComponent = myMenuComponent;
    }

    public TaskbarComponent getMyTaskBar() {
        return taskBar;
    }

    public void setMyTaskBar(TaskbarComponent myTaskBar) {
        this.taskBar = myTaskBar;
    }
}
