package com.ixriren.android.common.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundManager {
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private AudioManager mAudioManager;
	private Context mContext;

	public SoundManager(Context tContext) {
		mContext = tContext;
	}

	public void initialize() {
		if (mSoundPool != null) {
			mSoundPool.release();
		}
		mSoundPool    = new SoundPool(4, AudioManager.STREAM_MUSIC, 0); // 안드로이드에서 PCM으로 디코드해서 메모리에 저장해두고 사운드 기능을 제공한다.
		mSoundPoolMap = new HashMap<Integer, Integer>();
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
	}

	public void add(int idx, int resId) {
		mSoundPoolMap.put(idx, mSoundPool.load(mContext, resId, 1));    // 리소스로부터 압축을 풀어 메모리에 로딩
	}

	public void play(int idx,boolean loop) {
		int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 오디오 볼륨 값을 구함

		// 1: sound id
		// 2: 왼쪽 볼륨 값
		// 3: 오른쪽 볼륨 값
		// 4: 우선순위
		// 5: 재생 반복 회수 (-1 : 무한 반복)
		// 6: 재생 속도 (0.5 ~ 2.0)
		int loopCnt = (loop) ? -1 : 0;
		mSoundPool.play(mSoundPoolMap.get(idx), streamVolume, streamVolume, 1, loopCnt, 1f);
	}
}
