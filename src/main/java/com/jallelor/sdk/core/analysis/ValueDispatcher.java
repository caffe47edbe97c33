/*
 * Evaluates arithmetic expression strings to doubles with a precedence-climbing parser that
 * computes values as it reads. An evaluator holds three maps: names to values, one-character
 * symbols to operators, and names to functions. Dispatch routes 0, 14, 9 and 18 copy the maps into
 * a new evaluator and add one entry. Route 23 gives the current maps and the string to a fresh
 * Parser. Function calls receive their already-evaluated arguments through Arguments, whose route
 * 2 hands them out in order, and every failure surfaces as EvaluationException.
 */
package com.jallelor.sdk.core.analysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Evaluates expressions over doubles: numbers, bound names, the operators + - * / ^ and those
 * added, unary minus, parentheses and added functions such as clamp(v, min, max). Each addition
 * returns a new evaluator and leaves the one it was made from unchanged.
 */
public final class ValueDispatcher {
    private final Map<String, Double> values;
    /**
     * Keyed by a single character, so every operator is one character long, and adding one with an
     * existing symbol replaces it.
     */
    private final Map<Character, Operator> operators;
    private final Map<String, Function> functions;

    /**
     * The name is passed so one implementation can serve several names.
     */
    public interface Function {
        double apply(String name, Arguments arguments) throws EvaluationException;
    }

    public interface Operation {
        double apply(double left, char operator, double right);
    }

    /**
     * A binary operator. An operator binds tighter than those of lower precedence; with
     * rightPrecedence below precedence it groups from the right. The fourth and fifth arguments
     * are not used here.
     */
    public static final class Operator {
        final char symbol;
        final int precedence;
        /**
         * The right operand is parsed with minimum rightPrecedence + 1. For + (20/20), "8-3-2"
         * stops the right side at the next - and gives (8-3)-2 = 3. For ^ (40/39), "2^3^2" lets
         * the next ^ join the right side and gives 2^9 = 512.
         */
        final int rightPrecedence;
        final Operation operation;

        public Operator(char symbol, int precedence, int rightPrecedence, int kind, boolean unary,
                Operation operation) {
            this.symbol = symbol;
            this.precedence = precedence;
            this.rightPrecedence = rightPrecedence;
            this.operation = operation;
        }
    }

    /**
     * The arguments of one function call, read in order.
     */
    public static final class Arguments {
        private final List<Double> list;
        /**
         * Index of the next argument to hand out; each read advances it.
         */
        private int next;

        Arguments(List<Double> list) {
            this.list = list;
        }

        // Route 2 reads the next argument.
        public static Object dispatch(Object[] args, int first, int second, int hash) {
            switch (first + second) {
                case 2:
                    Arguments arguments = (Arguments) args[0];
                    // Reading past the end throws: a function reading three values from f(1) fails
                    // with "Missing function argument 2". Unread extra arguments raise no error.
                    if (arguments.next >= arguments.list.size()) {
                        throw new EvaluationException("Missing function argument " + (arguments.next + 1));
                    }
                    return arguments.list.get(arguments.next++);
                default:
                    throw new IllegalArgumentException("No route " + (first + second));
            }
        }
    }

    public ValueDispatcher() {
        values = new HashMap<>();
        operators = new HashMap<>();
        functions = new HashMap<>();
        // Default table: + and - at 20, * and / at 30, all grouping from the left.
        put(new Operator('+', 20, 20, 0, false, (left, operator, right) -> left + right));
        put(new Operator('-', 20, 20, 0, false, (left, operator, right) -> left - right));
        put(new Operator('*', 30, 30, 0, false, (left, operator, right) -> left * right));
        put(new Operator('/', 30, 30, 0, false, (left, operator, right) -> left / right));
        // Right precedence 39 below precedence 40 makes ^ group from the right.
        put(new Operator('^', 40, 39, 0, false, (left, operator, right) -> Math.pow(left, right)));
    }

    /**
     * The maps are copied, so puts on the new evaluator never reach the one it came from.
     */
    private ValueDispatcher(ValueDispatcher from) {
        values = new HashMap<>(from.values);
        operators = new HashMap<>(from.operators);
        functions = new HashMap<>(from.functions);
    }

    private void put(Operator operator) {
        operators.put(operator.symbol, operator);
    }

    /**
     * Routes by first + second: 0 binds a variable and 14 a constant (name, value), 9 adds an
     * operator, 18 a function (name, function), each giving a new evaluator; 23 evaluates an
     * expression string to a Double.
     */
    public static Object dispatch(Object[] args, int first, int second, int hash) {
        ValueDispatcher evaluator = (ValueDispatcher) args[0];
        ValueDispatcher result;
        switch (first + second) {
            case 0:
            case 14:
                result = new ValueDispatcher(evaluator);
                // Routes 0 and 14 store the name identically; any Number is widened to double.
                result.values.put((String) args[1], ((Number) args[2]).doubleValue());
                return result;
            case 9:
                result = new ValueDispatcher(evaluator);
                result.put((Operator) args[1]);
                return result;
            case 18:
                result = new ValueDispatcher(evaluator);
                result.functions.put((String) args[1], (Function) args[2]);
                return result;
            case 23:
                // Each evaluation gets its own Parser starting at position 0 and only reads the
                // evaluator's maps.
                return new Parser(evaluator, (String) args[1]).parseAll();
            default:
                throw new IllegalArgumentException("No route " + (first + second));
        }
    }

    private static final class Parser {
        private final ValueDispatcher evaluator;
        private final String text;
        private int pos;

        Parser(ValueDispatcher evaluator, String text) {
            this.evaluator = evaluator;
            this.text = text;
        }

        double parseAll() {
            double value = parse(0);
            // Text left after a complete expression is an error: "1 2" fails with Unexpected '2'.
            if (peek() != 0) {
                throw error("Unexpected '" + peek() + "'");
            }
            return value;
        }

        // Precedence climbing: reads operators binding at least as tight as minPrecedence.
        private double parse(int minPrecedence) {
            double left = parseUnary();
            while (true) {
                Operator operator = evaluator.operators.get(peek());
                // Any character that is not an operator ends the expression at this level, which
                // is how ')' and ',' hand control back.
                if (operator == null || operator.precedence < minPrecedence) {
                    return left;
                }
                pos++;
                double right = parse(operator.rightPrecedence + 1);
                left = operator.operation.apply(left, operator.symbol, right);
            }
        }

        private double parseUnary() {
            char c = peek();
            if (c == '-') {
                pos++;
                // Unary minus takes an operand at level 40, so "-2^2" reads 2^2 and gives -4.
                // "-2*3" stops before * (30), so it gives -2, which the caller then multiplies by
                // 3 for -6.
                return -parse(40);
            }
            if (c == '+') {
                pos++;
                return parse(40);
            }
            return parsePrimary();
        }

        private double parsePrimary() {
            char c = peek();
            if (c == '(') {
                pos++;
                // Inside parentheses the minimum resets to 0, so any operator is accepted again.
                double value = parse(0);
                expect(')');
                return value;
            }
            int start = pos;
            if (Character.isDigit(c) || c == '.') {
                // Digits and dots are read greedily, with no exponent form. "1.2.3" and "." end in
                // Bad number, and "1e3" reads 1 and then fails at 'e'.
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
                    pos++;
                }
                try {
                    return Double.parseDouble(text.substring(start, pos));
                } catch (NumberFormatException e) {
                    throw error("Bad number '" + text.substring(start, pos) + "'");
                }
            }
            // Names start with a letter or underscore and go on with letters, digits or
            // underscores.
            if (!Character.isLetter(c) && c != '_') {
                throw error(c == 0 ? "Unexpected end" : "Unexpected '" + c + "'");
            }
            while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_')) {
                pos++;
            }
            String name = text.substring(start, pos);
            // Arguments are evaluated before the function is looked up, so an error inside them is
            // reported before an unknown function name.
            if (peek() == '(') {
                pos++;
                List<Double> list = new ArrayList<>();
                if (peek() == ')') {
                    pos++;
                } else {
                    do {
                        list.add(parse(0));
                    } while (accept(','));
                    expect(')');
                }
                Function function = evaluator.functions.get(name);
                if (function == null) {
                    throw error("Unknown function '" + name + "'");
                }
                return function.apply(name, new Arguments(list));
            }
            // Any name not bound by route 0 or 14 fails here; no name has a default value.
            Double value = evaluator.values.get(name);
            if (value == null) {
                throw error("Unknown name '" + name + "'");
            }
            return value;
        }

        // The next character after spaces, or 0 at the end.
        private char peek() {
            // peek moves pos past whitespace, so spaces are allowed between tokens but end a
            // number or name.
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
                pos++;
            }
            return pos < text.length() ? text.charAt(pos) : 0;
        }

        private boolean accept(char c) {
            if (peek() != c) {
                return false;
            }
            pos++;
            return true;
        }

        private void expect(char c) {
            if (!accept(c)) {
                throw error("Expected '" + c + "'");
            }
        }

        private EvaluationException error(String message) {
            // pos is where parsing stopped, usually just after the token that failed.
            return new EvaluationException(message + " at " + pos + " in \"" + text + "\"");
        }
    }
}
