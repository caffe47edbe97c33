/*
 * Evaluates expressions through ValueDispatcher's static dispatch, passing the receiver and its
 * arguments as an array and selecting each operation with numeric arguments. The evaluator is
 * built by chaining adds of variables, binary operators and a clamp function, each add returning
 * the dispatcher for the next one. The tests cover precedence, brackets, unary minus,
 * right-grouped powers, functions and the inputs that must raise EvaluationException.
 */
package com.jallelor.sdk.core.analysis

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ValueDispatcherTest {
    private fun ValueDispatcher.eval(text: String) = ValueDispatcher.dispatch(arrayOf(this, text), 0, 23, 0) as Double
    private fun ValueDispatcher.add(vararg args: Any, route: Int) =
        ValueDispatcher.dispatch(arrayOf(this, *args), route, 0, 0) as ValueDispatcher

    private val base = ValueDispatcher()
    /**
     * Adds s = 0.5, A = 2.0, the > and & operators and a three-argument clamp, each add called on
     * the dispatcher the previous one returned.
     */
    private val evaluator = base
        .add("s", 0.5, route = 0)
        .add("A", 2.0, route = 14)
        .add(ValueDispatcher.Operator('>', 10, 10, 66, false) { l, _, r -> if (l > r) 1.0 else 0.0 }, route = 9)
        .add(ValueDispatcher.Operator('&', 5, 5, 66, false) { l, _, r -> if (l == 1.0 && r == 1.0) 1.0 else 0.0 }, route = 9)
        .add("clamp", ValueDispatcher.Function { _, a ->
            val next = { ValueDispatcher.Arguments.dispatch(arrayOf(a), 0, 2, 0) as Double }
            // Each next() reads the following argument, so clamp reads exactly three.
            val v = next(); val min = next(); val max = next()
            v.coerceIn(min, max)
        }, route = 18)

    @Test
    fun evaluatesVariablesPrecedenceAndFunctions() {
        assertEquals(7.0, evaluator.eval("1 + 2 * 3"), 0.0)
        assertEquals(9.0, evaluator.eval("(1 + 2) * 3"), 0.0)
        // -2 ^ 3 is -8 whichever way the minus binds, so this only checks that it parses.
        assertEquals(-8.0, evaluator.eval("-2 ^ 3"), 0.0)
        // Powers group from the right: 2 ^ 9 = 512, not 8 ^ 2 = 64.
        assertEquals(512.0, evaluator.eval("2 ^ 3 ^ 2"), 0.0)
        // (0.5 * 4 > 1) & (2 > 1) is 1 & 1, so 1.0.
        assertEquals(1.0, evaluator.eval("s * 4 > 1 & A > 1"), 0.0)
        assertEquals(0.0, evaluator.eval("s > 1 & A > 1"), 0.0)
        assertEquals(1.0, evaluator.eval("clamp(s * 4, 0, 1)"), 0.0)
        // This add gives a new dispatcher, so evaluator's own s is still 0.5 on the next line.
        assertEquals(0.25, evaluator.add("s", 0.25, route = 0).eval("s"), 0.0)
        assertEquals(0.5, evaluator.eval("s"), 0.0)
    }

    @Test
    fun reportsExpressionErrors() {
        // A missing operand, an unclosed bracket, two values with no operator, an unknown
        // variable, an unknown function, too few arguments and an unknown operator.
        for (text in listOf("1 +", "(1 + 2", "1 2", "x * 2", "max(1, 2)", "clamp(1, 0)", "1 # 2")) {
            assertThrows(text, EvaluationException::class.java) { evaluator.eval(text) }
        }
        // base has no variables, so s is unknown.
        assertThrows(EvaluationException::class.java) { base.eval("s") }
    }
}
