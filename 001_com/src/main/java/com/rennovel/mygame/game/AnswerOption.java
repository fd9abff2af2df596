/*
 * Holds a question's title, four option texts and an index, and renders the option that index
 * selects as a lettered line.
 */
package com.rennovel.mygame.game;

public final class AnswerOption {

    public String title;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    public int kind;
    public static int count;

    public AnswerOption(String choiceText, String optionA, String optionB, String optionC, String optionD, int index) {
        this.title = choiceText;
        this.optionA = optionA;
        this.optionB = optionB;
        this.optionC = optionC;
        this.optionD = optionD;
        this.kind = index;
    }

    /**
     * Index 0 to 3 maps to letters A to D, so kind 2 gives "C : " followed by optionC; any other
     * value returns the empty string.
     */
    public final String describe() {
        String display = "";

        if (this.kind == 0) {
            display = "A : " + this.optionA;
        } else if (this.kind == 1) {
            display = "B : " + this.optionB;
        } else if (this.kind == 2) {
            display = "C : " + this.optionC;
        } else if (this.kind == 3) {
            display = "D : " + this.optionD;
        }

        return display;
    }
}
