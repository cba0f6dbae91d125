package alretra.monstersplatter.free.loop;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Impostazioni e progressi del giocatore, salvati nelle preferenze dell'applicazione.
 */
public class SaveData {
	
	/** Nome del file delle preferenze. */
	public static final String PREFERENCES = "SaveData";
	
	public static boolean bestGraphics = true;
	public static boolean musicsEnable = true;
	public static boolean soundsEnable = true;
	/** True finche' il giocatore non ha completato il tutorial. */
	public static boolean needHowTo = true;
	/** 0-9: livelli 5, 10, ... 50 raggiunti; 10: modalita' endless sbloccata. */
	public static boolean[] levels = new boolean[11];
	
	/**
	 * Carica impostazioni e progressi; un nuovo giocatore ha tutto attivo e nessun livello.
	 */
	public static void loadGameProgress(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		bestGraphics = prefs.getBoolean("bestGraphics", true);
		musicsEnable = prefs.getBoolean("musicsEnable", true);
		soundsEnable = prefs.getBoolean("soundsEnable", true);
		needHowTo = prefs.getBoolean("needHowTo", true);
		for(int i=0; i<levels.length; i++) {
			levels[i] = prefs.getBoolean("level" + i, false);
		}
	}
	
	public static void saveGameProgress(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
		editor.putBoolean("bestGraphics", bestGraphics);
		editor.putBoolean("musicsEnable", musicsEnable);
		editor.putBoolean("soundsEnable", soundsEnable);
		editor.putBoolean("needHowTo", needHowTo);
		for(int i=0; i<levels.length; i++) {
			editor.putBoolean("level" + i, levels[i]);
		}
		editor.commit();
	}
}
