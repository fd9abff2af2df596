/*
 * Form that asks for a name of up to 10 characters beside the score. OK stores the name and score
 * through userInfo, then returns to the canvas on HighScore. THOÁT stores nothing and starts a new
 * game.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.impl.Sound;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class Save extends Form implements CommandListener  {
    public MyMidlet myMidlet;
    public Sound sound;
    public TextField name;
    private Command cmok;
    private Command cmexit;
    public Form mf;
    private int score;
    private String InfoScore;
    public Save(MyMidlet myMidlet, int score) {
        super(null);
        this.myMidlet = myMidlet;
        name = new TextField("Tên", "", 10, TextField.ANY);
        this.score = score;
        InfoScore = "Điểm: "+this.score;
        cmok = new Command("OK", Command.OK, 0); 
        cmexit = new Command("THOÁT", Command.EXIT, 1);
        append(name);
        append(InfoScore);
        addCommand(cmok);
        addCommand(cmexit);
        setCommandListener(this);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == cmok) {
            String stringName = name.getString();
            try {
                // If storing throws, the exception is printed and the form stays on screen.
                myMidlet.userInfo.updateInfo(stringName, score);
                myMidlet.switchSaveToHighscore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if(c== cmexit){
            // Builds a new MainGame, which starts again at TestScreen, in place of the old one.
            myMidlet.testGame.stop();
            myMidlet.testGame = new MainGame(myMidlet);
            Display.getDisplay(myMidlet).setCurrent(myMidlet.testGame);
        }
    }
}
