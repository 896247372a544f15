/*
 * Keeps one Player per sound index listed in SoundFiles, created lazily from "/sound/" resources
 * with a content type chosen from the file extension. The enabled flag gates all playback, and
 * stopAll stops players without freeing them. The last background index and its loop count are
 * remembered, so resumeBackground or toggleEnabled can start that track again after a stop or a
 * reload. GameEngine creates the single instance stored in the static field and releases it on
 * shutdown.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Sound Manager
 */
public final class SoundManager {

    /**
     * Set to null by GameEngine.shutdown, so callers check it before use.
     */
    public static SoundManager instance;
    public boolean enabled = false;
    /**
     * One slot per sound index; a slot is null until that sound loads, or when its resource is
     * missing.
     */
    private Player[] players = null;
    /**
     * Applied to each player when it is created.
     */
    private int volume = 100;
    /**
     * Last background index requested; -1 means none, and resumeBackground then does nothing.
     */
    private int currentIndex = -1;
    private int loopCount = 1;

    public SoundManager() {
      this.players = new Player[SoundFiles.soundCount];
    }

    /**
     * Turning on with replay restarts the remembered background only if it is not already playing;
     * turning off stops every player but keeps them loaded. Returns the new state.
     */
    public final boolean toggleEnabled(boolean replay) {
        enabled = !enabled;

        if (enabled) {
            if (replay) {
                if (currentIndex >= 0 && !isPlaying(currentIndex)) {
                    resumeBackground();
                }
            }
        } else {
            stopAll();
        }

        return enabled;
    }

    /**
     * Any existing player is first taken down one state at a time (started, then prefetched, then
     * realized) and the slot is cleared even if that fails.
     */
    private void loadSound(int indexPlayer, int loop) {
        try {
            if (players[indexPlayer] != null) {
                try {
                    if (players[indexPlayer].getState() == Player.STARTED) {
                        players[indexPlayer].stop();
                    }
                    if (players[indexPlayer].getState() == Player.PREFETCHED) {
                        players[indexPlayer].deallocate();
                    }
                    if (players[indexPlayer].getState() == Player.REALIZED || players[indexPlayer].getState() == Player.UNREALIZED) {
                        players[indexPlayer].close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                players[indexPlayer] = null;
                System.gc();
            }
            
            // The file name is chosen by sound index and by the active set.
            String fileName = SoundFiles.soundFiles[indexPlayer][SoundFiles.activeSet];
            String contentType = "audio/x-wav";
            // Example: "bg.MID" gives "mid" and so "audio/midi"; an unknown extension keeps
            // "audio/x-wav".
            String ext = fileName.substring(fileName.length() - 3).toLowerCase();

            if (ext.equals("mid")) {
                contentType = "audio/midi";
            } else if (ext.equals("mmf")) {
                contentType = "audio/x-smaf";
            } else if (ext.equals("wav")) {
                contentType = "audio/x-wav";
            } else if (ext.equals("mp3")) {
                contentType = "audio/mpeg";
            }
            
            InputStream stream = getClass().getResourceAsStream("/sound/" + fileName);
            
            // A missing resource leaves the slot null, which playSound checks for.
            if (stream == null) {
                System.out.println("Load data sound fial ");
                return;
            }
            
            players[indexPlayer] = Manager.createPlayer(stream, contentType);

            // The player is realized and prefetched up front, so start() later has less to do.
            if (players[indexPlayer].getState() != Player.REALIZED) {
                players[indexPlayer].realize();
            }
            if (players[indexPlayer].getState() != Player.PREFETCHED) {
                players[indexPlayer].prefetch();
            }
            
            VolumeControl control = (VolumeControl) players[indexPlayer].getControl("VolumeControl");
            control.getLevel();
            control.setLevel(volume);
            players[indexPlayer].setLoopCount(loop);
        } catch (MediaException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The index and loop count are stored even while disabled, so they can be resumed later. A
     * player that is already loaded is reused with the loop count it was created with.
     */
    public final void playBackground(int idx, int loop) {
        currentIndex = idx;
        loopCount = loop;
        
        if (!enabled) {
          return;
        }
        if (isPlaying(idx)) {
          return;
        }
        
        if (players[idx] == null) {
            loadSound(idx, loop);
            System.out.println(">>> load sound Background");
        }
        playSound(idx);
    }

    public final void resumeBackground() {
        if (!enabled || currentIndex < 0 || currentIndex >= SoundFiles.soundCount) {
          return;
        }
        
        // An empty slot goes through playBackground so that it loads with the stored loop count.
        if (players[currentIndex] == null) {
            playBackground(currentIndex, loopCount);
        } else {
            playSound(currentIndex);
        }
    }

    /**
     * Index 1 is blocked while the MIDI set, which has no file for it, is in use. Indexes 1 to 3
     * are blocked for some device names, matched as substrings of GameEngine.deviceName.
     */
    private static boolean isSoundAllowed(int idx) {
        if (SoundFiles.activeSet == SoundFiles.midiSet && idx == 1) {
            return false;
        }
        if (idx == 2) {
            if (GameEngine.deviceName.indexOf("LG-GW305") != -1 || GameEngine.deviceName.indexOf("NokiaE63") != -1 || GameEngine.deviceName.indexOf("W705") != -1) {
                return false;
            }
        }
        if (idx == 1 || idx == 3) {
            if (GameEngine.deviceName.indexOf("LG-GW305") != -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Effects that are not loaded yet load with a loop count of 1.
     */
    public final void playSound(int idx) {
        System.out.println(new StringBuffer("isEnable:").append(enabled).toString());
        
        if (!enabled) {
          return;
        }
        if (!isSoundAllowed(idx)) {
          return;
        }

        try {
            if (players[idx] != null) {
                players[idx].start();
            } else {
                loadSound(idx, 1);
                
                if (players[idx] == null) {
                    return;
                }
                
                players[idx].start();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unloaded indexes are skipped; the player stays loaded and can be started again.
     */
    public final void stopSound(int idx) {
        try {
            if (players[idx] == null) {
                return;
            } else {
                players[idx].stop();
            }
        } catch (MediaException e) {
            e.printStackTrace();
        }
    }

    public final void stopAll() {
        for (int i = 0; i < SoundFiles.soundCount; i++) {
            stopSound(i);
        }
    }

    /**
     * Only a loaded player in the STARTED state counts as playing.
     */
    private boolean isPlaying(int idx) {
        if (players[idx] != null) {
            if (players[idx].getState() == Player.STARTED) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Stops, closes and clears each loaded player in index order; a MediaException ends the loop
     * and is printed.
     */
    public final void release() {
        try {
            for (int i = 0; i < SoundFiles.soundCount; i++) {
                if (players[i] != null) {
                    players[i].stop();
                    players[i].close();
                    players[i] = null;
                }
            }
            System.gc();
        } catch (MediaException e) {
            System.out.println(new StringBuffer("ERROR=").append(e).toString());
        }
    }
}
