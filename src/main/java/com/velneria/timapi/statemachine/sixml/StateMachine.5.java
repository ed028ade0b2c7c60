package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.CardData;
import com.velneria.timapi.Features;
import com.velneria.timapi.FeaturesHardware;
import com.velneria.timapi.FeaturesPayment;
import com.velneria.timapi.FeaturesSixml;
import com.velneria.timapi.Hardware;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.TimException;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.AdminFunctions;
import com.velneria.timapi.constants.DialogFunctions;
import com.velneria.timapi.constants.FinancialTransactions;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.KernelType;
import com.velneria.timapi.constants.NonFinancialTransactions;
import com.velneria.timapi.constants.ProtocolLevel;
import com.velneria.timapi.constants.RemoteFunctions;
import com.velneria.timapi.constants.RequestType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.StatusFunctions;
import com.velneria.timapi.constants.ThirdPartyApps;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.FeatureType;
import com.velneria.timapi.protocol.constants.sixml.HardwareType;
import com.velneria.timapi.protocol.constants.sixml.OptionType;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.constants.sixml.SecurityStatus;
import com.velneria.timapi.protocol.sixml.Feature;
import com.velneria.timapi.protocol.sixml.KernelVersion;
import com.velneria.timapi.protocol.sixml.ProtocolOption;
import com.velneria.timapi.protocol.sixml.Request_Login;
import com.velneria.timapi.protocol.sixml.Response_FeatureRequest;
import com.velneria.timapi.protocol.sixml.Response_FinishCheckout;
import com.velneria.timapi.protocol.sixml.Response_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Response_InitTransaction;
import com.velneria.timapi.protocol.sixml.Response_LoyaltyData;
import com.velneria.timapi.protocol.sixml.Statistic;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A state machine for the SIXML protocol.
 *
 */
public class StateMachine extends AbstractContext
{
  /**
   * Used as the source class name in every logger.entering and logger.exiting call of this state
   * machine.
   */
  public final static String CLASS_NAME = StateMachine.class.getCanonicalName();

  /**
   * Receives the results of every response handler here, either as a notify call or as
   * failRunningRequest on a bad answer.
   */
  private final BackendSixml backend;
  /**
   * When non-null after the feature response, the backend must still allow pending requests;
   * otherwise the running request is failed.
   */
  private RequestType pendingRequest = null;
  // login request; its protocol options are adjusted to the features reported by the terminal.
  private Request_Login requestLogin = null;
  /**
   * Every response handler parses this message, so it must hold the response that belongs to the
   * action being run.
   */
  private XmlNode lastReceivedMessage = null;

  /**
   * Turns the feature response into Features and stores them with the terminal id on the backend.
   * It then adjusts the login request's protocol options and checks that a pending request is
   * allowed. Any parse or conversion error fails the running request with API_INVALID_ANSWER and
   * is rethrown.
   */
  @Override
  public void actionProcessResponseFeatureRequest() throws Exception
  {
    final String methodName = "actionProcessResponseFeatureRequest";
    logger.entering(CLASS_NAME, methodName);

    FeaturesHardware featuresHardware;
    FeaturesPayment featuresPayment;
    FeaturesSixml featuresSixml;
    String terminalId;
    Features features;

    try
    {
      // Everything from here to the end of the try block counts as answer parsing, so any
      // exception is reported as API_INVALID_ANSWER.
      Response_FeatureRequest response = new Response_FeatureRequest(lastReceivedMessage);

      terminalId = response.getTerminalId();

      // features
      final Map<String, FeaturesSixml.Support> supportReverseMap = new HashMap<String, FeaturesSixml.Support>();
      {
        // Values for the three-state SIXML features are the strings "0", "1" and "2".
        supportReverseMap.put("0", FeaturesSixml.Support.DISABLED);
        supportReverseMap.put("1", FeaturesSixml.Support.SUPPORTED);
        supportReverseMap.put("2", FeaturesSixml.Support.MANDATORY);
      }

      // features are adopted from response received
      boolean hardwareDisplayCardholderInstalled = false;
      boolean hardwareDisplayMerchantInstalled = false;
      boolean hardwarePrinterInstalled = false;
      boolean hardwareSettingDisplayBrightness = false;
      boolean hardwareSettingDisplayContrast = false;
      boolean hardwareSettingTonesAlert = false;
      boolean hardwareSettingTonesKeypad = false;
      boolean hardwareSettingPowerManagementMode = false;

      List<String> hardwareListSupportedDisplayLanguages = new ArrayList<String>();

      // payment related features
      boolean paymentDCC = false;
      boolean paymentDeclinedReceipts = false;
      boolean paymentPartialApproval = false;
      boolean paymentPartialCommit = false;
      boolean paymentAccountSelection = false;
      boolean paymentMcr = false;
      boolean paymentSurcharge = false;
      FeaturesPayment.AgeCheckSupport paymentAgeCheckSupport = FeaturesPayment.AgeCheckSupport.NOT_SUPPORTED;
      boolean paymentCtapAvailable = false;

      // more payment related features (EP2)
      boolean ep2Available = false;
      boolean ep2Dcc = false;
      boolean ep2DeclinedReceipts = false;
      boolean ep2MultiAccountSelection = false;
      boolean ep2MultiContractSelection = false;
      boolean ep2Installment = false;
      boolean ep2GiftcardFunctions = false;
      boolean ownRisk2Transactions = false;

      // SIXML related features
      FeaturesSixml.Support sixmlAutoShiftManagement = FeaturesSixml.Support.DISABLED;
      FeaturesSixml.Support sixmlAutoShutterManagement = FeaturesSixml.Support.DISABLED;
      EnumSet<AdminFunctions> sixmlAdminFunctions = EnumSet.noneOf(AdminFunctions.class);
      FeaturesSixml.Support sixmlAutoCommit = FeaturesSixml.Support.DISABLED;
      boolean sixmlRequestRepetition = false;
      EnumSet<FinancialTransactions> sixmlFinancialTransactions = EnumSet.noneOf(FinancialTransactions.class);
      EnumSet<Guides> sixmlGuides = EnumSet.noneOf(Guides.class);
      EnumSet<NonFinancialTransactions> sixmlNonFinancialTransactions = EnumSet.noneOf(NonFinancialTransactions.class);
      HashSet<ProtocolLevel> sixmlProtocolLevels = new HashSet<ProtocolLevel>();
      boolean sixmlSleepTimer = false;
      EnumSet<StatusFunctions> sixmlStatusFunctions = EnumSet.noneOf(StatusFunctions.class);
      EnumSet<DialogFunctions> sixmlDialogFunctions = EnumSet.noneOf(DialogFunctions.class);
      boolean sixmlAllowClosedCardInsertion = false;
      boolean sixmlFastNotificationMode = false;
      boolean sixmlPersistentState = false;
      boolean ep2ReferencedTransactions = false;
      boolean ep2DeferredAuthorisation = false;
      boolean deferredAuthorisation = false;
      boolean ep2CredentialOnFile = false;
      boolean credentialOnFile = false;
      EnumSet<RemoteFunctions> sixmlRemoteFunctions = EnumSet.noneOf(RemoteFunctions.class);
      boolean sixmlCustomInitTransactionScreen = false;
      boolean sixmlWakeUp = false;
      boolean sixmlLongEcrInfoSupported = false;
      boolean sixmlSwUpdateInformation = false;
      EnumSet<ThirdPartyApps> thirdPartyApps = EnumSet.noneOf(ThirdPartyApps.class);
      // A feature missing from the response keeps the default set above. If a feature type appears
      // twice, the later entry wins, except protocol levels and display languages, which
      // accumulate.
      for (Feature f : response.getFeatures().getFeature())
      {
        // Unknown feature codes come back as null and are skipped instead of failing the whole
        // response.
        FeatureType featureType = FeatureType.withValueIfValid(f.getFeatureType());
        if (featureType == null)
        {
          // ignore unsupported features.
          continue;
        }
        switch (featureType)
        {
          case HARDWARE_DISPLAY_CARDHOLDER_INSTALLED:
          {
            // For every boolean feature, only the exact string "1" means true; "0", "2", " 1" or
            // any other value gives false.
            hardwareDisplayCardholderInstalled = f.getValue().equals("1");
            break;
          }
          case HARDWARE_DISPLAY_MERCHANT_INSTALLED:
          {
            hardwareDisplayMerchantInstalled = f.getValue().equals("1");
            break;
          }
          case HARDWARE_PRINTER_INSTALLED:
          {
            hardwarePrinterInstalled = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_DISPLAY_BRIGHTNESS:
          {
            hardwareSettingDisplayBrightness = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_DISPLAY_CONTRAST:
          {
            hardwareSettingDisplayContrast = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_TONES_ALERT:
          {
            hardwareSettingTonesAlert = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_TONES_KEYPAD:
          {
            hardwareSettingTonesKeypad = f.getValue().equals("1");
            break;
          }
          case PAYMENT_DCC:
          {
            paymentDCC = f.getValue().equals("1");
            break;
          }
          case PAYMENT_DECLINED_RECEIPTS:
          {
            paymentDeclinedReceipts = f.getValue().equals("1");
            break;
          }
          case PAYMENT_PARTIAL_APPROVAL:
          {
            paymentPartialApproval = f.getValue().equals("1");
            break;
          }
          case PAYMENT_PARTIAL_COMMIT:
          {
            paymentPartialCommit = f.getValue().equals("1");
            break;
          }
          case EP2_AVAILABLE:
          {
            ep2Available = f.getValue().equals("1");
            break;
          }
          case EP2_DCC:
          {
            ep2Dcc = f.getValue().equals("1");
            break;
          }
          case EP2_DECLINED_RECEIPTS:
          {
            ep2DeclinedReceipts = f.getValue().equals("1");
            break;
          }
          case EP2_MULTI_ACCOUNT_SELECTION:
          {
            ep2MultiAccountSelection = f.getValue().equals("1");
            break;
          }
          case EP2_MULTI_CONTRACT_SELECTION:
          {
            ep2MultiContractSelection = f.getValue().equals("1");
            break;
          }
          case SIXML_ADMIN_FUNCTIONS:
          {
            // Bit-mask features are hexadecimal, e.g. "1F" parses to 31. A non-hex value, or one
            // above 7FFFFFFF, throws NumberFormatException and so fails the request as an invalid
            // answer.
            sixmlAdminFunctions = com.velneria.timapi.protocol.constants.sixml.AdminFunctions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_AUTO_COMMIT:
          {
            sixmlAutoCommit = supportReverseMap.get(f.getValue());
            break;
          }
          case SIXML_AUTO_SHIFT_MANAGEMENT:
          {
            sixmlAutoShiftManagement = supportReverseMap.get(f.getValue());
            break;
          }
          case SIXML_AUTO_SHUTTER_MANAGEMENT:
          {
            sixmlAutoShutterManagement = supportReverseMap.get(f.getValue());
            break;
          }
          case SIXML_DIALOG_FUNCTIONS:
          {
            sixmlDialogFunctions = com.velneria.timapi.protocol.constants.sixml.DialogFunctions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_FINANCIAL_TRANSACTIONS:
          {
            sixmlFinancialTransactions = com.velneria.timapi.protocol.constants.sixml.FinancialTransactions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_GUIDES:
          {
            sixmlGuides = com.velneria.timapi.protocol.constants.sixml.Guides.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_NON_FINANCIAL_TRANSACTIONS:
          {
            sixmlNonFinancialTransactions = com.velneria.timapi.protocol.constants.sixml.NonFinancialTransactions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_PROTOCOL_LEVEL:
          {
            // Unlike the bit masks, the protocol level is parsed as decimal. Each
            // SIXML_PROTOCOL_LEVEL entry adds one level to the set.
            ProtocolLevel protocolLevel = com.velneria.timapi.protocol.constants.sixml.ProtocolLevel.convertIfValid(Integer.parseInt(f.getValue()));
            if (protocolLevel != null)
            {
              // if protocol level is not supported, we do not recognize the level. We just do
              // not add it to the set.
              sixmlProtocolLevels.add(protocolLevel);
            }
            break;
          }
          case SIXML_REMOTE_FUNCTIONS:
          {
            sixmlRemoteFunctions = com.velneria.timapi.protocol.constants.sixml.RemoteFunctions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_SLEEP_TIMER:
          {
            sixmlSleepTimer = f.getValue().equals("1");
            break;
          }
          case SIXML_STATUS_FUNCTIONS:
          {
            sixmlStatusFunctions = com.velneria.timapi.protocol.constants.sixml.StatusFunctions.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case SIXML_SW_UPDATE_INFORMATION:
          {
            sixmlSwUpdateInformation = f.getValue().equals("1");
            break;
          }
          case SIXML_REQUEST_REPETITION:
          {
            sixmlRequestRepetition = f.getValue().equals("1");
            break;
          }
          case SIXML_ALLOW_CLOSED_CARD_INSERTION:
          {
            sixmlAllowClosedCardInsertion = f.getValue().equals("1");
            break;
          }
          case SIXML_FAST_NOTIFICATION_MODE:
          {
            sixmlFastNotificationMode = f.getValue().equals("1");
            break;
          }
          case SIXML_PERSISTENT_STATE:
          {
            sixmlPersistentState = f.getValue().equals("1");
            break;
          }
          case HARDWARE_SETTING_POWER_MANAGEMENT_MODE:
          {
            hardwareSettingPowerManagementMode = f.getValue().equals("1");
            break;
          }
          case CREDENTIAL_ON_FILE:
          {
            credentialOnFile = f.getValue().equals("1");
            break;
          }
          case DEFERRED_AUTHORISATION:
          {
            deferredAuthorisation = f.getValue().equals("1");
            break;
          }
          case EP2_CREDENTIAL_ON_FILE:
          {
            ep2CredentialOnFile = f.getValue().equals("1");
            break;
          }
          case EP2_DEFERRED_AUTHORISATION:
          {
            ep2DeferredAuthorisation = f.getValue().equals("1");
            break;
          }
          case EP2_GIFTCARD_FUNCTIONS:
          {
            ep2GiftcardFunctions = f.getValue().equals("1");
            break;
          }
          case EP2_INSTALLMENT:
          {
            ep2Installment = f.getValue().equals("1");
            break;
          }
          case OWN_RISK2_TRANSACTIONS:
          {
            ownRisk2Transactions = f.getValue().equals("1");
            break;
          }
          case EP2_REFERENCED_TRANSACTIONS:
          {
            ep2ReferencedTransactions = f.getValue().equals("1");
            break;
          }
          case SIXML_CUSTOM_INIT_TRANSACTION_SCREEN:
          {
            sixmlCustomInitTransactionScreen = f.getValue().equals("1");
            break;
          }
          case SIXML_WAKE_UP:
          {
            sixmlWakeUp = f.getValue().equals("1");
            break;
          }
          case HARDWARE_LIST_SUPPORTED_DISPLAY_LANGUAGES:
          {
            // iterate over all supported display languages
            for (String language : f.getValue().split(","))
            {
              // "de, fr ,en" gives "de", "fr" and "en". An empty value gives one empty entry,
              // since split on "" returns a single empty string.
              hardwareListSupportedDisplayLanguages.add(language.trim());
            }
            break;
          }
          case SIXML_LONG_ECR_INFO_SUPPORTED:
          {
            sixmlLongEcrInfoSupported = f.getValue().equals("1");
            break;
          }
          case PAYMENT_ACCOUNT_SELECTION:
          {
            paymentAccountSelection = f.getValue().equals("1");
            break;
          }
          case PAYMENT_MCR:
          {
            paymentMcr = f.getValue().equals("1");
            break;
          }
          case PAYMENT_SURCHARGE:
          {
            paymentSurcharge = f.getValue().equals("1");
            break;
          }
          case EP2_AGE_CHECK:
          {
            // "1" and "2" select the two age-check modes; any other value resets support to
            // NOT_SUPPORTED, even if an earlier entry set it.
            switch (f.getValue())
            {
              case "1":
              {
                paymentAgeCheckSupport = FeaturesPayment.AgeCheckSupport.ONLY_AGE_CHECK;
                break;
              }
              case "2":
              {
                paymentAgeCheckSupport = FeaturesPayment.AgeCheckSupport.TRANSACTION_AGE_CHECK;
                break;
              }
              default:
              {
                paymentAgeCheckSupport = FeaturesPayment.AgeCheckSupport.NOT_SUPPORTED;
                break;
              }
            }
            break;
          }
          case THIRD_PARTY_APPS:
          {
            // Hexadecimal bit mask like the SIXML function sets above.
            thirdPartyApps = com.velneria.timapi.protocol.constants.sixml.ThirdPartyApps.convert(Integer.parseInt(f.getValue(), 16));
            break;
          }
          case CTAP_AVAILABLE:
          {
            paymentCtapAvailable = f.getValue().equals("1");
            break;
          }
          default:
          {
            // unused feature
            break;
          }
        }
      }

      // The constructors take positional arguments, so adding a feature means keeping these
      // argument lists in the constructors' order.
      featuresHardware = new FeaturesHardware(hardwareDisplayCardholderInstalled, hardwareDisplayMerchantInstalled, hardwarePrinterInstalled, hardwareSettingDisplayBrightness, hardwareSettingDisplayContrast, hardwareSettingTonesAlert, hardwareSettingTonesKeypad, hardwareSettingPowerManagementMode, hardwareListSupportedDisplayLanguages.toArray(new String[hardwareListSupportedDisplayLanguages.size()]));
      featuresPayment = new FeaturesPayment(paymentDCC, paymentDeclinedReceipts, paymentPartialApproval, paymentPartialCommit, ep2Available, ep2Dcc, ep2DeclinedReceipts, ep2MultiAccountSelection, ep2MultiContractSelection, ep2Installment, ep2GiftcardFunctions, ownRisk2Transactions, paymentAccountSelection, paymentMcr, paymentSurcharge, paymentAgeCheckSupport, paymentCtapAvailable);
      featuresSixml = new FeaturesSixml(sixmlAdminFunctions, sixmlAutoCommit, sixmlAutoShiftManagement, sixmlAutoShutterManagement, sixmlRequestRepetition, sixmlFinancialTransactions, sixmlGuides, sixmlNonFinancialTransactions, sixmlProtocolLevels, sixmlSleepTimer, sixmlStatusFunctions, sixmlDialogFunctions, sixmlAllowClosedCardInsertion, sixmlFastNotificationMode, sixmlPersistentState, ep2ReferencedTransactions, ep2DeferredAuthorisation, deferredAuthorisation, ep2CredentialOnFile, credentialOnFile, sixmlRemoteFunctions, sixmlCustomInitTransactionScreen, sixmlWakeUp, sixmlLongEcrInfoSupported, sixmlSwUpdateInformation, thirdPartyApps);

      features = new Features(featuresHardware, featuresPayment, featuresSixml);

      // log providers are optional in the response
      if (response.getLogProviders() != null)
      {
        ConvertSIXml2TimApi.convertLogProviders(response.getLogProviders());
      }
    }
    catch (Exception e)
    {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    // Terminal id and features are stored only after the whole response parsed. A parse failure
    // therefore leaves the previously stored values untouched.
    backend.setTerminalId(terminalId);
    backend.setFeatures(features);

    // With no login request there are no protocol options to adapt, but the pending-request check
    // below still runs.
    if (requestLogin != null)
    {
      // disable auto commit in the login request if the terminal does not support it
      if (backend.getTerminal().getSettings().isAutoCommit() && backend.getSupportAutoCommit() == FeaturesSixml.Support.DISABLED)
      {
        for (ProtocolOption option : requestLogin.getProtocolOptionList().getProtocolOption())
        {
          if (option.getOptionType().equals(OptionType.SIXML_AUTO_COMMIT.value))
          {
            option.setValue("0");
          }
        }
      }

      // disable persistent state in the login request if the terminal does not support it
      if (backend.getTerminal().getSettings().isPersistentState() && !features.getSixml().getPersistentState())
      {
        for (ProtocolOption option : requestLogin.getProtocolOptionList().getProtocolOption())
        {
          if (option.getOptionType().equals(OptionType.SIXML_PERSISTENT_STATE.value))
          {
            option.setValue("0");
          }
        }
      }

      // set protocol level for send of subsequent request
      int currentProtocolLevel = ConvertTimApi2SIXml.findMatchingProtocolLevel(backend.getTerminal());
      // Zero means no protocol level matches. The running request is failed and the same result
      // code is thrown, so no further processing of this response happens. The terminal id and
      // features stay stored.
      if (currentProtocolLevel == 0)
      {
        // no matching protocol level, fail running request
        backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
      }
      else
      {
        for (ProtocolOption option : requestLogin.getProtocolOptionList().getProtocolOption())
        {
          if (option.getOptionType().equals(OptionType.SIXML_PROTOCOL_LEVEL.value))
          {
            option.setValue(String.format("%d", currentProtocolLevel));
          }
        }
      }

    }

    // Runs after the features are stored, so they remain set even when the pending request is
    // refused.
    if (pendingRequest != null)
    {
      if (!backend.isPendingRequestAllowed())
      {
        // pending request is not allowed, fail running request
        backend.failRunningRequest(new TimException(ResultCode.API_FUNCTION_DISALLOWED));
        throw new TimException(ResultCode.API_FUNCTION_DISALLOWED);
      }
    }

    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseFinishCheckout() throws Exception
  {
    final String methodName = "actionProcessResponseFinishCheckout";
    logger.entering(CLASS_NAME, methodName);
    // This is not inside a try block: a parse error propagates directly, without
    // failRunningRequest being called.
    Response_FinishCheckout response = new Response_FinishCheckout(lastReceivedMessage);

    // notify backend
    backend.notifyFinishCheckoutCompleted(null, ConvertSIXml2TimApi.convertCheckoutInformation(response.getVasCheckoutInformation()));
    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseHardwareInformation() throws Exception
  {
    final String methodName = "actionProcessResponseHardwareInformation";
    logger.entering(CLASS_NAME, methodName);
    HardwareInformationResponse hardwareInformationResponse;

    try
    {
      // As in the feature response, any exception in this block fails the running request with
      // API_INVALID_ANSWER before being rethrown.
      Response_HardwareInformation response = new Response_HardwareInformation(lastReceivedMessage);

      ArrayList<Hardware> hardwareList = new ArrayList<Hardware>();
      for (com.velneria.timapi.protocol.sixml.Hardware hardware : response.getHardwareList().getHardware())
      {
        // ignore all unknown hardware
        if (HardwareType.convertIfValid(hardware.getHardwareType()) == null)
        {
          continue;
        }
        hardwareList.add(new Hardware(HardwareType.convert(hardware.getHardwareType()),
                hardware.getSerialNumber(),
                ConvertSIXml2TimApi.convertTimeDateOrNull(hardware.getProductionDate()),
                hardware.getProductVersion(),
                hardware.getFirmwareVersion(),
                SecurityStatus.convertIfValid(hardware.getSecurityStatus()),
                ConvertSIXml2TimApi.convertTimeDateOrNull(hardware.getLastCleaningDate()),
                hardware.getImsi(), hardware.getImei(), hardware.getIccid(), hardware.getHardwareAddress(),
                hardware.getHardwareDescription()));
      }

      HashMap<KernelType, String> kernelTypeMap = new HashMap<KernelType, String>();
      // The kernel version list is optional; kernel types that convertIfValid does not recognise
      // are dropped, and a repeated kernel type keeps the last value.
      if (response.getKernelVersionList() != null)
      {
        for (KernelVersion kernelVersionValue : response.getKernelVersionList().getKernelVersion())
        {
          KernelType kernelType = com.velneria.timapi.protocol.constants.sixml.KernelType.convertIfValid(kernelVersionValue.getKernelType());
          if (kernelType != null)
          {
            kernelTypeMap.put(kernelType, kernelVersionValue.getValue());
          }
        }
      }

      HashMap<SettingType, String> settingsMap = new HashMap<SettingType, String>();
      if (response.getSettingsList() != null)
      {
        // A repeated setting type overwrites the earlier value in the map.
        for (com.velneria.timapi.protocol.sixml.Setting setting : response.getSettingsList().getSetting())
        {
          settingsMap.put(com.velneria.timapi.protocol.constants.sixml.SettingType.convert(setting.getSettingType()),
                  setting.getValue());
        }
      }

      HashMap<String, String> statisticsMap = new HashMap<String, String>();
      // Statistics are collected only when the terminal's configured guides include UNATTENDED.
      // Otherwise the map stays empty even if the response carries statistics.
      if (backend.getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED))
      {
        if (response.getStatisticsList() != null)
        {
          for (Statistic statistic : response.getStatisticsList().getStatistic())
          {
            statisticsMap.put(statistic.getStatisticType(), statistic.getValue());
          }
        }
      }

      int batteryLevel;
      boolean batteryChargingFlag;

      // Without battery information, the level is reported as 100 and charging as true.
      if (response.getBatteryInformation() != null)
      {
        batteryLevel = response.getBatteryInformation().getBatteryLevel().intValue();
        batteryChargingFlag = response.getBatteryInformation().getBatteryChargingFlag();
      }
      else
      {
        batteryLevel = 100;
        batteryChargingFlag = true;
      }
      hardwareInformationResponse = new HardwareInformationResponse(hardwareList, kernelTypeMap, settingsMap, statisticsMap, batteryLevel, batteryChargingFlag);
    }
    catch (Exception e)
    {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    // notify backend
    backend.notifyHardwareInformationCompleted(null, hardwareInformationResponse);
    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseInitTransaction() throws Exception
  {
    final String methodName = "actionProcessResponseInitTransaction";
    logger.entering(CLASS_NAME, methodName);

    CardData cardData;
    try
    {
      Response_InitTransaction response = new Response_InitTransaction(lastReceivedMessage);
      // Card data may be absent from the response; the OrNull conversion covers that case.
      cardData = ConvertSIXml2TimApi.convertCardDataOrNull(response.getCardData());
    }
    catch (Exception e)
    {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    // notify backend
    backend.notifyInitTransactionCompleted(null, cardData);
    logger.exiting(CLASS_NAME, methodName, cardData);
  }

  @Override
  public void actionProcessResponseInitTransactionWithDialog() throws Exception
  {
    final String methodName = "actionProcessResponseInitTransactionWithDialog";
    logger.entering(CLASS_NAME, methodName);

    final InitTransactionResponse response;
    try
    {
      Response_InitTransaction sixmlResponse = new Response_InitTransaction(lastReceivedMessage);
      // Both the reason and the card data are converted inside the try block, so a reason that
      // fails to convert fails the request as an invalid answer.
      response = new InitTransactionResponse(Reason.convert(sixmlResponse.getReason()), ConvertSIXml2TimApi.convertCardDataOrNull(sixmlResponse.getCardData()));
    }
    catch (Exception e)
    {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }
    // notify backend
    backend.notifyInitTransactionWithDialogCompleted(null, response);
    logger.exiting(CLASS_NAME, methodName, response);
  }

  @Override
  public void actionProcessResponseLogin() throws Exception
  {
    final String methodName = "actionProcessResponseLogin";
    logger.entering(CLASS_NAME, methodName);
    // login response is currently not processed to update internal state machine state
    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseLogout() throws Exception
  {
    final String methodName = "actionProcessResponseLogout";
    logger.entering(CLASS_NAME, methodName);
    // notify backend
    backend.notifyLogoutCompleted(null);
    logger.exiting(CLASS_NAME, methodName);
  }

  @Override
  public void actionProcessResponseLoyaltyData() throws Exception
  {
    final String methodName = "actionProcessResponseLoyaltyData";
    logger.entering(CLASS_NAME, methodName);
    // Not wrapped in a try block, like the finish-checkout handler. Here the card data goes
    // through convertCardData rather than the OrNull variant used for init transaction.
    Response_LoyaltyData response = new Response_LoyaltyData(lastReceivedMessage);
    // notify backend
    backend.notifyLoyaltyDataCompleted(null, ConvertSIXml2TimApi.convertCardData(response.getCardData()));
    logger.exiting(CLASS_NAME, methodName);
  }
}
