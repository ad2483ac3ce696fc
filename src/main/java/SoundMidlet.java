/*
 * Shows the game canvas, runs it on its own thread and plays numbered sound tracks through one
 * static Player. Tracks 0 to 8 are packed into one array by loadTracks. Tracks from 9 on are read
 * from resource "/0" into the canvas buffer when played. Each track's first byte picks the media
 * type, and the bytes after it go to the Player.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public final class SoundMidlet extends MIDlet
{
	public static Display display;
	public static GameCanvas screen;
	private static Thread thread;
	// offset/length pairs, one pair per track
	private static final int[] trackTable =
	{
		27547, 455, 28002, 429, 28431, 476, 28907, 280, 29187, 175, 29362, 193, 29555, 416, 29971, 128, 30099, 5173, 35272, 4437, 39709, 3148, 42857, 1427, 44284, 916, 45200, 3023
	};
	/**
	 * Holds tracks 0 to 8 back to back in table order; 455+429+476+280+175+193+416+128+5173 =
	 * 7725.
	 */
	private static final byte[] trackData = new byte[7725];
	private static int currentTrack = -1;
	private static Player player;
	private static boolean switching;


	public SoundMidlet()
	{
		super();
		display = Display.getDisplay(this);
		screen = new GameCanvas(this);
		GameData.load(2);
	}


	public final void startApp()
	{
		// startApp can run again after a pause, so the check keeps a second game thread from
		// starting.
		if (thread == null)
		{
			display.setCurrent(screen);
			thread = new Thread(screen);
			thread.start();
		}
	}


	public final void pauseApp()
	{
	}


	public final void destroyApp(boolean destroyReq)
	{
		thread = null;
	}


	public static final int getCurrentTrack()
	{
		return currentTrack;
	}


	private static final Player createPlayer(int track, byte[] data, boolean fromBuffer)
	{
		// Preloaded tracks start at their file offset minus the first offset, because loadTracks
		// packs them from trackTable[0]. For track 2 that is 28431-27547 = 884, which is 455+429.
		int index = fromBuffer ? 0 : (trackTable[(track << 1)] - trackTable[0]);

		String type;
		if(data[index] == 0)
		{
			type =  "audio/midi";
		}
		else if(data[index] == 3)
		{
			type =  "audio/x-wav";
		}
		else
		{
			type =  "audio/amr";
		}
		try
		{
			// The stream skips the type byte, so its length is one less than the table length. On
			// failure the null result makes realize in playTrack throw, and playTrack catches it.
			return Manager.createPlayer(new ByteArrayInputStream(data, index + 1, trackTable[(track << 1) + 1] - 1), type);
		}
		catch(Throwable e)
		{
		}

		return null;
	}

	public static final void loadTracks()
	{
		try
		{
			for (int index = 0, i = 0; i != 9; ++i)
			{
				int track = i << 1;
				int size = trackTable[track + 1];

				System.arraycopy(GameCanvas.readBytes(trackTable[track], size), 0, trackData, index, size);
				index += size;
			}
		}
		catch(Throwable e)
		{
		}
	}


	public static final void playTrack(int track, boolean loop)
	{
		if (GameCanvas.settings[6] != 1)
		{
			return;
		}
		if (InputState.x != -1 && InputState.active)
		{
			return;
		}
		// While track 8, track 10 or track 9 is still playing, other tracks are ignored, except
		// that track 9 can give way to track 10.
		if (((currentTrack == 9 && track != 10) || currentTrack == 8 || currentTrack == 10) && player != null && player.getState() == Player.STARTED)
		{
			return;
		}
		// Stops a call that arrives while a switch is in progress from closing the Player
		// mid-setup.
		if (switching)
		{
			return;
		}
		switching = true;

		try
		{
			if (player != null)
			{
				player.close();
				player = null;
			}
			// tracks from 9 on are not preloaded and are read from the resource file
			if (track >= 9)
			{
				GameCanvas.openResource("/0");
				GameCanvas.readIntoBuffer(trackTable[(track << 1)], trackTable[(track << 1) + 1]);
				player = createPlayer(track, GameCanvas.buffer, true);
				GameCanvas.closeResource();
			}
			else
			{
				player = createPlayer(track, trackData, false);
			}
			player.realize();
			player.prefetch();
			if(track == 8)
			{
				VolumeControl volCont = (VolumeControl) ((Controllable)player).getControl("VolumeControl");
				if (volCont != null)
				{
					volCont.setLevel(50);
				}
			}
			if (!loop)
			{
				// A loop count of 1 plays once, and -1 repeats until the Player is stopped.
				player.setLoopCount(1);
			}
			else
			{
				player.setLoopCount(-1);
			}
			currentTrack = track;
			player.start();
		}
		catch (Throwable e)
		{
		}
		switching = false;
	}

	public static final void playTrack(int track)
	{
		playTrack(track, false);
	}

	public static final void stopTrack()
	{
		if (currentTrack < 0)
		{
			return;
		}
		// currentTrack is only reset for a track from 9 on that is no longer playing. A stopped
		// lower track keeps its number.
		if (currentTrack >= 9 && (player == null || Player.STARTED != player.getState()))
		{
			currentTrack = -1;
		}
		if (player != null && player.getState() != Player.CLOSED)
		{
			try
			{
				player.stop();
				player.close();
				player = null;
			}
			catch (Exception e)
			{
			}
		}
	}
}
