/*
 * Stand-in game server (see GameServer): one player account, held in memory.
 */
package standin.server;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

final class Account {

    /** Money a new account starts with. */
    static final int START_MONEY = 1000;

    final int id;
    final String name;
    final String password;
    final int gender;
    /** Always false unless test code marks the account (activation is a licence). */
    boolean activated;
    int money = START_MONEY;
    /** Points from all quiz rounds. */
    int score;
    /** 1-based avatar id (shop item). */
    int avatar = 1;
    private int weekKey;
    private int weekScore;
    private int monthKey;
    private int monthScore;
    final List<String> friends = new ArrayList<String>();
    /** Notices to this account (kind 0: a friend request it made was accepted), friend requests to it (kind 1) and messages to it (kind 2). */
    final List<Item> notices = new ArrayList<Item>();
    final List<Item> requests = new ArrayList<Item>();
    final List<Item> messages = new ArrayList<Item>();

    /** Connections this account is logged in on, per role. */
    Client masterClient;
    Client gameClient;
    /** Room index while in a room (or at a table), else -1. */
    int room = -1;
    Table table;
    /** Demo play: question number (1-based) and coins won, while a demo runs. */
    int demoNumber;
    int demoCoins;
    Question demoQuestion;
    /** True from a paid start of practice by field (017) until 020 ends it. */
    boolean practising;

    Account(int id, String name, String password, int gender) {
        this.id = id;
        this.name = name;
        this.password = password;
        this.gender = gender;
    }

    void addScore(int points) {
        int week = periodKey(Calendar.WEEK_OF_YEAR);
        int month = periodKey(Calendar.MONTH);
        if (week != weekKey) {
            weekKey = week;
            weekScore = 0;
        }
        if (month != monthKey) {
            monthKey = month;
            monthScore = 0;
        }
        score += points;
        weekScore += points;
        monthScore += points;
    }

    /** Ranking value for tab 0 money, 1 score, 2 this week, 3 this month. */
    int rankValue(int tab) {
        if (tab == 0) {
            return money;
        } else if (tab == 1) {
            return score;
        } else if (tab == 2) {
            return weekKey == periodKey(Calendar.WEEK_OF_YEAR) ? weekScore : 0;
        }
        return monthKey == periodKey(Calendar.MONTH) ? monthScore : 0;
    }

    /** This week or month (the Calendar field) as year * 100 + its number. */
    private static int periodKey(int field) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) * 100 + now.get(field);
    }

    /** An inbox entry: a notice, a friend request or a message from another account. */
    static final class Item {
        final int id;
        final String from;
        final String text;
        final String date;
        boolean read;

        Item(int id, String from, String text, String date) {
            this.id = id;
            this.from = from;
            this.text = text;
            this.date = date;
        }
    }
}
