/* Stand-in for the phone's media Manager: MicroEmulator 2.0.4's own player reports every sound as
   lasting 0. This one decodes the sound with Java Sound (MP3 through mp3spi), plays it on a Clip and
   reports the Clip's real length. Only the member that P calls. */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.InputStream;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

public final class Manager {
	/**
	 * The type is ignored here; the phone's Manager uses it as the content type.
	 */
	public static Player createPlayer(InputStream stream, String type) throws MediaException {
		try {
			AudioInputStream in = AudioSystem.getAudioInputStream(new BufferedInputStream(stream));
			AudioFormat f = in.getFormat();
			AudioFormat pcm = new AudioFormat(f.getSampleRate(), 16, f.getChannels(), true, false);
			final Clip clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(pcm, in));
			return new Player() {
				// Does nothing; JSR-135 players do their loading in realize.
				public void realize() {
				}

				public void start() {
					clip.start();
				}

				// let the sound finish: closing a Clip that still plays stalls
				public void close() {
					// Waits for the sound to end, unlike JSR-135, where close stops playback at
					// once.
					clip.drain();
					clip.close();
				}

				public long getDuration() {
					return clip.getMicrosecondLength();
				}
			};
		} catch (Exception e) {
			throw new MediaException(e.toString());
		}
	}
}
