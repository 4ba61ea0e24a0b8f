/*
 * Samples one period of a sine wave into a table when the object is built. It answers the height
 * at any x by mapping x into a single wavelength and reading the nearest lower table entry.
 */
package com.ixriren.android.common.graphics.flip.math;

public class SinWave2D {

	private float[] mHeightValues;
	public float mFrequency;
	public float mWaveLength;
	public float mOffsetOnY;
	public float mOffset;
	public int mSectionCount;
	public float mMaxHeight;
	
	/**
	 * 
	 * @param maxHeight
	 * @param wavelength
	 * @param offset
	 * @param sectionCount
	 */
	public SinWave2D(float maxHeight, float wavelength, float offset, int sectionCount) {
		mMaxHeight = maxHeight;
		mFrequency = (float) (wavelength/(2*Math.PI));
		mWaveLength = wavelength;
		mOffsetOnY = 0;
		mOffset = offset % wavelength;
		mSectionCount = sectionCount;
		generateSinWaveWithGivenPrecision();
	}
	
	/**
	 * 
	 * @param maxHeight
	 * @param wavelength
	 * @param offset
	 * @param offsetOnY
	 * @param sectionCount
	 */
	public SinWave2D(float maxHeight, float wavelength, float offset, int offsetOnY, int sectionCount) {
		mMaxHeight = maxHeight;
		mFrequency = (float) (wavelength/(2*Math.PI));
		mWaveLength = wavelength;
		mOffsetOnY = offsetOnY;
		mOffset = offset % wavelength;
		mSectionCount = sectionCount; 
		generateSinWaveWithGivenPrecision();
	}
	
	private void generateSinWaveWithGivenPrecision() {
		mHeightValues = new float[mSectionCount+1];
		for(int i = 0 ; i < mHeightValues.length; i++) {
			// Each entry stores sin plus mOffsetOnY/mMaxHeight, so scaling by mMaxHeight in
			// getHeightAt gives maxHeight*sin + offsetOnY. The extra entry at i = sectionCount
			// covers an index that rounds up to the end of the table.
			mHeightValues[i] = (float)Math.sin(i*2*Math.PI/mSectionCount)+mOffsetOnY/mMaxHeight;
		}
	}
	
	/**
	 * Get the height by specified X value.
	 * 
	 * @param x
	 * @return
	 */
	public float getHeightAt(float x) {
		while (x < 0) {
			x += mWaveLength;
		}
		x += mOffset;
		x %= mWaveLength;
		if (x < 0) {
			x += mWaveLength;
		}
		x /= mWaveLength;
		// With wavelength 100, 4 sections, no offset and x = 30, this gives 30/100*4 = 1.2, which
		// truncates to index 1. sin(π/2) = 1, so the result is mMaxHeight.
		x *= mSectionCount;
		return mMaxHeight * mHeightValues[(int)x];
	}

	public float[] getHeights() {
		return mHeightValues;
	}

	public void setHeights(float[] heights) {
		this.mHeightValues = heights;
	}
	
	
}
