package com.velneria.timapi.constants;

/**
 * DialogFunctions constants of the terminal API; protocol/constants/sixml/DialogFunctions maps them to their SIXml values.
 */
public enum DialogFunctions {
    PRINT_ON_TERMINAL,
    SEND_CARD_COMMAND,
    SHOW_DIALOG,
    SHOW_SIGNATURE_CAPTURE;
}
