package app.lambdas;

import app.functions.FunctionType;

/**
 * A function type that takes 4 arguments.
 */
public interface Arity4Function extends FunctionType {
}
