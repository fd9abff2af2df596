package com.rennovel.mygame.game;

public final class LevelTier {

    String name = "";
    int id, points, bonus;

    public LevelTier(TableScreen owner, String name, String vipCode, int id, int points, int bonus, int discount) {
        this.name = name;
        this.id = id;
        this.points = points;
        this.bonus = bonus;
    }

    // Level is the index of the threshold range that contains the points
    public final int getLevel() {
        return RankingScreen.levelForScore(points);
    }
}
