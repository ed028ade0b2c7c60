/*
 * Decides whether a change-settings request may go ahead, looking only at an own-risk-2 activation
 * setting inside it. A request without that setting always passes. Otherwise it is refused when
 * the caller's payment features lack own-risk-2 support, or when the requested value ("1"
 * activate, "0" deactivate) matches the terminal's current activation status. On refusal the
 * caller is notified of completion with the error before false is returned.
 */
package com.velneria.timapi.settings;

import com.velneria.timapi.TimException;
import com.velneria.timapi.backends.Backend;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.protocol.sixml.Request_ChangeSettings;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.SettingsList;

public class RequestChangeSettingsHelper {

	public static boolean checkRequestCanBeExecuted(Request_ChangeSettings request, Backend caller) throws TimException
	{
		SettingsList settings = request.getSettingsList();
		Setting    ownRisk2Setting = SettingsListHelper.getProtocolSettingWithTimApiSettingType(settings, SettingType.OWN_RISK2ACTIVATION);
		
		if(ownRisk2Setting == null) {
			//ownRisk2 setting is not inside this request
			return true;
		}
		
		if(!caller.getFeatures().getPayment().canEp2OwnRisk2()) {
			//device does not support any ownRisk2 related request
			TimException error = new TimException(ResultCode.API_DISABLED_FEATURE);
			caller.notifyChangeSettingsCompleted(error);
			return false;
		} else if((caller.getTerminalStatus().getOwnRisk2ActivationStatus() == true &&
				"1".equals(ownRisk2Setting.getValue())) ||
				(caller.getTerminalStatus().getOwnRisk2ActivationStatus() == false &&
				"0".equals(ownRisk2Setting.getValue())) ) {
			//Do not allow to activate when OwnRisk2 is already activated and 
			//vice-versa
			TimException error = new TimException(ResultCode.API_FUNCTION_DISALLOWED);
			// For example, with status active, a value of "1" is refused here; any value other
			// than "1" or "0" passes both checks.
			caller.notifyChangeSettingsCompleted(error);
			return false;
		}
		return true;
	}

}
