// Stand-in for the phenotype flag holders of Google's measurement SDK (obfuscated internals with no
// public names to point at), with only the members app/config/flags/FeatureFlags.kt reads. That file is library code that
// nothing runs; these hold no flags: each supplier and flag stays unset until something sets it.
package com.google.android.gms.internal.measurement

import java.util.function.Supplier

/** Reads one flag's value. */
interface FlagProvider {
    fun getFlagValue(): Any
}

/** One flag; [a] reads its value. */
fun interface Flag {
    fun a(): Any
}

object H3 { lateinit var u: Supplier<Any> }
object I3_2 { lateinit var u: Supplier<Any> }
object S2_2 { lateinit var u: Supplier<Any> }
object Z3_2 { lateinit var u: Supplier<Any> }
object g4_2 { lateinit var u: Supplier<Any> }
object j3_2 { lateinit var u: Supplier<Any> }
object k3 { lateinit var u: Supplier<Any> }

object J3_2 { lateinit var a: Flag }
object K3_2 { lateinit var a: Flag }
object U2_2 { lateinit var O: Flag; lateinit var R: Flag }
object b4_2 { lateinit var a: Flag; lateinit var b: Flag; lateinit var d: Flag }
object i4_2 { lateinit var a: Flag; lateinit var c: Flag }
object l3_2 { lateinit var a: Flag }
object m3_2 { lateinit var a: Flag; lateinit var b: Flag }
