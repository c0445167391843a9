package app.lambdas;

import app.functions.FunctionType;

/**
 * A function type that takes 6 arguments.
 */
public interface Arity6Function extends FunctionType {
}
