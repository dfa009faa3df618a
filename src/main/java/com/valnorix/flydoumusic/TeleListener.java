/*
 * Pauses the given MediaPlayer while the phone rings and resumes it when the call state returns to
 * idle.
 */
package com.valnorix.flydoumusic;

import android.media.MediaPlayer;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/*功能描述：用于监听电话来电状态
 */

public class TeleListener extends PhoneStateListener
{
	private MediaPlayer mp;
	/**
	 * Set only when this listener paused playback, so idle never restarts a player that was not
	 * playing; off-hook leaves it paused until idle.
	 */
	private boolean ispause = false;

	public TeleListener(MediaPlayer mp)
	{

		this.mp = mp;

	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber)
	{
		super.onCallStateChanged(state, incomingNumber);
		switch (state)
		{
		case TelephonyManager.CALL_STATE_IDLE:
			if (ispause)
			{
				mp.start();
				ispause = false;
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			if (mp.isPlaying())
			{
				ispause = true;
				mp.pause();
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			break;
		}
	}
}
