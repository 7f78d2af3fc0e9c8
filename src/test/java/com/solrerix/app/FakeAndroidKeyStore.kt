/*
 * Registers a security provider named AndroidKeyStore that offers a KeyStore and an AES
 * KeyGenerator, both backed by one map from alias to secret key. When a key is generated after
 * init with a spec that carries an alias, it is stored under that alias, and the key store then
 * returns it by alias. Keys live only in memory. install has to run before the first lookup of
 * these services, and calling it again does nothing.
 */
package com.solrerix.app

import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * The platform's "AndroidKeyStore" as the app's encrypted preferences use it (AES keys made under
 * an alias, then read back), kept in memory: Robolectric, the app's host here, has no key store.
 * Part of the host, not of the app: the app's own storage code runs unchanged on it.
 */
object FakeAndroidKeyStore {

    /**
     * Shared by every KeyStoreImpl and AesKeyGenerator; generated keys and key-store entries all
     * land here.
     */
    private val keys = ConcurrentHashMap<String, SecretKey>()

    fun install() {
        // Returns early if a provider with this name is already registered, so repeated runner
        // construction adds it only once.
        if (Security.getProvider(NAME) != null) return
        Security.addProvider(object : Provider(NAME, "1.0", "in-memory AndroidKeyStore for Robolectric") {
            init {
                // Overrides newInstance to construct the engine directly instead of looking the
                // class up by name.
                putService(object : Service(this, "KeyStore", NAME, KeyStoreImpl::class.java.name, null, null) {
                    override fun newInstance(constructorParameter: Any?): Any = KeyStoreImpl()
                })
                // Registered as AES under this provider, so a KeyGenerator for AES requested from
                // "AndroidKeyStore" is served here.
                putService(object : Service(this, "KeyGenerator", "AES", AesKeyGenerator::class.java.name, null, null) {
                    override fun newInstance(constructorParameter: Any?): Any = AesKeyGenerator()
                })
            }
        })
    }

    /**
     * Used both as the provider name and as the KeyStore algorithm.
     */
    private const val NAME = "AndroidKeyStore"

    private class KeyStoreImpl : KeyStoreSpi() {
        /**
         * The password is ignored; an unknown alias gives null.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        /**
         * Gives the current time for any known alias, not a stored creation date.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (keys.containsKey(alias)) Date() else null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // Any key that is not a SecretKey fails with a ClassCastException.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        /**
         * Removing an unknown alias does nothing.
         */
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * A snapshot of the aliases at the time of the call.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Nothing is written or read, so loading with a null stream or parameter leaves the map as
         * it is.
         */
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
        override fun engineLoad(param: java.security.KeyStore.LoadStoreParameter?) = Unit
    }

    /** Reads the alias and size from the platform's KeyGenParameterSpec (by reflection: each sandbox has its own copy of the class). */
    private class AesKeyGenerator : KeyGeneratorSpi() {
        /**
         * Null until a spec init; without it, generated keys are returned but not stored.
         */
        private var alias: String? = null
        /**
         * 256 bits gives a 32-byte key; 128 gives 16.
         */
        private var sizeBits = 256
        private var random = SecureRandom()

        override fun engineInit(random: SecureRandom) {
            this.random = random
        }

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // A spec class without these getters throws NoSuchMethodException.
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            (params.javaClass.getMethod("getKeySize").invoke(params) as Int).takeIf { it > 0 }?.let { sizeBits = it }
            // A null random keeps the current generator.
            random?.let { this.random = it }
        }

        /**
         * Leaves any alias from an earlier spec init in place.
         */
        override fun engineInit(keysize: Int, random: SecureRandom) {
            sizeBits = keysize
            this.random = random
        }

        override fun engineGenerateKey(): SecretKey {
            // Fills sizeBits / 8 random bytes, for example 256 bits gives 32 bytes.
            val key = SecretKeySpec(ByteArray(sizeBits / 8).also(random::nextBytes), "AES")
            // Stores the key under the alias, replacing any key already there.
            alias?.let { keys[it] = key }
            return key
        }
    }
}
