package app.lambdas;

import app.functions.FunctionType;

/**
 * A function type that takes 1 argument.
 */
public interface Arity1Function extends FunctionType {
}
