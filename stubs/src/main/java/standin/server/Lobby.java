/*
 * Stand-in game server (see GameServer): the in-memory state and every request of the quiz
 * client, master role (002 register, 040 login, 099 activation) and game role (001 login, rooms,
 * tables, rounds, demo, rankings, inbox, friends, shop, invitations, HomeScreen's unread counts and
 * banner). Each reply is built from the request and this state. Codes not handled here are
 * accepted silently.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

final class Lobby {

    static final int ROOMS = 4;
    static final int TABLES = 12;
    static final int QUESTIONS_PER_ROUND = 10;
    static final int DEMO_QUESTIONS = 15;
    static final int DEMO_COST = 10;
    /** The subjects of questions.txt, in their order. */
    static final String SUBJECTS = "Địa lý&Lịch sử&Khoa học&Tổng hợp";
    static final int SHOP_ITEMS = 17;
    static final int PAGE_SIZE = 5;
    /** Time the client needs to show a question's result before the next question may come. */
    static final long NEXT_QUESTION_DELAY_MS = 4000;

    private final GameServer server;
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Table[][] tables = new Table[ROOMS][TABLES];
    private final List<Question> questions = Question.load();
    private final Random random = new Random();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "standin-rounds");
            t.setDaemon(true);
            return t;
        }
    });
    private int nextAccountId = 1;
    private int nextItemId = 1;

    Lobby(GameServer server) {
        this.server = server;
        for (int r = 0; r < ROOMS; r++) {
            for (int t = 0; t < TABLES; t++) {
                tables[r][t] = new Table(r, t);
            }
        }
    }

    synchronized void markActivated(String name) {
        Account a = account(name);
        if (a == null) {
            throw new IllegalArgumentException("no account " + name);
        }
        a.activated = true;
    }

    void shutdown() {
        timer.shutdownNow();
    }

    synchronized void handle(Client client, int code, String[] args) {
        switch (code) {
            case 2:
                register(client, args);
                return;
            case 40:
                loginMaster(client, args);
                return;
            case 99:
                // The activation SMS is a payment this server never receives.
                client.send(99, "FAIL");
                return;
            case 1:
                loginGame(client, args);
                return;
            case 16:
                logout(client);
                return;
            default:
                break;
        }
        Account me = client.player;
        if (me == null || me.gameClient != client) {
            return;
        }
        switch (code) {
            case 3:
                enterRoom(me, num(args, 0));
                break;
            case 6:
                leaveRoom(me);
                break;
            case 5:
                joinTable(me, 5, me.room, num(args, 0), arg(args, 1), true);
                break;
            case 50:
            case 60:
                joinTable(me, 51, num(args, 0), num(args, 1), "%", false);
                break;
            case 12:
                // A kicked player (118) is already off the table and leaves it to the room too.
                if (me.room < 0) {
                    send(me, 12, "FAIL");
                } else {
                    if (me.table != null) {
                        leaveTable(me, false);
                    }
                    send(me, 12, roomData(me.room));
                }
                break;
            case 14:
                chat(me, rest(args, 0));
                break;
            case 8:
            case 9:
                ready(me, code);
                break;
            case 7:
                setBet(me, num(args, 0));
                break;
            case 23:
            case 24:
                setPassword(me, code, code == 23 ? arg(args, 0) : "%");
                break;
            case 33:
                kick(me, num(args, 0));
                break;
            case 11:
                startRound(me);
                break;
            case 13:
                answer(me, num(args, 0), num(args, 1));
                break;
            case 46:
                if (me.table == null) {
                    // HomeScreen's "Luyện Tập": the fields to practise, for RegionSelectScreen
                    send(me, 46, SUBJECTS);
                    break;
                }
                startDemo(me, code);
                break;
            case 48:
            case 18:
                startDemo(me, code);
                break;
            case 47:
                answerDemo(me, num(args, 0));
                break;
            case 20:
                me.demoQuestion = null;
                me.practising = false;
                send(me, 20, "SUCCESS");
                break;
            case 17:
                practice(me, num(args, 0));
                break;
            case 19:
                answerPractice(me, num(args, 0));
                break;
            case 43:
                send(me, 43, ranking(0));
                break;
            case 44:
                send(me, 44, ranking(1));
                break;
            case 59:
                send(me, 59, ranking(2));
                break;
            case 63:
                send(me, 63, ranking(3));
                break;
            case 35:
                playerInfo(me, arg(args, 0));
                break;
            case 37:
                shopList(me);
                break;
            case 36:
                buyAvatar(me, num(args, 0));
                break;
            case 45:
                // The top-up itself is paid by SMS; only a confirmed payment would push 88.
                send(me, 45, String.valueOf(me.money));
                break;
            case 27:
                inbox(me, num(args, 0), num(args, 1));
                break;
            case 26:
                markRead(me, num(args, 0), num(args, 1));
                break;
            case 34:
                // HomeScreen's unread counts: notices, friend requests, messages
                send(me, 34, unread(me.notices) + "&" + unread(me.requests) + "&" + unread(me.messages));
                break;
            case 38:
                send(me, 38, "Chào " + me.name + "! " + online() + " người đang chơi.");
                break;
            case 32:
                friendList(me);
                break;
            case 28:
                addFriend(me, arg(args, 0));
                break;
            case 29:
            case 30:
                answerFriendRequest(me, code, num(args, 0));
                break;
            case 31:
                removeFriend(me, arg(args, 0));
                break;
            case 25:
                sendMessage(me, arg(args, 0), rest(args, 1));
                break;
            case 49:
                invite(me, num(args, 0), num(args, 1), arg(args, 2));
                break;
            case 54:
                inviteList(me, num(args, 0));
                break;
            default:
                // accepted silently (064, 200 ping, ...)
                break;
        }
    }

    synchronized void disconnected(Client client) {
        logout(client);
    }

    // ---------------------------------------------------------------- accounts and login

    private void register(Client client, String[] args) {
        String name = arg(args, 0);
        String password = arg(args, 1);
        if (!name.matches("[A-Za-z0-9_.]{2,16}") || password.length() == 0 || password.indexOf('&') >= 0) {
            client.send(2, "FAIL&ER_2");
        } else if (account(name) != null) {
            client.send(2, "FAIL&ER_1");
        } else {
            Account a = new Account(nextAccountId++, name, password, num(args, 2) == 0 ? 0 : 1);
            accounts.put(name.toLowerCase(), a);
            client.send(2, "SUCCESS&" + a.id);
        }
    }

    private Account checkPassword(Client client, int code, String[] args) {
        Account a = account(arg(args, 0));
        if (a == null || !a.password.equals(arg(args, 1))) {
            client.send(code, "FAIL&ER_3");
            return null;
        }
        return a;
    }

    /** 040: account data and the server list, which names this same process. */
    private void loginMaster(Client client, String[] args) {
        Account a = checkPassword(client, 40, args);
        if (a == null) {
            return;
        }
        if (a.masterClient != null && a.masterClient != client) {
            client.send(40, "FAIL&ER_4");
            return;
        }
        a.masterClient = client;
        client.master = a;
        client.send(40, a.id + "&" + (a.activated ? 1 : 0) + "&" + a.score + "&" + a.money + "&1&"
                + server.host() + "/" + server.getPort() + "/Stand-in/0/0");
    }

    /** 001: the game role admits activated accounts only, and answers with each room's load. */
    private void loginGame(Client client, String[] args) {
        Account a = checkPassword(client, 1, args);
        if (a == null) {
            return;
        }
        if (!a.activated) {
            client.send(1, "FAIL&ER_6");
            return;
        }
        if (a.gameClient != null && a.gameClient != client) {
            client.send(1, "FAIL&ER_4");
            return;
        }
        a.gameClient = client;
        client.player = a;
        client.send(1, roomLoads());
    }

    private void logout(Client client) {
        Account a = client.player;
        if (a != null && a.gameClient == client) {
            if (a.table != null) {
                leaveTable(a, false);
            }
            a.room = -1;
            a.demoQuestion = null;
            a.gameClient = null;
        }
        client.player = null;
        if (client.master != null && client.master.masterClient == client) {
            client.master.masterClient = null;
        }
        client.master = null;
    }

    // ---------------------------------------------------------------- rooms

    private String roomLoads() {
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < ROOMS; r++) {
            int n = 0;
            for (Account a : accounts.values()) {
                if (a.gameClient != null && a.room == r) {
                    n++;
                }
            }
            s.append(r == 0 ? "" : "&").append(n == 0 ? 0 : n < 2 * TABLES ? 1 : 2);
        }
        return s.toString();
    }

    /** "*T" when every table is empty, else "T&table&table..." with the non-empty tables. */
    private String roomData(int room) {
        StringBuilder s = new StringBuilder();
        for (Table t : tables[room]) {
            if (t.count() > 0) {
                s.append('&').append(t.describe());
            }
        }
        return s.length() == 0 ? "*" + TABLES : TABLES + s.toString();
    }

    private void enterRoom(Account me, int room) {
        if (room < 0 || room >= ROOMS || me.table != null) {
            send(me, 3, "FAIL");
            return;
        }
        me.room = room;
        send(me, 3, roomData(room));
    }

    private void leaveRoom(Account me) {
        if (me.table != null) {
            leaveTable(me, false);
        }
        me.room = -1;
        send(me, 6, "0&" + me.score + "&" + me.money + "&0&" + ROOMS + "&" + roomLoads());
    }

    /** Those in the room who are not at a table: they see the room's table grid. */
    private void toRoom(int room, Account except, int code, String text) {
        for (Account a : accounts.values()) {
            if (a != except && a.gameClient != null && a.room == room && a.table == null) {
                send(a, code, text);
            }
        }
    }

    // ---------------------------------------------------------------- tables

    private Table table(int room, int index) {
        if (room < 0 || room >= ROOMS || index < 0 || index >= TABLES) {
            return null;
        }
        return tables[room][index];
    }

    /**
     * 005 (reply 5) or an accepted invitation 050/060 (reply 51); the reply is the seat data, with
     * the joiner in it. An empty table makes the joiner its master at seat 0 (role 1 in the seat
     * data is what tells the client so).
     */
    private void joinTable(Account me, int reply, int room, int index, String password, boolean checkPassword) {
        Table t = table(room, index);
        boolean empty = t != null && t.count() == 0;
        if (t == null || t.count() == Table.SEATS || t == me.table
                || (checkPassword && !t.password.equals("%") && !t.password.equals(password))
                || (reply == 5 && me.table != null)) {
            send(me, reply, "FAIL");
            return;
        }
        if (me.table != null) {
            leaveTable(me, false);
        }
        me.room = room;
        me.table = t;
        int seat = t.seatOf(null);
        t.seats[seat] = me;
        t.ready[seat] = false;
        if (empty) {
            t.master = seat;
            t.bet = 0;
            t.password = "%";
        }
        send(me, reply, t.seatData(me));
        if (empty) {
            toRoom(room, me, 100, room + "&" + t.describe());
            return;
        }
        for (Account a : t.others(me)) {
            send(a, 101, me.name + "&" + seat + "&" + me.money);
        }
        toRoom(room, me, 102, index + "&" + seat);
    }

    /** Takes the player off the table; a new master is the first seat still taken. */
    private void leaveTable(Account me, boolean kicked) {
        Table t = me.table;
        int seat = t.seatOf(me);
        t.seats[seat] = null;
        t.ready[seat] = false;
        t.playing[seat] = false;
        me.table = null;
        int newMaster = -1;
        if (seat == t.master) {
            t.master = firstTaken(t);
            newMaster = t.master;
            for (int i = 0; i < Table.SEATS; i++) {
                t.ready[i] = false;
            }
        }
        if (t.count() == 0) {
            t.master = -1;
            t.bet = 0;
            t.password = "%";
        }
        for (Account a : t.others(null)) {
            if (kicked) {
                if (t.seatOf(a) != t.master) {
                    send(a, 119, String.valueOf(seat));
                }
            } else {
                send(a, 108, seat + "&" + newMaster + "&" + me.name);
            }
        }
        if (kicked) {
            toRoom(t.room, me, 120, t.index + "&" + seat);
        } else if (t.count() == 0) {
            toRoom(t.room, me, 109, t.index + "&-1&-1&0");
        } else {
            toRoom(t.room, me, 109, t.index + "&" + seat + "&" + newMaster + "&" + t.mode());
        }
        // Those still playing finish the question under way (the client leaves a question only
        // by its answers, 13 and 22); with fewer than two players the round then ends.
        if (t.round != null) {
            if (playingCount(t) == 0) {
                endRound(t, false);
            } else if (t.asking && allAnswered(t)) {
                showAnswers(t);
            }
        }
    }

    private static int firstTaken(Table t) {
        for (int i = 0; i < Table.SEATS; i++) {
            if (t.seats[i] != null) {
                return i;
            }
        }
        return -1;
    }

    private boolean isMaster(Account me) {
        return me.table != null && me.table.seatOf(me) == me.table.master;
    }

    private void chat(Account me, String text) {
        if (me.table == null) {
            return;
        }
        int seat = me.table.seatOf(me);
        for (Account a : me.table.others(me)) {
            send(a, 14, seat + "&" + text);
        }
    }

    private void ready(Account me, int code) {
        Table t = me.table;
        if (t == null || t.round != null) {
            send(me, code, "FAIL");
            return;
        }
        int seat = t.seatOf(me);
        t.ready[seat] = code == 8;
        send(me, code, "SUCCESS");
        for (Account a : t.others(me)) {
            send(a, code == 8 ? 105 : 106, String.valueOf(seat));
        }
    }

    private void setBet(Account me, int bet) {
        Table t = me.table;
        if (!isMaster(me) || t.round != null || bet < 0 || bet > me.money) {
            send(me, 7, "FAIL");
            return;
        }
        t.bet = bet;
        for (int i = 0; i < Table.SEATS; i++) {
            t.ready[i] = false;
        }
        send(me, 7, "SUCCESS");
        for (Account a : t.others(me)) {
            send(a, 103, String.valueOf(bet));
        }
        toRoom(t.room, me, 104, t.index + "&" + bet);
    }

    private void setPassword(Account me, int code, String password) {
        Table t = me.table;
        if (!isMaster(me) || password.length() == 0 || (code == 23 && password.equals("%"))) {
            send(me, code, "FAIL");
            return;
        }
        t.password = password;
        send(me, code, "SUCCESS");
        for (Account a : t.others(me)) {
            send(a, code == 23 ? 111 : 113, password);
        }
        toRoom(t.room, me, code == 23 ? 112 : 114, String.valueOf(t.index));
    }

    private void kick(Account me, int seat) {
        Table t = me.table;
        if (!isMaster(me) || t.round != null || seat < 0 || seat >= Table.SEATS || t.seats[seat] == null
                || t.seats[seat] == me) {
            send(me, 33, "FAIL");
            return;
        }
        Account victim = t.seats[seat];
        leaveTable(victim, true);
        send(me, 33, "SUCCESS");
        send(victim, 118, roomData(t.room));
    }

    // ---------------------------------------------------------------- quiz rounds

    private static int playingCount(Table t) {
        int n = 0;
        for (int i = 0; i < Table.SEATS; i++) {
            if (t.playing[i]) {
                n++;
            }
        }
        return n;
    }

    private static boolean allAnswered(Table t) {
        for (int i = 0; i < Table.SEATS; i++) {
            if (t.playing[i] && t.answers[i] < 0) {
                return false;
            }
        }
        return true;
    }

    /** 011 from the master: at least two players, all others ready, every player able to pay the bet. */
    private void startRound(Account me) {
        Table t = me.table;
        boolean ok = isMaster(me) && t.round == null && t.count() >= 2 && t.bet >= 10;
        for (int i = 0; ok && i < Table.SEATS; i++) {
            Account a = t.seats[i];
            ok = a == null || ((i == t.master || t.ready[i]) && a.money >= t.bet);
        }
        if (!ok) {
            send(me, 11, "FAIL");
            return;
        }
        List<Question> pool = new ArrayList<Question>(questions);
        Collections.shuffle(pool, random);
        t.round = pool.subList(0, Math.min(QUESTIONS_PER_ROUND, pool.size()));
        t.questionIndex = 0;
        t.pot = 0;
        for (int i = 0; i < Table.SEATS; i++) {
            t.playing[i] = t.seats[i] != null;
            t.points[i] = 0;
            if (t.playing[i]) {
                t.seats[i].money -= t.bet;
                t.pot += t.bet;
            }
        }
        toRoom(t.room, null, 107, String.valueOf(t.index));
        sendQuestion(t);
    }

    /** 11 "k&question&A&B&C&D", k = questions already asked. */
    private void sendQuestion(Table t) {
        Question q = t.round.get(t.questionIndex);
        t.asking = true;
        for (int i = 0; i < Table.SEATS; i++) {
            t.answers[i] = -1;
            if (t.playing[i]) {
                send(t.seats[i], 11, t.questionIndex + "&" + q.body());
            }
        }
    }

    private void answer(Account me, int choice, int ms) {
        Table t = me.table;
        if (t == null || t.round == null || !t.asking) {
            return;
        }
        int seat = t.seatOf(me);
        if (!t.playing[seat] || t.answers[seat] >= 0) {
            return;
        }
        t.answers[seat] = Math.max(0, choice);
        t.answerMs[seat] = ms;
        if (allAnswered(t)) {
            showAnswers(t);
        }
    }

    /**
     * 13 "seat/answer/points/text&..." and 22 "correct" to every player; a right answer earns 10
     * points plus up to 10 for speed. After the last question, or with fewer than two players left,
     * the end (21) follows at once, so that the client reads it on the question's screen; else the
     * next question follows after a pause.
     */
    private void showAnswers(final Table t) {
        Question q = t.round.get(t.questionIndex);
        t.asking = false;
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < Table.SEATS; i++) {
            if (!t.playing[i]) {
                continue;
            }
            int choice = t.answers[i];
            int points = choice == q.correct ? 10 + Math.max(0, (30000 - t.answerMs[i]) / 3000) : 0;
            t.points[i] += points;
            s.append(s.length() == 0 ? "" : "&").append(i).append('/').append(choice).append('/').append(points)
                    .append('/').append(choice < 4 ? clean(q.options[choice]) : "-");
        }
        for (int i = 0; i < Table.SEATS; i++) {
            if (t.playing[i]) {
                send(t.seats[i], 13, s.toString());
                send(t.seats[i], 22, String.valueOf(q.correct));
            }
        }
        final List<Question> round = t.round;
        final int index = ++t.questionIndex;
        if (index >= round.size() || playingCount(t) < 2) {
            endRound(t, false);
            return;
        }
        timer.schedule(new Runnable() {
            public void run() {
                synchronized (Lobby.this) {
                    if (t.round == round && t.questionIndex == index) {
                        if (playingCount(t) >= 2) {
                            sendQuestion(t);
                        } else {
                            endRound(t, true);
                        }
                    }
                }
            }
        }, NEXT_QUESTION_DELAY_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * 21 "END&prize&seat/points/money&..." to everyone at the table. The players with the most
     * points still at the table share the prize, 80 % of the round's bets (the game's rules). A
     * round ended between questions (a player left in the pause) reaches the client's board, which
     * reads no money, and its table took the bet itself: each player is then told each winner's
     * share by the table's "add money" push, 66 "seat&amount".
     */
    private void endRound(Table t, boolean pushPrize) {
        int best = -1;
        int winners = 0;
        for (int i = 0; i < Table.SEATS; i++) {
            if (t.playing[i]) {
                if (t.points[i] > best) {
                    best = t.points[i];
                    winners = 0;
                }
                if (t.points[i] == best) {
                    winners++;
                }
            }
        }
        int prize = t.pot * 8 / 10;
        StringBuilder s = new StringBuilder("END&" + prize);
        List<Account> players = new ArrayList<Account>();
        List<Integer> won = new ArrayList<Integer>();
        for (int i = 0; i < Table.SEATS; i++) {
            if (t.playing[i]) {
                Account a = t.seats[i];
                players.add(a);
                if (t.points[i] == best) {
                    a.money += prize / winners;
                    won.add(i);
                }
                a.addScore(t.points[i]);
                s.append('&').append(i).append('/').append(t.points[i]).append('/').append(a.money);
            }
            t.playing[i] = false;
            t.ready[i] = false;
        }
        t.round = null;
        t.asking = false;
        for (Account a : t.others(null)) {
            send(a, 21, s.toString());
        }
        if (pushPrize) {
            for (Account a : players) {
                for (int seat : won) {
                    send(a, 66, seat + "&" + prize / winners);
                }
            }
        }
        toRoom(t.room, null, 110, String.valueOf(t.index));
    }

    // ---------------------------------------------------------------- demo and practice

    private Question randomQuestion(int subject) {
        List<Question> pool = new ArrayList<Question>();
        for (Question q : questions) {
            if (subject < 0 || q.subject == subject) {
                pool.add(q);
            }
        }
        if (pool.isEmpty()) {
            pool = questions;
        }
        return pool.get(random.nextInt(pool.size()));
    }

    /**
     * 046 (reply 46), restart 048 (reply 48) or HomeScreen's 018 (reply 18): costs DEMO_COST,
     * "question&A&B&C&D&correct".
     */
    private void startDemo(Account me, int code) {
        if (me.money < DEMO_COST) {
            send(me, code, code == 18 ? "FAIL" : "FAIL&ER_5");
            return;
        }
        me.money -= DEMO_COST;
        me.demoNumber = 1;
        me.demoCoins = 0;
        me.demoQuestion = randomQuestion(-1);
        send(me, code, me.demoQuestion.body() + "&" + me.demoQuestion.correct);
    }

    /** 047: "1&text" and the next question for a right answer, "0&text" ends; "END&coins" after the last. */
    private void answerDemo(Account me, int choice) {
        Question q = me.demoQuestion;
        if (q == null) {
            return;
        }
        if (choice != q.correct) {
            me.demoQuestion = null;
            send(me, 47, "0&Sai! Đáp án đúng: " + clean(q.options[q.correct]));
            return;
        }
        me.demoCoins++;
        me.money++;
        if (me.demoNumber == DEMO_QUESTIONS) {
            me.demoQuestion = null;
            send(me, 47, "END&" + me.demoCoins);
            return;
        }
        me.demoNumber++;
        me.demoQuestion = randomQuestion(-1);
        send(me, 47, "1&Chính xác!");
        send(me, 46, me.demoQuestion.body() + "&" + me.demoQuestion.correct);
    }

    /**
     * 017: a question of the subject, "n&question&A&B&C&D"; the first question of a practice costs
     * DEMO_COST, as RegionSelectScreen takes it.
     */
    private void practice(Account me, int subject) {
        if (!me.practising) {
            if (me.money < DEMO_COST) {
                send(me, 17, "FAIL");
                return;
            }
            me.money -= DEMO_COST;
            me.practising = true;
        }
        // RegionSelectScreen numbers the fields from 1
        me.demoQuestion = randomQuestion(subject - 1);
        send(me, 17, me.demoNumber++ + "&" + me.demoQuestion.body());
    }

    private void answerPractice(Account me, int choice) {
        Question q = me.demoQuestion;
        if (q != null) {
            me.demoQuestion = null;
            send(me, 19, choice == q.correct ? "1&Chính xác!" : "0&Sai! Đáp án đúng: " + clean(q.options[q.correct]));
        }
    }

    // ---------------------------------------------------------------- rankings, info, shop

    /** "name/value/avatar&..." for the top ten of tab 0 money, 1 score, 2 week, 3 month. */
    private String ranking(final int tab) {
        List<Account> list = new ArrayList<Account>(accounts.values());
        Collections.sort(list, new Comparator<Account>() {
            public int compare(Account a, Account b) {
                return b.rankValue(tab) - a.rankValue(tab);
            }
        });
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.size() && i < 10; i++) {
            Account a = list.get(i);
            s.append(i == 0 ? "" : "&").append(a.name).append('/').append(a.rankValue(tab)).append('/').append(a.avatar);
        }
        return s.length() == 0 ? "%" : s.toString();
    }

    /** 35 "name&title&score&money&gender&avatar&0". */
    private void playerInfo(Account me, String name) {
        Account a = account(name);
        if (a == null) {
            send(me, 35, "FAIL");
            return;
        }
        send(me, 35, a.name + "&Cấp " + (1 + a.score / 100) + "&" + a.score + "&" + a.money + "&" + a.gender
                + "&" + a.avatar + "&0");
    }

    private static int price(int item) {
        return (item - 1) * 50;
    }

    private void shopList(Account me) {
        StringBuilder s = new StringBuilder();
        for (int i = 1; i <= SHOP_ITEMS; i++) {
            s.append(i == 1 ? "" : "&").append(i).append('/').append(price(i));
        }
        send(me, 37, s.toString());
    }

    private void buyAvatar(Account me, int item) {
        if (item < 1 || item > SHOP_ITEMS || me.money < price(item)) {
            send(me, 36, "FAIL");
            return;
        }
        me.money -= price(item);
        me.avatar = item;
        send(me, 36, "SUCCESS");
    }

    // ---------------------------------------------------------------- inbox and friends

    /** 27 with kind = mode: "%" or "id/sender/text/date/count&..." ("id/title/text/count" for notices), PAGE_SIZE a page, newest first. */
    private void inbox(Account me, int mode, int page) {
        List<Account.Item> items = items(me, mode);
        StringBuilder s = new StringBuilder();
        for (int i = items.size() - 1 - page * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
            Account.Item item = items.get(i);
            s.append(n == 0 ? "" : "&").append(item.id).append('/').append(item.from).append('/')
                    .append(clean(item.text)).append(mode == 0 ? "" : "/" + item.date).append('/').append(items.size());
        }
        if (me.gameClient != null) {
            me.gameClient.send(27, mode, s.length() == 0 ? "%" : s.toString());
        }
    }

    /** The inbox list of a mode: 0 notices, 1 friend requests, 2 messages. */
    private static List<Account.Item> items(Account me, int mode) {
        return mode == 1 ? me.requests : mode == 2 ? me.messages : me.notices;
    }

    /** 026 mode id: the item is opened, so it no longer counts as unread (034). */
    private void markRead(Account me, int mode, int id) {
        for (Account.Item item : items(me, mode)) {
            if (item.id == id) {
                item.read = true;
            }
        }
    }

    private static int unread(List<Account.Item> items) {
        int n = 0;
        for (Account.Item item : items) {
            if (!item.read) {
                n++;
            }
        }
        return n;
    }

    private int online() {
        int n = 0;
        for (Account a : accounts.values()) {
            if (a.gameClient != null) {
                n++;
            }
        }
        return n;
    }

    private void friendList(Account me) {
        StringBuilder s = new StringBuilder();
        for (String name : me.friends) {
            Account f = account(name);
            s.append(s.length() == 0 ? "" : "&").append(f.name).append('/').append(f.avatar);
        }
        send(me, 32, s.length() == 0 ? "%" : s.toString());
    }

    private void addFriend(Account me, String name) {
        Account to = account(name);
        boolean asked = false;
        for (int i = 0; to != null && i < to.requests.size(); i++) {
            asked |= to.requests.get(i).from.equals(me.name);
        }
        if (to == null || to == me || me.friends.contains(to.name) || asked) {
            send(me, 28, "FAIL");
            return;
        }
        Account.Item item = new Account.Item(nextItemId++, me.name, me.name + " muốn kết bạn", now());
        to.requests.add(item);
        send(me, 28, "SUCCESS");
        if (to.gameClient != null) {
            to.gameClient.send(115, 1, item.id + "&" + item.from + "&" + clean(item.text) + "&" + item.date);
        }
    }

    private void answerFriendRequest(Account me, int code, int id) {
        for (int i = 0; i < me.requests.size(); i++) {
            Account.Item item = me.requests.get(i);
            if (item.id == id) {
                me.requests.remove(i);
                Account from = account(item.from);
                if (code == 29 && from != null && !me.friends.contains(from.name)) {
                    me.friends.add(from.name);
                    from.friends.add(me.name);
                    from.notices.add(new Account.Item(nextItemId++, "Kết bạn", me.name + " đã đồng ý kết bạn", now()));
                }
                send(me, code, "SUCCESS");
                return;
            }
        }
        send(me, code, "FAIL");
    }

    private void removeFriend(Account me, String name) {
        Account f = account(name);
        if (f == null || !me.friends.remove(f.name)) {
            send(me, 31, "FAIL");
            return;
        }
        f.friends.remove(me.name);
        send(me, 31, "SUCCESS");
    }

    private void sendMessage(Account me, String name, String text) {
        Account to = account(name);
        if (to == null || to == me || text.length() == 0) {
            send(me, 25, "FAIL");
            return;
        }
        Account.Item item = new Account.Item(nextItemId++, me.name, text, now());
        to.messages.add(item);
        send(me, 25, "SUCCESS");
        if (to.gameClient != null) {
            to.gameClient.send(115, 2, item.id + "&" + item.from + "&" + clean(item.text) + "&" + item.date + "&"
                    + to.messages.size());
        }
    }

    // ---------------------------------------------------------------- invitations

    /** 049 room, table and (when the client names one) the invitee: push 50 "inviter&room&table&bet". */
    private void invite(Account me, int room, int index, String name) {
        Table t = me.table;
        Account to = account(name);
        if (t == null || t.room != room || t.index != index || to == null || to == me || to.gameClient == null
                || to.table == t) {
            send(me, 49, "FAIL");
            return;
        }
        send(to, 50, me.name + "&" + room + "&" + index + "&" + t.bet);
        send(me, 49, "SUCCESS");
    }

    /** 054: the players online and not at a table, a page of names, then 55 with their count. */
    private void inviteList(Account me, int page) {
        List<String> names = new ArrayList<String>();
        for (Account a : accounts.values()) {
            if (a != me && a.gameClient != null && a.table == null) {
                names.add(a.name);
            }
        }
        StringBuilder s = new StringBuilder();
        for (int i = page * PAGE_SIZE; i >= 0 && i < names.size() && i < (page + 1) * PAGE_SIZE; i++) {
            s.append(s.length() == 0 ? "" : "&").append(names.get(i));
        }
        send(me, 54, s.length() == 0 ? "%" : s.toString());
        send(me, 55, String.valueOf(names.size()));
    }

    // ---------------------------------------------------------------- helpers

    private Account account(String name) {
        return accounts.get(name.toLowerCase());
    }

    private static void send(Account a, int code, String text) {
        if (a.gameClient != null) {
            a.gameClient.send(code, text);
        }
    }

    private static String arg(String[] args, int i) {
        return i < args.length ? args[i] : "";
    }

    /** The arguments from i on, joined as they came (free text may hold "##"). */
    private static String rest(String[] args, int i) {
        StringBuilder s = new StringBuilder(arg(args, i));
        for (int j = i + 1; j < args.length; j++) {
            s.append("##").append(args[j]);
        }
        return s.toString();
    }

    private static int num(String[] args, int i) {
        try {
            return Integer.parseInt(arg(args, i).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Free text inside a field: the client splits fields on '&' and '/'. */
    private static String clean(String text) {
        String s = text.replace('&', ' ').replace('/', ' ').trim();
        return s.length() == 0 ? "-" : s;
    }

    private static String now() {
        return new SimpleDateFormat("dd-MM HH:mm").format(new Date());
    }
}
