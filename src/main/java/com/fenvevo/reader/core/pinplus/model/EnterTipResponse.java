/*
 * Parses a reader's reply to a tip-entry command into base, tip and total amounts, or into a
 * cancel, timeout or error outcome. The constructor drops the first five bytes, maps the next two
 * to a ResultCode2 and, for OK, walks TLV objects to pick out three tags. Every path assigns
 * mErrorStatusCode exactly once. It is null for OK, timeout and cancel, holds the status name for
 * other codes, and holds a fixed marker for protected messages.
 */
package com.fenvevo.reader.core.pinplus.model;

import result.ResultCode2;

import frame.FrameUtils;

import app.codec2.HexCodec;

import com.fenvevo.reader.core.model.ReaderResponse;

import j$.util.Objects;

import java.util.Arrays;
import java.util.Vector;

import javax.inject.Inject;

import logging.Logger2;

import tlv.TlvObject;
import tlv.TlvParser;

public class EnterTipResponse {

    /**
     * The base amount.
     **/
    public byte[] mBaseAmount;

    /**
     * The tip amount.
     **/
    public byte[] mTipAmount;
    /**
     * The total amount.
     **/
    public byte[] mTotalAmount;

    // Indicates that the tip entry process was canceled
    public boolean mIsProcessCanceled;

    // Indicates that the tip entry process timed out
    public boolean mIsProcessTimeout;

    /**
     * Null means the reply was understood, including timeout and cancel. Otherwise it holds a
     * ResultCode2 name or the protected-message marker, so callers should check it before reading
     * the amount fields, which stay null on those paths.
     */
    public final String mErrorStatusCode;

    @Inject
    public EnterTipResponse(final ReaderResponse readerResponse) {
        byte[] rawResponse = readerResponse.data;
        HexCodec.encodeHex(rawResponse);
        // Protected replies are not parsed: the constructor returns with every amount null and
        // both flags false.
        if (FrameUtils.isProtectedMessage(rawResponse, false)) {
            Logger2.error("Cannot parse protected message");
            mErrorStatusCode = "PARSING_PROTECTED_MESSAGE";
            return;
        } else {
            // Drops the first five bytes so the status code starts at index zero; a reply shorter
            // than five bytes makes copyOfRange throw.
            rawResponse = Arrays.copyOfRange(rawResponse, 5, rawResponse.length);
        }

        // Helps you know if the reader finishes the processing normally or it was aborted.
        byte[] statusCodeBytes = Arrays.copyOfRange(rawResponse, 0, 2);
        final ResultCode2 resultCode;
        // The two status bytes are read as an integer and matched against the known codes; any
        // value not listed becomes GENERIC_ERROR and is logged.
        switch (HexCodec.bytesToInt(statusCodeBytes.length, statusCodeBytes)) {
            case 0:
                resultCode = ResultCode2.OK;
                break;
            case 65395:
                resultCode = ResultCode2.NO_CONFIG;
                break;
            case 65422:
                resultCode = ResultCode2.COMMAND_ABORTED;
                break;
            case 65451:
                resultCode = ResultCode2.BAD_PARAM;
                break;
            case 65526:
                resultCode = ResultCode2.NO_SPACE_LCD;
                break;
            case 65530:
                resultCode = ResultCode2.BAD_COMMAND;
                break;
            case 65534:
                resultCode = ResultCode2.TIMEOUT;
                break;
            default:
                resultCode = ResultCode2.GENERIC_ERROR;
                Logger2.warn("Unable to retrieve status code. Falling back to " + resultCode);
                break;
        }
        Objects.toString(resultCode);
        switch (resultCode) {
            case OK: {
                final Vector<TlvObject> mEmvDataObjectLists = TlvParser.parse(4, rawResponse);

                // Unknown tags are ignored, and a repeated tag overwrites the earlier value. For
                // example, objects tagged only 0xc0 and 0xc7 fill mBaseAmount and mTotalAmount and
                // leave mTipAmount null.
                for (final TlvObject mEmvDataObjectList : mEmvDataObjectLists) {
                    byte[] value = mEmvDataObjectList.tag;
                    switch (HexCodec.bytesToInt(value.length, value)) {
                        case 0xc0:
                            mBaseAmount = mEmvDataObjectList.getValue();
                            break;
                        case 0xc6:
                            mTipAmount = mEmvDataObjectList.getValue();
                            break;
                        case 0xc7:
                            mTotalAmount = mEmvDataObjectList.getValue();
                            break;
                        default:
                            break;
                    }
                }
                mErrorStatusCode = null;
                break;
            }

            // Timeout and abort are reported through the flags rather than as errors, so
            // mErrorStatusCode stays null for them.
            case TIMEOUT:
                mIsProcessTimeout = true;
                mErrorStatusCode = null;
                break;
            case COMMAND_ABORTED:
                mIsProcessCanceled = true;
                mErrorStatusCode = null;
                break;
            default:
                mErrorStatusCode = resultCode.name();
                break;
        }
    }

    @Override
    public final String toString() {
        // Each amount is shown as bytesToInt(4, ...) of its bytes, or as null when its tag was
        // absent.
        return "EnterTipResponse" +
                "{, mBaseAmount=" + (mBaseAmount == null ? null : HexCodec.bytesToInt(4, mBaseAmount)) +
                ", mTipAmount=" + (mTipAmount == null ? null : HexCodec.bytesToInt(4, mTipAmount)) +
                ", mTotalAmount=" + (mTotalAmount == null ? null : HexCodec.bytesToInt(4, mTotalAmount)) +
                ", mIsProcessCanceled=" + mIsProcessCanceled +
                ", mIsProcessTimeout=" + mIsProcessTimeout +
                ", mErrorStatusCode=" + mErrorStatusCode +
                "}";
    }

}
