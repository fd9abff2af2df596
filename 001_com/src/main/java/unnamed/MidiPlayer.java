/*
 * Loads one MIDI resource into a Player and offers play and stop; each does nothing when creation
 * failed and player stayed null, and errors are printed rather than thrown.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class MidiPlayer {

  private Player player;
  private boolean looping;

  public MidiPlayer(String resourcePath, boolean loop) {
    this.looping = true;

    try {
      this.player = Manager.createPlayer(this.getClass().getResourceAsStream(resourcePath), "audio/midi");
      // looping was just set true, so this branch always runs, and a loop count of -1 repeats
      // playback until it is stopped.
      if(this.looping) {
        this.player.setLoopCount(-1);
      }

      this.player.stop();
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public final void play() {
    try {
      if (this.player != null) {
        this.player.start();
      }
    } catch (MediaException e) {
      e.printStackTrace();
    }

  }

  public final void stop() {
    Player current = this.player;

    try {
      if (current != null) {
        current.stop();
      }
    } catch (MediaException e) {
      e.printStackTrace();
    }

  }
}
