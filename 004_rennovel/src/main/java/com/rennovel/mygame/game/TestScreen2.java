/*
 * Runs one play session of a fish-eating game on a MIDP canvas. update() is the per-frame logic:
 * it moves the player fish, the other fish, items, clams and bubbles, checks collisions and
 * scoring, and ends levels. present() draws the view that matches. Both switch on isplay, a phase
 * number: 1 is play, 2 a between-level summary, 3 and 4 the lose and win endings, 5, 6 and 8
 * screens driven by a MessagesSender's state, and 7 a prompt shown when lives run out. Key and
 * pointer handlers only set flags (LbUp, fireP, skr, menu) that the next update() reads. Level,
 * lives and the running total live in static MyMidlet fields shared with other screens, while
 * score counts only points within the current level.
 */
package com.rennovel.mygame.game;

import com.rennovel.framework.core.Screen;
import com.rennovel.framework.impl.MessagesSender;
import com.rennovel.framework.impl.MyGame;
import com.rennovel.framework.impl.Sound;
import com.rennovel.framework.tools.PiPoDesigner;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.MediaException;

public final class TestScreen2 extends Screen{
    
    public MyMidlet myMidlet;
    /**
     * Current phase read by update() and present(): 1 play, 2 level summary, 3 lost, 4 won, 5 and
     * 6 screens driven by myMidlet.ms and myMidlet.msVP, 7 the prompt after the last life, 8 the
     * screen driven by myMidlet.msLife.
     */
    private int isplay;
    
    //----------------image---------------
    public static Image image1;
    public static Image image2,image3,image4,
                        imageYellow,
                        imageBG,imageMyFish,imageDoc,
                        imageJelly,imageItem,bongphu;
    
    //------------------fish--------------
    public Fish fish,fishnext;
    /**
     * fish1 to fish4 are built in init() and are not put in vtFish; fish1 to fish3 serve only as
     * icons on the level summary drawn by drawScreenNextLevel().
     */
    public Fish fish0,fish1,fish2,fish3,fish4;
    public MyFish myFish;
    /**
     * vtFish holds every fish that moves, collides and is drawn during play; vtEat holds Chum
     * popups shown where something was eaten, each dropped by update() 200 ms after its time
     * stamp.
     */
    public Vector vtFish,vtEat;
    /**
     * Shared Random created in init(); placement, movement and bubble code all draw from it, so
     * init() has to run before initAll() and initbubble().
     */
    public static Random r;
    
    //----------------------my fish moving-------------
    private boolean LbUp = false,LbDown = false,LbRight = false,
                    LbLeft = false,lbProtect = false;
    private Image growth;               //image thanh diem
    public static final int LEFT = 1,RIGHT = 2;
    
    //------------------------ca lam bien doi -----------------
    public static final int NORMAL = 1,YELLOW= 2,STAR = 3,
                            DOC = 4,JELLY = 5,UP = 6,PAUSE = 8;
    /**
     * timeout counts frames of status 1 left before the player fish becomes vulnerable (status 5);
     * timeDoc counts frames of status 2. score holds points earned in the current level only and
     * is compared with that level's span by nextLevel(), while MyMidlet.scoreLocal keeps the
     * running total.
     */
    public int timeout,timeDoc,score;
    
    public Chum chum;
    public Bubble bubble;
    public Vector vtBubble;

    /**
     * timeleft is the frame count of phase 2 and is set to 50 by nextLevel(). The three counters
     * count fish the player ate with priority 1, priority 3, and any other priority, for the
     * summary screen.
     */
    public int timeleft,fish1Eaten,fish2Eaten,fish3Eaten;
    
    public Fish item;
    public Vector vtItems;

    /**
     * Frames of status 3 left, set when a vulnerable player touches a JELLY fish.
     */
    private int tTrungSua;                                //thoi gian an trung va sua
    private Items items;
    private Trai trai;
    private Vector vtTrai;
    /**
     * Time stamp shared by all falling items: one that has reached the bottom is placed again only
     * if 5 s have passed since any item was last placed this way.
     */
    private long tinit;                                   //thoi gian khoi dong
    /**
     * Frames left during which update() skips updatePosition(vtFish), so the other fish stand
     * still; item kind 6 adds 200.
     */
    private int timePause;                                //thoi gian ngung
    /**
     * Frames of speed 6 left from item kind 5; once it is 0, update() puts the speed back to 4 on
     * every frame.
     */
    private int timeSet;                                  //thoi gian set
    /**
     * Frames left on the level 5 clock. It starts at 500, as much as a clock item (special 8)
     * adds. When it is 0 at level 5, nextLevel() advances.
     */
    private int TIMEDELAY = 500;                            //thoi gian dong ho
    private Image youwin;
    private Image youlose;
    private Sprite spWin;
    private  Sprite spLose;
    /**
     * Background music, created even when sound is off so that a later toggle can start it;
     * update() keeps it in step with MyMidlet.ableSound.
     */
    private Sound nhac;
    /**
     * Time of the last refreshItems() call. It starts at 0, so the first play frame already
     * refreshes items, and then again each time more than 10 s have passed.
     */
    private long timerefresh;   
    public Image imageChum,imageUp,
            imagebubble;
    /**
     * Frames to wait in phase 3 or 4 before leaving the screen; both are entered with 50.
     */
    private int cntF;
    
    /**
     * skr is set by the right soft key or a tap in the lower right corner; phases 5 to 8 treat it
     * as exit or refuse, and play clears it at the start of each frame.
     */
    private boolean skl,
                    skr;
    /**
     * Whether the pause menu is open during play; while it is open the up and down keys move iMenu
     * through rows 0 to 3 with wraparound.
     */
    private boolean menu;
    private int iMenu;      
    /**
     * Whether nhac is currently started, so update() calls start() or stop() only when
     * MyMidlet.ableSound changes.
     */
    private boolean dang_phat_nhac;
    /**
     * Set when menu row 0 stops the music, so that row 1 restarts it only in that case.
     */
    private boolean ableSoundBefor = false;
    /**
     * While true, present() draws the spNo animation at xNo, yNo; it is cleared once the animation
     * reaches frame 6.
     */
    private boolean no;
    private Image imageNo;
    private Sprite spNo;
    private int xNo,
                yNo;
    private long timeNo;
    //diem can dat cua tung level
    private static final int[] maxLevel = {0, 300, 600, 1000, 1400, 1700, 2000, 2500};
    /**
     * How many kind-1 items refreshItems() has released at score thresholds; each threshold fires
     * once as this goes 0, 1, 2, then 3.
     */
    private int countUP = 0;
    private static final int TIMEVP = 500;
    /**
     * Frames until the offer dialog appears during play from level 3 on while getIsAcitiveVP() is
     * 0; after each showing it restarts at TIMEVP.
     */
    private int timeBuyVP = TIMEVP;
    /**
     * While true, present() draws the offer box; fire moves to phase 6 and the right soft key
     * dismisses it.
     */
    private boolean dialog;
    /**
     * Set by the fire key or a tap in the bottom centre; phases 5 to 8 read it and clear it after
     * use, and play clears it at the start of each frame.
     */
    private boolean fireP;
    
    /**
     * Starts a new game at level 1 with 3 lives and no score, or continues from saveLevel. It then
     * builds images and fish through init(), resets the per-level counters, starts the music if
     * allowed, and fills the level with initAll() and bubbles. init() must come before initAll()
     * and initbubble(), because it creates r, vtFish, vtEat and the images they use.
     */
    public TestScreen2(MyGame game,boolean ableSound,boolean newgame) throws IOException {
        super(game);                                                    //ke thua tu lop screen cho may
        myMidlet = ((MainGame)game).myMidlet;
        if(newgame){
            MyMidlet.level = 1;
            score = 0;
            MyMidlet.scoreLocal = 0;
            MyMidlet.life = 3;
        } 
        else{
            MyMidlet.life = myMidlet.saveLevel.getLife();
            
            System.out.println("life = " + MyMidlet.life);
            
            MyMidlet.scoreLocal = myMidlet.saveLevel.getInfoScore();
  
            MyMidlet.level = myMidlet.saveLevel.getLevel();
            
                // Rebuilds the in-level score as the points past the previous level's threshold,
                // scoreLocal - maxLevel[level - 1]: a saved game at level 3 with total 750 resumes
                // with score 750 - 600 = 150 toward a span of 1000 - 600 = 400.
                switch(MyMidlet.level){
                case 1:
                    score = MyMidlet.scoreLocal;
                    break;
                case 2:
                    score = MyMidlet.scoreLocal - maxLevel[1];
                    break;                    
                case 3:
                    score =  MyMidlet.scoreLocal - maxLevel[2];
                    break;
                case 4:
                    score = MyMidlet.scoreLocal - maxLevel[3];
                    break;
                case 5:
                    score = MyMidlet.scoreLocal - maxLevel[4];
                    break;
                case 6:
                    score = MyMidlet.scoreLocal - maxLevel[5];
                    break;
                case 7:
                    score = MyMidlet.scoreLocal - maxLevel[6];
                    break;
            }
        }

        no = false;
        menu = false;
        init();
        isplay = 1;
        timeleft = 100;
        timePause = 0;
        timeSet = 0;
        tTrungSua = 0;
        timeDoc = 0;
        fish3Eaten = 0;
        fish2Eaten = 0;
        fish1Eaten = 0;
        vtBubble = new Vector();
        vtItems = new Vector();
        trai = new Trai();
        vtTrai = new Vector();
        nhac = new Sound("/sound/m0.mid", true);
        if (ableSound) {
            nhac.start();     //neu cho phep mo nhac thi se khoi dong nhac
            dang_phat_nhac = true;    //phat nhac = true
        } else {
            dang_phat_nhac = false;   //khong phat nhac
        }
        try {
            initAll();
            initbubble();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Loads images, builds the icon fish and the player fish at the top centre, sets the first
     * protection timeout, then makes the end-screen sprites, the shared vectors and the Random. A
     * loading error is printed, the remaining steps in the try block are skipped, and the
     * statements after it still run.
     */
    public void init(){
        refresh();
        try {
            loadImage();
            fish1 = new Fish(image1, 2,0.0f,1);
            fish2 = new Fish(image2, 4,0.0f,3);
            fish3 = new Fish(image3, 4,0.0f,5);
            fish4 = new Fish(image4, 5,10.0f,7);
            myFish = new MyFish();
            myFish.positionX = width/2;
            myFish.positionY = 50;
            // Protection lasts long enough to sink from the top to mid-screen at speed 4 plus 100
            // frames: with height 320 it is 160 / 4 + 100 = 140 frames.
            timeout = (int)((height/2)/4.0f + 100);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The two end images are cut into frames of 209x27 and 197x31 px.
        spLose   = new Sprite(youlose,209,27);
        spWin    = new Sprite(youwin,197,31);
        vtFish   = new Vector();
        vtEat    = new Vector();
        r        = new Random();
    }
    
    /**
     * Respawns the player fish only when able is false, which a lost life or nextLevel() sets. The
     * fish comes back protected (status 1) at speed 4, facing state RIGHT, at the top centre, with
     * a fresh timeout. lbProtect is cleared so the fish sinks on its own until a key is pressed.
     * update() calls this on every play frame, so it does nothing while the fish is alive.
     */
    public void initMyFish() throws IOException{
        if (!myFish.able) {
            myFish.able = true;                    //khoi dong lai 
            myFish.speed = 4f;                      //toc do myfish
            myFish.status = 1;                      //mac dinh ca trang thai binh thuong
            if(myFish.state == LEFT){
                myFish.state = RIGHT;
                myFish.sprite.setTransform(Sprite.TRANS_NONE);  
            }
            myFish.positionX = width / 2;
            myFish.positionY = 0;
            timeout = (int) ((height / 2) / 4f + 100);
            lbProtect = false;
        }
    }
    
    /**
     * Drops the four fish image references before loadImage() replaces them, so the old images can
     * be reclaimed first.
     */
    public void refresh(){                //xoa cac anh ca de giam tai nguyen
        image4 = null;
        image3 = null;
        image2 = null;
        image1 = null;
    }
    
    /**
     * Any missing resource throws an IOException out to init(), which catches it, so images later
     * in this list stay as they were.
     */
    public void loadImage() throws IOException {
        image1 = Image.createImage("/images/ca-bi-an-2.png"); //ca do
        image2 = Image.createImage("/images/ca-vang.png");    //ca vang
        image3 = Image.createImage("/images/blowfish.png");   //ca nhim    
        imageYellow = Image.createImage("/images/cabonus.png"); 
        // nextLevel() loads map2 when leaving level 3; a game continued above level 3 loads it here.
        if (MyMidlet.level <= 3) {
            imageBG = Image.createImage("/images/map3.png");
        } else {
            imageBG = Image.createImage("/images/map2.png");
        }
        imageDoc = Image.createImage("/images/cadoc.png");
        imageJelly = Image.createImage("/images/sua.png");    //sua
        image4 = Image.createImage("/images/cadep.png");
        youwin = Image.createImage("/images/you-win.png");    //won
        youlose = Image.createImage("/images/game-over.png");
        imageChum = Image.createImage("/images/chut.png");
        imageUp =  Image.createImage("/images/lan`.png");
        imagebubble = Image.createImage("/images/bongbong.png");
        bongphu = Image.createImage("/images/bongphu.png");  //bong phu
        growth = Image.createImage("/images/thanh-diem.png"); //thanh diem
        imageNo = Image.createImage("/images/anh-no.png");
        // The animation image is split into frames of 81x81 px.
        spNo    = new Sprite(imageNo,81,81);
    }
    
    /**
     * Makes 15 bubbles, each given a random start delay of 0 to 99 frames so they do not all rise
     * together.
     */
    public void initbubble(){
        for (int i = 0; i < 15; i++) {
            try {
                int time = r.nextInt(100);
                bubble = new Bubble(imagebubble);
                bubble.init(width, height, time);
                vtBubble.addElement(bubble);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
            
    /**
     * One frame of game logic, chosen by isplay. It first brings the music in line with
     * MyMidlet.ableSound, so a toggle from the menu or a tap takes effect on the next frame.
     */
    public void update(){//cap nhap mang
        if(MyMidlet.ableSound == false && dang_phat_nhac == true){
            nhac.stop();
            dang_phat_nhac = false;
        }
        if(dang_phat_nhac == false && MyMidlet.ableSound == true){
            nhac.start();
            dang_phat_nhac = true;
        }
        switch(isplay){
            case 1:
                // Play reads fire and the right soft key in the key handlers, so presses made
                // during play are dropped here and do not act on the phase that follows.
                fireP = false;
                skr = false;
                //dem nguoc den khi hien hop thoai mua vat pham
                if (MyMidlet.level >= 3 && myMidlet.act.getIsAcitiveVP() == 0 && !dialog) {
                    if (timeBuyVP > 0) {
                        timeBuyVP--;
                    } else {
                        dialog = true;
                        timeBuyVP = TIMEVP;
                    }
                }
                try {
                    // Respawns the player fish if the previous frame cost a life or ended a level.
                    initMyFish();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // A freeze from item kind 6 stops only the other fish; the player, items and
                // bubbles keep moving.
                if (timePause > 0) {
                    timePause--;
                } else {
                    updatePosition(vtFish);
                }   
                updateVectorItem();          //vector items
                refreshFish();               //refresh fish
                // Every 10 s, items that were taken or hit come back through refreshItems().
                if (System.currentTimeMillis() - timerefresh > 10000) {
                    refreshItems();
                    timerefresh = System.currentTimeMillis();
                }

                if(!vtEat.isEmpty()){
                    for (int i = 0; i < vtEat.size(); i++) {
                        chum = (Chum)vtEat.elementAt(i);
                        // A popup is dropped once it has been shown for more than 200 ms.
                        if(System.currentTimeMillis() - chum.time > 200){    //neu hien diem qua 0.2 s
                            chum = null;
                            vtEat.removeElementAt(i);
                        }
                    }
                }
                // Once the speed-boost frames run out, the player's speed is held at the base of
                // 4.
                if(timeSet > 0){
                    timeSet--;
                }
                else{
                    myFish.speed = 4f;
                }
                // Player states: 1 is protected and counts down to 5; 2 is poisoned, with controls
                // mirrored; 3 is frozen by a JELLY fish and does not move; any other value moves
                // normally by the held keys.
                switch(myFish.status){
                    case 1:
                        if(timeout > 0){ 
                            timeout--;
                        }
                        else{
                            myFish.status = 5;
                        }
                        // Until the first direction key is pressed (lbProtect false), the fish
                        // sinks by its speed each frame until it reaches mid-screen.
                        if(lbProtect == false && myFish.positionY < height/2){
                            myFish.move(0, (int)myFish.speed);
                        }
                        updatePositonMyFish();
                        break;
                    case 2:              //trang thai khi ca bi doc
                        // timeDoc is tested before it is decremented, so status 2 lasts until the
                        // count drops below zero. Keys act reversed here: down moves up, up moves
                        // down, right moves left and left moves right.
                        if(timeDoc < 0){
                            myFish.status = 5;
                        }
                        timeDoc--;
                        if(LbDown == true && myFish.positionY > 0){
                            myFish.move(0,(int)(-1f*myFish.speed));
                            myFish.moveUp();
                        } 
                        if(LbUp == true && myFish.positionY < height - myFish.sprite.getHeight()){
                            myFish.move(0, (int)myFish.speed);
                            myFish.moveDown();
                        }
                        if(LbRight == true){
                            if(myFish.state == LEFT){
                                myFish.sprite.setTransform(Sprite.TRANS_NONE);
                                myFish.state = RIGHT;
                            }
                            if(myFish.positionX > 2){
                               myFish.move((int)(-1f*myFish.speed), 0); 
                            }
                        }
                        if(LbLeft == true){
                            if(myFish.state == RIGHT){
                                myFish.sprite.setTransform(Sprite.TRANS_MIRROR);
                                myFish.state = LEFT;
                            }
                            if(myFish.positionX < width - myFish.sprite.getWidth()){
                               myFish.move((int)(myFish.speed), 0); 
                            }
                        }  
                        break;
                    case 3:
                        // The frozen fish is not moved, and the direction key handlers ignore
                        // presses while status is 3.
                        tTrungSua--;
                        if(tTrungSua < 0){
                            myFish.status = 5;
                        }
                        break;
                    default:
                        updatePositonMyFish();
                        break;
                }
                updatePositionBubble();
                // Collisions run in this order: player against fish, against items, against clams,
                // then fish against fish. Any of them can cost a life before the lives are checked
                // below.
                try {
                    checkCollisionMyFish();  //ktra va cham vs my fish
                    checkCollisionWithItems();
                    checkCollisionWithtrai();
                    checkCollisionFish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // With no lives left, play gives way to the prompt in phase 7.
                if (MyMidlet.life < 1) {
                    isplay = 7;
                }
                try {
                    nextLevel();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            case 2:
                // When the summary frames run out, play resumes and score restarts at 0 for the
                // new level.
                timeleft--;
                if (timeleft < 0) {
                    isplay = 1;
                    score = 0;
                }
                break;
            case 3:
                // After the cntF wait, the running total is compared with the five stored scores.
                // The first one it beats opens Save; only when none is beaten does i reach 5 and
                // HighScore open.
                if(cntF > 0){
                    cntF--;
                    break;
                }
                int i;
                for(i = 0;i<5;i++){
                    if(MyMidlet.scoreLocal > myMidlet.userInfo.getInfoScore(i)){
                        myMidlet.display.setCurrent(new Save(myMidlet,MyMidlet.scoreLocal));
                        break;
                    }
                }
                if (i == 5) {
                    game.setScreen(new HighScore((MyGame)game));
                }
                break;
            case 4:
                // A won game goes to Save with the total after the same 50-frame wait.
                if(cntF > 0){
                    cntF--;
                    break;
                }
                myMidlet.display.setCurrent(new Save(myMidlet,MyMidlet.scoreLocal));
                break;

            case 5:
                // Acts on myMidlet.ms.state. State 1 calls act.updateInfo with 1 as its first
                // value, and fire resumes play with score 0. In states 2 and 3, fire calls sendSms
                // again. In each of the three states the right soft key returns to Menu.
                switch(myMidlet.ms.state){
                    case 1:
                        myMidlet.act.updateInfo(1,myMidlet.act.getIsAcitiveVP());
                        if(fireP){
                            isplay = 1;
                            score = 0;
                            fireP = false;
                        }
                        if (skr) {
                            game.setScreen(new Menu((MyGame)game));
                            skr = false;
                        }
                        break;
                    case 2:
                        if (fireP) {
                            myMidlet.ms.sendSms("6722", "TVFM CLCB 550 RE");
                            fireP = false;
                        }
                        if (skr) {
                            game.setScreen(new Menu((MyGame)game));
                            skr = false;
                        }
                        break;
                    case 3:
                        if (fireP) {
                            myMidlet.ms.sendSms("6722", "TVFM CLCB 550 RE");
                            fireP = false;
                        }
                        if (skr) {
                            game.setScreen(new Menu((MyGame)game));
                            skr = false;
                        }
                        break;
                }
                break;
            case 6:
                // Same pattern for myMidlet.msVP, except that state 1 keeps the first value and
                // passes 1 as the second, and fire resumes play without resetting score.
                switch(myMidlet.msVP.state){
                    case 1:
                        myMidlet.act.updateInfo(myMidlet.act.getIsActive(),1);
                        if(fireP){
                            isplay = 1;
                            fireP = false;
                        }
                        if (skr) {
                            game.setScreen(new Menu((MyGame)game));
                            skr = false;
                        }
                        break;
                    case 2:
                        if (fireP) {
                            myMidlet.msVP.sendSms("6522", "TVFM CLCB 550 UP");
                            fireP = false;
                        }
                        if (skr) {
                            game.setScreen(new Menu((MyGame)game));
                            skr = false;
                        }
                        break;
                    case 3:
                        if (fireP) {
                            myMidlet.msVP.sendSms("6522", "TVFM CLCB 550 UP");
                            fireP = false;
                        }
                        if (skr) {
                            game.setScreen(new Menu((MyGame)game));
                            skr = false;
                        }
                        break;
                }
                break;
            case 7:
                // Fire sets msLife.state to 2 and opens phase 8; the right soft key goes to the
                // lose phase 3 with a 50-frame wait.
                if (fireP) {
                    myMidlet.msLife.state = 2;
                    isplay = 8;
                    fireP = false;
                }
                if (skr) {
                    isplay = 3;
                    cntF = 50;
                }
                break;
            case 8:
                // Acts on myMidlet.msLife.state. In state 1, fire restores 3 lives and resumes
                // play and the right soft key returns to Menu. In state 2 only fire is handled,
                // and it calls sendSms. In state 3, fire sends and the right soft key returns to
                // Menu.
                switch (myMidlet.msLife.state) {
                    case 1:
                        if (skr) {
                            game.setScreen(new Menu((MyGame)game));
                            skr = false;
                        }
                        if(fireP){
                            isplay = 1;
                            MyMidlet.life = 3;
                            fireP = false;
                        }
                        break;
                    case 2:
                        if (fireP) {
                            myMidlet.msLife.sendSms("6522", "TVFM CLCB 550 UP");
                            fireP = false;
                        }
                        break;
                    case 3:
                        if (fireP) {
                            myMidlet.msLife.sendSms("6522", "TVFM CLCB 550 UP");
                            fireP = false;
                        }
                        if (skr) {
                            game.setScreen(new Menu((MyGame)game));
                            skr = false;
                        }
                        break;
                }
                break;
        }
    }
        
    /**
     * Decides whether the level is done. Level 5 ends when the TIMEDELAY clock runs out; any other
     * level ends when score reaches the span between its threshold and the previous one. Below
     * that, the player fish is grown at one third and two thirds of the span. Example for level 2,
     * with span 600 - 300 = 300: score 101 calls transform(2), score 201 calls transform(3), and
     * score 300 ends the level.
     */
    public void nextLevel() throws IOException{
        boolean lb = false;
        switch (MyMidlet.level) {
            case 5:
                if (TIMEDELAY > 0) {
                    TIMEDELAY--;
                } else {
                    lb = true;
                }
                break;
            default:
                if (score >= (maxLevel[MyMidlet.level] - maxLevel[MyMidlet.level - 1])) {
                    lb = true;
                } else {
                    if (score > 2 * (maxLevel[MyMidlet.level] - maxLevel[MyMidlet.level - 1]) / 3) {
                        myFish.transform(3);
                    } else if (score > (maxLevel[MyMidlet.level] - maxLevel[MyMidlet.level - 1]) / 3) {
                        myFish.transform(2);
                    }
                }
                break;
        }
        // Below level 7: map2 replaces the background when leaving level 3, the level goes up, and
        // the player is forced to respawn at base size. Phase 2 follows, or phase 5 when level 3
        // is reached while getIsActive() is 0. Fish and items are cleared and initAll() fills the
        // new level, while clams are kept. Finishing level 7 goes to the win phase 4 instead.
        if (lb) {
            if (MyMidlet.level < 7) {
                if (MyMidlet.level == 3) {
                    imageBG = Image.createImage("/images/map2.png");
                }
                MyMidlet.level++;
                myFish.able = false;
                initMyFish();
                myFish.transform(1);
                timeleft = 50;
                if (MyMidlet.level == 3
                        && myMidlet.act.getIsActive() == 0) {
                    isplay = 5;
                } else {
                    isplay = 2;
                }
                vtFish.removeAllElements();
                vtItems.removeAllElements();
                initAll();
            } else {
                isplay = 4;
                cntF = 50;
            }
        }
    }
    
    /**
     * Moves every bubble while ORing their able flags. Once no bubble is still active, the whole
     * set restarts through init() with new delays of 0 to 49 frames.
     */
    public void updatePositionBubble(){
        if(!vtBubble.isEmpty()){
            boolean all = false;
            for (int i = 0; i < vtBubble.size(); i++) {
                bubble = (Bubble)vtBubble.elementAt(i);
                updateBubble(bubble);
                all |= bubble.able;
            }
            if(!all){
                for (int i = 0; i < vtBubble.size(); i++) {
                    bubble = (Bubble)vtBubble.elementAt(i);
                    bubble.able = true;
                    int time = r.nextInt(50);
                    bubble.init(width, height, time);
                }
            }
        }
    }
      
    /**
     * Moves the player by the held keys. With no vertical key held, only the animation frame
     * advances; up wins when up and down are both held. Left and right each move by speed,
     * stopping 2 px from the left edge and one sprite width from the right. State RIGHT with
     * TRANS_NONE is the facing used while moving left, and mirrored state LEFT while moving right.
     */
    public void updatePositonMyFish(){              //update position cho ca me 
        if(LbDown == false && LbUp == false){
            myFish.nextFrame();
        }
        else{
            if(LbUp == true ){
                if(myFish.positionY > 0){
                    myFish.move(0, (int)(-1f * myFish.speed));
                    myFish.moveUp();
                }
            }
            else {
                if(myFish.positionY < height - myFish.sprite.getHeight()){
                    myFish.move(0, (int)myFish.speed);
                    myFish.moveDown();
                }
            }
        }
        if(LbLeft == true){
            if(myFish.positionX > 2){
                myFish.move((int)(-1f* myFish.speed),0);
            }
            if(myFish.state == LEFT){
                myFish.sprite.setTransform(Sprite.TRANS_NONE);
                myFish.state = RIGHT;        //chuyen trang thai thanh right
            }
        }
        if(LbRight == true){
            if(myFish.positionX < width - myFish.sprite.getWidth()){
                myFish.move((int)myFish.speed , 0);
            }
            if(myFish.state == RIGHT){
               myFish.sprite.setTransform(Sprite.TRANS_MIRROR);//dao ca
               myFish.state = LEFT;              //chuyen trang thai thanh left
            }
        }
    }
    //-----------------------------------------------------------------------------------
    public void updatePosition(Vector vt){              //update position cho tat ca ca
      // Each fish keeps float coordinates; after moving, they are truncated to int and copied to
      // the sprite, which the collision tests use.
      if(!vt.isEmpty()){
          for (int i = 0; i < vt.size(); i++) {
              fish = (Fish)vt.elementAt(i);     //gan cho fish       
              updatePositionFish(fish);             //update position
              fish.sprite.setPosition((int)fish.positionX,(int)fish.positionY);
        }
      }
    }
    
    //----------------------------------------------------------------------------------------
    public void updateFishAi(Fish fish){           //ai cho fish
        // Makes a fish flee the player. If the vertical gap is less than the player's height and
        // the player is ahead within two sprite widths, the fish turns around. If both gaps are
        // under 30 px, it also moves away vertically by twice its speed. It then swims on, and
        // leaving the screen on either side calls initPosition() for a fresh entry. A fish in
        // state LEFT moves toward larger x.
        int y = this.myFish.positionY - (int)fish.positionY;
        int x;
        if(Math.abs(y) < myFish.sprite.getHeight()){
            x = myFish.positionX - (int)fish.positionX;
            if(fish.state == LEFT){
                if(x > 0 && Math.abs(x) < 2*myFish.sprite.getWidth()){
                    fish.sprite.setTransform(Sprite.TRANS_NONE);
                    fish.state = RIGHT;
                    fish.move((int)(-fish.speed), 0);
                }
            }
            if(fish.state == RIGHT){
                if(x < 0 && -x < 2*myFish.sprite.getWidth()){
                    fish.sprite.setTransform(Sprite.TRANS_MIRROR);
                    fish.state = LEFT;
                    fish.move((int)(fish.speed), 0);
                }
            }
        }
        // A larger positionY means the fish is below the player, so +2 * speed pushes it further
        // down, away from the player; the else branch pushes it up.
        if(fish.positionY > this.myFish.positionY){
            x = myFish.positionX - (int)fish.positionX;
            if(Math.abs(y) < 30 && Math.abs(x) < 30){
               fish.move(0,(int)(2*fish.speed)); 
            }
        }else{  
            x = myFish.positionX - (int)fish.positionX;
            if(Math.abs(y) < 30 && Math.abs(x) < 30){
               fish.move(0,(int)(-2*fish.speed));
            }
        }
        if (fish.state == LEFT) {
            fish.move((int) (fish.speed), 0);
            if (fish.positionX > width) {
                fish.state = RIGHT;
                fish.sprite.setTransform(Sprite.TRANS_NONE);
                initPosition(fish);
            }
        }
        if (fish.state == RIGHT) {
            fish.move((int) (-1f * fish.speed), 0);
            if (fish.positionX < 0) {
                initPosition(fish);
            }
        }
    }
    
    /**
     * Chooses movement by special. NORMAL fish with lower priority than the player flee from level
     * 2 on, and otherwise swim a V path. YELLOW fish always flee. DOC fish swim straight across.
     * JELLY fish rise with random sideways jitter. Kinds with no case here do not move.
     */
    public void updatePositionFish(Fish fish){
             switch(fish.special){
                    case NORMAL:
                        if(MyMidlet.level > 1 && fish.priority < myFish.priority){
                            updateFishAi(fish);
                            break;
                        }
                        // In both directions the fish sinks while in the left half of the screen
                        // and rises in the right half. Once it is more than 70 px past the far
                        // edge it is placed again.
                        if(fish.state == LEFT){
                            if(fish.positionX < width/2){
                                fish.move((int)fish.speed,(int)fish.speed);

                            }else{
                                fish.move((int)fish.speed, (int)(-1f*fish.speed)); 
                            }
                            if(fish.positionX > width + 70){
                                fish.state = RIGHT;
                                fish.sprite.setTransform(Sprite.TRANS_NONE);
                                initPosition(fish);
                            }
                        }else{
                            if(fish.positionX > width/2){
                                fish.move((int)(-1f*fish.speed),(int)(-1f*fish.speed));
                            }else{
                                fish.move((int)(-1f*fish.speed), (int)(fish.speed));
                            }
                            if(fish.positionX < -70){
                                fish.state = LEFT;
                                initPosition(fish);
                            }                            
                        }
                        break; 
                    case YELLOW:
                        updateFishAi(fish);
                        break;
                    case DOC:
                        if (fish.state == LEFT) {
                            fish.move((int) (fish.speed), 0);
                            if (fish.positionX > width) {
                                fish.state = RIGHT;
                                fish.sprite.setTransform(Sprite.TRANS_NONE);
                                initPosition(fish);
                            }
                        }
                        if (fish.state == RIGHT) {
                            fish.move((int) (-1f * fish.speed), 0);
                            if (fish.positionX < 0) {
                                initPosition(fish);
                            }
                        }
                        break;
                    case JELLY:
                        if(fish.positionY > 0){
                            // Sideways step of speed to 4 * speed: for speed 1.5, nextInt(4) + 1
                            // gives 1 to 4 px to a random side, while the fish rises by (int)-1.5
                            // = 1 px; at the top it is placed back at the bottom.
                            int w = r.nextInt((int)(3*fish.speed)) + (int)fish.speed;
                            int s = r.nextInt(2);
                        
                            if(s == 0){
                                fish.move(w,(int)(-1f*fish.speed));
                            }else{
                                fish.move(-w,(int)(-1f*fish.speed));
                        }
                        }else{
                            initPosition(fish);
                        }
                        break;
                }
    }
    
    /**
     * Brings eaten fish back. A disabled fish counts its time down, then is placed afresh and
     * enabled, with its next wait set to 600 frames for JELLY and 100 for the others.
     */
    public void refreshFish(){
        if(!vtFish.isEmpty()){
            for (int i = 0; i < vtFish.size(); i++) {
                fish = (Fish)vtFish.elementAt(i);
                if(fish.able == false){
                    if(fish.time > 0){
                        fish.time--;
                    }
                    else{
                        initPosition(fish);
                        fish.able = true;
                        if(fish.special == JELLY)
                            fish.time = 600;
                        else
                            fish.time = 100;
                    }
                }
            }
        }
    }
    
    /**
     * Runs every 10 s from update(), putting disabled items back at new positions. Kind 1 is
     * released only at score thresholds, as countUP steps 0, 1, 2 for score above 2/6, 3/6 and 4/6
     * of the level span. For level 1, span 300, those are 100, 150 and 200. Other kinds come back
     * at any refresh.
     */
    public void refreshItems(){
        //logic cho items
        if(!vtItems.isEmpty()){
            for (int i = 0; i < vtItems.size(); i++) {
                items = (Items)vtItems.elementAt(i);
                if(items.able == false){
                    if(items.special == 1){
                        if(score > (4*(maxLevel[MyMidlet.level]-maxLevel[MyMidlet.level - 1]))/6  
                            && countUP == 2){
                            countUP++;
                            initPositionItems(items);
                            items.able = true;
                            continue;
                        }
                        if(score > (3*(maxLevel[MyMidlet.level]- maxLevel[MyMidlet.level - 1]))/6 
                            && countUP == 1){
                            countUP++;
                            initPositionItems(items);
                            items.able = true;
                            continue;
                        }
                        if(score > (2*(maxLevel[MyMidlet.level]- maxLevel[MyMidlet.level - 1]))/6 
                            && countUP == 0){
                            countUP++;
                            initPositionItems(items);
                            items.able = true;
                            continue;
                        }
                    }
                    else{
                        initPositionItems(items);
                        items.able = true;
                    }
                }
            }
        }
    }
    
    /**
     * Animates the clams and shows their pearl again every 15 s. Items move only under conditions:
     * kinds other than 1 and 7 only when getIsAcitiveVP() is 1, kind 1 only while lives are below
     * 3, and kind 7 on every frame.
     */
    public void updateVectorItem(){
        if(!vtTrai.isEmpty()){                   //update position vector trai
            for (int i = 0; i < vtTrai.size(); i++) {
                trai = (Trai)vtTrai.elementAt(i);
                trai.nextFrame();
                if(System.currentTimeMillis() - trai.tinitNgoc > 15000){
                    if(trai.visibleNgoc == false){
                        trai.visibleNgoc = true;
                    }
                    trai.tinitNgoc = System.currentTimeMillis();
                }
            }
        }
        if(!vtItems.isEmpty()){
            if(myMidlet.act.getIsAcitiveVP() == 1){
                for (int i = 0; i < vtItems.size(); i++) {                       
                    items = (Items)vtItems.elementAt(i);
                    if(items.special == 1 || items.special == 7){
                        continue;
                    }
                    updateItems(items);
                }
            }
            for (int i = 0; i < vtItems.size(); i++) {
                items = (Items)vtItems.elementAt(i);
                if(items.special == 1 && MyMidlet.life < 3){
                    updateItems(items);
                }
                if(items.special == 7){
                    updateItems(items);
                }
            }   
        }
    }
    
    /**
     * After its delay, a bubble rises 2 px a frame and drifts 0 to 3 px right or 2 px left at
     * random. The frame depends on height: it cycles frames 0 and 1 in the bottom 30 px, shows
     * frame 2 in the lower half and frame 3 above, and the bubble turns off once it passes y -10.
     */
    public void updateBubble(Bubble bubble){
        if(bubble.able){
            if(bubble.time > 0){
                bubble.time--;
            }else{
                bubble.move(0,-2);
                int t = r.nextInt(2);
                int space = r.nextInt(4);
                if(t == 1){
                    bubble.move(space,0);
                }
                else{
                    bubble.move(-2,0);
                }
                if(bubble.positionY > height - 30){
                    if(bubble.bubbleSprite.getFrame() == 1){
                       bubble.bubbleSprite.setFrame(0);
                    }
                    else{
                       bubble.bubbleSprite.nextFrame();
                    }
                }else if(bubble.positionY > height/2){
                    bubble.bubbleSprite.setFrame(2);
                }else
                    if(bubble.positionY > -10){
                    bubble.bubbleSprite.setFrame(3);
                }else{
                    bubble.able = false;
                }
            }
        }
    }
    
    /**
     * An item waits out its time before moving. Kind 2 rises, zigzagging left or right at random
     * each frame, and is placed again once above the top. Kind 3 stays put. Other kinds fall by
     * speed until within 30 px of the bottom, then wait for the shared 5 s tinit gate before being
     * placed again.
     */
    public void updateItems(Items it){
        if (it.time > 0) {
            it.time--;
        } else {
            switch (it.special) {
                case 2:
                    int t = r.nextInt(2);
                        if(t == 1){
                            it.move(-it.speed,-it.speed);
                        }
                        else{
                            it.move(it.speed,-it.speed);
                        }
                    if(it.sprite.getY() < 0){
                         initPositionItems(it);
                   }
                    break;
                case 3:

                    break;
                default:
                    if (it.sprite.getY() > height - 30) {
                        if (System.currentTimeMillis() - tinit > 5000) {
                            initPositionItems(it);
                            tinit = System.currentTimeMillis();
                        }
                    } else {
                        it.move(0, it.speed);
                    }
                    break;
            }
        }
        it.sprite.setPosition(it.sprite.getX(), it.sprite.getY());
    } 

    /**
     * Adds fish to vtFish by count. x1 to x4 are NORMAL fish drawn with image1 to image4, worth 5,
     * 10, 20 and 30 points; x5 are YELLOW fish worth 30; x6 DOC and x7 JELLY fish are worth 0.
     */
    public void initAllFish(int x1,int x2,int x3,int x4,int x5,int x6,int x7){
        
        for (int i = 0; i < x5; i++) {
            fish = new Fish(imageYellow,3,2.5f,1);
            fish.state = LEFT;
            initPosition(fish);
            fish.special = YELLOW;
            fish.score = 30;
            vtFish.addElement(fish);
        }
        for (int i = 0; i < x6; i++) {
            fish = new Fish(imageDoc,2,1f,1);
            fish.special = DOC;
            fish.state = LEFT;
            initPosition(fish);
            fish.score = 0;
            vtFish.addElement(fish);
        }
        // The JELLY group is added only when nextInt(4) gives 0 or 1, so on about half of the
        // levels that ask for it.
        int s = r.nextInt(4); //ngau nhien co sua hay khong
        if(s < 2){
            for (int i = 0; i < x7; i++) {
                fish = new Fish(imageJelly,4,1.5f,7);
                fish.special = JELLY;
                fish.state = LEFT;
                initPosition(fish);
                fish.score = 0;
                vtFish.addElement(fish);
            }
        }
        for(int i=0;i<x1;i++){
            fish = new Fish(image1,2,1.5f,1);
            fish.score = 5;
                fish.special = NORMAL;
                fish.state = LEFT;                
            initPosition(fish);              
            vtFish.addElement(fish);
        }  
        for (int i = 0; i < x2; i++) {
            fish = new Fish(image2,4,1f,3);
            fish.score = 10;
                fish.special = NORMAL;
                fish.state = LEFT;
            initPosition(fish);
            vtFish.addElement(fish);
        }
        for (int i = 0; i < x3 ; i++) {
            fish = new Fish(image3,4,1f,5);
            fish.score = 20;
                fish.special = NORMAL;
                fish.state = LEFT;
            initPosition(fish);
            vtFish.addElement(fish);
        }
        for (int i = 0; i < x4; i++) {
            fish = new Fish(image4,5,1f,7);
            fish.score = 30;
                fish.special = NORMAL;
                fish.state = RIGHT;
            initPosition(fish);
            vtFish.addElement(fish);
        }
    }
    
    /**
     * Adds clams only up to a total of x, starting from the current count, so a later level asking
     * for 2 keeps the ones already made. Each sits 50 px above the bottom, spaced 150 px apart: x
     * = 20, 170 and so on.
     */
    public void initTrai(int x) throws IOException{
            for (int i = vtTrai.size(); i < x; i++) {
            trai = new Trai();
            trai.positionX = i*150 + 20;
            trai.positionY = height - 50;
            vtTrai.addElement(trai);
        }
    }
    
    /**
     * At each level start, every clam's pearl is made visible again.
     */
    public void initNgoc(){
        if(!vtTrai.isEmpty()){
            for (int i = 0; i < vtTrai.size(); i++) {
                trai = (Trai)vtTrai.elementAt(i);
                if(trai.visibleNgoc == false){
                    trai.visibleNgoc = true;
                }
            }
        }
    }
    /**
     * Creates items by kind. x1, x2 and x4 to x8 are the counts for kinds 1, 2 and 4 to 8, while
     * x3 is the clam count handed to initTrai(); no kind 3 item is made here.
     */
    public void initItem(int x1,int x2,int x3,int x4,int x5,int x6,int x7,int x8) throws IOException{
        initTrai(x3);
        initNgoc();
        for (int i = 0; i < x1;i++) {   
            items = new Items(1);
            items.special = 1;
            items.setFrame();
            initPositionItems(items);
            vtItems.addElement(items);
        }
        for (int i = 0; i < x2;i++) {   
            items = new Items(2);
            items.special = 2;
            items.setFrame();
            initPositionItems(items);
            vtItems.addElement(items);
        }
        for (int i = 0; i < x4;i++) {   
            items = new Items(4);
            items.special = 4;
            items.setFrame();
            initPositionItems(items);
            vtItems.addElement(items);
        }
        for (int i = 0; i < x5;i++) {   
            items = new Items(5);
            items.special = 5;
            items.setFrame();
            initPositionItems(items);
            vtItems.addElement(items);
        }
        for (int i = 0; i < x6;i++) {   
            items = new Items(6);
            items.special = 6;
            items.setFrame();
            initPositionItems(items);
            vtItems.addElement(items);
        }
        for (int i = 0; i < x7;i++) {   
            items = new Items(7);
            items.special = 7;
            items.setFrame();
            initPositionItems(items);
            vtItems.addElement(items);
        }
        for (int i = 0; i < x8;i++) {   
            items = new Items(8);
            items.special = 8;
            items.setFrame();
            initPositionItems(items);
            vtItems.addElement(items);
        }
    }
    
    /**
     * Gives an item a start delay of 80 to 829 frames and a start point by kind. Kind 1 starts at
     * y -50, kind 2 at the bottom edge so it can rise, kind 3 at the bottom left, and other kinds
     * 20 to 39 px above the top. Where x is random, it is 0 to width - 31. The item's second
     * sprite is moved to the same point.
     */
    public void initPositionItems(Items items){
        items.time = r.nextInt(750) + 80;
        switch(items.special){
            case 1:
                items.sprite.setPosition(r.nextInt(width - 30),-50);
                break;
            case 2:
                items.sprite.setPosition(r.nextInt(width - 30),height);
                break;
            case 3:
                items.sprite.setPosition(0,height - 40);
                break;
            default:   
                items.sprite.setPosition(r.nextInt(width - 30),0 - r.nextInt(20) - 20);
                break;
         }   
            items.spriteBong.setPosition(items.sprite.getX(), items.sprite.getY());
    }
    
    /**
     * Per-level table of item counts for initItem() and fish counts for initAllFish(). Level 5,
     * the timed level, has no NORMAL fish of the three larger kinds, and it is the only level that
     * adds a kind 8 item.
     */
    public void initAll() throws IOException{
        switch(MyMidlet.level){
             case 1: 
                 initItem(0,2,0,2,0,0,0,0);
                 initAllFish(7,3,1,0,0,0,0);
                 break;
             case 2:
                 initItem(1,1,0,1,1,0,0,0);
                 initAllFish(5,2,2,0,1,1,0);
                 break;
             case 3:
                 initItem(1,1,0,1,1,0,0,0);
                 initAllFish(5,2,2,0,2,1,0);
                 break;
             case 4:
                 initItem(0,1,2,1,1,1,0,0);
                 initAllFish(5,2,2,1,0,2,1);
                 break;
             case 5:
                 initItem(0,1,2,1,1,0,1,1);
                 initAllFish(7,0,0,0,2,2,1);
                 break;   
             case 6: 
                 initItem(0,1,2,1,1,1,1,0);
                 initAllFish(5,3,2,1,0,2,1);
                 break;
             case 7:
                 initItem(0,1,2,1,1,1,1,0);
                 initAllFish(5,3,2,2,1,2,1);
                 break;
        }
    }
    
    /**
     * JELLY fish start at the bottom at a random x within the left three quarters. Other fish get
     * a random y in the top three quarters and enter from a random side. From the left they start
     * at x -140 to -71 for priority 7 or -120 to -51 otherwise, in state LEFT; from the right at x
     * width to width + 29, in state RIGHT. Priority 7 fish get the opposite transform for each
     * side.
     */
    public void initPosition(Fish f){
        if(f.special == JELLY){
            int w = r.nextInt(3*width/4);
            f.positionX = w;
            f.positionY = height;
        }
        else{
            int h = r.nextInt((height * 3 )/4);
            f.positionY = h;
            if(f.priority == 7){
               int x = r.nextInt(2);
                if(x == 1){
                    f.positionX = r.nextInt(70)-140;                    
                    f.state = LEFT;
                    f.sprite.setTransform(Sprite.TRANS_NONE);
                }else{
                    f.positionX = width + r.nextInt(30);
                    f.state = RIGHT;
                    f.sprite.setTransform(Sprite.TRANS_MIRROR);
                }
            }else{
                int x = r.nextInt(2);
                if(x == 1){
                    f.positionX = r.nextInt(70)-120;
                    f.state = LEFT;
                    f.sprite.setTransform(Sprite.TRANS_MIRROR);
                }else{
                    f.positionX = width + r.nextInt(30);
                    f.state = RIGHT;
                    f.sprite.setTransform(Sprite.TRANS_NONE);
                }
            }
        }
        f.sprite.setPosition((int)f.positionX,(int)f.positionY);
    }
    
    /**
     * Draws a message screen by ms.state. State 1 shows s2 with continue and exit labels; state 2
     * shows s1 and state 3 shows s3, each with OK and exit labels. The labels sit at the bottom
     * centre and bottom right, where pointerPressed() maps the fire and right soft key areas.
     */
    public void paint(Graphics g,MessagesSender ms,String s1,String s2,String s3){
        switch(ms.state){
            case 1:
                PiPoDesigner.drawString(g, s2, -65536, -256, width / 2 - 55, height / 2);
                PiPoDesigner.drawString(g, "Chơi tiếp", -65536, -256, width / 2 -20, height - 18);
                PiPoDesigner.drawString(g, "Thoát", -65536, -256, width - 40, height - 18);
                break;
            case 2:
                PiPoDesigner.drawString(g, s1, -65536, -256, width / 2 - 75, height / 2);
                PiPoDesigner.drawString(g, "OK", -65536, -256, width / 2 - 5, height - 18);
                PiPoDesigner.drawString(g, "Thoát", -65536, -256, width - 40, height - 18);
                break;
            case 3:
                PiPoDesigner.drawString(g, s3, -65536, -256, 15, height / 2);
                PiPoDesigner.drawString(g, "OK", -65536, -256, width / 2 -5, height - 18);
                PiPoDesigner.drawString(g, "Thoát", -65536, -256, width - 40, height - 18);
                break;
        }
    }
    
    /**
     * Draws the background and the clams in every phase, then the view for isplay.
     */
    public void present(Graphics g){     //ve mang
        if(imageBG != null){
            drawBackground(g,imageBG);   //ve map
        }
        if(!vtTrai.isEmpty()){          //ve trai     
            for(int i=0;i<vtTrai.size();i++){
                trai = (Trai)vtTrai.elementAt(i);
                trai.draw(g);
            }
        }
        String s,s1,s2,s3;
        switch(isplay){
            case 1:
                // The player is drawn first, so other fish, items and popups paint over it.
                drawMyfish(g);    
                drawFish(g,vtFish);           //ve ca
                drawItems(g);              //ve items
                drawEat(g);               //ntn khi ca an items
                drawBubble(g);
                // The animation advances one frame per 200 ms and stops showing once it reaches
                // frame 6.
                if(no){
                    spNo.setPosition(xNo, yNo);
                    spNo.paint(g);
                    if(spNo.getFrame() == 6){
                        no = false;
                    }
                    if(System.currentTimeMillis() - timeNo > 200){
                        spNo.nextFrame();                          //thoi gian 0.2 s chuyen 1 frame
                        timeNo = System.currentTimeMillis();
                    }
                }
                s  = "Score: " + MyMidlet.scoreLocal;
                s1 = "life: " + MyMidlet.life;
                s2 = "level: " + MyMidlet.level;
                PiPoDesigner.drawString(g,s,-256,-65536,2,2);
                PiPoDesigner.drawString(g,s1,-256,-65536,width - 60,0);
                PiPoDesigner.drawString(g,s2, -256, -65536, width - 60, 20);
                drawGrowth(g,MyMidlet.level);
                
                // TIMEDELAY counts frames, read as 30 per second: 500 frames show as 500 / 30 = 16
                // s, printed as "0 : 16".
                if (MyMidlet.level == 5) {
                    String s31 = "" + (TIMEDELAY / 30) / 60 + " : "
                            + (TIMEDELAY / 30) % 60;
                    PiPoDesigner.drawString(g, s31, -256, -65536, 2, 26);
                }
                PiPoDesigner.drawString(g, "menu", -65536, -256, width - 37, height - 18);
                if (menu) {
                    // Menu box 100 px wide with four 25 px rows, the iMenu row filled. The rows
                    // are pause, continue, music off or on, and exit, matching fireKeyPressed()
                    // rows 0 to 3.
                    g.setColor(0x2554C7); //color cua menu
                    g.fillRect(width - 85, height - 100, 100, 100);
                    for (int i = 0; i < 4; i++) { //custom menu
                        g.setColor(0x000048);
                        g.drawRect(width - 85, height - 100 + i * 25, 100, 25);
                    }
                    g.setColor(0x000048);
                    g.fillRect(width - 85, height - 100 + iMenu * 25, 100, 25);
                    PiPoDesigner.drawString(g, "Tạm dừng", -65536, -256, width -  81, height - 100 + 2);
                    PiPoDesigner.drawString(g, "Tiếp tục", -65536, -256, width -  81, height - 100 + 27);
                    if (MyMidlet.ableSound == true) {
                        PiPoDesigner.drawString(g, "Tắt nhạc", -65536, -256,width - 81, height - 100 + 52);
                    } else {
                        PiPoDesigner.drawString(g, "Bật nhạc", -65536, -256,width - 81, height - 100 + 52);
                    }
                    PiPoDesigner.drawString(g, "Thoát", -65536, -256, width - 81, height - 100 + 77);
                }
                if(dialog){
                    g.setColor(0x000000);
                    g.drawRect(width/2 - 80, height/2 - 100, 160,200);
                    PiPoDesigner.drawString(g,"Mua thêm khiên bảo vệ,\n"
                            + "sét tăng tốc và băng dừng \n"
                            +"chuyển động của cá.\n"
                            + "Sao để tăng điểm nhanh.\n"
                            + "Đồng hồ tăng thời gian\n"
                            + "ở level 5.", -16776961,-1,width/2 - 77,height/2 - 95);
                    PiPoDesigner.drawString(g, "OK",-16776961, -1, width/2 - 5, height / 2 + 80);
                    PiPoDesigner.drawString(g, "Bỏ qua",-16776961, -1, width/2 + 35, height / 2 + 80);
                }
                break;
            case 2:
                // The level has already been raised, so level 6 here means timed level 5 was just
                // finished; that summary shows the points earned instead of the fish counts.
                if (MyMidlet.level == 6) {
                String kq = "DIEM CONG : " + score;
                PiPoDesigner.drawString(g, kq, -65536, -256, width / 2 - 60, height / 2);
            } else {
                drawScreenNextLevel(g);
            }
                break;
            case 3:                //ve man hinh thua
                spLose.setPosition(width / 2 - spLose.getWidth() / 2, height / 2 - spLose.getHeight() / 2);
                spLose.paint(g);
                break;
            case 4:
                spWin.setPosition(width / 2 - spWin.getWidth() / 2,
                        height / 2 - spWin.getHeight() / 2);  //ve mh win
                spWin.paint(g);
                break;
            case 5:
                //paint sms active ung dung
                g.setColor(0x000048);
                // Phases 5, 6 and 8 paint a full dark background and pass three texts to paint(),
                // which shows one of them according to the sender's state.
                g.fillRect(0, 0, width, height);
                s1 = "Crack sms by http://site.example. \r\n"
                        + "Click Ok tiếp tục!";
                s2 = " Kích hoạt thành công.";
                s3 = " Kích hoạt không thành công.\n "
                                + "Gửi tin nhắn lại.";
                paint(g, myMidlet.ms, s1, s2, s3);
                break;
            case 6:
                //paint sms active chuc nang
                g.setColor(0x000048);
                g.fillRect(0, 0, width, height);
                s1 = "Crack sms by http://site.example. \r\n"
                        + "Click Ok tiếp tục!";
                s2 = " Gửi tin thành công crack by http://site.example.";
                s3 = " Gửi tin không thành công.\n "
                                + "Gửi tin nhắn lại.";
                paint(g, myMidlet.msVP, s1, s2, s3);
                break;
           
            case 7:
                // The prompt after the last life draws the fish and items over the background,
                // without the player.
                drawFish(g, vtFish);
                drawItems(g);              //ve items
                drawEat(g);               //ntn khi ca an items
                drawBubble(g);
                PiPoDesigner.drawString(g,"Crack sms by http://site.example. \r\n"
                        + "Click Ok tiếp tục!",-1,-16777216, width/2 - 75, height / 2 - 35);
                PiPoDesigner.drawString(g, "OK",-1,-16777216, width / 2 - 5, height - 20);
                PiPoDesigner.drawString(g, "Từ chối",-1,-16777216, width - 50, height - 20);
                break;
            case 8:
                g.setColor(0x000048);
                g.fillRect(0, 0, width, height);
                s1 = "Crack sms by http://site.example. \r\n"
                        + "Click Ok tiếp tục!";
                s2 = " Gửi tin thành công crack by http://site.example.";
                s3 = " Gửi tin không thành công.\n    "
                                + "Gửi tin nhắn lại.";
                paint(g, myMidlet.msLife, s1, s2, s3);
                break;
        }
    }
    
    public void drawItems(Graphics g){
        if(!vtItems.isEmpty()){
            for(int i=0;i<vtItems.size();i++){
                items = (Items)vtItems.elementAt(i);
                items.draw(g);
            }
        }
    }
    
    public void drawBubble(Graphics g){
        if(!vtBubble.isEmpty()){
            for(int i=0;i<vtBubble.size();i++){
                bubble = (Bubble)vtBubble.elementAt(i);
                bubble.bubbleSprite.setPosition(bubble.positionX, bubble.positionY);
                bubble.bubbleSprite.paint(g);
            }
        }
    }
    
    /**
     * Three icon fish stacked 30 px apart left of centre, each with its kill count at three
     * quarters of the width.
     */
    public void drawScreenNextLevel(Graphics g){
        g.setColor(255, 255, 255);
        fish1.sprite.setPosition(width/2 -30 , height/2 -30 );
        fish1.sprite.paint(g);
         String s1 = "" + fish1Eaten;
        PiPoDesigner.drawString(g,s1,-65536,-256,width*3/4,height/2-30);
        fish2.sprite.setPosition(width/2 -30 , height/2    );
        fish2.sprite.paint(g);
        String s2 = "" + fish2Eaten;       
        PiPoDesigner.drawString(g, s2, -65536, -256, width* 3/4, height / 2);
        
        fish3.sprite.setPosition(width/2 - 30 , height/2 + 30   );
        fish3.sprite.paint(g);
        String s3 =  "" + fish3Eaten;   
        PiPoDesigner.drawCenterString(g, s3, -65536, -256, width * 3/4, height /2 + 30);
    }
    
    public void drawEat(Graphics g){
        if(!vtEat.isEmpty()){
            for(int j=0;j<vtEat.size();j++){
                chum = (Chum)vtEat.elementAt(j);
                chum.draw(g);
            }
        }
    }
    
    public void drawMyfish(Graphics g){
        myFish.draw(g);
    }
    
    /**
     * The bar width is progress in the level scaled to 90 px, minus 3: at level 2 with score 150,
     * 150 * 90 / 300 - 3 = 42 px. Level 5 shows an empty bar, since its progress is measured by
     * time.
     */
    public void drawGrowth(Graphics g , int level){
        int rate = 0;
        switch(MyMidlet.level){
            default:
                rate = ((score * 90 )/(maxLevel[MyMidlet.level] - maxLevel[MyMidlet.level-1]))-3;
                break;
            case 5: rate = 0;
            break;
        }
        g.setColor(100, 100, 100);
         g.drawImage(growth, 2, 20, 20);
         g.fillRoundRect(3, 22, rate, 5, 2, 2);
    }
    
    /**
     * Advancing the frame here ties fish animation to drawing rather than to update().
     */
    public void drawFish(Graphics g ,Vector vt){
        if(vt.isEmpty())     //neu khong co thi thoat
            return;
        for(int i=0;i<vt.size();i++){
            fish = (Fish)vt.elementAt(i);   //lay lan luot cac con ca trong vector
            fish.draw(g);          //ve ca goi ham draw trong fish
            fish.nextFrame();
        }
    }
    
    /**
     * Fills the screen black, then centres the image, so an image smaller than the screen leaves
     * black borders.
     */
    public void drawBackground(Graphics g,Image image){
        try {
            int w = image.getWidth();
            int h = image.getHeight();
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, width, height);
            g.drawImage(image, width / 2 - w / 2,
                    height / 2 - h / 2, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Pixel-level test against each clam's pearl. A pearl is collected only while the clam shows
     * frame 3 and the pearl is visible, adding 30 to both score and the running total.
     */
    public void checkCollisionWithtrai() throws IOException{
        if(!vtTrai.isEmpty()){
                for (int i = 0; i < vtTrai.size(); i++) {
                boolean check = false;
                trai = (Trai)vtTrai.elementAt(i);
                check = myFish.sprite.collidesWith(trai.spritengoc, true);
                if(check == true && trai.visibleNgoc == true){
                    if(trai.spiteTrai.getFrame() == 3){
                        trai.visibleNgoc = false;
                        score+=30;
                        MyMidlet.scoreLocal += 30;
                    }
                }
                // A clam closing (frame 2, at least 1850 ms after its last step) on the fish costs
                // one life. lb is cleared so the same clam cannot hit twice.
                if(check == true && trai.spiteTrai.getFrame() == 2 && System.currentTimeMillis() - trai.t >= 1850 && trai.lb == true){
                    trai.lb = false;
                    MyMidlet.life--;
                    myFish.able = false;
                }
            }
        }
    }
    /**
     * Bounding-box test against each enabled item, applied by kind; most kinds are disabled once
     * taken until refreshItems() brings them back.
     */
    public void checkCollisionWithItems() throws IOException{
        boolean ckk = false;
        if(!vtItems.isEmpty()){  
            for (int i = 0; i < vtItems.size(); i++) {
                items = (Items)vtItems.elementAt(i);
                if(items.able == true){
                    ckk = myFish.sprite.collidesWith(items.sprite,false);
                    if(ckk){
                        switch(items.special){
                            // Gives an extra life up to 3; at 3 lives it gives 20 points to the
                            // level score instead.
                            case 1:
                                if(MyMidlet.life < 3){
                                    MyMidlet.life++;
                                }else{
                                    score += 20;
                                }
                                chum = new Chum(imageChum,imageUp);
                                chum.xchum = items.sprite.getX();
                                chum.ychum = items.sprite.getY();
                                chum.type = 1;
                                vtEat.addElement(chum);
                                items.able = false;
                                break;
                            case 2:
                                score += 20;
                                chum = new Chum(imageChum,imageUp);
                                chum.xchum = items.sprite.getX();
                                chum.ychum = items.sprite.getY();
                                chum.type = 2;
                                chum.score = 20;
                                vtEat.addElement(chum);
                                items.able = false;
                                break;
                            // Puts the player back into protected status 1 and adds a full
                            // protection period to what is left, for example 140 frames when
                            // height is 320.
                            case 4:
                                myFish.status = 1;                                
                                timeout += (int)((height/2)/4f + 100);
                                items.able = false;
                                break;
                            // Each boost adds 250 frames at speed 6, so taking several extends the
                            // boost.
                            case 5:
                                timeSet += 250;
                                myFish.speed = 6f;
                                items.able = false;
                                break;
                            case 6:
                                timePause += 200;
                                items.able = false;
                                break;
                            case 7:
                                // Costs a life only when the player is not protected; while
                                // protected, the item stays active and the player passes through
                                // it.
                                if(myFish.status != 1){
                                    MyMidlet.life--;
                                    myFish.able = false;
                                    items.able = false;
                                    no = true;
                                    spNo.setFrame(0);
                                    xNo = items.sprite.getX();
                                    yNo = items.sprite.getY();
                                }
                                break;
                            case 8:
                                // Adds 500 frames, about 16 s, to the level 5 clock.
                                TIMEDELAY += 500;
                                items.able = false;
                                break;
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Bounding-box test of the player against each enabled fish. DOC and JELLY fish affect only a
     * vulnerable player (status 5), setting status 2 or 3 for height / 2 / 4 + 100 frames. A fish
     * with higher priority takes a life from a vulnerable player and forces a respawn. Any other
     * fish, including one of equal priority, is eaten: its score is added to both counters and it
     * is disabled until refreshFish() brings it back.
     */
    public void checkCollisionMyFish() throws IOException, MediaException{
        if(!vtFish.isEmpty()){  //neu vector khong rong
            for (int tp = 0; tp < vtFish.size(); tp++) {
                fish = (Fish)vtFish.elementAt(tp);
                boolean check = false;    
                if(fish.able == true){
                    check = myFish.sprite.collidesWith(fish.sprite,false);
                    if(check == true){
                            switch(fish.special){
                                case DOC:
                                    if(myFish.status == 5)
                                    {
                                        myFish.status = 2;
                                        timeDoc = (int)((height/2)/4f + 100);
                                    }
                                    break;
                                case JELLY:
                                    if(myFish.status == 5)
                                    {
                                        myFish.status = 3;
                                        tTrungSua = (int)((height/2)/4f + 100);
                                    }
                                    break;
                                default:
                                    if (fish.priority > myFish.priority) {
                                        if(myFish.status == 5){      //ca bi ca khac an
                                            MyMidlet.life--;
                                            try {
                                                myFish.able = false;
                                                chum = new Chum(imageChum, imageUp);
                                                chum.xchum = (int) fish.positionX;
                                                chum.ychum = (int) fish.positionY;
                                                chum.type = 2;
                                                vtEat.addElement(chum);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    else{
                                        score += fish.score;
                                        MyMidlet.scoreLocal += fish.score;
                                        chum = new Chum(imageChum, imageUp); //anh an ca
                                        chum.xchum = (int) fish.positionX;
                                        chum.ychum = (int) fish.positionY;
                                        chum.type = 2;
                                        chum.score = fish.score;
                                        vtEat.addElement(chum);
                                        // Priority 1 and 3 have their own counters; every other
                                        // priority counts as the third.
                                        if (fish.priority == 1) {
                                            fish1Eaten++;
                                        } else if (fish.priority == 3) {
                                            fish2Eaten++;
                                        } else {
                                            fish3Eaten++;
                                        }
                                        fish.able = false;
                                    }   
                                    break;
                            }
                    }
                }
            }
        }
    }
    
    /**
     * Tests each pair of enabled NORMAL fish once, with j starting after i, using pixel collision.
     * The fish with higher priority survives; on a tie, the fish earlier in vtFish is the one
     * disabled. No points are given.
     */
    public void checkCollisionFish() throws IOException{
        if(!vtFish.isEmpty()){
            for (int i = 0; i < vtFish.size(); i++) {
                fish = (Fish)vtFish.elementAt(i);
                if(fish.special == NORMAL && fish.able == true && vtFish.size()-i > 1){
                    for(int j = i + 1;j<vtFish.size();j++){
                        boolean ckc = false;
                        fishnext = (Fish)vtFish.elementAt(j);
                        if(fishnext.able == true && fishnext.special == NORMAL){
                            ckc = fish.sprite.collidesWith(fishnext.sprite, true);
                            if(ckc){
                                if(fish.priority > fishnext.priority){
                                    fishnext.able = false;
                                    chum = new Chum(imageChum,imageUp);
                                    chum.xchum = (int)fishnext.positionX;
                                    chum.ychum = (int)fishnext.positionY;
                                    vtEat.addElement(chum);
                                }else{
                                    fish.able = false;
                                    chum = new Chum(imageChum,imageUp);
                                    chum.xchum = (int)fish.positionX;
                                    chum.ychum = (int)fish.positionY;
                                    vtEat.addElement(chum);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    public void pause() {
    }

    public void resume() {
    }

    /**
     * Stops the music when the screen is disposed.
     */
    public void dispose() {
        nhac.stop();
    }
    /**
     * During play, marks up as held and sets lbProtect so the fish stops sinking on its own; the
     * press is ignored while frozen in status 3. With the menu open it moves the highlight up,
     * wrapping from row 0 to row 3.
     */
    public void upKeyPressed() {
        if(menu == false){
            if (myFish.status != 3) {
                lbProtect = true;
                LbUp = true;
            }
        }
        else{
            iMenu--;
            if(iMenu == -1){
                iMenu = 3;
            }
        }
    }

    /**
     * Same as the up key, moving the highlight down and wrapping from row 3 to row 0.
     */
    public void downKeyPressed() {
        if(menu == false){
            if (myFish.status != 3) {
                lbProtect = true;
                LbDown = true;
            }
        }else{
            iMenu++;
            if(iMenu == 4){
                iMenu = 0;
            }
        }
    }

    /**
     * Horizontal keys act whether or not the menu is open, and are ignored only while the fish is
     * frozen in status 3.
     */
    public void rightKeyPressed() {
        if(myFish.status != 3)
        {
            LbRight = true;
            lbProtect = true;
        }
    }

    public void leftKeyPressed() {
        if(myFish.status != 3)
        {
            LbLeft = true;
            lbProtect = true;
        }
    }

    /**
     * Sets fireP for the phase logic, and with the menu open runs the highlighted row. Row 0
     * pauses the game and stops the music, remembering it was on. Row 1 resumes and restarts the
     * music only if row 0 stopped it. Row 2 flips MyMidlet.ableSound, which update() applies on
     * the next frame. Row 3 exits the application.
     */
    public void fireKeyPressed() {
        fireP = true;
        if(menu){
            switch(iMenu){
                case 0:
                    if (MyMidlet.ableSound == true) {
                        this.ableSoundBefor = true;
                        nhac.stop();
                    }
                    game.pause();
                    menu = false;
                    break;
                //tiếp tục
                case 1:
                    game.resume();
                    if (this.ableSoundBefor == true) {
                        nhac.start();
                        this.ableSoundBefor = false;
                    }
                    menu = false;
                    break;
                //Của sound
                case 2:
                    MyMidlet.ableSound = !MyMidlet.ableSound;
                    menu = false;
                    break;
                //Của thoát
                case 3:
                    game.resume();
                    myMidlet.destroyApp(true);
                    break;
            }
        }
        if(isplay == 1){
        }
        switch (isplay) {
            case 1:
                // An open offer dialog leads to phase 6. fireP is cleared so that phase 6, which
                // does not clear it on entry, does not take this same press as its own fire.
                if (dialog) {
                    isplay = 6;
                    dialog = false;
                    fireP = false;
                }
                break;
        }
    }
//----------------------------------------------------------------------------
    public void softKeyLeftPressed() {
        skl = true;
    }

    /**
     * Sets skr for phases 5 to 8. During play it first closes an open dialog, and otherwise
     * toggles the menu.
     */
    public void softKeyRightPressed() {
        skr = true;
        if (isplay == 1) {
            if (dialog) {
                System.out.println("con vit con");
                dialog = false;
            } else if (menu == false) {
                menu = true;
            } else {
                menu = false;
            }
        }

    }

    public void numberKeyPressed(int keyCode) {
        
    }

    /**
     * Release handlers clear the held flags that the movement code reads on each frame.
     */
    public void upKeyRealeased() {
        LbUp = false;
    }

    public void downKeyRealeased() {
        LbDown = false;
    }

    public void rightKeyRealeased() {
        LbRight = false;
    }

    public void leftKeyRealeased() {
        LbLeft = false;
    }
//---------------------------------------------------------------------------   
    public void upKeytRepeated() {
    }

    public void downKeyRepeated() {
    }

    public void rightKeyRepeated() {
    }

    public void leftKeyRepeated() {
    }

    /**
     * Maps taps to the same flags as keys. In phase 5 the bottom left sets skl, the bottom centre
     * fireP and the bottom right skr. With the menu closed, the bottom right 80x50 area opens the
     * menu, and the 80x40 strip inside it also sets skr; the centre sets fireP. With the menu
     * open, the four 25 px rows act like menu rows 0 to 3, except that row 0 pauses without
     * touching the music. Any tap outside the 85x100 box closes the menu.
     */
    public void pointerPressed(int x, int y) {
        if(isplay == 5){
            if(myMidlet.checkPointer(x, y, 0,height - 50, 80, 50)){
                skl = true;
            }
            if(myMidlet.checkPointer(x, y, width/2 - 30,height - 50, 60, 50)){
                fireP = true;
            }
            if(myMidlet.checkPointer(x, y, width - 80,height - 40, 80, 40)){
                skr = true;
            }
        }
        if (menu == false) {// Khi chưa show nó ra
            if (myMidlet.checkPointer(x, y, width - 80,height - 50, 80, 50)) {
                menu = true;
            }
            if(myMidlet.checkPointer(x, y, width/2 - 30,height - 50, 60, 50)){
                fireP = true;
            }
            if(myMidlet.checkPointer(x, y, width - 80,height - 40, 80, 40)){
                skr = true;
            }
        } else {
            if (myMidlet.checkPointer(x, y, width - 85, height - 100, 85,25)) {
                game.pause();
                menu = false;
            }
            if (myMidlet.checkPointer(x, y, width - 85, height - 75, 85, 25)) {
                iMenu = 1;
                game.resume();
                menu = false;
            }
            if (myMidlet.checkPointer(x, y, width - 85, height - 50, 85, 25)) {
                iMenu = 2;
                MyMidlet.ableSound = !MyMidlet.ableSound;
                menu = false;
            }
            if (myMidlet.checkPointer(x, y, width - 85, height - 25, 85,25)) {
                iMenu = 3;
                game.resume();
                myMidlet.destroyApp(true);
            }
            if (!myMidlet.checkPointer(x, y, width - 85, height - 100, 85, 100)) {
                menu = false;
            }
        }
    }

    public void pointerReleased(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }
    
}
