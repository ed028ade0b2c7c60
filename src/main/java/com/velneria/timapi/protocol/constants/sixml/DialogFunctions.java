package com.velneria.timapi.protocol.constants.sixml;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility class to convert Set of {@linkplain com.velneria.timapi.constants.DialogFunctions}
 * -> {@code DialogFunctions} integer value.
 * <br/>
 * <br/>
 * Protocol View:
 * <pre>{@code
 * <xs:simpleType name="DialogFunctions">
 *     <xs:restriction base="xs:unsignedByte">
 *         <xs:enumeration value="1"/>
 *         <xs:enumeration value="2"/>
 *         <xs:enumeration value="4"/>
 *         <xs:enumeration value="8"/>
 *     </xs:restriction>
 * </xs:simpleType>
 * }</pre>
 * <p>
 * A collection of DialogFunctions objects are constructed based on an integer value.
 * In order to obtain the corresponding integer value it is required to use all the values of the
 * collection composed by applying the logical OR operator.
 */
public final class DialogFunctions {



    private static final Map<com.velneria.timapi.constants.DialogFunctions, Integer> timApi2Protocol = new HashMap<>();
    private static final Map<Integer, com.velneria.timapi.constants.DialogFunctions> protocol2TimApi;

    static {
        com.velneria.timapi.constants.DialogFunctions value = com.velneria.timapi.constants.DialogFunctions.SHOW_SIGNATURE_CAPTURE;
        timApi2Protocol.put(value, 1);
        value = com.velneria.timapi.constants.DialogFunctions.SHOW_DIALOG;
        timApi2Protocol.put(value, 2);
        value = com.velneria.timapi.constants.DialogFunctions.SEND_CARD_COMMAND;
        timApi2Protocol.put(value, 4);
        value = com.velneria.timapi.constants.DialogFunctions.PRINT_ON_TERMINAL;
        timApi2Protocol.put(value, 8);

        protocol2TimApi = new HashMap<>();
        protocol2TimApi.put(1, com.velneria.timapi.constants.DialogFunctions.SHOW_SIGNATURE_CAPTURE);
        protocol2TimApi.put(2, com.velneria.timapi.constants.DialogFunctions.SHOW_DIALOG);
        protocol2TimApi.put(4, com.velneria.timapi.constants.DialogFunctions.SEND_CARD_COMMAND);
        protocol2TimApi.put(8, com.velneria.timapi.constants.DialogFunctions.PRINT_ON_TERMINAL);
    }

    private DialogFunctions() {
    }

    /**
     * Converts Set of {@linkplain com.velneria.timapi.constants.DialogFunctions} to {@code DialogFunctions}.
     *
     * @param dialogFunctions TimApi-state (a set of dialog functions)
     * @return integer representation.
     */
    public static int convert(EnumSet<com.velneria.timapi.constants.DialogFunctions> dialogFunctions) {
        int value = 0;
        for (com.velneria.timapi.constants.DialogFunctions df : dialogFunctions) {
            value = value | timApi2Protocol.get(df);
        }
        return value;
    }

    /**
     * Converts from terminal integer representation to set of API dialog functions
     *
     * @param value terminal representation of dialog functions integer flags
     * @return api representation of dialog functions
     */
    public static EnumSet<com.velneria.timapi.constants.DialogFunctions> convert(int value) {
        EnumSet<com.velneria.timapi.constants.DialogFunctions> allowedFunctions = EnumSet.noneOf(com.velneria.timapi.constants.DialogFunctions.class);
        for (Map.Entry<Integer, com.velneria.timapi.constants.DialogFunctions> dfIntegerEntry : protocol2TimApi.entrySet()) {
            if ((dfIntegerEntry.getKey() & value) != 0) {
                allowedFunctions.add(dfIntegerEntry.getValue());
            }
        }
        return allowedFunctions;
    }
}
