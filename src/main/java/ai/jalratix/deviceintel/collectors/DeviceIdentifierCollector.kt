/*
 * Gathers the advertising ID through a raw binder call to the Play Services advertising service,
 * the Settings.Secure ANDROID_ID, and an instance ID looked up by reflection. getIdentifiers runs
 * these three lookups in order on its first call; each lookup returns null on failure. The
 * combined DeviceIdentifiers is then cached in the instance. The advertising lookup blocks until
 * the service connects, so it refuses to run on the main thread. The androidId, gsfId and
 * mediaDrmId fields are always null here.
 */
package ai.jalratix.deviceintel.collectors

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import android.provider.Settings
import java.util.concurrent.LinkedBlockingQueue

/**
 * Collects advertising and secure device identifiers.
 * Includes GAID, SSAID, and Firebase Instance ID.
 */
class DeviceIdentifierCollector(private val context: Context) {

    private var cachedIdentifiers: DeviceIdentifiers? = null

    fun getIdentifiers(): DeviceIdentifiers {
        // Once set, the cached object is returned even if some of its fields were null, so a
        // failed lookup is never retried on this instance.
        cachedIdentifiers?.let { return it }

        val gaid = getGoogleAdvertisingId()
        val ssid = getSSAID()
        val fiid = getFirebaseInstanceId()

        val identifiers = DeviceIdentifiers(
            androidId = null,
            gsfId = null,
            mediaDrmId = null,
            gaid = gaid,
            ssid = ssid,
            firebaseInstanceId = fiid
        )

        cachedIdentifiers = identifiers
        return identifiers
    }

    // Fetches Google Advertising ID from Play Services
    private fun getGoogleAdvertisingId(): String? {
        try {
            // ServiceConnection callbacks arrive on the main thread, and getBinder blocks until
            // onServiceConnected fills the queue, so waiting on the main thread would never
            // finish; null is returned instead.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return null
            }

            // Throws NameNotFoundException when the Play Store package is absent, and the outer
            // catch turns that into null.
            context.packageManager.getPackageInfo("com.android.vending", 0)

            val connection = AdvertisingConnection()
            val intent = Intent("com.google.android.gms.ads.identifier.service.START")
            intent.setPackage("com.google.android.gms")

            // If bindService returns false, no service was bound and the result is null. The
            // finally block unbinds even when the transaction throws.
            return if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                try {
                    AdvertisingInterface(connection.getBinder()).getId()
                } finally {
                    context.unbindService(connection)
                }
            } else {
                null
            }
        } catch (_: Exception) {
            return null
        }
    }

    // Gets SSAID (Settings.Secure.ANDROID_ID)
    private fun getSSAID(): String? {
        return try {
            Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
            null
        }
    }

    // Gets Instance ID via reflection, trying InstanceID first and FirebaseInstanceId second
    private fun getFirebaseInstanceId(): String? {
        // Tries InstanceID first and falls back to FirebaseInstanceId when the class, a method or
        // the String cast fails, including a null id. If both fail, the result is null.
        return try {
            val instanceId = Class.forName("com.google.android.gms.iid.InstanceID")
            val getInstance = instanceId.getMethod("getInstance", Context::class.java)
            val instance = getInstance.invoke(null, context)
            val getId = instanceId.getMethod("getId")
            getId.invoke(instance) as String
        } catch (_: Exception) {
            try {
                val firebaseInstanceId = Class.forName("com.google.firebase.iid.FirebaseInstanceId")
                val getInstance = firebaseInstanceId.getMethod("getInstance", Context::class.java)
                val instance = getInstance.invoke(null, context)
                val getId = firebaseInstanceId.getMethod("getId")
                getId.invoke(instance) as String
            } catch (_: Exception) {
                null
            }
        }
    }

    private class AdvertisingConnection : ServiceConnection {
        /**
         * Capacity one holds the single binder delivered by onServiceConnected; put would block if
         * a second binder arrived before the first was taken.
         */
        private val queue = LinkedBlockingQueue<IBinder>(1)
        var retrieved = false

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                queue.put(service)
            } catch (_: InterruptedException) {
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {}

        /**
         * May be called only once per connection, because a second call fails the check with
         * IllegalStateException. take waits without a timeout until the service connects.
         */
        fun getBinder(): IBinder {
            check(!retrieved)
            retrieved = true
            return queue.take()
        }
    }

    private class AdvertisingInterface(private val binder: IBinder) : IInterface {
        override fun asBinder(): IBinder = binder

        /**
         * Writes the interface token, sends the first call transaction, rethrows any remote
         * exception through readException, then reads the ID string. Both parcels are recycled
         * whatever happens.
         */
        fun getId(): String? {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            return try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
                reply.readException()
                reply.readString()
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }
}
