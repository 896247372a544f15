package Core;

import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.GameEngine;
import unnamed.SoundFiles;

/**
 * MIDlet entry point. The static instance is set before the canvas is built, so it is already
 * assigned while the canvas constructor runs.
 */
public class GMain extends MIDlet
{
	public GameCanvas	canvas;
	public GMain()
	{
		instance = this;
		canvas = new GameCanvas();
	}

	public static GMain	instance	= null;

	public void startApp() throws MIDletStateChangeException
	{
		Display.getDisplay(this).setCurrent(canvas);
	}

	public final void vibrate(int duration)
	{
		System.out.println(">>>>>>>setVibratesetVibrate>>>>>>>>>>>>>.");
		Display.getDisplay(this).vibrate(duration);
	}

	public void pauseApp()
	{
	}

	public void destroyApp(boolean isConditional)
	{
		System.out.println("+ DESTROY APP!");
		try
		{
			// Shutdown runs before notifyDestroyed. An exception from either ends the method
			// silently.
			canvas.getState(canvas).shutdown();
			notifyDestroyed();
		}
		catch (Exception e)
		{
		}
	}

	final class GameCanvas extends Canvas implements Runnable
	{
		// GAME STATE!
		private GameEngine	state			= new GameEngine();

		private Thread		thread			= null;
		private boolean		isActive		= false;
		private long		timePaintBegin;
		public GameCanvas()
		{
			System.out.println("+ INIT APP");
			setFullScreenMode(true);

			state.initDevice(	hasPointerEvents(),
								System.getProperty("microedition.platform"),
								this.getKeyCode(Canvas.FIRE),
								GMain.this.getAppProperty("MIDlet-Version"),
								hasKeyNames());

			state.setScreenSize(getWidth(), getHeight());
			initSound();
		}

		private void initSound()
		{
			// When GameEngine.deviceName contains one of these names, the MIDI files are used and
			// the playback probe below is skipped.
			if (GameEngine.deviceName.indexOf("W705") != -1
				|| GameEngine.deviceName.indexOf("LG-GW305") != -1
				|| GameEngine.deviceName.indexOf("MAUI") != -1)
			{
				SoundFiles.activeSet = SoundFiles.midiSet;
				return;
			}
			SoundFiles.activeSet = SoundFiles.mp3Set;
			// Plays click.mp3 once at volume 10 of 100 as a probe. Any failure to load, realize or
			// start it leaves the MIDI files in use.
			try
			{
				InputStream is = getClass().getResourceAsStream("/sound/click.mp3");
				// MIDP's Manager refuses a null stream; MicroEmulator's takes it silently.
				if (is == null) throw new IllegalArgumentException("/sound/click.mp3");
				Player sound = null;
				sound = Manager.createPlayer(is, "audio/mpeg");
				sound.realize();
				VolumeControl vc = (VolumeControl) sound.getControl("VolumeControl");
				if (vc != null)
				{
					vc.setLevel(10);
				}
				sound.prefetch();
				sound.start();
			}
			catch (Exception e)
			{
				SoundFiles.activeSet = SoundFiles.midiSet;
				return;
			}
			System.out.println("Sound.iTypeSound:" + SoundFiles.activeSet);
		}

		private boolean hasKeyNames()
		{
			try
			{
				// key codes 'A'..'Z'
				for (int i = 65; i < 91; i++)
				{
					getKeyName(i);
				}

				return true;

			}
			catch (Exception e)
			{

			}

			return false;
		}

		public final void sizeChanged(int w, int h)
		{
			System.out.println("+ SIZE CHANGE");
			state.onResize(w, h);
		}

		public final void paint(Graphics g)
		{
			state.render(g);
		}

		// ------------ KEYBOARD EVENT INTERCEPTOR --------------

		public final void keyPressed(int keyCode)
		{
			state.keyPressed(keyCode);
		}

		public final void keyReleased(int keyCode)
		{
			state.keyReleased(keyCode);
		}

		// ------------ POINTER EVENT INTERCEPTOR --------------

		public final void pointerDragged(int x, int y)
		{
			state.pointerDragged(x, y);
		}

		public final void pointerPressed(int x, int y)
		{
			state.pointerPressed(x, y);
		}

		public final void pointerReleased(int x, int y)
		{
			state.pointerReleased(x, y);
		}

		// ------------ STATE INTERCEPTOR EVENT --------------

		public final void hideNotify()
		{
			System.out.println("+ APP PAUSE");
			state.onHidden();

			// Clearing both ends the run loop after its current frame and lets showNotify start a
			// fresh thread.
			thread = null;
			isActive = false;
			System.gc();

		}

		public final void showNotify()
		{
			// A thread is started only when none is recorded, so repeated show events do not start
			// a second loop.
			if (thread == null)
			{
				isActive = true;
				thread = new Thread(this);
				thread.start();
			}

			state.onShown();
		}

		public final void run()
		{
			// A loop whose thread is no longer the recorded one ends, so a quick hide and show
			// leaves only the new loop running.
			while (isActive && thread == Thread.currentThread())
			{
				timePaintBegin = System.currentTimeMillis();

				state.update();

				repaint();
				serviceRepaints();

				// Each frame gets a 43 ms budget. For example, 30 ms of update and paint leaves a
				// 13 ms sleep. Overrunning gives a negative value, Thread.sleep throws, the catch
				// swallows it, and the next frame starts at once.
				long time = 43L - (System.currentTimeMillis() - timePaintBegin);
				try
				{
					Thread.sleep(time);
				}
				catch (Exception e)
				{
				}
			}
		}

		/**
		 * Gives the outer MIDlet the engine held by a canvas.
		 */
		public GameEngine getState(GameCanvas inst)
		{
			return inst.state;
		}
	}
}
