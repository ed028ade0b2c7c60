package com.mypos.smartsdk.print;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the myPOS Smart SDK's print command (not served by any registry): one line of text
 * or one image, sent as JSON in the "commands" extra of the com.mypos.action.PRINT broadcast. An
 * image travels as base64 PNG.
 */
public class PrinterCommand {

    public enum CommandType {
        TEXT,
        IMAGE,
        FOOTER
    }

    public enum Alignment {
        ALIGN_LEFT,
        ALIGN_CENTER,
        ALIGN_RIGHT
    }

    private final CommandType type;
    private String text;
    private String image;
    private Alignment alignment = Alignment.ALIGN_LEFT;

    public PrinterCommand(CommandType type, String text, Alignment alignment) {
        this.type = type;
        this.text = text;
        this.alignment = alignment;
    }

    public PrinterCommand(CommandType type, Bitmap bitmap) {
        this.type = type;
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        this.image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    public CommandType getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public Alignment getAlignment() {
        return alignment;
    }
}
