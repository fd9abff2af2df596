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
        // Points at or below the first threshold give level 0. A range includes its upper bound,
        // e.g. with thresholds 0, 100, 250, points 100 give 1 and 150 give 2.
        int tmp = 0;
        for (int i = 0; i < GameConfig.levelThresholds.length; i++) {
            if (points > GameConfig.levelThresholds[i]
                    && (i + 1 == GameConfig.levelThresholds.length
                            || points <= GameConfig.levelThresholds[i + 1])) {
                tmp = i + 1;
                break;
            }
        }
        return tmp;
    }
}
