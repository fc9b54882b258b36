package com.ixvobex.invitemore

import com.ixvobex.invitemore.data.LineUserParser
import com.ixvobex.invitemore.data.LineUserRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LineUserRepositoryTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AppTestSupport.startListServer()
        AppTestSupport.online()
    }

    @Test
    fun parseFromJsonGivesTagsIndexAndDefaultsAndKeepsWhatParsedBeforeABadEntry() {
        val users = LineUserParser.parseFromJson(
            """{"data":[{"line_id":"one","message":null,"tag_formatted":"a,,b,c","post_count":"x"},
               {"line_id":"two","fb_id":"9","country_code":"jp","post_count":3,"pic":"p"},
               {"message":"no line id"},{"line_id":"four"}]}"""
        )

        assertEquals(listOf("one", "two"), users.map { it.lineId })
        val one = users[0]
        assertEquals(listOf("a", "b", "c"), one.gameTags)
        assertEquals("", one.message)
        assertEquals("", one.fbId)
        assertEquals(0, one.postCount)
        val map = one.toHashMap()
        assertEquals("a", map["game_tag_1"])
        assertEquals("b", map["game_tag_2"])
        assertEquals("0", map["aindex"])
        assertEquals("1", users[1].toHashMap()["aindex"])
        assertEquals("", users[1].toHashMap()["game_tag_1"])
        assertEquals(3, users[1].postCount)
    }

    @Test
    fun parseFromFileOfAMissingOrBrokenFileIsEmpty() {
        val broken = File(app.cacheDir, "broken.list").apply { writeText("{\"data\":") }
        assertTrue(LineUserParser.parseFromFile(File(app.cacheDir, "none.list")).isEmpty())
        assertTrue(LineUserParser.parseFromFile(broken).isEmpty())
    }

    @Test
    fun fetchOnlineUsersCachesPerFileNameAndLoadCachedUsersReadsItBack() = runBlocking {
        val connection = InviteMoreConnection(app)
        connection.addNewLineId("repo_all", "", "", arrayOf("monster_strike"))
        connection.addNewLineId("repo_fb", "555", "", arrayOf())
        val repository = LineUserRepository(app)

        val all = repository.fetchOnlineUsers().getOrThrow()
        val facebook = repository.fetchOnlineUsers("facebook").getOrThrow()

        assertTrue(all.any { it.lineId == "repo_all" && it.gameTags == listOf("monster_strike") })
        assertTrue(facebook.all { it.fbId.isNotEmpty() } && facebook.any { it.lineId == "repo_fb" })
        assertTrue(File(app.externalCacheDir, "online.list").readText().contains("repo_all"))
        assertEquals(facebook, repository.loadCachedUsers("facebook"))
        assertEquals(all, repository.loadCachedUsers())
    }

    @Test
    fun fetchOnlineUsersFailsWhileOffline() = runBlocking {
        AppTestSupport.offline()

        val result = LineUserRepository(app).fetchOnlineUsers()

        assertTrue(result.isFailure)
        assertTrue(LineUserRepository(app).loadCachedUsers().isEmpty())
    }
}
