/*
 * MIDlet entry point that builds the whole client once and keeps the shared state that screens
 * reach through it. startApp loads the two record stores, creates the forms, the game session and
 * the four screens that take the session, then shows the session. Later calls switch the display
 * between the session and the forms. Lists of players, friends and inbox entries are kept here,
 * and destroyApp closes the server connections before exiting.
 */
package com.rennovel.mygame.game;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppConfig;
import unnamed.InviteFriendForm;

public class PiPoOnline extends MIDlet {

    public Display display;
    public GameSession renneVex;
    public SocialScreen inBoxLayout;
    public RankingScreen topPlayerLayout;
    public InviteScreen listInviteLayout;
    public LogoutScreen paymentScreen;
    
    public void pauseApp() {}

    public Vector inQueue = new Vector();
    public PlayerRecord userInfo;
    public RecordListStore usersRMS;
    public GameSpriteFactory gameDesign;
    public InputForm inputForm;
    public InviteFriendForm sendSMSForm;
    public AppConfig smsManger;

    public boolean isSendCheckUnread = true;

    public void startApp() {
        // A resume after pauseApp keeps the running session and the screen shown.
        if (renneVex != null) {
            return;
        }
        try {
            display = Display.getDisplay(this);
            GameConfig.initLevelThresholds(24);

            userInfo = new PlayerRecord("UserInfo");
            usersRMS = new RecordListStore("UsersInfo");
            // Each store is opened, read into memory and closed again, and a failure is only
            // printed so startup goes on.
            try {
                userInfo.open();
                userInfo.loadRecords();
                if (userInfo.getRecordStore() != null) {
                    userInfo.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                usersRMS.open();
                usersRMS.loadRecords();
                if (usersRMS.getRecordStore() != null) {
                    usersRMS.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            smsManger = new AppConfig(this);

            gameDesign = new GameSpriteFactory();
            inputForm = new InputForm(this);
            sendSMSForm = new InviteFriendForm(this);
            // The four screens below take renneVex, so it must be built before them.
            renneVex = new GameSession(this);
            inBoxLayout = new SocialScreen(renneVex);
            topPlayerLayout = new RankingScreen(renneVex);
            listInviteLayout = new InviteScreen(renneVex);
            paymentScreen = new LogoutScreen(renneVex);

            // set display to main layout
            display.setCurrent(renneVex);
        } catch (Exception e) {
            // If the failure happens before renneVex is assigned, the next startApp call runs the
            // whole setup again.
            e.printStackTrace();
        }
    }

    public void setDisplayInputForm() {
        display.setCurrent(inputForm);
    }

    public void setDisplayRenneVex() {
        display.setCurrent(renneVex);
        // Full-screen mode is set again each time the session is shown.
        renneVex.setFullScreenMode(true);
    }

    public void showInviteFriend() {
        display.setCurrent(sendSMSForm);
    }

    public Vector players = new Vector();
    public ChatBubble myPlayer;
    public Vector friends = new Vector();
    public Vector notices = new Vector();
    public Vector messages = new Vector();
    public Vector gifts = new Vector();
    public Vector friendRequests = new Vector();

    /**
     * Case-insensitive name lookup. When several players match, the last one in the list wins, and
     * null means none matched.
     */
    public ChatBubble getPlayer(String playerName) {
        ChatBubble player, returnPlayer = null;
        for (int i = 0; i < players.size(); i++) {
            player = (ChatBubble) players.elementAt(i);
            if (player.name.equalsIgnoreCase(playerName)) {
                returnPlayer = player;
            }
        }
        return returnPlayer;
    }

    public int getAllMessages() {
        // Counts every pending inbox entry: notices, friend requests, messages and gifts.
        return notices.size() + friendRequests.size() + messages.size() + gifts.size();
    }

    public String password;

    public void destroyApp(boolean unconditional) {
        // Closes whichever server connections exist before telling the platform the MIDlet is
        // finished.
        if (renneVex.serverConnection != null)
            renneVex.serverConnection.close();
        if (renneVex.masterConnection != null)
            renneVex.masterConnection.close();
        notifyDestroyed();
    }
}
