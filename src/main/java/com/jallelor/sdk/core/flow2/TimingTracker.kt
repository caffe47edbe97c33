/*
 * Measures one elapsed interval with System.nanoTime and keeps an ordered list of Settings2
 * entries. The newest entry is the current one, and mark and advance update only that entry. Call
 * start before stop; otherwise stop subtracts the initial 0 and stores the raw nanoTime value. The
 * static dispatch runs the same operations on the tracker passed in args[0], choosing the case
 * from an index computed from its int arguments.
 */
package com.jallelor.sdk.core.flow2

class TimingTracker {
    private var startNanos: Long = 0L
    private var elapsedNanos: Long = 0L
    /**
     * Stays null until the first reset, and until then mark and advance do nothing.
     */
    private var currentEntry: Settings2? = null
    /**
     * Only reset appends here, one entry per call.
     */
    private var entries: MutableList<Settings2> = ArrayList(10)

    fun start() { this.startNanos = System.nanoTime() }
    /**
     * Overwrites any earlier result, so a second stop measures again from the same start.
     */
    fun stop() { this.elapsedNanos = System.nanoTime() - startNanos }

    // Opens a new entry numbered one past the current one and records it
    fun reset() {
        val previous = currentEntry
        // With no entry yet the base is 0, so the first entry gets 1; later ones use the current
        // entry's getLimit, e.g. a limit of 4 yields Settings2(5).
        val previousIndex = if (previous == null) 0
            else previous.getLimit()
        val newEntry = Settings2(previousIndex + 1)
        currentEntry = newEntry
        entries.add(newEntry)
    }

    fun mark(bitmapLength: Int, byteCount: Int) {
        val entry = currentEntry
        if (entry != null) {
            entry.setRange(bitmapLength, byteCount)
        }
    }

    fun advance(byteCount: Int) {
        val entry = currentEntry
        if (entry != null) {
            entry.setCurrent(byteCount)
        }
    }

    /**
     * Returns the live backing list rather than a copy, so later resets show up in it.
     */
    fun snapshot(): List<Settings2> = entries
    fun elapsedNanosValue(): Long = elapsedNanos

    companion object {
        @JvmStatic
        @JvmName("dispatch")
        fun dispatch(args: Array<Any?>, intArg1: Int, intArg2: Int, intArg3: Int): Any? {
            // The encoded selector always evaluates to intArg1 + intArg2
            val notArg1 = intArg1.inv()
            val mixedBits = (notArg1 or intArg3).inv() or (intArg2.inv() or notArg1).inv()
            val methodIndex = intArg1 * -495 + intArg2 * -495 + mixedBits * 992 +
                ((intArg1 or intArg3.inv() or intArg2).inv() or mixedBits) * -496 + (intArg2 or intArg3) * 496

            // Every case casts args[0] to TimingTracker, so a missing or wrong first element
            // throws; cases 3 and 5 also read args[1] and args[2] through Number.toInt.
            return when (methodIndex) {
                1 -> { // reset
                    val instance = args[0] as TimingTracker
                    val previous = instance.currentEntry
                    val previousIndex = if (previous == null) 0
                        else previous.getLimit()
                    val newEntry = Settings2(previousIndex + 1)
                    instance.currentEntry = newEntry
                    instance.entries.add(newEntry)
                    null
                }
                2 -> { // elapsedNanosValue
                    val instance = args[0] as TimingTracker
                    // Returned boxed, since dispatch returns Any?.
                    instance.elapsedNanos
                }
                3 -> { // advance
                    val instance = args[0] as TimingTracker
                    val intVal = (args[1] as Number).toInt()
                    val entry = instance.currentEntry
                    if (entry != null) {
                        entry.setCurrent(intVal)
                    }
                    null
                }
                4 -> { // stop
                    val instance = args[0] as TimingTracker
                    instance.elapsedNanos = System.nanoTime() - instance.startNanos
                    null
                }
                5 -> { // mark
                    val instance = args[0] as TimingTracker
                    val intVal1 = (args[1] as Number).toInt(); val intVal2 = (args[2] as Number).toInt()
                    val entry = instance.currentEntry
                    if (entry != null) {
                        entry.setRange(intVal1, intVal2)
                    }
                    null
                }
                6 -> { // snapshot
                    val instance = args[0] as TimingTracker
                    instance.entries
                }
                else -> { // start
                    val instance = args[0] as TimingTracker
                    instance.startNanos = System.nanoTime()
                    null
                }
            }
        }
    }
}
