/*
 * Robolectric tests for NotificationParams, whose constructor overloads select unrelated
 * behaviours: parsing a message Bundle, a preferences-backed message store, audio attributes, a
 * state cell, flow collection through resumable frames, MIME flags, channel registration, event
 * sinks, audio error reporting, a one-segment index, a dialog observer, providers and
 * profile-install diagnostics. Most tests pass stub objects and then inspect what
 * NotificationParams stored in them or called on them. Log output is checked through ShadowLog.
 * Posted work is checked by idling the main looper. The message store needs the global context in
 * a.a_2.a before its first getInstance call.
 */
package messaging

import android.content.BroadcastReceiver
import android.media.AudioAttributes
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.media.AudioAttributesImplApi21
import androidx.profileinstaller.ProfileInstallReceiver
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NotificationParamsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Every value goes in with putString, so numbers, booleans and JSON all reach
     * NotificationParams as strings.
     */
    private fun params(vararg pairs: Pair<String, String>) =
        NotificationParams(Bundle().apply { pairs.forEach { putString(it.first, it.second) } })

    // A collect block that records the collector and frame it is handed, then runs body.
    private class Block(val body: (Any?) -> Any?) : N3.h_2(), S3.p_2 {
        var collector: d4.m? = null
        var frame: c4.a_2? = null
        override fun f(a: Any?, b: Any?): Any? {
            collector = a as d4.m
            frame = b as c4.a_2
            return body(b)
        }
        // Resumption goes through the c4.a_2 frame, which calls back into NotificationParams.I, so
        // this body is never needed.
        override fun resumeWith(result: Result<Any?>) {}
    }

    /**
     * Keeps the last result so a test can check what a suspended collect finally delivered.
     */
    private class Completion : Continuation<Any?> {
        var result: Result<Any?>? = null
        override val context = EmptyCoroutineContext
        override fun resumeWith(result: Result<Any?>) {
            this.result = result
        }
    }

    /**
     * This has no members because the tests only check that this exact object ends up inside the
     * wrappers.
     */
    private val collector = object : c4.e_2 {}

    @Test
    fun notificationValues() {
        val bundle = Bundle().apply {
            putString("gcm.n.title", "Hi")
            putString("gcm.notification.body", "long form")
            putString("gcm.n.sticky", "true")
            putString("gcm.n.count", "3")
            putString("gcm.n.event_time", "42")
            putString("gcm.n.body_loc_key", "k")
            putString("gcm.n.body_loc_args", "[1,\"a\"]")
            putString("gcm.notification.e", "1")
        }
        val params = NotificationParams(bundle)
        // Changing the bundle after construction does not change the params, because they hold
        // their own copy of the values.
        bundle.putString("gcm.n.title", "changed")
        assertEquals("Hi", params.getRawParam("gcm.n.title"))
        // A query for "gcm.n.body" falls back to the long "gcm.notification.body" key.
        assertEquals("long form", params.getRawParam("gcm.n.body"))
        assertNull(params.getRawParam("gcm.n.missing"))
        assertTrue(params.getBooleanParam("gcm.n.sticky"))
        // A missing key reads as false, not as an error.
        assertFalse(params.getBooleanParam("gcm.n.missing"))
        assertEquals(3, params.getIntParam("gcm.n.count"))
        assertEquals(42L, params.getEventTime())
        assertEquals("k", params.getLocKey("gcm.n.body"))
        // JSON numbers come back as strings: [1,"a"] gives ["1","a"].
        assertArrayEquals(arrayOf<Any>("1", "a"), params.getLocArgs("gcm.n.body"))
        // This check works on the raw Bundle and reads "gcm.notification.e" set to "1".
        assertTrue(NotificationParams.isNotificationFlagSet(bundle))
        assertEquals("title", NotificationParams.stripGcmPrefix("gcm.n.title"))
    }

    @Test
    fun unparsableValuesGiveNull() {
        // Unparsable numbers and the truncated JSON "[1," give null rather than throwing.
        val params = params("gcm.n.count" to "x", "gcm.n.event_time" to "soon", "gcm.n.list" to "[1,")
        assertNull(params.getIntParam("gcm.n.count"))
        assertNull(params.getEventTime())
        assertNull(params.getJsonArrayParam("gcm.n.list"))
    }

    @Test
    fun lightSettingsAndVibrateTimings() {
        val params = params("gcm.n.light_settings" to "[\"#ff0000\",100,200]", "gcm.n.vibrate_timings" to "[100,200]")
        assertArrayEquals(intArrayOf(0xffff0000.toInt(), 100, 200), params.getLightSettings())
        assertArrayEquals(longArrayOf(100, 200), params.getVibrateTimings())
        // Black still gets full alpha, 0xff000000, so a zero colour value never appears in valid
        // output.
        assertArrayEquals(intArrayOf(0xff000000.toInt(), 1, 2), params("gcm.n.light_settings" to "[\"#000000\",1,2]").getLightSettings())
    }

    @Test
    fun invalidLightSettingsAndVibrateTimingsGiveNull() {
        // Rejected cases: only two elements, a colour that does not parse, and the eight-digit
        // colour "#00000000". The input is passed as the assert message so a failure names it.
        for (light in listOf("[\"#ff0000\",100]", "[\"nocolour\",1,2]", "[\"#00000000\",1,2]")) {
            assertNull(light, params("gcm.n.light_settings" to light).getLightSettings())
        }
        // A single timing gives null, while the two-element [100,200] above is accepted.
        assertNull(params("gcm.n.vibrate_timings" to "[100]").getVibrateTimings())
    }

    @Test
    fun localizedText() {
        val resources = context.resources
        val params = params(
            "gcm.n.title" to "Literal", "gcm.n.title_loc_key" to "ringtone_default_with_actual",
            "gcm.n.body_loc_key" to "ringtone_default_with_actual", "gcm.n.body_loc_args" to "[\"Beep\"]",
            "gcm.n.tag_loc_key" to "ok",
        )
        // A literal value wins over its _loc_key.
        assertEquals("Literal", params.getLocalizedParam(resources, "android", "gcm.n.title"))
        assertEquals(resources.getString(android.R.string.ok), params.getLocalizedParam(resources, "android", "gcm.n.tag"))
        // The one loc arg fills the resource's placeholder, giving "Default (Beep)".
        assertEquals("Default (Beep)", params.getLocalizedParam(resources, "android", "gcm.n.body"))
    }

    @Test
    fun localizedTextErrorsGiveNull() {
        val resources = context.resources
        val params = params(
            "gcm.n.title_loc_key" to "no_such_string_here",
            "gcm.n.body_loc_key" to "ringtone_default_with_actual", "gcm.n.body_loc_args" to "[]",
        )
        assertNull(params.getLocalizedParam(resources, "android", "gcm.n.title"))
        // An empty args array for a text that takes an argument gives null, not an exception.
        assertNull(params.getLocalizedParam(resources, "android", "gcm.n.body"))
    }

    @Test
    fun copyExtrasKeepsAnalyticsKeysAndFrom() {
        val extras = params("google.c.a.c_id" to "7", "from" to "sender", "gcm.n.title" to "Hi").copyExtras()!!
        assertEquals(setOf("google.c.a.c_id", "from"), extras.keySet())
    }

    @Test
    fun messageStore() {
        // Must be set before the first getInstance call, which builds the store from this context.
        a.a_2.a = context
        val store = NotificationParams.getInstance()
        assertSame(store, NotificationParams.getInstance())
        // commit writes synchronously, so the reads below see these values; "notification_ids" is
        // a comma-terminated list.
        store.getPreferences().edit().putString("m1", "{\"to\":\"x\",\"data\":{\"n\":[1,2]}}")
            .putString("bad", "{").putString("notification_ids", "m0,m1,m2,").commit()
        val message = store.getMessageMap("m1")!!["message"] as Map<*, *>
        // The stored "to" is "x", but the map reports the message id "m1". JSON arrays come back
        // as lists.
        assertEquals("m1", message["to"])
        assertEquals(mapOf("n" to listOf(1, 2)), message["data"])
        // Malformed JSON and a missing key both give null.
        assertNull(store.getMessageMap("bad"))
        assertNull(store.getMessageMap("none"))
        store.removeNotificationId("m1")
        assertNull(store.getPreferences().getString("m1", null))
        // Removing "m1" deletes its entry and cuts "m1," out of the list, leaving "m0,m2,".
        assertEquals("m0,m2,", store.getPreferences().getString("notification_ids", null))
    }

    @Test
    fun audioAttributes() {
        val params = NotificationParams(11).setUsageValue(AudioAttributes.USAGE_ALARM)
        assertEquals(AudioAttributes.USAGE_ALARM, (params.buildAudioAttributes() as AudioAttributesImplApi21).usage)
        // setUsage2 does not pass its value straight through: 16 in gives usage 12 in the built
        // attributes.
        assertEquals(12, params.setUsage2(16).buildAudioAttributes()!!.usage)
    }

    @Test
    fun stateCell() {
        val cell = NotificationParams(7)
        assertSame(I.k0_2.b, cell.currentState())
        // Trace: b0_2(1) and c_2(5) replace the state; c_2(3) is ignored because 3 < 5; c_2(6) and
        // Z_2(9) replace it; c_2(10) is ignored once a Z_2 is held, even though 10 > 9.
        val states = listOf(I.b0_2(1), I.c_2(5), I.c_2(3), I.c_2(6), I.Z_2(9), I.c_2(10))
        val expected = listOf(states[0], states[1], states[1], states[3], states[4], states[4])
        for ((state, now) in states.zip(expected)) {
            cell.updateState(state)
            assertSame(now, cell.currentState())
        }
        val other = NotificationParams(7).apply { updateState(I.j0_2(1)) }
        // A cell holding a plain j0_2 throws E1.a_2 when offered a b0_2.
        assertThrows(E1.a_2::class.java) { other.updateState(I.b0_2(2)) }
    }

    @Test
    fun flowCollection() {
        val block = Block { Unit }
        val completion = Completion()
        assertSame(Unit, NotificationParams(block).I(collector, completion))
        assertSame(collector, block.collector!!.collector)
        assertTrue(block.collector!!.released)

        val suspending = Block { COROUTINE_SUSPENDED }
        assertSame(COROUTINE_SUSPENDED, NotificationParams(suspending).I(collector, completion))
        // While the block is suspended, the wrapper stays unreleased.
        assertFalse(suspending.collector!!.released)
        suspending.frame!!.resumeWith(Result.success("value"))
        assertTrue(suspending.collector!!.released)
        assertEquals(Result.success(Unit), completion.result)

        val upstream = object : c4.d_2 {
            var handed: c4.e_2? = null
            override fun I(collector: c4.e_2, continuation: Continuation<Any?>): Any? {
                handed = collector
                return "emitted"
            }
        }
        assertSame(Unit, NotificationParams(1, upstream).I(collector, completion))
        assertSame(collector, (upstream.handed as B3.B_2).collector)
    }

    @Test
    fun flowCollectionErrors() {
        val completion = Completion()
        val failure = IllegalArgumentException("boom")
        val throwing = Block { throw failure }
        assertThrows(IllegalArgumentException::class.java) { NotificationParams(throwing).I(collector, completion) }
        // The exception escapes I, but the wrapper is still released first.
        assertTrue(throwing.collector!!.released)

        val suspending = Block { COROUTINE_SUSPENDED }
        NotificationParams(suspending).I(collector, completion)
        suspending.frame!!.resumeWith(Result.failure(failure))
        assertTrue(suspending.collector!!.released)
        // A failure delivered on resume is released the same way and reaches the completion
        // unchanged.
        assertSame(failure, completion.result!!.exceptionOrNull())

        val params = NotificationParams(Block { Unit })
        val frame = c4.a_2(params, completion).apply { r = 2 or Int.MIN_VALUE }
        assertThrows(IllegalStateException::class.java) { params.I(collector, frame) }
    }

    @Test
    fun imageFormatFlags() {
        // MIME types map to flags: "image/avif" 4, "image/x-icon" 1, anything not an image or null
        // 0.
        assertEquals(4, NotificationParams.getImageFormatFlags(R.p_2("image/avif")))
        assertEquals(1, NotificationParams.getImageFormatFlags(R.p_2("image/x-icon")))
        assertEquals(0, NotificationParams.getImageFormatFlags(R.p_2("video/mp4")))
        assertEquals(0, NotificationParams.getImageFormatFlags(R.p_2(null)))
    }

    @Test
    fun videoEventChannel() {
        val messenger = u3.g_2()
        val base = "dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents"
        val channel = NotificationParams.createVideoEventChannel(messenger, "a")
        assertTrue(channel.payload is D3.w_2)
        NotificationParams.createVideoEventChannel(messenger, "")
        // The handler is registered under the base name plus "." and the suffix, or under the bare
        // base when the suffix is empty.
        assertEquals(setOf("$base.a", base), messenger.handlers.keys)
    }

    @Test
    fun eventSink() {
        val holder = d3.e_2()
        val sink = object : u3.i_2 {}
        val params = NotificationParams(3, holder)
        params.P(sink)
        // P stores the sink in the holder, and onCancel clears it again.
        assertSame(sink, holder.a)
        params.onCancel()
        assertNull(holder.a)
    }

    @Test
    fun audioSinkError() {
        val error = Exception("sink")
        var event: Triple<Int, Any, Thread>? = null
        val dispatcher = a0.n_2(Handler(Looper.getMainLooper())) { kind, e -> event = Triple(kind, e, Thread.currentThread()) }
        NotificationParams(2, a0.L_2(dispatcher)).reportAudioSinkError(error)
        // With no handler and no callback, the call still logs and does not fail.
        NotificationParams(2, a0.L_2(a0.n_2(null, null))).reportAudioSinkError(error)
        // Runs the event that the first call posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Triple(8, error, Looper.getMainLooper().thread), event)
        val logs = ShadowLog.getLogsForTag("MediaCodecAudioRenderer")
        // One ERROR log per call, and the first carries the reported exception.
        assertEquals(listOf(Log.ERROR, Log.ERROR), logs.map { it.type })
        assertSame(error, logs[0].throwable)
    }

    @Test
    fun singleSegmentIndex() {
        val range = c0.j_2()
        val index: b0.j_2 = NotificationParams(5, range)
        // Expected values in call order: z 1, A 1, u 0, h 0, a 0, b 0, e 700, and m Long.MIN_VALUE
        // + 1.
        assertEquals(listOf(1L, 1L, 0L, 0L, 0L, 0L, 700L, Long.MIN_VALUE + 1), listOf(
            index.z(700), index.A(0, 700), index.u(), index.h(0, 700),
            index.a(5), index.b(0, 5), index.e(0, 700), index.m(0, 700)))
        assertTrue(index.r())
        // Every index passed to o returns the single range given to the constructor.
        assertSame(range, index.o(3))
    }

    @Test
    fun dialogObserver() {
        val owner = object : androidx.lifecycle.j_2 {}
        // c throws only when the fragment's v is true and the owner is non-null.
        assertThrows(IllegalStateException::class.java) { NotificationParams(6, N.e_2(true)).c(owner) }
        NotificationParams(6, N.e_2(true)).c(null)
        NotificationParams(6, N.e_2(false)).c(owner)
    }

    @Test
    fun providers() {
        val built = NotificationParams(8, K1.c_2(context)).get() as J1.d_2
        assertSame(context, built.context)
        val helper = NotificationParams(0, I3.a_2 { context }).get() as P1.j_2
        // The helper is built with version 1, the supplied context and a fixed store name.
        assertEquals(listOf(1, context, "com.google.android.datatransport.events"), listOf(helper.version, helper.context, helper.name))
    }

    @Test
    fun profileInstallDiagnostics() {
        val receiver = ProfileInstallReceiver()
        // Without a pending result, the receiver could not take the result codes set below.
        receiver.pendingResult = BroadcastReceiver.PendingResult(
            0, null, null, BroadcastReceiver.PendingResult.TYPE_UNREGISTERED, true, false, null, 0, 0)
        val params = NotificationParams(10, receiver)
        val failure = java.io.IOException("disk")
        params.k(7, failure)
        assertEquals(7, receiver.resultCode)
        params.k(1, null)
        params.k(99, null)
        // k sets the result code from its first argument (7, then 99).
        assertEquals(99, receiver.resultCode)
        params.f()
        val logs = ShadowLog.getLogsForTag("ProfileInstaller").map { Triple(it.type, it.msg, it.throwable) }
        // Log order: code 7 logs an ERROR with the throwable, code 1 logs a success DEBUG, code 99
        // logs an empty DEBUG, and f logs its own DEBUG message.
        assertEquals(listOf(
            Triple(Log.ERROR, "RESULT_IO_EXCEPTION", failure), Triple(Log.DEBUG, "RESULT_INSTALL_SUCCESS", null),
            Triple(Log.DEBUG, "", null), Triple(Log.DEBUG, "DIAGNOSTIC_PROFILE_IS_COMPRESSED", null)), logs)
    }
}
