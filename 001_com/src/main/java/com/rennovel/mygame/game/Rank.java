package com.rennovel.mygame.game;

public final class Rank {

    public Rank(SocialScreen inboxlayout, String label, String s1, int price, int points, int bonus, int l) {
        this.label = "";
        this.label = label;
        this.price = price;
        this.points = points;
        this.bonus = bonus;
    }

    /**
     * Level is j + 1 for the first band where levelThresholds[j] < points <= levelThresholds[j +
     * 1]. Points of 50 or less give 0, and 120 gives 2. initLevelThresholds must run first.
     */
    public final int getLevel() {
        return RankingScreen.levelForScore(points);
    }

    /**
     * Label for rank.
     */
    String label;

    /**
     * Price of rank.
     */
    int price;

    /**
     * Amount of points of rank.
     */
    int points;

    /**
     * Bonus value.
     */
    int bonus;

}
