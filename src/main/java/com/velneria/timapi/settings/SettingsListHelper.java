/*
 * Finds the first setting in a protocol settings list whose converted type equals the given TIM
 * API setting type, or null when none does.
 */
package com.velneria.timapi.settings;

import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.SettingsList;

class SettingsListHelper {
	public static Setting getProtocolSettingWithTimApiSettingType(SettingsList settings, SettingType timApiSettingType)
	{
		for(Setting current : settings.getSetting()) {
			SettingType currentType = com.velneria.timapi.protocol.constants.sixml.SettingType.convert(current.getSettingType());
			// The first match is returned, so any later setting of the same type is ignored.
			if( currentType == timApiSettingType) {
				return current;
			}
		}
		return null;
	}
}
