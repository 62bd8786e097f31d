/*
 * Holds one payload whose type is fixed by the integer kind chosen at construction, and offers
 * methods that each work on only one payload type. Examples are a Bundle of message data read by
 * the parameter getters, a SharedPreferences handle for stored messages, an
 * AudioAttributes.Builder, an atomically updated state holder, and a profile-install receiver.
 * Every method casts payload to the type it needs, so calling one on an instance built for another
 * kind throws ClassCastException. The parameter getters go through getRawParam, which falls back
 * from the "gcm.n." key prefix to "gcm.notification.". The typed getters parse that string, and on
 * bad input they log and return null.
 */
package messaging

import B3.B_2

import I.Z_2
import I.b0_2
import I.j0_2
import I.k0_2

import R.H_2

import Y.o0_2

import a0.L_2

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Color
import android.media.AudioAttributes
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.util.SparseArray

import androidx.media.AudioAttributesImpl
import androidx.media.AudioAttributesImplApi21
import androidx.profileinstaller.ProfileInstallReceiver

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.util.ArrayList
import java.util.HashMap
import java.util.MissingFormatArgumentException
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class NotificationParams : c4.d_2, K1.b_2, androidx.lifecycle.p_2, b0.j_2, u3.j_2, h1.d_2 {
    @JvmField
    val kind: Int

    /**
     * Left null by the (kind, flag) constructor, which getPreferences depends on to create its
     * preferences on first use.
     */
    @JvmField
    var payload: Any? = null

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    /**
     * The flag is ignored and payload stays null, which is how getInstance builds its shared
     * instance.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Kinds 7, 11, 25 and 26 get a new payload of their own type; any other kind, for example 3,
     * starts with AtomicInteger(0).
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            7 -> payload = c4.q_2(k0_2.b)
            11 -> payload = AudioAttributes.Builder()
            25 -> payload = e0.d_2(5, 1.0f, false)
            26 -> payload = SparseArray<Any>()
            else -> payload = AtomicInteger(0)
        }
    }

    /**
     * Always kind 9, with the flag wrapped in an AtomicBoolean.
     */
    constructor(enabled: Boolean) {
        this.kind = 9
        this.payload = AtomicBoolean(enabled)
    }

    /**
     * Kind 13 keeps a copy of the bundle, so keys the caller adds or removes later don't reach the
     * getters; a null bundle throws at once.
     */
    constructor(data: Bundle?) {
        this.kind = 13
        if (data == null) throw NullPointerException("data")
        this.payload = Bundle(data)
    }

    constructor(context: Context) {
        this.kind = 27
        this.payload = context
    }

    constructor(block: S3.p_2) {
        this.kind = 22
        this.payload = block as N3.h_2
    }

    /**
     * Only type is stored, as payload; flags, encryptedIV and the signer array are dropped.
     */
    constructor(type: UUID, flags: Int, encryptedIV: ByteArray, alternateSignerCertFps: Array<UUID>?) {
        this.kind = 15
        this.payload = type
    }

    companion object {
        @JvmField
        var instance: NotificationParams? = null

        @JvmStatic
        fun isNotificationFlagSet(bundle: Bundle): Boolean {
            val messageType = bundle.getString("gcm.n.e")
            return "1" == messageType || "1" == bundle.getString(
                "gcm.n.e".replace("gcm.n.", "gcm.notification.")
            )
        }

        @JvmStatic
        fun getInstance(): NotificationParams {
            // Created on first call with a null payload, then reused by every later call.
            if (instance == null) {
                instance = NotificationParams(0, false)
            }
            return instance!!
        }

        @JvmStatic
        fun stripGcmPrefix(key: String): String =
            if (key.startsWith("gcm.n.")) key.substring(6) else key

        @JvmStatic
        fun toMap(json: JSONObject): HashMap<String, Any?> {
            val map = HashMap<String, Any?>()
            val iterator = json.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                var value: Any? = json.get(key)
                if (value is JSONArray) {
                    value = toList(value)
                } else if (value is JSONObject) {
                    value = toMap(value)
                }
                map[key] = value
            }
            return map
        }

        @JvmStatic
        fun toList(json: JSONArray): ArrayList<Any?> {
            val list = ArrayList<Any?>()
            for (i in 0 until json.length()) {
                var value: Any? = json.get(i)
                if (value is JSONArray) {
                    value = toList(value)
                } else if (value is JSONObject) {
                    value = toMap(value)
                }
                list.add(value)
            }
            return list
        }

        @JvmStatic
        fun getImageFormatFlags(format: R.p_2): Int = when {
            format.n.let { it != null && H_2.k(it) } -> {
                when (format.n) {
                    "image/jpeg", "image/png", "image/webp", "image/bmp" ->
                        o0_2.B(4, 0, 0, 0)
                    "image/heif", "image/heic" ->
                        if (Build.VERSION.SDK_INT >= 26) o0_2.B(4, 0, 0, 0)
                        else o0_2.B(1, 0, 0, 0)
                    "image/avif" ->
                        if (Build.VERSION.SDK_INT >= 34) o0_2.B(4, 0, 0, 0)
                        else o0_2.B(1, 0, 0, 0)
                    else -> o0_2.B(1, 0, 0, 0)
                }
            }
            else -> o0_2.B(0, 0, 0, 0)
        }

        @JvmStatic
        fun createVideoEventChannel(messenger: u3.g_2, instanceName: String): NotificationParams {
            val eventSink = D3.w_2(0)
            val streamHandler = k3.e_2(eventSink)
            val channelName = StringBuilder("dev.flutter.pigeon.video_player_android.VideoEventChannel.videoEvents")
            channelName.append(if (instanceName.isNotEmpty()) ".$instanceName" else "")
            val channel = j1.b_2(messenger, channelName.toString(), D3.n_2.a, 7)
            channel.k(k3.e_2(streamHandler))
            return NotificationParams(4, eventSink)
        }
    }

    fun getEventTime(): Long? {
        // A missing or empty value gives null silently; text such as "12a" logs a warning and
        // gives null.
        val timeStampStr = getRawParam("gcm.n.event_time")
        return if (!TextUtils.isEmpty(timeStampStr)) {
            try {
                java.lang.Long.parseLong(timeStampStr)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of ${stripGcmPrefix("gcm.n.event_time")}($timeStampStr) into a long")
                null
            }
        } else null
    }

    /**
     * The order is a literal value first, then the "<key>_loc_key" string resource in package
     * packageName, formatted with "<key>_loc_args" when present.
     */
    fun getLocalizedParam(resources: Resources, packageName: String, key: String): String? {
        val value = getRawParam(key)
        if (!TextUtils.isEmpty(value)) return value
        val locKey = getLocKey(key)
        // Neither a literal nor a loc key gives null, without logging.
        if (TextUtils.isEmpty(locKey)) return null
        val resId = resources.getIdentifier(locKey, "string", packageName)
        // getIdentifier returns 0 when no string resource has that name, so the caller falls back
        // to its own default.
        if (resId == 0) {
            Log.w("NotificationParams", "${stripGcmPrefix("${key}_loc_key")} resource not found: $key Default value will be used.")
            return null
        }
        val args = getLocArgs(key) ?: return resources.getString(resId)
        return try {
            // A resource "Hi %1$s" with args ["x"] gives "Hi x"; fewer args than placeholders
            // throws MissingFormatArgumentException, which becomes null here.
            resources.getString(resId, *args)
        } catch (e: MissingFormatArgumentException) {
            Log.w("NotificationParams", "Missing format argument for ${stripGcmPrefix(key)}: ${args.contentToString()} Default value will be used.", e)
            null
        }
    }

    fun getPreferences(): SharedPreferences {
        // Fetched from a.a_2.a in private mode on the first call, then cached in payload; a
        // non-null payload of another type makes the cast throw.
        if (payload as SharedPreferences? == null) {
            payload = a.a_2.a!!.getSharedPreferences("io.flutter.plugins.firebase.messaging", 0)
        }
        return payload as SharedPreferences
    }

    fun getInstallationId(): UUID = R.f_2.a

    fun getPriority() = 1

    fun getRawParam(key: String): String? {
        // The exact key wins; only when it is absent and starts with "gcm.n." is the long form
        // tried, so "gcm.n.title" falls back to "gcm.notification.title"; Bundle.getString gives
        // null for missing keys and for non-string values.
        val bundle = payload as Bundle
        var actualKey = key
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            val updatedKey = key.replace("gcm.n.", "gcm.notification.")
            if (bundle.containsKey(updatedKey)) actualKey = updatedKey
        }
        return bundle.getString(actualKey)
    }

    fun getVibrateTimings(): LongArray? {
        // Fewer than two entries is rejected, so [100] returns null; optLong turns entries it
        // can't read as numbers into 0, so [100, "x"] becomes [100, 0].
        val vibrateTimings = getJsonArrayParam("gcm.n.vibrate_timings") ?: return null
        return try {
            if (vibrateTimings.length() <= 1) throw JSONException("vibrateTimings have invalid length")
            LongArray(vibrateTimings.length()) { index -> vibrateTimings.optLong(index)
            }
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $vibrateTimings. Skipping setting vibrateTimings.")
            null
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $vibrateTimings. Skipping setting vibrateTimings.")
            null
        }
    }

    /**
     * For kind 1, this delegates to the payload flow with the collector wrapped in
     * B_2(collector, 0), and maps any non-suspended result to Unit. Other kinds run a two-state
     * resumable frame whose label is kept in frame.r.
     */
    override fun I(collector: c4.e_2, continuation: Continuation<Any?>): Any? {
        if (kind == 1) {
            val result = (payload as c4.d_2).I(B_2(collector, 0), continuation)
            return if (result === COROUTINE_SUSPENDED) result else Unit
        }
        // Resumable frame: reuse the caller's frame when it is being resumed, else start a new one
        val frame: c4.a_2 = if (continuation is c4.a_2 && (continuation.r and Int.MIN_VALUE) != 0) {
            // Clearing the high bit consumes the resume marker before the switch on frame.r reads
            // the label.
            continuation.r -= Int.MIN_VALUE
            continuation
        } else {
            c4.a_2(this, continuation)
        }
        // The value the frame was resumed with; a.a_2.L is given it in both states before any
        // further work.
        val outcome = frame.p
        val safeCollector: N3.c_2
        when (frame.r) {
            0 -> {
                a.a_2.L(outcome)
                val newCollector = d4.m(collector, frame.m)
                val result: Any?
                try {
                    // The collector and the next label are saved before the call, so a later
                    // resume in state 1 finds them in the frame.
                    frame.o = newCollector
                    frame.r = 1
                    result = (payload as N3.h_2 as S3.p_2).f(newCollector, frame)
                } catch (e: Throwable) {
                    // Releases the collector when the call throws without suspending, then
                    // rethrows.
                    newCollector.m()
                    throw e
                }
                // When suspended, the collector is released later, in state 1.
                if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                safeCollector = newCollector
            }
            1 -> {
                safeCollector = frame.o
                try {
                    a.a_2.L(outcome)
                } catch (e: Throwable) {
                    safeCollector.m()
                    throw e
                }
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Reached when the call finished without suspending or after a clean resume; either way
        // the collector is released before Unit is returned.
        safeCollector.m()
        return Unit
    }

    fun reportAudioSinkError(throwable: Exception) {
        // The error is always logged, but it is posted to the dispatcher only when it has a
        // handler in field a.
        U.a_2.f("MediaCodecAudioRenderer", "Audio sink error", throwable)
        val eventDispatcher = (payload as L_2).T0
        if (eventDispatcher.a != null) {
            eventDispatcher.a.post(a0.o_2(eventDispatcher, throwable, 8))
        }
    }

    fun copyExtras(): Bundle? {
        // Keeps only "from" and keys starting with "google.c.a.", so {from, google.c.a.c_id,
        // gcm.n.title} becomes {from, google.c.a.c_id}; keys are read from the original bundle
        // while being removed from the copy.
        val bundle = payload as Bundle
        val extras = Bundle(bundle)
        for (key in bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && key != "from") {
                extras.remove(key)
            }
        }
        return extras
    }

    fun skipData(key: d0.e_2?) {
        // no-op
    }

    override fun P(callback: u3.i_2) {
        (payload as d3.e_2).a = callback
    }

    /**
     * Removes the stored message, then deletes "key," from the comma-terminated id list, so
     * "a,b,c," with key "b" becomes "a,c,"; the two edits are applied separately, not as one
     * commit.
     */
    fun removeNotificationId(key: String) {
        val prefs = getPreferences()
        prefs.edit().remove(key).apply()
        val idsString = getPreferences().getString("notification_ids", "")
        if (idsString!!.isNotEmpty()) {
            val newIdsString = idsString.replace("$key,", "")
            getPreferences().edit().putString("notification_ids", newIdsString).apply()
        }
    }

    fun matchesFollowUpDate(followUpDateId: String) = false

    /**
     * Usage 16 is written as 12 and other values pass through; this is returned for chaining, and
     * buildAudioAttributes reads the builder later.
     */
    fun setUsageValue(usage: Int): NotificationParams {
        var newUsage = usage
        if (usage == 16) newUsage = 12
        val builder = payload as AudioAttributes.Builder
        builder.setUsage(newUsage)
        return this
    }

    fun setUsage2(value: Int) = setUsageValue(value)

    fun updateState(newState: j0_2) {
        // Compare-and-set loop on the payload's atomic field c4.q_2.p, where the d4.k_2.a sentinel
        // reads as null; it retries whenever another thread changed the field first.
        val deferred = payload as c4.q_2
        var inner: Any?
        var next: Any?
        do {
            inner = c4.q_2.p.get(deferred)
            next = d4.k_2.a
            if (inner === next) inner = null
            var state = inner as j0_2?
            if (state !is b0_2 && state != k0_2.b) {
                if (state !is I.c_2) {
                    // a final state is kept, any other state is unexpected
                    if (state !is Z_2) throw E1.a_2()
                } else if (newState.a > state.a) {
                    state = newState
                }
            } else {
                state = newState
            }
            if (inner == null) inner = next
            next = state
        } while (!deferred.a(inner, next))
    }

    /**
     * These overrides return fixed values and ignore their arguments; e returns intervalMs
     * unchanged and o returns the payload cast to c0.j_2.
     */
    override fun a(precision: Long) = 0L

    override fun b(j1: Long, j2: Long) = 0L

    override fun c(value: Any?) {
        // A null value never throws, but the payload is cast to N.e_2 either way.
        val lifecycleOwner = value as androidx.lifecycle.j_2?
        val fragment = payload as N.e_2
        // This throws only when an owner is given and the v flag is set.
        if (lifecycleOwner != null && fragment.v) {
            throw IllegalStateException("Fragment $fragment did not return a View from onCreateView() or this was called before onCreateView().")
        }
    }

    override fun e(startTime: Long, intervalMs: Long) = intervalMs

    override fun f() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun get(): Any = when (kind) {
        // Kind 8 builds a J1.d_2 from the context inside the K1.c_2 payload; every other kind
        // expects an I3.a_2 payload and builds a P1.j_2 for
        // "com.google.android.datatransport.events".
        8 -> {
            val context = (payload as K1.c_2).l as Context
            val requestId = X1.f_2(12, false)
            val operation = U1.g_2()
            J1.d_2(context, requestId, operation)
        }
        else -> {
            val context = (payload as I3.a_2).get() as Context
            P1.j_2(P1.j_2.o, context, "com.google.android.datatransport.events")
        }
    }

    fun getNullValue(): X.a_2? = null

    override fun h(startTime: Long, intervalMs: Long) = 0L

    override fun m(startTime: Long, intervalMs: Long) = -9223372036854775807L

    override fun z(startTime: Long) = 1L

    override fun r() = true

    override fun u() = 0L

    override fun o(j: Long): c0.j_2 = payload as c0.j_2

    override fun A(j1: Long, j2: Long) = 1L

    fun currentState(): j0_2? {
        // Single unlocked read of the same field updateState writes; the sentinel maps to null
        // here as well.
        val deferred = payload as c4.q_2
        val couple = c4.q_2.p.get(deferred)
        return (if (couple == d4.k_2.a) null else couple) as j0_2?
    }

    override fun onCancel() {
        (payload as d3.e_2).a = null
    }

    fun onDataReceived(key: d0.e_2?) = Unit

    fun getDataSource(): d0.c_2 = payload as d0.c_2

    fun getMessageMap(key: String): Map<String, Any?>? {
        // Stored {"a":1} under "m1" gives {message={a=1, to=m1}}; missing text returns null, and
        // invalid JSON prints its stack trace and returns null.
        val string = getPreferences().getString(key, null)
        return if (string != null) {
            try {
                val map = HashMap<String, Any?>(1)
                val json = JSONObject(string)
                val jsonMap = toMap(json)
                // Overwrites any "to" entry that was already in the stored JSON.
                jsonMap["to"] = key
                map["message"] = jsonMap
                map
            } catch (e: JSONException) {
                e.printStackTrace()
                null
            }
        } else null
    }

    fun getIntParam(key: String): Int? {
        // "5" gives 5, while "5.0" or "9999999999" logs a warning and gives null.
        val value = getRawParam(key)
        return if (!TextUtils.isEmpty(value)) {
            try {
                java.lang.Integer.parseInt(value)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of ${stripGcmPrefix(key)}($value) into an int")
                null
            }
        } else null
    }

    fun getJsonArrayParam(key: String): JSONArray? {
        // Only a JSON array passes; "{}" or plain text logs and returns null, and an empty or
        // missing value returns null silently.
        val value = getRawParam(key)
        return if (!TextUtils.isEmpty(value)) {
            try {
                JSONArray(value)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key ${stripGcmPrefix(key)}: $value, falling back to default")
                null
            }
        } else null
    }

    fun getLightSettings(): IntArray? {
        // Expects [color, on, off], so ["#FF0000", 100, 200] gives the red ARGB int, 100 and 200;
        // a wrong length, an unknown color name or a fully transparent color returns null.
        val rawLightSettings = getJsonArrayParam("gcm.n.light_settings") ?: return null
        val lightSettings = IntArray(3)
        try {
            if (rawLightSettings.length() != 3) throw JSONException("lightSettings don't have all three fields")
            val optString = rawLightSettings.optString(0)
            val lightArgb = Color.parseColor(optString)
            if (lightArgb == Color.TRANSPARENT) throw IllegalArgumentException("Transparent color is invalid")
            lightSettings[0] = lightArgb
            // optInt gives 0 for entries that are not numbers.
            lightSettings[1] = rawLightSettings.optInt(1)
            lightSettings[2] = rawLightSettings.optInt(2)
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: $rawLightSettings. Skipping setting LightSettings")
            return null
        } catch (e: IllegalArgumentException) {
            Log.w("NotificationParams", "LightSettings is invalid: $rawLightSettings. ${e.message}. Skipping setting LightSettings")
            return null
        }
        return lightSettings
    }

    fun getLocArgs(key: String): Array<Any>? {
        // optString turns each element into text, so [1, "a"] becomes ["1", "a"].
        val jsonArray = getJsonArrayParam("${key}_loc_args")
        return if (jsonArray != null) {
            Array<Any>(jsonArray.length()) { i ->
                jsonArray.optString(i)
            }
        } else null
    }

    fun getLocKey(key: String): String? {
        // "gcm.n.title" reads "gcm.n.title_loc_key", and through getRawParam it also falls back to
        // "gcm.notification.title_loc_key".
        val locKeyKey = "${key}_loc_key"
        return getRawParam(locKeyKey)
    }

    fun getBooleanParam(key: String): Boolean {
        // True for "1" or "true" in any letter case; a missing value, "0" or "yes" gives false.
        val value = getRawParam(key)
        return "1" == value || java.lang.Boolean.parseBoolean(value)
    }

    fun buildAudioAttributes(): AudioAttributesImpl? {
        // Builds a new object on each call from the kind 11 builder, so any usage set earlier by
        // setUsageValue is included.
        val builder = payload as AudioAttributes.Builder
        return AudioAttributesImplApi21().apply { mAudioAttributes = builder.build() }
    }

    override fun k(diagnosticCode: Int, throwable: Any?) {
        // Maps the result code to a name for the log; code 9 and unknown codes log an empty
        // message.
        val diagnosticString = when (diagnosticCode) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 log as errors with the throwable, and all other codes log at debug; the
        // receiver's result code is set afterwards in every case.
        if (diagnosticCode == 7 || diagnosticCode == 6 || diagnosticCode == 8) {
            Log.e("ProfileInstaller", diagnosticString, throwable as Throwable?)
        } else {
            Log.d("ProfileInstaller", diagnosticString)
        }
        (payload as ProfileInstallReceiver).setResultCode(diagnosticCode)
    }
}
