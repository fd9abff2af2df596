package com.rennovel.mygame.game;

public final class Tier {

    /**
     * The bonus is always 2, and the last two int arguments are not stored.
     */
    public Tier(HomeScreen gamescreen, String label, String s1, int price, int points, int k, int l) {
        this.label = "";
        bonus = 2;
        this.label = label;
        this.price = price;
        this.points = points;
    }

    /**
     * Same banding as Rank.getLevel: 120 points lies in (100, 150] and gives 2, and 50 or less
     * gives 0. initLevelThresholds must run first.
     */
    public final int getLevel() {
        return RankingScreen.levelForScore(points);
    }

    /**
     * Label for tier.
     */
    String label;

    /**
     * Price of tier.
     */
    int price;

    /**
     * Amount of points of tier.
     */
    int points;

    /**
     * Bonus value.
     */
    int bonus;

}
