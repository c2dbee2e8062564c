/*
 * Checks the pure DCC rules without sockets: parseDccOffer turning CTCP DCC arguments into a
 * DccOffer, dccHost rendering its address, and acceptedResumePosition matching an ACCEPT reply to
 * a stored transfer.
 */
package io.github.renvimex.motd.dcc

import io.github.renvimex.motd.data.db.DccAddressKind
import io.github.renvimex.motd.data.db.DccTransferProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class DccOfferRulesTest {
    @Test
    fun offersAreReadWithTheirAddressKindsQuotedNamesAndReverseTokens() {
        val plain = parseDccOffer("SEND report.bin 2130706433 5000 42")!!
        assertEquals(DccAddressKind.IPV4_INTEGER to "127.0.0.1", plain.addressKind to dccHost(plain.address, plain.addressKind))
        assertEquals(DccOffer(DccTransferProtocol.SSEND, "my file.txt", "::1", DccAddressKind.IPV6_LITERAL, 0, 7, "t1"), parseDccOffer("SSEND \"my file.txt\" ::1 0 7 t1"))
        // Path parts are dropped from the offered name, leaving only its last segment.
        assertEquals("passwd", parseDccOffer("SEND ../../etc/passwd 10.0.0.1 5000")!!.displayName)
        assertNull(parseDccOffer("SEND a.bin 1.2.3.4 0 7")) // reverse DCC without a token
        // A three-part dotted address yields null, as does the CHAT offer below.
        assertNull(parseDccOffer("SEND a.bin 1.2.3 5000"))
        assertNull(parseDccOffer("CHAT chat 2130706433 5000"))
    }

    @Test
    fun onlyTheAcceptForThisTransfersPortOrTokenResumesIt() {
        val active = parseDccOffer("SEND \"a b.bin\" 2130706433 5000 100")!!.toEntity(1, null, "bob", "bob", 0)
        assertEquals(40L, acceptedResumePosition("ACCEPT \"a b.bin\" 5000 40", active))
        // A different port, or RESUME instead of ACCEPT, gives null rather than a position.
        assertNull(acceptedResumePosition("ACCEPT \"a b.bin\" 5001 40", active))
        assertNull(acceptedResumePosition("RESUME \"a b.bin\" 5000 40", active))
        val reverse = parseDccOffer("SEND a.bin 2130706433 0 100 t1")!!.toEntity(1, null, "bob", "bob", 0)
        // A reverse transfer has port 0, so the ACCEPT is matched by its token, and a different
        // token gives null.
        assertEquals(40L, acceptedResumePosition("ACCEPT a.bin 0 40 t1", reverse))
        assertNull(acceptedResumePosition("ACCEPT a.bin 0 40 t2", reverse))
    }
}
