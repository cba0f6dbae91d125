/*
 * Plays three short effects from a SoundPool and one looping track through a MediaPlayer, in
 * reaction to Messenger events that the constructor registers. The pool, the track and the sample
 * ids are static, so every instance shares them. isReady only becomes true in onPrepared, and
 * until then pauseMusic and startMusic do nothing. releaseResource frees either player on its own
 * and nulls it, and the null checks in the other methods then skip it.
 */
package alretra.monstersplatter.free.world;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Bundle;

import com.fightingfishgames.droidengine.core.Messenger;
import com.fightingfishgames.droidengine.core.MessengerReceiver;

import alretra.monstersplatter.free.R;
import alretra.monstersplatter.free.loop.SaveData;

public class SoundHandler implements MessengerReceiver, MediaPlayer.OnPreparedListener
{
    private static int pumpkin_Id;
    private static int holy_water_Id;
    private static int splat_Id;
    
    private static SoundPool sp;
    private static MediaPlayer currentMusic;
    
    /**
     * isStarting makes the first startMusic call do nothing.
     */
    private boolean isReady;
    private boolean isStarting;
    
    private Context context;
    
    public SoundHandler (Context context)
    
    {
        // Set sound-engine and load all sounds.
        
        this.context = context;
        
        // A pool of at most 10 simultaneous streams on the music stream, each sample loaded with
        // priority 1.
        sp = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        pumpkin_Id = sp.load(this.context, R.raw.pumpkin, 1);
        holy_water_Id = sp.load(this.context, R.raw.holy_water, 1);
        splat_Id = sp.load(this.context, R.raw.splat1, 1);
        currentMusic = MediaPlayer.create(this.context, R.raw.horror_sound);
        currentMusic.setOnPreparedListener(this);
        currentMusic.setLooping(true);
        
        // Register sound-engine in the main messenger.
        
        Messenger.register("Base-Chain", this);
        // receive matches each of these names by string equality.
        Messenger.register("Destroy-Pumpkin", this);
        Messenger.register("Destroy-HolyWater", this);
        Messenger.register("Play-Music", this);
        Messenger.register("Start-Music", this);
        Messenger.register("Stop-Music", this);   
         
        // Set sound-engine states.
        
        isStarting = true;
        isReady = false;
    }
    
    public synchronized void pauseMusic()
    
    {
        // Pause current music.
        
        if (currentMusic != null && SaveData.musicsEnable && isReady)
            if (currentMusic.isPlaying())
                currentMusic.pause();
    }
    
    /**
     * After construction, the first Play-Music only clears isStarting. A later one resumes the
     * track if music is enabled, prepared and not already playing.
     */
    public synchronized void startMusic()
    
    {
        // Ignore the first start request, then resume current music.
        
        if (isStarting)
            isStarting = false;
        else
        {
            if (currentMusic != null && SaveData.musicsEnable && isReady)
                if (!currentMusic.isPlaying())
                    currentMusic.start();
        }
    }
    
    public synchronized void releaseResource(boolean soundPool, boolean mediaPlayer)
    
    {
        // Release native resources and null Java objects.
        
        if (mediaPlayer && currentMusic != null)
        {
            currentMusic.release();
            currentMusic = null;
        }
        
        if (soundPool && sp != null)
        {
            sp.release();
            sp = null;
        }
    }

    /**
     * Start-Music starts the track directly, without the isReady and isStarting checks that
     * Play-Music goes through in startMusic.
     */
    @Override
    public void receive(String event, Bundle message) 
    
    {
        // Play selected media.
        
        if (event.equals("Stop-Music"))
            pauseMusic();
        else if (event.equals("Start-Music") && currentMusic != null && SaveData.musicsEnable)
            currentMusic.start();
        else if (event.equals("Play-Music"))
            startMusic();
        
        // Music events also reach this point but match no effect name. Effects are skipped when
        // sounds are disabled or the pool has been released.
        if (!SaveData.soundsEnable || sp == null)
            return;
        
        // Pumpkin and splat play at 0.8 volume on each side and holy water at 1.0. All play once
        // (loop 0) at normal rate.
        if (event.equals("Destroy-Pumpkin"))
            sp.play(pumpkin_Id, 0.8f, 0.8f, 1, 0, 1f);
        else if (event.equals("Destroy-HolyWater"))
            sp.play(holy_water_Id, 1f, 1f, 1, 0, 1f);
        else if (event.equals("Base-Chain"))
            sp.play(splat_Id, 0.8f, 0.8f, 1, 0, 1f);
    }

    /**
     * This is the only place that sets isReady. It starts the track only when music is enabled and
     * it is not already playing.
     */
    @Override
    public void onPrepared(MediaPlayer mp) 
    
    {
        // Start media when is prepared with music setting enable.
        
        isReady = true;
        if (currentMusic != null && SaveData.musicsEnable)
            if (!currentMusic.isPlaying())
                currentMusic.start();
    }
}
