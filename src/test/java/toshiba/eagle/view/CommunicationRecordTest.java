/*
 * Feeds CommunicationRecord XML fragments for several task codes and checks the fields it fills:
 * ZDAY push counts and day states, receipt checksum days, authority tracking, and both the tagged
 * and the older semicolon forms of REHUSTLE. The tagged REHUSTLE test first registers a POS Branch
 * under the record's SDC id in the shared sdcById map. The last test checks that TaskRequest
 * escapes special characters, so that its set and check XML parse with a standard DOM parser.
 */
package toshiba.eagle.view;

import static org.junit.Assert.assertEquals;

import app.receipt.ErrorCode;
import app.receipt.FullParam;
import app.receipt.NameParam;
import app.receipt.ParamSet;
import app.receipt.ReceiptChecksum;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.junit.Test;

public class CommunicationRecordTest {

    @Test
    public void zdayPushReadsCountsAndStatesWithTheirDays() {
        // INFO_1 is count;amount, and INFO_2 starts with a second count and amount before the
        // ZDAYSTATE block; each ZD becomes one ParamSet whose count is its number of DAY entries,
        // so MISSING with two days gives 2.
        CommunicationRecord r = new CommunicationRecord("<SDC_ID>SDC010000001</SDC_ID><CODE_TASK>PUSH_RECEIPT_ZDAY</CODE_TASK>"
                + "<INFO_1>3;1500</INFO_1><INFO_2>2;900;<ZDAYSTATE><ZD><STATE>MISSING</STATE><DAYS><DAY>2026-12-01</DAY>"
                + "<DAY>2026-12-02</DAY></DAYS></ZD><ZD><STATE>SENT</STATE><DAYS><DAY>2026-12-03</DAY></DAYS></ZD></ZDAYSTATE></INFO_2>");
        assertEquals(3, r.zdayPushCount);
        assertEquals(1500, r.zdayPushAmount);
        assertEquals(900, r.zdayStateAmount);
        assertEquals(2, r.zdayStates.size());
        ParamSet missing = r.zdayStates.get(0);
        assertEquals("MISSING", missing.name);
        assertEquals(2, missing.count);
    }

    /**
     * Each record from here on starts with this SDC id.
     */
    private static final String SDC = "<SDC_ID>SDC010000001</SDC_ID>";

    @Test
    public void checksumDaysKeepTheirUnmatchedAndErroredReceipts() {
        // UNMATCH gives its numbers as from::to, and the test expects only the two listed numbers,
        // 4512 and 4519, not the values between them; INV_VALID_ERROR lists each errored receipt.
        String invoice = "<INVOICE><COUNT_VSDC_DATA>120</COUNT_VSDC_DATA><COUNT_UNMATCH>2</COUNT_UNMATCH><UNMATCH>4512::4519</UNMATCH>"
                + "<INCOMPLETE/><VALID_ERROR>2</VALID_ERROR><VALID_ERROR_CDS><ERRCD><CD>E11</CD><INVCT>2</INVCT></ERRCD></VALID_ERROR_CDS>"
                + "<INV_VALID_ERROR><INV>4501</INV><INV>4507</INV></INV_VALID_ERROR></INVOICE>";
        // Empty UNMATCH, INCOMPLETE and VALID_ERROR_CDS elements must give empty lists, not null.
        String empty = "<REFUND><UNMATCH/><INCOMPLETE/><VALID_ERROR_CDS/></REFUND>";
        CommunicationRecord r = new CommunicationRecord(SDC + "<CODE_TASK>VSDC_VCIS_RECEIPT_CHECKSUM</CODE_TASK><INFO_1><VSDC_VCIS_CHECKSUM>"
                + "<CHECKSUM><DAY>2026-12-14</DAY>" + invoice + empty + "</CHECKSUM>"
                + "<CHECKSUM><DAY>2026-12-13</DAY>" + empty.replace("REFUND", "INVOICE") + empty + "</CHECKSUM></VSDC_VCIS_CHECKSUM></INFO_1>");
        // Days keep their document order, so the first CHECKSUM is index 0.
        assertEquals(2, r.checksums.size());
        ReceiptChecksum day = r.checksums.get(0);
        assertEquals("2026-12-14", day.day);
        assertEquals(List.of(4512, 4519), day.invoice.unmatchList);
        assertEquals(List.of(4501, 4507), day.invoice.invalidErrorList);
        assertEquals("E11", ((ErrorCode) day.invoice.validErrorCodes.get(0)).code);
        assertEquals(0, day.refund.unmatchList.size() + day.refund.validErrorCodes.size());
    }

    @Test
    public void authorityTrackTurnsTheSentTextBackIntoTags() {
        // In SENT_RRA, TAG_S stands for an opening bracket and TAG_I for a closing one, so
        // TAG_SinvcNoTAG_I becomes <invcNo>; SID fills name, TOT fills index, CT fills length and
        // ERROR_RRA fills value.
        CommunicationRecord r = new CommunicationRecord(SDC + "<CODE_TASK>COMM_RRA_TRACK</CODE_TASK><INFO_1><SID>4512</SID><TB>TRNS_SALES</TB>"
                + "<TOT>12</TOT><CT>10</CT></INFO_1><INFO_2><SENT_RRA>TAG_SinvcNoTAG_I4512TAG_S/invcNoTAG_I</SENT_RRA>"
                + "<ERROR_RRA>E11 INVALID CUSTOMER TIN</ERROR_RRA></INFO_2>");
        assertEquals("4512", r.rraTrack.name);
        assertEquals("<invcNo>4512</invcNo>", r.rraTrack.format);
        assertEquals("E11 INVALID CUSTOMER TIN", r.rraTrack.value);
        assertEquals(12, r.rraTrack.index);
        assertEquals(10, r.rraTrack.length);
    }

    @Test
    public void rehustleReadsTaggedCountersAndTakesProformaErrorsOfAPosFromBonProforma() {
        // Registered first so the record finds a branch with VCIS_MODEL POS under this SDC id.
        ToshibaEagleView.sdcById.put("SDC010000001", new Branch(SDC + "<sleeptimeMin>15</sleeptimeMin><VCIS_MODEL>POS</VCIS_MODEL>"));
        String errors = "<ERRCDS><ERRCD><CD>E31</CD><INVCT>2</INVCT></ERRCD></ERRCDS>";
        CommunicationRecord r = new CommunicationRecord(SDC + "<CODE_TASK>REHUSTLE</CODE_TASK><INFO_1><INFO_ZD><GENERAL_COUNTER>1520</GENERAL_COUNTER>"
                + "</INFO_ZD></INFO_1><INFO_2><INFO_RECEIPT><RECEIPT_SALES>1490</RECEIPT_SALES><RECEIPT_SALES_NO>4</RECEIPT_SALES_NO><ZNS>1500</ZNS>"
                + "<RECEIPT_CIS_ERROR><INVOICE><INVCT>4</INVCT><ERRCT>2</ERRCT><ERRCDS/></INVOICE><REFUND><ERRCDS/></REFUND>"
                + "<PROFORMA><ERRCDS/></PROFORMA><BON_PROFORMA><INVCT>2</INVCT>" + errors + "</BON_PROFORMA><BON_LIVRAISON><ERRCDS/></BON_LIVRAISON>"
                + "</RECEIPT_CIS_ERROR></INFO_RECEIPT></INFO_2>");
        // Counters come from named tags: GENERAL_COUNTER, RECEIPT_SALES, and ZNS, which fills
        // totalSdcReceipts.
        assertEquals(1520, r.generalCounter);
        assertEquals(1490, r.receiptSales);
        assertEquals(1500, r.totalSdcReceipts);
        assertEquals(4, r.invoiceError.count);
        // For the POS branch the proforma errors come from BON_PROFORMA, whose E31 is the only
        // code given, since PROFORMA's ERRCDS is empty.
        assertEquals("E31", ((ErrorCode) r.proformaError.errorCodes.get(0)).code);
    }

    @Test
    public void rehustleReadsTheOlderSemicolonForm() {
        // Fields follow semicolon positions: the third INFO_1 value is freeMemory (512), and in
        // INFO_2 the third is receiptRefund (2), the fifth sdcVersion and the seventh
        // totalSdcRefunds (3).
        CommunicationRecord r = new CommunicationRecord(SDC + "<CODE_TASK>REHUSTLE</CODE_TASK><INFO_1>120;4;512</INFO_1>"
                + "<INFO_2>10;0;2;1;VSDC 8.0.1 HIPPO;12;3</INFO_2>");
        assertEquals(512, r.freeMemory);
        assertEquals(2, r.receiptRefund);
        assertEquals("VSDC 8.0.1 HIPPO", r.sdcVersion);
        assertEquals(3, r.totalSdcRefunds);
    }

    private static Document parse(String xml) throws Exception {
        // The parser throws on malformed XML, such as a bare & or <, and the test below relies on
        // that.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void typedParameterTextIsSentAsWellFormedXml() throws Exception {
        // The name, description and value each hold & or <, which must be escaped in the built XML
        // and come back unchanged through getTextContent.
        TaskRequest task = new TaskRequest("SET_SDC_PARAM");
        task.sdcId = "SDC012000001";
        task.setSetParams(new LinkedList(List.of(new FullParam("R&D_MODE", "<on> or <off>", "STRING", "A&B", "true"))));
        task.setCheckParams(new LinkedList(List.of(new NameParam("R&D_MODE"))));
        Document set = parse(task.buildSetXml());
        assertEquals("R&D_MODE", set.getElementsByTagName("NAME").item(0).getTextContent());
        assertEquals("<on> or <off>", set.getElementsByTagName("DESCRIPTION").item(0).getTextContent());
        assertEquals("A&B", set.getElementsByTagName("VALUE").item(0).getTextContent());
        // The check XML must escape the name in the same way.
        assertEquals("R&D_MODE", parse(task.buildCheckXml()).getElementsByTagName("NAME").item(0).getTextContent());
    }
}
