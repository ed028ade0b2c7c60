/*
 * Collects a receipt as a list of myPOS PrinterCommand objects and hands it to the terminal's
 * print service in one broadcast. beginReceipt clears the list, printText appends text to the
 * current line, endLine turns that line into one TEXT command, and printImage adds IMAGE commands.
 * endReceipt serializes the list with Gson and sends it with the com.mypos.action.PRINT intent.
 * beginLine resets the line buffer and its centring flag, so it must come before the line's
 * printText calls.
 */
package zennonex.si.spletsispos.escpos;

import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.mypos.smartsdk.MyPOSAPI;
import com.mypos.smartsdk.print.PrinterCommand;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import zennonex.si.spletsispos.app.BlagajnaPos;

public class DevicePrinterMyPos implements DevicePrinter {

    /**
     * Buffer of the current receipt; endReceipt does not clear it, so each new receipt needs
     * beginReceipt first.
     */
    final List<PrinterCommand> commands = new ArrayList<PrinterCommand>();
    int charsInLine = 0;
    int sumniTextSize = 24;
    String sumniLine = "";
    boolean centerAlinment=false;


    @Override
    public void beginLine(int textsize) {
        this.charsInLine=0;
        this.sumniLine="";
        this.centerAlinment=false;
    }

    @Override
    public void beginReceipt() throws IOException {
        commands.clear();
    }

    @Override
    public String getPrinterDescription() {
        return "";
    }

    @Override
    public String getPrinterName() {
        return "MyPOS";
    }

    @Override
    public void printBarCode(String barcodetype, String barcoding, String barcode) {

    }

    @Override
    public void printImage(final Bitmap bmp) {
        if (bmp != null) {
            commands.add(new PrinterCommand(PrinterCommand.CommandType.IMAGE, bmp));
        }
    }

    @Override
    public void printNamedImage(String imageName, final Bitmap bmp) {
        if (bmp != null) {
            commands.add(new PrinterCommand(PrinterCommand.CommandType.IMAGE, bmp));
        }
    }

    @Override
    public void printQrCode(String coddingPattern, String dataCodding, int codingSize) {

    }

    @Override
    public void printText(int mode, int align, String text) {
        // The text style (mode) is ignored; alignment 2 centres the whole line, including text
        // added before it, and every other value prints left.
        if(align==2){
            centerAlinment=true;
        }
        this.sumniLine=new StringBuilder(sumniLine).append(text).toString();
    }



    @Override
    public void endLine() {
        // An empty line becomes one space so that blank lines still produce a TEXT command.
        if(sumniLine.isEmpty()){
            sumniLine=" ";
        }
        if(centerAlinment){
            commands.add(new PrinterCommand(PrinterCommand.CommandType.TEXT, sumniLine, PrinterCommand.Alignment.ALIGN_CENTER));
        }else{
            commands.add(new PrinterCommand(PrinterCommand.CommandType.TEXT, sumniLine, PrinterCommand.Alignment.ALIGN_LEFT));
        }

    }

    @Override
    public void endReceipt() {
        String printCommands = new Gson().toJson(commands);

        Intent intent = new Intent("com.mypos.action.PRINT");
        intent.putExtra("commands", printCommands);
        MyPOSAPI.sendExplicitBroadcast(BlagajnaPos.getAppContext(), intent);

    }
    @Override
    public void openDrawer() {

    }


    @Override
    public void reset() {

    }

}
