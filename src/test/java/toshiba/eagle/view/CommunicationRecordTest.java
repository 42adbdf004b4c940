package toshiba.eagle.view;

import static org.junit.Assert.assertEquals;

import app.receipt.ParamSet;
import org.junit.Test;

public class CommunicationRecordTest {

    @Test
    public void zdayPushReadsCountsAndStatesWithTheirDays() {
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
}
