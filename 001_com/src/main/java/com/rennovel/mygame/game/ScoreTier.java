package com.rennovel.mygame.game;

/**
 * Ranking entry; tierIndex maps the score to its level threshold index.
 */
public final class ScoreTier {

    String name;
    int level;
    int score;

    /**
     * Only the name, index and score are kept. title and the two rewards are not stored.
     */
    public ScoreTier(RoomScreen room, String playerName, String title, int index, int score, int pointReward, int expReward) {
        this.name = "";
        this.name = playerName;
        this.level = index;
        this.score = score;
    }

    /**
     * Returns i + 1 for the first bracket where thresholds[i] < score <= thresholds[i + 1], the top
     * level above the last threshold, and 0 at or below the first. With thresholds {0, 100, 300}, a
     * score of 150 gives 2.
     */
    public final int tierIndex() {
        return RankingScreen.levelForScore(this.score);
    }
}
