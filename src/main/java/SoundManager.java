/**
 * Plays sounds through one shared static SoundPlayer. playSound() does nothing while soundEnabled
 * is false; otherwise it stops any sound it marked as playing, creates the player and loads clips
 * 0 to 2 on first use, and requests the given id unless clip 0 is playing. stopSound() clears
 * soundPlaying and stops and disables the player. Both methods print errors instead of throwing,
 * so calling stopSound() before any player exists only prints a message.
 */
public final class SoundManager
{
  public static SoundPlayer soundPlayer;
  public static boolean soundPlaying = false;
  public static boolean soundEnabled;
  private GameCanvas canvas;
  
  public SoundManager(GameCanvas canvas)
  {
    this.canvas = canvas;
  }
  
  private void loadSounds()
  {
    if (soundPlayer != null) {
      soundPlayer.stop();
    }
    if (soundPlayer == null) {
      soundPlayer = new SoundPlayer(canvas, 10);
    }
    if (!soundPlayer.hasData(0)) {
      soundPlayer.load(0, 6146, -1, 1);
    }
    if (!soundPlayer.hasData(1)) {
      soundPlayer.load(1, 6144, 1, 1);
    }
    if (!soundPlayer.hasData(2)) {
      soundPlayer.load(2, 6145, 1, 1);
    }
    soundPlayer.setEnabled(true);
  }
  
  public final void playSound(int soundId)
  {
    if (!soundEnabled) {
      return;
    }
    try
    {
      if (soundPlaying) {
        stopSound();
      }
      if (soundPlayer == null) {
        loadSounds();
      }
      if (soundPlayer.isPlaying(0)) {
        return;
      }
      System.out.println("inside media manager");
      
      soundPlaying = true;
      soundPlayer.setEnabled(true);
      soundPlayer.requestPlay(soundId);
    }
    catch (Exception ex)
    {
      System.out.println("error while playing the sound " + ex);
    }
  }
  
  public static void stopSound()
  {
    try
    {
      System.out.println("Here in stop sound");
      
      soundPlaying = false;
      
      soundPlayer.stopPlayback();
      soundPlayer.setEnabled(false);
    }
    catch (Exception ex)
    {
      System.out.println("error while stopping the sound " + ex);
    }
  }
}
