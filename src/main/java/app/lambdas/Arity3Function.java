package app.lambdas;

import app.functions.FunctionType;

/**
 * A function type that takes 3 arguments.
 */
public interface Arity3Function extends FunctionType {
}
