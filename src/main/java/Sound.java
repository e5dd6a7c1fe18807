import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;

class Sound
{
    // Plays a WAV file and returns at once; every caller sleeps while it plays. It never throws,
    // so a missing file or no audio line cannot cut a round short.
    public static void play(String file) {
        // The stream closes when the try ends; by then open has already read it into the clip.
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(new File(file))) {
            Clip clip = AudioSystem.getClip();
            // Closing on STOP frees the audio line once playback ends.
            clip.addLineListener(e -> { if(e.getType()==LineEvent.Type.STOP) clip.close(); });
            clip.open(stream);
            clip.start();
        } catch (Exception ex) {
            System.err.println("Sound " + file + ": " + ex);
        }
    }
}
