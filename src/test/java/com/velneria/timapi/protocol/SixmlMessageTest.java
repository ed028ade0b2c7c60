/*
 * Writes SIXml purchase messages to XML with XmlWriter and reads them back with XmlReader,
 * checking that the fields survive the round trip. It also checks the conversions between SIXml
 * objects and TIM objects: a SIX transaction reference built from a response, and a product image
 * encoded as image file bytes. The tests are independent and need no terminal or connection.
 */
package com.velneria.timapi.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velneria.timapi.constants.ImageFileFormat;
import com.velneria.timapi.protocol.sixml.Amount;
import com.velneria.timapi.protocol.sixml.DisplayProductInfo;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.Response_Purchase;
import com.velneria.timapi.protocol.sixml.SixmlMessageFactories;
import com.velneria.timapi.protocol.sixml.TransactionData;
import com.velneria.timapi.protocol.sixml.TransactionInformation;
import com.velneria.timapi.statemachine.sixml.ConvertSIXml2TimApi;
import com.velneria.timapi.statemachine.sixml.ConvertTimApi2SIXml;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

/** SIXml messages of the card payment as the SDK writes and reads them. */
public class SixmlMessageTest {

    @Test
    public void purchaseRequestSurvivesWritingAndReading() throws Exception {
        Request_Purchase request = new Request_Purchase();
        request.setSequenceNumber(7L);
        Amount amount = new Amount();
        amount.setValue(1250L);
        amount.setCurrency("EUR");
        amount.setExponent(2L);
        request.setAmount(amount);
        TransactionData data = new TransactionData();
        // The reference contains <, & and >, so the round trip also checks XML escaping.
        data.setTrmTransRef("00 <a&b> 1");
        request.setTransactionData(data);

        String xml = new XmlWriter().writeXml(request.toXmlNode());
        assertTrue(xml.contains("Function=\"Purchase\""));
        // The factory is looked up by message name and builds the message from the parsed XML
        // node.
        Request_Purchase read = (Request_Purchase) SixmlMessageFactories.named("Request_Purchase")
                .createMessage(new XmlReader().readXml(xml));

        assertEquals(Long.valueOf(7), read.getSequenceNumber());
        // The function group is never set on the request, so reading it back shows it comes from
        // the message type itself.
        assertEquals("FinTransaction", read.getFunctionGroup());
        assertEquals(Long.valueOf(1250), read.getAmount().getValue());
        assertEquals("EUR", read.getAmount().getCurrency());
        assertEquals("00 <a&b> 1", read.getTransactionData().getTrmTransRef());
    }

    @Test
    public void purchaseResponseGivesTheReferenceForAReversal() throws Exception {
        Response_Purchase response = new Response_Purchase();
        response.setSequenceNumber(3L);
        response.setResultCode(0L);
        TransactionInformation info = new TransactionInformation();
        info.setTransSeq(5L);
        info.setTransRef(100005L);
        info.setAcqId(1L);
        info.setTrmTransRef("00123456785");
        info.setAcqTransRef("0100000000001100005");
        response.setTransactionInformation(info);

        // Written and read again before conversion, so the transaction information has made the
        // XML round trip.
        Response_Purchase read = new Response_Purchase(new XmlReader().readXml(new XmlWriter().writeXml(response.toXmlNode())));
        com.velneria.timapi.TransactionInformation converted = ConvertSIXml2TimApi.convertTransactionInformation(
                "12345678", read.getTransactionInformation(), true, null);

        assertEquals(Long.valueOf(100005), converted.getTransRef());
        assertEquals(Long.valueOf(5), converted.getTransSeq());
        // The expected run is terminal id 12345678, then TransSeq 5 written as 00000005, then
        // TransRef 100005. The message argument prints the actual reference when the check fails.
        assertTrue(converted.getSixTrxRefNum(), converted.getSixTrxRefNum().contains("1234567800000005100005"));
    }

    @Test
    public void productImageTravelsAsAFileOfItsFormat() throws Exception {
        // Both pixel layouts are tried, so the encoding must not depend on the image's internal
        // byte order.
        for (int type : new int[] {BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_3BYTE_BGR}) {
            BufferedImage image = new BufferedImage(3, 2, type);
            image.setRGB(1, 1, 0xFF0000);
            com.velneria.timapi.DisplayProductInfo info = new com.velneria.timapi.DisplayProductInfo();
            info.setImage(image, ImageFileFormat.PNG);

            DisplayProductInfo sent = ConvertTimApi2SIXml.convertDisplayProductInfo(info);
            // The message carries the encoded file bytes, so ImageIO can decode them directly.
            BufferedImage received = ImageIO.read(new ByteArrayInputStream(sent.getValue()));
            assertEquals("Png", sent.getImageFileFormat());
            assertEquals(3, received.getWidth());
            // getRGB returns ARGB, so the alpha byte is masked off before comparing with pure red.
            assertEquals(0xFF0000, received.getRGB(1, 1) & 0xFFFFFF);
        }
    }
}
