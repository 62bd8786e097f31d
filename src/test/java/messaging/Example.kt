/*
 * Builds one sample message Bundle, wraps it in NotificationParams under Robolectric and prints
 * what it parses out of it: a raw title, the decoded light settings and vibrate timings, a body
 * text built from a resource of the "android" package, and the extras that copyExtras keeps.
 */
package messaging

import android.os.Bundle
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Prints what the notification jobs read from a sample message: mvn -q test -Dtest=Example
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun printSampleMessage() {
        val message = Bundle().apply {
            putString("gcm.n.title", "Dinner is ready")
            // The colour gets full alpha and the two numbers pass through, so this prints
            // "0xff00ff00, 500, 1000" (compare "#ff0000" giving 0xffff0000 in
            // NotificationParamsTest).
            putString("gcm.n.light_settings", "[\"#00ff00\",500,1000]")
            putString("gcm.n.vibrate_timings", "[0,250,250,250]")
            // The body comes from this resource formatted with the loc args, giving "Default
            // (Chime)" as in the "Beep" case of NotificationParamsTest.
            putString("gcm.n.body_loc_key", "ringtone_default_with_actual")
            putString("gcm.n.body_loc_args", "[\"Chime\"]")
            // Only this key and "from" survive copyExtras, so the last line prints "from=sender-1,
            // google.c.a.c_id=campaign-7".
            putString("google.c.a.c_id", "campaign-7")
            putString("from", "sender-1")
        }
        val params = NotificationParams(message)
        val resources = RuntimeEnvironment.getApplication().resources
        println("title: " + params.getRawParam("gcm.n.title"))
        // The !! holds only because this input is valid, since a malformed light setting gives
        // null.
        println("light settings: " + params.getLightSettings()!!.let { "0x%08x, %d, %d".format(it[0], it[1], it[2]) })
        println("vibrate timings: " + params.getVibrateTimings()!!.joinToString())
        println("localized body: " + params.getLocalizedParam(resources, "android", "gcm.n.body"))
        val extras = params.copyExtras()!!
        println("analytics extras: " + extras.keySet().sorted().joinToString { "$it=${extras.getString(it)}" })
    }
}
