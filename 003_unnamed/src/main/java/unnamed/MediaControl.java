/*
 * Static helpers for a MIDP Player. startPlayer starts playback only if the player isn't already
 * started, then rewinds it to time 0. Both stop helpers call stop() and print a MediaException
 * instead of throwing it.
 */
package unnamed;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MediaControl {

    public static void startPlayer (final Player player) {
        if (player.getState () != Player.STARTED) {
            try {
                player.start ();
                // Rewinding happens after start(), so playback begins from time 0 of the media.
                player.setMediaTime (0);
            } catch (final MediaException ex) {
                ex.printStackTrace ();
            }
        }
    }

    public static void stopPlayer (final Player player) {
        try {
            player.stop ();
        } catch (final MediaException ex) {
            ex.printStackTrace ();
        }
    }

    public static void stopQuietly (final Player player) {
        try {
            player.stop ();
        } catch (final MediaException ex) {
            ex.printStackTrace ();
        }
    }

    }
