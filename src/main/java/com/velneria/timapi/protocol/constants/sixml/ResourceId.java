/*
 * Translates resource identifiers in both directions between the public ResourceId constants and
 * the integer values used on the protocol side. A static initializer fills a forward map from
 * constant to number, with one put per constant. It then derives the reverse map by walking the
 * forward map's entries, so the forward table is the single source for both directions. The three
 * static methods only read these two maps, which stay fixed once class initialization finishes. A
 * miss behaves differently per direction: constant-to-number throws, while both number-to-constant
 * methods return null.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * Convert between ResourceId and the protocol resource ID values.
 */
public final class ResourceId {

  /**
   * Private and empty so that no instance can be created. Every member is static, and callers
   * reach the conversions only through the static methods.
   */
  private ResourceId() {
  }

  /**
   * Forward table keyed by the public constant, holding the protocol number. Static initializers
   * execute in textual order, so this declaration-time initialization runs before the static block
   * below. The block's puts depend on it, so this field must stay above the block. Only that block
   * writes to the map, and the field is private, so nothing else can.
   */
  private static final Map<com.velneria.timapi.constants.ResourceId, Integer> timApi2Protocol = new HashMap<>();
  /**
   * Reverse table from protocol number to public constant. As a blank final, Java requires the
   * static block to assign it exactly once. It is assigned only after the last forward put, so the
   * loop that fills it sees every entry.
   */
  private static final Map<Integer, com.velneria.timapi.constants.ResourceId> protocol2TimApi;


  /**
   * Returns the protocol number for a constant. The map yields an Integer that is unboxed into the
   * int return type. A constant with no entry, or a null argument, makes get return null, and the
   * unboxing then throws NullPointerException instead of producing a sentinel. Example:
   * ENTER_MILEAGE gives 100, and PETROL_CARD_INVERTED gives 601.
   */
  public static int convert(com.velneria.timapi.constants.ResourceId id) {
    return timApi2Protocol.get(id);
  }

  /**
   * Number-to-constant lookup that accepts a boxed value, including null. The forward puts never
   * store a null, so the guarded get returns the same as get alone: the mapped constant, or null
   * for an absent number. A null argument matches no key, because no null key is ever stored, so
   * it yields null. Example: 110 gives CHECK_CODE, while 609 gives null because the 601 to 620
   * range skips it.
   */
  public static com.velneria.timapi.constants.ResourceId convertIfValid(Integer id) {
    return protocol2TimApi.containsKey(id) ? protocol2TimApi.get(id) : null;
  }

  /**
   * Same lookup for a primitive int, which is autoboxed to Integer for the map; Integer keys
   * compare by value, so any boxed instance matches. An unknown number returns null, for example
   * 3006 or 136. A caller who passes an Integer to convert reaches this overload through unboxing,
   * because Integer is not the constant type. A null Integer then throws NullPointerException
   * before any lookup; convertIfValid accepts null instead.
   */
  public static com.velneria.timapi.constants.ResourceId convert(int id) {
    return protocol2TimApi.get(id);
  }

  static {
    // Each entry is two statements: a local boxed Integer named after the constant and holding its
    // protocol number, then a put into the forward map. The locals live only inside this block and
    // only label the number. To add a resource, add both lines with a number not used anywhere
    // else. A reused number would give two forward entries the same value, and the reverse loop
    // would keep whichever came last in HashMap iteration order. Repeating a constant would
    // instead overwrite its earlier number in the forward map.
    final Integer ENTER_MILEAGE = 100;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_MILEAGE, ENTER_MILEAGE);
    final Integer ENTER_CAR_NUMBER = 101;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_CAR_NUMBER, ENTER_CAR_NUMBER);
    final Integer ENTER_DRIVER_CODE = 102;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_DRIVER_CODE, ENTER_DRIVER_CODE);
    final Integer ENTER_FLEET_ID = 103;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_FLEET_ID, ENTER_FLEET_ID);
    final Integer SELECT_PUMP = 104;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SELECT_PUMP, SELECT_PUMP);
    final Integer SELECT_WASHING_STATION = 105;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SELECT_WASHING_STATION, SELECT_WASHING_STATION);
    final Integer SELECT_PROGRAM = 106;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SELECT_PROGRAM, SELECT_PROGRAM);
    final Integer SELECT_PRODUCT = 107;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SELECT_PRODUCT, SELECT_PRODUCT);
    final Integer LOAD_CARD = 108;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.LOAD_CARD, LOAD_CARD);
    final Integer READ_CODE = 109;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.READ_CODE, READ_CODE);
    final Integer CHECK_CODE = 110;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.CHECK_CODE, CHECK_CODE);
    final Integer ENTER_ADDITIONAL_INFORMATION = 111;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_ADDITIONAL_INFORMATION, ENTER_ADDITIONAL_INFORMATION);
    final Integer ENTER_COST_CENTER = 112;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_COST_CENTER, ENTER_COST_CENTER);
    final Integer ENTER_EMPLOYEE_NUMBER = 113;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_EMPLOYEE_NUMBER, ENTER_EMPLOYEE_NUMBER);
    final Integer ENTER_LICENSE_PLATE = 114;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_LICENSE_PLATE, ENTER_LICENSE_PLATE);
    final Integer ENTER_PROJECT_NUMBER = 115;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.ENTER_PROJECT_NUMBER, ENTER_PROJECT_NUMBER);
    final Integer PETROL_PRINT_RECEIPT = 116;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PRINT_RECEIPT, PETROL_PRINT_RECEIPT);
    final Integer PETROL_REMOVE_CARD = 117;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_REMOVE_CARD, PETROL_REMOVE_CARD);
    final Integer PETROL_OUT_OF_ORDER = 118;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_OUT_OF_ORDER, PETROL_OUT_OF_ORDER);
    final Integer PETROL_INVALID_ENTRY = 119;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_INVALID_ENTRY, PETROL_INVALID_ENTRY);
    final Integer PETROL_REFUEL_AT_PUMP = 120;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_REFUEL_AT_PUMP, PETROL_REFUEL_AT_PUMP);
    final Integer PETROL_SEE_OTHER_SCREEN = 121;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_SEE_OTHER_SCREEN, PETROL_SEE_OTHER_SCREEN);
    final Integer PETROL_PLEASE_REFUEL = 122;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PLEASE_REFUEL, PETROL_PLEASE_REFUEL);
    final Integer PETROL_PLEASE_REFUEL_FOR_AMT = 123;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PLEASE_REFUEL_FOR_AMT, PETROL_PLEASE_REFUEL_FOR_AMT);
    final Integer PETROL_INSERT_CARD = 124;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_INSERT_CARD, PETROL_INSERT_CARD);
    final Integer PETROL_PLEASE_WAIT = 125;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PLEASE_WAIT, PETROL_PLEASE_WAIT);
    final Integer PETROL_LAST_CODE_TRY = 126;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_LAST_CODE_TRY, PETROL_LAST_CODE_TRY);
    final Integer PETROL_CODE_TRIES_LEFT = 127;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CODE_TRIES_LEFT, PETROL_CODE_TRIES_LEFT);
    final Integer PETROL_NO_CODE_TRIES_LEFT = 128;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_NO_CODE_TRIES_LEFT, PETROL_NO_CODE_TRIES_LEFT);
    final Integer PETROL_CODE_INCORRECT = 129;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CODE_INCORRECT, PETROL_CODE_INCORRECT);
    final Integer PETROL_LAST_TANKCODE_TRY = 130;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_LAST_TANKCODE_TRY, PETROL_LAST_TANKCODE_TRY);
    final Integer PETROL_TANKCODE_TRIES_LEFT = 131;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_TANKCODE_TRIES_LEFT, PETROL_TANKCODE_TRIES_LEFT);
    final Integer PETROL_NO_MORE_TANKCODE_TRIES_LEFT = 132;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_NO_MORE_TANKCODE_TRIES_LEFT, PETROL_NO_MORE_TANKCODE_TRIES_LEFT);
    final Integer PETROL_TANKCODE_INCORRECT = 133;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_TANKCODE_INCORRECT, PETROL_TANKCODE_INCORRECT);
    final Integer UNENCRYPTED_ID_NO = 134;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.UNENCRYPTED_ID_NO, UNENCRYPTED_ID_NO);
    final Integer WORK_ORDER_PO_NO = 135;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.WORK_ORDER_PO_NO, WORK_ORDER_PO_NO);
    // Numbering jumps from 135 straight to 601, so the value space is sparse. Absent values such
    // as 136 or 500 return null from both reverse methods rather than a neighbouring constant.
    // Entries 601 through 620 form the PETROL_CARD group.
    final Integer PETROL_CARD_INVERTED = 601;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_INVERTED, PETROL_CARD_INVERTED);
    final Integer PETROL_CARD_OUT_OF_ORDER = 602;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_OUT_OF_ORDER, PETROL_CARD_OUT_OF_ORDER);
    final Integer PETROL_CARD_NOT_AUTHORISED = 603;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_NOT_AUTHORISED, PETROL_CARD_NOT_AUTHORISED);
    final Integer PETROL_CARD_UNKNOWN = 604;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_UNKNOWN, PETROL_CARD_UNKNOWN);
    final Integer PETROL_CARD_EXPIRED = 605;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_EXPIRED, PETROL_CARD_EXPIRED);
    final Integer PETROL_CARD_BLOCKED = 606;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_BLOCKED, PETROL_CARD_BLOCKED);
    final Integer PETROL_CARD_REFUSED = 607;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_REFUSED, PETROL_CARD_REFUSED);
    final Integer PETROL_CARD_REFUSED_BY_HOST = 608;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_REFUSED_BY_HOST, PETROL_CARD_REFUSED_BY_HOST);
    // This entry follows 608 directly, so no constant is given 609, and convert(609) returns null.
    final Integer PETROL_CARD_WITHOUT_PAYMENT_FUNCTION = 610;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_WITHOUT_PAYMENT_FUNCTION, PETROL_CARD_WITHOUT_PAYMENT_FUNCTION);
    final Integer PETROL_CARD_OPERATION_ABORTED = 611;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_OPERATION_ABORTED, PETROL_CARD_OPERATION_ABORTED);
    final Integer PETROL_CARD_PRODUCT_NOT_ALLOWED = 612;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_PRODUCT_NOT_ALLOWED, PETROL_CARD_PRODUCT_NOT_ALLOWED);
    final Integer PETROL_CARD_PRODUCT_NOT_AVAILABLE = 613;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_PRODUCT_NOT_AVAILABLE, PETROL_CARD_PRODUCT_NOT_AVAILABLE);
    final Integer PETROL_CARD_AMOUNT_TOO_LOW = 614;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_AMOUNT_TOO_LOW, PETROL_CARD_AMOUNT_TOO_LOW);
    final Integer PETROL_CARD_TRANSCTION_STILL_IN_PROGRESS = 615;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_TRANSCTION_STILL_IN_PROGRESS, PETROL_CARD_TRANSCTION_STILL_IN_PROGRESS);
    final Integer PETROL_CARD_LIMIT_REACHED = 616;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_LIMIT_REACHED, PETROL_CARD_LIMIT_REACHED);
    final Integer PETROL_CARD_PERSONALISATION_CARD = 617;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_PERSONALISATION_CARD, PETROL_CARD_PERSONALISATION_CARD);
    final Integer PETROL_CARD_DUAL_CARD_SYSTEM = 618;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_DUAL_CARD_SYSTEM, PETROL_CARD_DUAL_CARD_SYSTEM);
    final Integer PETROL_CARD_INSERT_SECOND_CARD = 619;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_INSERT_SECOND_CARD, PETROL_CARD_INSERT_SECOND_CARD);
    final Integer PETROL_CARD_DUAL_CARD_SYSTEM_INSERT_SECOND_CARD = 620;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_CARD_DUAL_CARD_SYSTEM_INSERT_SECOND_CARD, PETROL_CARD_DUAL_CARD_SYSTEM_INSERT_SECOND_CARD);
    // 651 to 657 form the PETROL_PUMP group, all contiguous. For example, convert(652) returns
    // PETROL_PUMP_NO_PUMP_FREE, and convert(PETROL_PUMP_PRESS_OK) returns 657.
    final Integer PETROL_PUMP_NOT_AVAILABLE = 651;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PUMP_NOT_AVAILABLE, PETROL_PUMP_NOT_AVAILABLE);
    final Integer PETROL_PUMP_NO_PUMP_FREE = 652;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PUMP_NO_PUMP_FREE, PETROL_PUMP_NO_PUMP_FREE);
    final Integer PETROL_PUMP_STOPPED_REFUELING = 653;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PUMP_STOPPED_REFUELING, PETROL_PUMP_STOPPED_REFUELING);
    final Integer PETROL_PUMP_REFUELING_IN_PROGRESS = 654;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PUMP_REFUELING_IN_PROGRESS, PETROL_PUMP_REFUELING_IN_PROGRESS);
    final Integer PETROL_PUMP_PRODUCT_NOT_AVAILABLE = 655;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PUMP_PRODUCT_NOT_AVAILABLE, PETROL_PUMP_PRODUCT_NOT_AVAILABLE);
    final Integer PETROL_PUMP_REFUELING_ABORTED = 656;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PUMP_REFUELING_ABORTED, PETROL_PUMP_REFUELING_ABORTED);
    final Integer PETROL_PUMP_PRESS_OK = 657;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PUMP_PRESS_OK, PETROL_PUMP_PRESS_OK);
    // 701 to 704 are the welcome screens. Numbers 621 to 650 and 658 to 700 are unassigned, and
    // the reverse lookups return null for them.
    final Integer PETROL_WELCOME_CLOSED = 701;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_WELCOME_CLOSED, PETROL_WELCOME_CLOSED);
    final Integer PETROL_WELCOME = 702;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_WELCOME, PETROL_WELCOME);
    final Integer PETROL_WELCOME_SHOP_OPEN = 703;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_WELCOME_SHOP_OPEN, PETROL_WELCOME_SHOP_OPEN);
    final Integer PETROL_WELCOME_INSERT_CARD_RECEIPT_NOT_AVAILABLE = 704;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_WELCOME_INSERT_CARD_RECEIPT_NOT_AVAILABLE, PETROL_WELCOME_INSERT_CARD_RECEIPT_NOT_AVAILABLE);
    // 751 to 761 cover the banknote prompts, followed by three receipt-language entries at 759,
    // 760 and 761. The group is contiguous and has no gaps.
    final Integer PETROL_BANKNOTE_INSERT_BANKNOTE = 751;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_BANKNOTE_INSERT_BANKNOTE, PETROL_BANKNOTE_INSERT_BANKNOTE);
    final Integer PETROL_BANKNOTE_CREDIT_AMOUNT = 752;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_BANKNOTE_CREDIT_AMOUNT, PETROL_BANKNOTE_CREDIT_AMOUNT);
    final Integer PETROL_BANKNOTE_CREDIT_AMOUNT_INSERT_BANKNOTE = 753;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_BANKNOTE_CREDIT_AMOUNT_INSERT_BANKNOTE, PETROL_BANKNOTE_CREDIT_AMOUNT_INSERT_BANKNOTE);
    final Integer PETROL_BANKNOTE_NO_CREDIT = 754;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_BANKNOTE_NO_CREDIT, PETROL_BANKNOTE_NO_CREDIT);
    final Integer PETROL_BANKNOTE_OR_CARDS = 755;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_BANKNOTE_OR_CARDS, PETROL_BANKNOTE_OR_CARDS);
    final Integer PETROL_BANKNOTE_ONLY = 756;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_BANKNOTE_ONLY, PETROL_BANKNOTE_ONLY);
    final Integer PETROL_BANKNOTE_CARDS_ONLY = 757;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_BANKNOTE_CARDS_ONLY, PETROL_BANKNOTE_CARDS_ONLY);
    final Integer PETROL_BANKNOTE_CREDIT_AMOUNT_PUMP_PRESS_OK = 758;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_BANKNOTE_CREDIT_AMOUNT_PUMP_PRESS_OK, PETROL_BANKNOTE_CREDIT_AMOUNT_PUMP_PRESS_OK);
    final Integer PETROL_TRX_BANKNOTE_RECEIPT_LANGUAGE = 759;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_TRX_BANKNOTE_RECEIPT_LANGUAGE, PETROL_TRX_BANKNOTE_RECEIPT_LANGUAGE);
    final Integer PETROL_TRX_RECEIPT_LANGUAGE = 760;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_TRX_RECEIPT_LANGUAGE, PETROL_TRX_RECEIPT_LANGUAGE);
    final Integer PETROL_INSERT_CARD_RECEIPT_LANGUAGE = 761;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_INSERT_CARD_RECEIPT_LANGUAGE, PETROL_INSERT_CARD_RECEIPT_LANGUAGE);
    // 801 to 805 are the payment-location prompts. PETROL_PAYMEN_SELECT_SHOP_PUMP and
    // PETROL_PAYMEN_SEE_OTHER_DISPLAY are spelled as the public constants declare them, and the
    // put must reference them exactly so.
    final Integer PETROL_PAYMENT_IN_SHOP = 801;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PAYMENT_IN_SHOP, PETROL_PAYMENT_IN_SHOP);
    final Integer PETROL_PAYMENT_IN_SHOP_PRESS_BTN = 802;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PAYMENT_IN_SHOP_PRESS_BTN, PETROL_PAYMENT_IN_SHOP_PRESS_BTN);
    final Integer PETROL_PAYMENT_AT_PUMP_PRESS_BTN = 803;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PAYMENT_AT_PUMP_PRESS_BTN, PETROL_PAYMENT_AT_PUMP_PRESS_BTN);
    final Integer PETROL_PAYMEN_SELECT_SHOP_PUMP = 804;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PAYMEN_SELECT_SHOP_PUMP, PETROL_PAYMEN_SELECT_SHOP_PUMP);
    final Integer PETROL_PAYMEN_SEE_OTHER_DISPLAY = 805;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PAYMEN_SEE_OTHER_DISPLAY, PETROL_PAYMEN_SEE_OTHER_DISPLAY);
    // 851 to 854 are the print-status entries. Note that PETROL_PRINT_RECEIPT itself was already
    // given 116 in the first block, separate from this group.
    final Integer PETROL_PRINT_RECEIPT_NOT_AVAILABLE = 851;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PRINT_RECEIPT_NOT_AVAILABLE, PETROL_PRINT_RECEIPT_NOT_AVAILABLE);
    final Integer PETROL_PRINT_PRESS_KEY_FOR_SAFE_RECEIPT = 852;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PRINT_PRESS_KEY_FOR_SAFE_RECEIPT, PETROL_PRINT_PRESS_KEY_FOR_SAFE_RECEIPT);
    final Integer PETROL_PRINT_OUT_OF_ORDER = 853;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PRINT_OUT_OF_ORDER, PETROL_PRINT_OUT_OF_ORDER);
    final Integer PETROL_PRINT_RECEIPT_IN_PRINT = 854;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_PRINT_RECEIPT_IN_PRINT, PETROL_PRINT_RECEIPT_IN_PRINT);
    // 901 to 914 form the PETROL_VAS group of voucher and scan-code messages. It is contiguous, so
    // any value in that range resolves to a constant.
    final Integer PETROL_VAS = 901;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS, PETROL_VAS);
    final Integer PETROL_VAS_AMOUNT_CHECKING_SCANCODE = 902;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_AMOUNT_CHECKING_SCANCODE, PETROL_VAS_AMOUNT_CHECKING_SCANCODE);
    final Integer PETROL_VAS_WAIT_CHECKING_SCANCODE = 903;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_WAIT_CHECKING_SCANCODE, PETROL_VAS_WAIT_CHECKING_SCANCODE);
    final Integer PETROL_VAS_VOUCHER_USED_UP = 904;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_VOUCHER_USED_UP, PETROL_VAS_VOUCHER_USED_UP);
    final Integer PETROL_VAS_VOUCHER_INVALID_BLOCKED = 905;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_VOUCHER_INVALID_BLOCKED, PETROL_VAS_VOUCHER_INVALID_BLOCKED);
    final Integer PETROL_VAS_VOUCHER_EXPIRED = 906;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_VOUCHER_EXPIRED, PETROL_VAS_VOUCHER_EXPIRED);
    final Integer PETROL_VAS_VOUCHER_CANNOT_BE_EVALUATED = 907;
    // The put is wrapped over two lines only for length; it is still a single call storing 907.
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_VOUCHER_CANNOT_BE_EVALUATED,
            PETROL_VAS_VOUCHER_CANNOT_BE_EVALUATED);
    final Integer PETROL_VAS_CUMULUS_SCANNED = 908;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_CUMULUS_SCANNED, PETROL_VAS_CUMULUS_SCANNED);
    final Integer PETROL_VAS_DISCOUNT_BON_SCANNED = 909;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_DISCOUNT_BON_SCANNED, PETROL_VAS_DISCOUNT_BON_SCANNED);
    final Integer PETROL_VAS_ENTER_SCANCODE = 910;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_ENTER_SCANCODE, PETROL_VAS_ENTER_SCANCODE);
    final Integer PETROL_VAS_DISCOUNT_VOUCHER_NOT_ACTIVE = 911;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_DISCOUNT_VOUCHER_NOT_ACTIVE, PETROL_VAS_DISCOUNT_VOUCHER_NOT_ACTIVE);
    final Integer PETROL_VAS_CLUBSMART_SCANNED = 912;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_CLUBSMART_SCANNED, PETROL_VAS_CLUBSMART_SCANNED);
    final Integer PETROL_VAS_GIFTCARD_ALREADY_ACTIVE = 913;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_GIFTCARD_ALREADY_ACTIVE, PETROL_VAS_GIFTCARD_ALREADY_ACTIVE);
    final Integer PETROL_VAS_GIFTCARD_NOT_POSSIBLE = 914;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_VAS_GIFTCARD_NOT_POSSIBLE, PETROL_VAS_GIFTCARD_NOT_POSSIBLE);
    // 951 to 955 are the PETROL_MAINTENANCE entries, the last of the petrol-prefixed constants.
    // The next group starts at 1000.
    final Integer PETROL_MAINTENANCE_SERVICE_REQUIRED = 951;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_MAINTENANCE_SERVICE_REQUIRED, PETROL_MAINTENANCE_SERVICE_REQUIRED);
    final Integer PETROL_MAINTENANCE_TECHNICAL_PROBLEM = 952;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_MAINTENANCE_TECHNICAL_PROBLEM, PETROL_MAINTENANCE_TECHNICAL_PROBLEM);
    final Integer PETROL_MAINTENANCE_DOOR_OPEN = 953;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_MAINTENANCE_DOOR_OPEN, PETROL_MAINTENANCE_DOOR_OPEN);
    final Integer PETROL_MAINTENANCE_COMM_FAILURE = 954;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_MAINTENANCE_COMM_FAILURE, PETROL_MAINTENANCE_COMM_FAILURE);
    final Integer PETROL_MAINTENANCE_HOST_OUT_OF_ORDER = 955;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PETROL_MAINTENANCE_HOST_OUT_OF_ORDER, PETROL_MAINTENANCE_HOST_OUT_OF_ORDER);
    // 1000 to 1020 form the POST_ group with no gaps. For example, convert(1016) returns
    // POST_EMPTY_DIALOG.
    final Integer POST_NO_RECHARGE_CARD = 1000;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_NO_RECHARGE_CARD, POST_NO_RECHARGE_CARD);
    final Integer POST_SHOW_PHONE_NUMBER_WITH_AMOUNT = 1001;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_SHOW_PHONE_NUMBER_WITH_AMOUNT, POST_SHOW_PHONE_NUMBER_WITH_AMOUNT);
    final Integer POST_ENTER_PHONE_OR_PREPAID_NUMBER = 1002;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_ENTER_PHONE_OR_PREPAID_NUMBER, POST_ENTER_PHONE_OR_PREPAID_NUMBER);
    final Integer POST_PHONE_NUMBER_TOO_LONG = 1003;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_PHONE_NUMBER_TOO_LONG, POST_PHONE_NUMBER_TOO_LONG);
    final Integer POST_PHONE_NUMBER_TOO_SHORT = 1004;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_PHONE_NUMBER_TOO_SHORT, POST_PHONE_NUMBER_TOO_SHORT);
    final Integer POST_ENTER_PHONE_NUMBER = 1005;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_ENTER_PHONE_NUMBER, POST_ENTER_PHONE_NUMBER);
    final Integer POST_PLEASE_WAIT = 1006;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_PLEASE_WAIT, POST_PLEASE_WAIT);
    final Integer POST_PROCESSING_DECLINED = 1007;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_PROCESSING_DECLINED, POST_PROCESSING_DECLINED);
    final Integer POST_PROCESSING_OK = 1008;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_PROCESSING_OK, POST_PROCESSING_OK);
    final Integer POST_REGISTER_CARD = 1009;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_REGISTER_CARD, POST_REGISTER_CARD);
    final Integer POST_WELCOME_CARD = 1010;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_WELCOME_CARD, POST_WELCOME_CARD);
    final Integer POST_SHOW_PHONE_NUMBER = 1011;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_SHOW_PHONE_NUMBER, POST_SHOW_PHONE_NUMBER);
    final Integer POST_INTER_ACCOUNT_TRANSFER = 1012;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_INTER_ACCOUNT_TRANSFER, POST_INTER_ACCOUNT_TRANSFER);
    final Integer POST_INTER_ACCOUNT_TRANSFER_CONFIRMATION = 1013;
    // This is again one wrapped put call, storing 1013.
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_INTER_ACCOUNT_TRANSFER_CONFIRMATION,
            POST_INTER_ACCOUNT_TRANSFER_CONFIRMATION);
    final Integer POST_DISBURSEMENT_FROM_ACCOUNT = 1014;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_DISBURSEMENT_FROM_ACCOUNT, POST_DISBURSEMENT_FROM_ACCOUNT);
    final Integer POST_DEPOSIT_OWN_ACCOUNT = 1015;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_DEPOSIT_OWN_ACCOUNT, POST_DEPOSIT_OWN_ACCOUNT);
    final Integer POST_EMPTY_DIALOG = 1016;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_EMPTY_DIALOG, POST_EMPTY_DIALOG);
    final Integer POST_PACKET_ACKNOWLEDGEMENT = 1017;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_PACKET_ACKNOWLEDGEMENT, POST_PACKET_ACKNOWLEDGEMENT);
    final Integer POST_PIN_ENTRY = 1018;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_PIN_ENTRY, POST_PIN_ENTRY);
    final Integer POST_CONFIRM_COSTS_FOR_USE_CASE = 1019;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_CONFIRM_COSTS_FOR_USE_CASE,
            POST_CONFIRM_COSTS_FOR_USE_CASE);
    final Integer POST_QRCODE_CONFIRMATION = 1020;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.POST_QRCODE_CONFIRMATION, POST_QRCODE_CONFIRMATION);
    // 1100 to 1105 form the BANKING group. 1021 to 1099 are unassigned.
    final Integer BANKING_INSERT_CARD = 1100;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_INSERT_CARD, BANKING_INSERT_CARD);
    final Integer BANKING_PIN_CHECK = 1101;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_PIN_CHECK, BANKING_PIN_CHECK);
    final Integer BANKING_SHOW_SALDO = 1102;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_SHOW_SALDO, BANKING_SHOW_SALDO);
    final Integer BANKING_CONFIRM_AMOUNT = 1103;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_CONFIRM_AMOUNT, BANKING_CONFIRM_AMOUNT);
    final Integer BANKING_REMOVE_CARD = 1104;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_REMOVE_CARD, BANKING_REMOVE_CARD);
    final Integer BANKING_WELCOME = 1105;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BANKING_WELCOME, BANKING_WELCOME);
    // 2000 is the only entry in its thousand, so every other value from 1106 to 2999 maps to null.
    final Integer MDB_ACTIVATE_PAYMENT = 2000;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.MDB_ACTIVATE_PAYMENT, MDB_ACTIVATE_PAYMENT);
    // The puts are not in numeric order here: 3001 and 3005 come before 3000 and 3002 to 3004.
    // HashMap keeps no order, and each constant is a distinct key, so insertion order has no
    // effect. All of 3000 to 3005 end up mapped in both directions.
    final Integer COMMON_PLEASE_WAIT = 3001;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_PLEASE_WAIT, COMMON_PLEASE_WAIT);
    final Integer COMMON_REMOVE_CARD = 3005;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_REMOVE_CARD, COMMON_REMOVE_CARD);
    final Integer COMMON_REGULAR = 3000;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_REGULAR, COMMON_REGULAR);
    final Integer COMMON_DATA_SAVED = 3002;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_DATA_SAVED, COMMON_DATA_SAVED);
    final Integer COMMON_CARD_INITIALIZED = 3003;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_CARD_INITIALIZED, COMMON_CARD_INITIALIZED);
    final Integer COMMON_CARD_DEINITIALIZED = 3004;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.COMMON_CARD_DEINITIALIZED, COMMON_CARD_DEINITIALIZED);
    // 4000 to 4003 are the code-entry and accept/decline outcomes of one scheme, contiguous and
    // ending at 4003.
    final Integer BLIK_ENTER_CODE = 4000;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BLIK_ENTER_CODE, BLIK_ENTER_CODE);
    final Integer BLIK_INVALID_CODE = 4001;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BLIK_INVALID_CODE, BLIK_INVALID_CODE);
    final Integer BLIK_TRANSACTION_ACCEPTED = 4002;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BLIK_TRANSACTION_ACCEPTED, BLIK_TRANSACTION_ACCEPTED);
    final Integer BLIK_TRANSACTION_DECLINED = 4003;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.BLIK_TRANSACTION_DECLINED, BLIK_TRANSACTION_DECLINED);
    // 4500 to 4504 are the passcode check and its retry, last-try, abort and success outcomes.
    // MIGROS_PASSODE_OK is used exactly as the public constant spells it.
    final Integer MIGROS_GKKPIN_CHECK = 4500;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.MIGROS_GKKPIN_CHECK, MIGROS_GKKPIN_CHECK);
    final Integer MIGROS_PASSCODE_INCORRECT_RETRY = 4501;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.MIGROS_PASSCODE_INCORRECT_RETRY, MIGROS_PASSCODE_INCORRECT_RETRY);
    final Integer MIGROS_PASSCODE_INCORRECT_LAST_TRY = 4502;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.MIGROS_PASSCODE_INCORRECT_LAST_TRY, MIGROS_PASSCODE_INCORRECT_LAST_TRY);
    final Integer MIGROS_PASSCODE_INCORRECT_ABORT = 4503;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.MIGROS_PASSCODE_INCORRECT_ABORT, MIGROS_PASSCODE_INCORRECT_ABORT);
    final Integer MIGROS_PASSODE_OK = 4504;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.MIGROS_PASSODE_OK, MIGROS_PASSODE_OK);
    // 4600 to 4602 form the read, balance and spend-points group. It is listed before 4100, which
    // is added next.
    final Integer PAYBACK_READ_CODE = 4600;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PAYBACK_READ_CODE, PAYBACK_READ_CODE);
    final Integer PAYBACK_SHOW_BALANCE = 4601;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PAYBACK_SHOW_BALANCE, PAYBACK_SHOW_BALANCE);
    final Integer PAYBACK_SPEND_POINTS = 4602;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PAYBACK_SPEND_POINTS, PAYBACK_SPEND_POINTS);
    // 4100 and 4101 are added after the 4600 group. As with the 3000 block, their position in this
    // block changes nothing, and convert(4100) still returns PRESENT_SPECIFIC_CARD.
    final Integer PRESENT_SPECIFIC_CARD = 4100;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.PRESENT_SPECIFIC_CARD, PRESENT_SPECIFIC_CARD);
    final Integer SPECIFIC_CARD_READ_OK = 4101;
    timApi2Protocol.put(com.velneria.timapi.constants.ResourceId.SPECIFIC_CARD_READ_OK, SPECIFIC_CARD_READ_OK);

    // Reverse lookup from protocol value to TIM API resource ID
    protocol2TimApi = new HashMap<>();
    // Builds the inverse by swapping the key and value of every forward entry. This relies on each
    // protocol number being used once, which holds for every number assigned above. As a result,
    // the reverse map has as many entries as the forward map, and converting a mapped constant to
    // its number and back returns the same constant.
    for (Map.Entry<com.velneria.timapi.constants.ResourceId, Integer> sxml2Internal : timApi2Protocol.entrySet()) {

      // For the entry ENTER_MILEAGE to 100, this stores 100 to ENTER_MILEAGE. The loop runs over
      // the finished forward map, so no entry put earlier in the block is missed. The code runs
      // during class initialization, whose locking makes both maps visible to any thread that
      // later calls the methods, and no code writes to them afterwards.
      protocol2TimApi.put(sxml2Internal.getValue(), sxml2Internal.getKey());
    }
  }
}
