/*
 * Stand-in game server (see GameServer): one table of a room, with eight seats and the quiz round
 * played at it.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;

final class Table {

    static final int SEATS = 8;

    final int room;
    final int index;
    final Account[] seats = new Account[SEATS];
    final boolean[] ready = new boolean[SEATS];
    int master = -1;
    /** 0 until the master sets one; a round needs at least 10, as the client tells its user. */
    int bet;
    /** "%" when the table has no password. */
    String password = "%";

    /** The round under way, or null. */
    List<Question> round;
    int questionIndex;
    /** The bets taken at the start of the round. */
    int pot;
    /** True while the current question waits for answers. */
    boolean asking;
    /** Seats playing this round, their answers to the current question and points so far. */
    final boolean[] playing = new boolean[SEATS];
    final int[] answers = new int[SEATS];
    final int[] answerMs = new int[SEATS];
    final int[] points = new int[SEATS];

    Table(int room, int index) {
        this.room = room;
        this.index = index;
    }

    int count() {
        int n = 0;
        for (Account a : seats) {
            if (a != null) {
                n++;
            }
        }
        return n;
    }

    int seatOf(Account account) {
        for (int i = 0; i < SEATS; i++) {
            if (seats[i] == account) {
                return i;
            }
        }
        return -1;
    }

    List<Account> others(Account account) {
        List<Account> list = new ArrayList<Account>();
        for (Account a : seats) {
            if (a != null && a != account) {
                list.add(a);
            }
        }
        return list;
    }

    /** Room-list mode: 1 with a password, 2 while playing, 3 both. */
    int mode() {
        return (password.equals("%") ? 0 : 1) + (round != null ? 2 : 0);
    }

    /** "index/bet/mode/s0/.../s7": s is % for an empty seat, 1 for the master, 0 otherwise. */
    String describe() {
        StringBuilder s = new StringBuilder();
        s.append(index).append('/').append(bet).append('/').append(mode());
        for (int i = 0; i < SEATS; i++) {
            s.append('/').append(seats[i] == null ? "%" : i == master ? "1" : "0");
        }
        return s.toString();
    }

    /**
     * "money&playerCount&mySeat&p0&...&p7", p = name/ready/money/role or %; role 1 master, 0 seated,
     * 2 watching a round that began before the player came.
     */
    String seatData(Account me) {
        StringBuilder s = new StringBuilder();
        s.append(me.money).append('&').append(count()).append('&').append(seatOf(me));
        for (int i = 0; i < SEATS; i++) {
            Account a = seats[i];
            s.append('&');
            if (a == null) {
                s.append('%');
            } else {
                s.append(a.name).append('/').append(ready[i]).append('/').append(a.money).append('/')
                        .append(i == master ? 1 : round != null && !playing[i] ? 2 : 0);
            }
        }
        return s.toString();
    }
}
