package app.lambdas;

import app.functions.FunctionType;

/**
 * A function type that takes 0 arguments.
 */
public interface Arity0Function extends FunctionType {
}
