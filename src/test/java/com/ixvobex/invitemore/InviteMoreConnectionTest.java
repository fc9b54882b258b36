/*
 * Tests InviteMoreConnection against the local list server. They cover the guest login and the
 * list JSON, blocking a LINE ID, a refused block reported with its HTTP status, a host that cannot
 * be reached, and how Utils.parseJsonObject treats bodies that hold no JSON object. A wrong
 * password or host is set up by swapping string resources through AppTestSupport.withStrings.
 */
package com.ixvobex.invitemore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obrenor.seadroid2.SeafException;
import com.obrenor.seadroid2.util.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class InviteMoreConnectionTest {
    private InviteMoreConnection connection;

    @Before
    public void setUp() throws Exception {
        // All tests share the one server started by the first call in the JVM.
        AppTestSupport.startListServer();
        connection = new InviteMoreConnection(RuntimeEnvironment.getApplication());
    }

    @Test
    public void onlineListLogsInAsGuestAndReturnsTheListJson() throws Exception {
        // The first call logs in, and its request already carries the new token.
        assertTrue(new JSONObject(connection.getOnlineList()).has("data"));
        // The entry is added with the tag array ["tsum_tsum"] and read back in the next list.
        connection.addNewLineId("conn_list", "", "hello", new String[]{"tsum_tsum"});

        JSONObject list = new JSONObject(connection.getOnlineList());

        // The entry just added is expected first in data.
        JSONObject first = list.getJSONArray("data").getJSONObject(0);
        assertEquals("conn_list", first.getString("line_id"));
        // The single tag comes back as the tag_formatted string.
        assertEquals("tsum_tsum", first.getString("tag_formatted"));
    }

    @Test
    public void blockRemovesTheLineIdsEntries() throws Exception {
        connection.addNewLineId("conn_block", "", "hello", new String[0]);

        // true reports that the server accepted the block.
        assertTrue(connection.setLineIdBlock("conn_block"));

        assertFalse(connection.getOnlineList().contains("conn_block"));
    }

    @Test
    public void refusedBlockThrowsSeafExceptionWithTheStatus() {
        // Replacing the block password resource makes the server refuse the request.
        InviteMoreConnection wrongPassword = new InviteMoreConnection(
                AppTestSupport.withStrings(Map.of(R.string.SERVER_BLOCK_PASSWORD, "wrong")));
        try {
            wrongPassword.setLineIdBlock("conn_block");
            fail();
        } catch (SeafException e) {
            // The HTTP status becomes the exception code, and the status text becomes its message.
            assertEquals(401, e.getCode());
            assertEquals("Unauthorized", e.getMessage());
        }
    }

    @Test
    public void noServerGivesNetworkException() {
        // Nothing listens on port 1, so the connection fails before any HTTP exchange.
        InviteMoreConnection nowhere = new InviteMoreConnection(
                AppTestSupport.withStrings(Map.of(R.string.app_default_server_hostname, "localhost:1")));
        try {
            nowhere.getOnlineList();
            fail();
        } catch (SeafException e) {
            // assertSame requires the shared networkException instance itself, not just an
            // exception with the same code.
            assertSame(SeafException.networkException, e);
        }
    }

    @Test
    public void responseBodiesThatHoldNoJsonObjectParseToNull() {
        // An HTML body, a JSON array and null each give null. Only a body holding a JSON object is
        // parsed.
        assertNull(Utils.parseJsonObject("<h1>404 Not Found</h1>"));
        assertNull(Utils.parseJsonObject("[1, 2]"));
        assertNull(Utils.parseJsonObject(null));
        assertEquals("t", Utils.parseJsonObject("{\"access_token\":\"t\"}").optString("access_token"));
    }
}
