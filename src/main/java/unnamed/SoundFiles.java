package unnamed;

public final class SoundFiles {
	
	/**
	 * Each row pairs a MIDI file with an MP3 file for one sound.
	 */
	public static final String[][] soundFiles = new String[][] { 
		
		{ "background.mid", "background.mp3" }, 
		{ "", "shot.mp3" }, 
		{"explosion.mid", "explosion.mp3" },
		{"items.mid", "items.mp3"}, 
		{"newlevel.mid", "newlevel.mp3"}, 
		{"click.mid", "click.mp3" }
		
	};
	
	public static final byte soundCount = (byte) soundFiles.length;
	public static byte midiSet = 0, mp3Set = 1, activeSet;
	
	static {
		// The MIDI files are in use until GMain's probe plays an MP3.
		activeSet = midiSet;
	}

}
