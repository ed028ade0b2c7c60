/*
 * Holds one magnetic-track record as a track number plus its data string. For track 2, the
 * data-taking constructor normalises the string by removing leading and trailing '?' or 'F'
 * characters and turning every 'D' into '='. createSavedState and the saved-state constructor
 * round-trip the stored, already normalised string.
 */
package com.velneria.timapi;

import com.velneria.timapi.internal.TimSavedState;

public class CardTrackData {

	private final int trackNum;
	private final String data;


	public TimSavedState createSavedState() {
		final TimSavedState state = new TimSavedState("cardTrackData");
		state.addInteger("trackNum", trackNum);
		state.addString("data", data);
		return state;
	}

	public byte[] getData() {
		// String.getBytes() encodes with the platform default charset, so for non-ASCII data the
		// bytes can differ between machines.
		return data.getBytes();
	}

	public String getDataString() {
		return data;
	}

	public int getTrackNum() {
		return trackNum;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(getClass().getCanonicalName());
		builder.append("(trackNum=").append(trackNum);
		builder.append(" data='").append(data).append("'");
		builder.append(")");
		return builder.toString();
	}

    /**
     * For track 2, data must be non-null because its length is read. Other track numbers keep data
     * untouched, including null.
     */
    public CardTrackData(int trackNum, String data) {
    	if (trackNum == 2) {
			// strip leading and trailing sentinel characters ('?' or 'F') and use '=' as field separator
			int firstIndex = 0;
			if (data.length() > 0 && (data.charAt(0) == '?' || data.charAt(0) == 'F')) {
				firstIndex = 1;
			}
			int lastIndex = data.length();
			// The second-last character is checked first, so a sentinel followed by one more
			// character drops both. For example, "?1234D2512?" has '2' second-last and '?' last,
			// so lastIndex goes from 11 to 10 and the result is "1234=2512".
			if (data.length() > 1 && (data.charAt(lastIndex - 2) == '?' || data.charAt(lastIndex - 2) == 'F')) {
				lastIndex -= 2;
			} else if (data.length() > 0 && (data.charAt(lastIndex - 1) == '?' || data.charAt(lastIndex - 1) == 'F')) {
				lastIndex -= 1;
			}
			// Math.max keeps the end index from falling below the start. For "?", firstIndex
			// becomes 1 and lastIndex 0, so substring(1, 1) yields "" instead of throwing.
			data = data.substring(firstIndex, Math.max(firstIndex, lastIndex)).replace('D', '=');
		}
		this.trackNum = trackNum;
		this.data = data;
    }

	/**
	 * Restores data as stored, without stripping again, because createSavedState saved the already
	 * normalised string.
	 */
	public CardTrackData(TimSavedState state) {
		trackNum = state.getInteger("trackNum");
		data = state.getString("data");
	}

}
