package app.lambdas;

import app.functions.FunctionType;

/**
 * A function type that takes 2 arguments.
 */
public interface Arity2Function extends FunctionType {
}
