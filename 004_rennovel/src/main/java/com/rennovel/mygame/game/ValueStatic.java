/*
 * Holds the game's fixed tuning values as static finals: frame counts and speeds for the player
 * fish and four fish kinds, points per fish and star, counts for three fish kinds, three scoreUp
 * values, a bubble speed, and eight distinct integer codes from 1 to 8.
 */
package com.rennovel.mygame.game;

public class ValueStatic {

    public static final int frameMyFish=7,
            frameFish1=2,
            frameFish2=4,
            frameFish3=4,
            frameFish4=5;
    public static final float speedMyFish=4,
            speedFish1=1.5f,
            speedFish2=1,
            speedFish3=1,
            speedFish4=1;
    public static final int scoreFish1=5,
            scoreFish2=10,
            scoreFish3=20,
            scoreFish4=30;
    public static final int scoreStar=20;
    public static final int countFish1=7,
            countFish2=3,
            countFish3=2;
    public static final int scoreUp1=50,
            scoreUp2=100,
            scoreUp3=150;
    public static final int speedBubble=2;
    public static final int NORMAL=1,
            WIN=2,
            LOSE=3,
            FINISHWIN=4,
            ACTIV=5,
            ACTIVVP=6,
            BUYLIFE=7,
            SMSBUYLIFE=8;

}
