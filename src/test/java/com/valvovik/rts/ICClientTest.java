/*
 * Tests the static ICClient API, whose calls all return a "code|payload" string with 0 for success
 * and -1 plus a message for failure. Before each test, the interface is opened with card number
 * "12" and a transaction is begun, so every test starts from that state.
 */
package com.valvovik.rts;

import static com.valvovik.rts.ICClient.*;
import static org.junit.Assert.*;

import org.junit.*;

public class ICClientTest {
    /**
     * Byte value 1, passed wherever the API takes a byte argument.
     */
    byte b = 1;

    @Before
    public void open() {
        assertEquals("0|12", InitInterface(null, "", 0, 0, "12", "", ""));
        BeginTranscation();
    }

    @Test
    public void closes() {
        // An empty fifth argument yields "no card number".
        assertEquals("-1|no card number", InitInterface(null, "", 0, 0, "", "", ""));
        FiniInterface();
        assertEquals("-1|not open", JTResetCard(b));
    }

    @Test
    public void blacklist() {
        assertEquals("0|1", IsInBlackList("13"));
        assertEquals("0|0", IsInBlackList("12"));
    }

    @Test
    public void transactions() {
        // Ending the transaction makes later reads and a second end fail.
        EndTranscation();
        assertEquals("-1|no transaction", RTSReadImageData());
        assertEquals("-1|no transaction", EndTranscation());
    }

    @Test
    public void files() {
        RTSUpdateBinaryData(b, "", b, 1, "A1", 1);
        CPSUpdateBinaryData(b, "", b, 1, "B2", 1);
        assertEquals("0|A1", RTSReadBinaryData(b, "", b, 1, 1));
        assertEquals("0|B2", CPSReadBinaryData(b, "", b, 1, 1));
        assertEquals("-1|not found", RTSReadBinaryData(b, "", b, 1, 2));
        RTSUpdateRecordData(b, "", b, 2, "C3", 2);
        RTSUpdateRecordData(b, "", b, 2, "D4", 1);
        CPSUpdateRecordData(b, "", b, 2, "E5", 1);
        assertEquals("0|C3,D4", RTSReadRecordData(b, "", b, 2));
        assertEquals("0|E5", CPSReadRecordData(b, "", b, 2));
        RTSUpdateExtBinaryData("PHOTO", 1, "BB", 1);
        CPSUpdateExtBinaryData("PHOTO", 0, "AA", 1);
        // BB written at offset 1 reads back as "00BB".
        assertEquals("0|00BB", RTSReadImageData());
        assertEquals("0|AA", CPSReadImageData());
        assertEquals("0|BB", RTSReadExtBinaryData("PHOTO", 1, 1));
        // A two-byte read from the one-byte CPS file fails.
        assertEquals("-1|past end", CPSReadExtBinaryData("PHOTO", 0, 2));
        RTSUpdateExtRecordData("E", 1, "EEFF", 1);
        CPSUpdateExtRecordData("E", 1, "FF", 1);
        // A length of 1 keeps only the first byte of "EEFF".
        assertEquals("0|EE", RTSReadExtRecordData("E", 1));
        assertEquals("0|FF", CPSReadExtRecordData("E", 1));
    }

    @Test
    public void resetsCard() {
        assertEquals("0|3B12", JTResetCard(b));
    }

    @Test
    public void sendsApdu() {
        // Any 16 hex digits followed by 9000 are accepted.
        assertTrue(JTSendApdu(b, "0084000008").matches("0\\|\\p{XDigit}{16}9000"));
        assertEquals("0|6D00", JTSendApdu(b, "00A4000000"));
    }
}
